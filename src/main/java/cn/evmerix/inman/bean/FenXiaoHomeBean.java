/*
 * Summary totals as floats plus one order count; here commission_rate is a float, unlike the
 * String in FenXiaoDetailBean.
 */
package cn.evmerix.inman.bean;

public class FenXiaoHomeBean extends BaseBean {
    public float total_commission;
    public float total_turnover;
    public int month_order_number;
    public float month_turnover;
    public float month_pending_settlement;
    public float commission_rate;
    public String off_line_declare;// "线下订单收益结算消息"
}
