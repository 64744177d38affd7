/*
 * Like CashCouponBean, but with cv_amount and lowest_amount instead of cc_amount; isOverdue and
 * isSelete start false.
 */
package cn.evmerix.inman.bean;

public class DiscountCouponBean {
    public String card_sn;
    public String desc;
    public float cv_amount;
    public long end_time;
    public float lowest_amount;
    public long start_time;
    public boolean isOverdue = false;
    public boolean isSelete = false; //标记是否被选中
}
