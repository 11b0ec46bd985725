// Stand-in for UC's game SDK (no registry serves it): the game's parameters for initSDK.
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId, gameId, serverId;

    public void setCpId(int cpId) { this.cpId = cpId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setServerId(int serverId) { this.serverId = serverId; }

    @Override
    public String toString() {
        return "cp " + cpId + " game " + gameId + " server " + serverId;
    }
}
