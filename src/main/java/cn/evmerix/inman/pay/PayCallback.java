/*
 * Receives payment outcomes; failed, cancelled and pending payments all arrive as onPayFailed.
 */
package cn.evmerix.inman.pay;

public interface PayCallback {


    public void onPaySuccess();

    public void onPayConfirmed();

    public void onOrderPaid();

    public void onOrderRefresh();

    public void onPayFailed();
}
