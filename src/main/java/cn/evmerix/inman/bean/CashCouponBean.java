/*
 * Cash coupon data plus two local flags, isOverdue and isSelete, which both start false.
 */
package cn.evmerix.inman.bean;

public class CashCouponBean {
    public String card_sn;
    public String desc;
    public float cc_amount;
    public long end_time;
    public long start_time;
    public boolean isOverdue = false;
    public boolean isSelete = false; //标记是否被选中
}
