// Stand-in for UC's game SDK (no registry serves it).
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
