// Stand-in for UC's game SDK (no registry serves it): what the game asks UC pay for.
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private boolean allowContinuousPay;
    private String customInfo, roleId, roleName, grade;
    private int amount;

    public void setAllowContinuousPay(boolean allow) { allowContinuousPay = allow; }
    public void setCustomInfo(String customInfo) { this.customInfo = customInfo; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setGrade(String grade) { this.grade = grade; }
    public void setAmount(int amount) { this.amount = amount; }

    @Override
    public String toString() {
        return "role " + roleId + " " + roleName + " grade " + grade + " amount " + amount
                + " custom " + customInfo + " continuous " + allowContinuousPay;
    }
}
