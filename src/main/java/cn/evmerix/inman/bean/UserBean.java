/*
 * Carries a user's profile, rank and integral figures, account flags and order counters as public
 * fields, with no methods of its own.
 */
package cn.evmerix.inman.bean;

public class UserBean extends BaseBean {
	public String user_id;
	public String user_name;
	public int user_rank;
	public String user_rank_desc;
	public String user_rank_url;
	/**
	 * No ordering among next_rank_integral, start_rank_integral and user_integral is checked.
	 */
	public int next_rank_integral;
	public int start_rank_integral;
	public int user_integral;//当前积分

	public String sid;//作为整个应用全局的唯一用户id
	public String user_avatar;// 用户头像
	public boolean is_pass = false;// 闯关游戏
	public boolean is_yinyuejia = false;
	public String birthday;// 生日
	public String email;
	public boolean has_new_order = false;// 是否有新订单
	public boolean is_distribution_store_user = false;// 是否是门店用户
	public boolean is_distribution_user = false;// 是否是推广门店用户
	public int nopay_order_num = 0;// 待付款订单数量
	public int norec_order_num = 0;// 待收货订单数量
	public int vouchers_number = 0;// 账户余额
	public int coupon_number = 0;// 优惠劵数量
	public int shopCartNum;// 购物车商品数量
	public boolean is_union;
	public boolean is_bind;
	public String bind_number;

	/**
	 * By their comments, these overlap nopay_order_num and norec_order_num above; the fields are
	 * separate and nothing keeps them equal.
	 */
	public int unpaid_order = 0;// 待付款订单
	public int unshipped_order = 0;// 待出货订单
	public int unreceived_order = 0;// 待收货订单
	public int uncommented_order = 0;// 待评价订单
	public int returned_order = 0;// 售后/退货/退款订单
	
	/** 待评论商品数量 **/
	public int nocomment_goods_num = 0;
}
