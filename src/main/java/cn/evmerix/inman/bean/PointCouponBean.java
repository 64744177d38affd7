/*
 * A coupon sold for points. type is 1 for TYPE_DISCOUNT_COUPON or 2 for TYPE_CASH_COUPON, and it
 * has no initializer, so a new instance holds 0.
 */
package cn.evmerix.inman.bean;

public class PointCouponBean extends BaseBean {
    /**
     * 类型 1 优惠券 2 现金券
     */
    public int type;
    public long end_time;
    public String goods_desc;
    public long start_time;
    public float lowest_amount;
    public float amount_price;
    public int shop_id;
    public int number;
    public int integral_price;

    //优惠券类型
    public final static int TYPE_DISCOUNT_COUPON = 1;
    //现金券类型
    public final static int TYPE_CASH_COUPON = 2;

}
