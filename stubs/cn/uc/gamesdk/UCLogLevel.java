// Stand-in for UC's game SDK (no registry serves it): the log levels that the game uses.
package cn.uc.gamesdk;

public enum UCLogLevel { DEBUG }
