/*
 * Order preview totals with lists of coupons, cart goods and promotions; vouchers_list holds
 * DiscountCouponBean items and coupon_list holds CashCouponBean items. Each Promo needs an
 * enclosing OrderPreviewBean when it is made with new.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class OrderPreviewBean extends BaseBean {
    public float total_money;
    public float pay_money;
    public float shipping_fee;
    public float new_shipping_fee;
    public float no_shipping_fee_amount;
    public float discount;
    public int deduction_integral;
    public float integral_money;
    public String trans_user_rank;
    public List<DiscountCouponBean> vouchers_list;
    public List<CashCouponBean> coupon_list;
    public List<ShopCartBean> goods_list;
    public List<Promo> promo_list;

    public class Promo {
        public int pr_id;
        public String pr_name;
    }
}
