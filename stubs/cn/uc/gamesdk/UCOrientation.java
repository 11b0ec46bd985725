// Stand-in for UC's game SDK (no registry serves it): the screen orientations that the game uses.
package cn.uc.gamesdk;

public enum UCOrientation { PORTRAIT }
