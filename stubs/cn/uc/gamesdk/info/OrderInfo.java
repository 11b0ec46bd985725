// Stand-in for UC's game SDK (no registry serves it): the order of a paid payment.
package cn.uc.gamesdk.info;

public class OrderInfo {
}
