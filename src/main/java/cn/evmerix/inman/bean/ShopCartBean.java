/*
 * Carries one cart or order line as public fields: identifiers, size and colour, three prices,
 * stock, return data, a GoodsCommentBean, and client-side flags. The RETURN_TYPE values are meant
 * for return_type, and the RETURN_STATUS values are meant for ReturnInfo.status; neither range is
 * checked.
 */
package cn.evmerix.inman.bean;

public class ShopCartBean extends BaseBean {
	/**
	 * RETURN_TYPE values start at 0, which matches a fresh int field. RETURN_STATUS values start
	 * at 1, so an unset ReturnInfo.status equals none of its constants.
	 */
	public static final int RETURN_TYPE_DISALLOW = 0; // 不允许返修/退货
	public static final int RETURN_TYPE_CAN_SALE_SERVER = 1; // 在售后日期内，可以申请售后
	public static final int RETURN_TYPE_CAN_RETURN = 2; // 在退货日期内，可以申请退货
	public static final int RETURN_TYPE_RETURN_FINISH = 3; // 退货完成
	public static final int RETURN_TYPE_SALE_SERVER_FINISH = 4; // 售后完成
	/** 返修/退货状态 **/
	public static final int RETURN_STATUS_UNCHECK = 1; // 待审核
	public static final int RETURN_STATUS_CHECKED = 2; // 已审核
	public static final int RETURN_STATUS_CHECK_FINISH = 3; // 完成审核

	public String cart_id;
	public String goods_sn;
	public String sku_sn;
	public String goods_name;
	public int goods_number;
	public String size_code;
	public String size_name;
	public String color_code;
	public String color_name;
	public float goods_price;// 商品单价
	public float shop_price;// 商品原价
	public float transaction_price;// 商品实际所需支付价格
	/**
	 * total_price is stored as given, and nothing in this class derives it from goods_number and a
	 * unit price.
	 */
	public float total_price;
	public String share_url = "http://m.shop.example";

	public String img_url;
	public long order_goods_id;
	public int return_type;
	public ReturnInfo return_info;
	public int available_number;
	public GoodsCommentBean user_comment;
	public boolean is_returned;

	/** 选择商品，用于批量付款，删除购物车功能 **/
	public boolean isSelete = false;
	/** 该商品是否在售 **/
	public boolean is_on_sell = false;
	/** 该商品是否能进行评论 **/
	public boolean can_comment = false;

	/**
	 * A non-static inner class, so each ReturnInfo needs an enclosing ShopCartBean instance to be
	 * created.
	 */
	public class ReturnInfo{
		public String return_sn;
		public int number;
		public float return_total_fee;
		public int status;
		public int apply_time;
		public String status_name;
	}
}
