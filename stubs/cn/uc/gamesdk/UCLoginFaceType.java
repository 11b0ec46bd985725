// Stand-in for UC's game SDK (no registry serves it): the login screen styles that the game uses.
package cn.uc.gamesdk;

public enum UCLoginFaceType { USE_WIDGET }
