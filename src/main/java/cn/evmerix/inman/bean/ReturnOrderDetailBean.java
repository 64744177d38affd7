package cn.evmerix.inman.bean;

/**
 * TYPE_ values match return_type, and RETURN_STATUS_ values match returns_status. The TYPE_
 * numbers are not in declaration order.
 */
public class ReturnOrderDetailBean extends BaseBean {
    /**
     * 商品退货
     */
    public static final int TYPE_RETURN_GOODS = 2;
    /**
     * 退款
     */
    public static final int TYPE_RETURN_MONEY = 1;
    /**
     * 换货
     */
    public static final int TYPE_CHANGE_GOODS = 3;

    /**
     * 未审核
     */
    public static final int RETURN_STATUS_UN_CHECK = 1;
    /**
     * 已审核
     */
    public static final int RETURN_STATUS_CHECKED = 2;
    /**
     * 已完成
     */
    public static final int RETURN_STATUS_FINISH = 3;

    public int returns_status;  //退款走款状态：1 退款审核中 2 已处理 3 退款完成
    public String shipping_no;  //快递单号
    public String shipping;     //快递公司名
    public String address; //寄回地址（用户寄出）
    public String return_sn; //退货单编号
    public String return_reason; //退货原因
    public String return_desc;  //退货描述
    public String consignee; //收货人
    public String phone; //手机号码
    public int return_goods_number;
    public String goods_name;
    public String goods_sn;
    public String sku_sn;
    public String order_sn; //申请退货订单号

    /**
     * 退货金额，商品退货时的数据
     */
    public float return_total_fee;

    /**
     * 记录实际购买的商品数量
     */
    public int goods_buy_number;

    /**
     * 退货申请日期
     */
    public long apply_time;

    /**
     * 退货类型，1 退款 2 商品退货 3 换货
     */
    public int return_type;


    /**
     * Defaults to false when the server does not send it.
     */
    public boolean is_good_received = false;
}
