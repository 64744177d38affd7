/*
 * Holds an order's detail: amounts, presale deposit and balance windows, consignee, payment data
 * and goods lines reused from ShopCartBean. status is display text, while status_type takes the
 * STATUS_ codes listed in the block comment. type starts as TYPE_NORMAL, trans_user_rank as an
 * empty string and is_return_list as false.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class OrderDetailbean extends BaseBean {
/*
1：待付款
2：待发货
3：待收货
4：待评价
5：已完成
6：待取消
7：已关闭
 */

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PRESELL = 2;

    /**
     * Seven consecutive codes from 1 to 7, in the order of the block comment above, so
     * STATUS_TO_BE_CLOSE is 7.
     */
    public static final int STATUS_TO_BE_PAY = 1;
    public static final int STATUS_TO_BE_SHIPPING = 2;
    public static final int STATUS_TO_BE_RECEIVING = 3;
    public static final int STATUS_TO_BE_COMMENT = 4;
    public static final int STATUS_TO_BE_FINISH = 5;
    public static final int STATUS_TO_BE_CANCEL = 6;
    public static final int STATUS_TO_BE_CLOSE = 7;


    public String order_sn;
    public String status;   //订单状态
    public int status_type; //订单状态类型，便于判断
    public int order_status;
    public float total_amount;
    public float goods_amount;
    public float deposit;
    public float balance;
    public float all_discount_amount;
    public float discount_amount;
    public long order_timestamp;    //下单时间戳
    public String order_time;
    public long balance_start_timestamp;
    public long balance_end_timestamp;
    public long deposit_start_timestamp;
    public long deposit_end_timestamp;
    public String trans_user_rank = "";
    public String consignee;
    public String mobile;
    public String address;
    public float shipping_fee;
    public float order_amount;
    public float total_fee;
    public String pay_name;
    public String pay_code;
    public int pay_status;
    public String qrcode;
    public List<ShopCartBean> order_goods_list;
    public boolean is_return_list = false;
    public int type = TYPE_NORMAL;
    /**
     * <p>标记是否支付定金</p>
     */
    public boolean is_deposit_pay;

    public boolean is_remaining_balace_pay;
}
