/*
 * Holds the server base address and the relative endpoint paths that requests are built from.
 * shopUrl and communityUrl append a path to a base and log the result. Other code, such as
 * ApiCallback's re-login, concatenates apiBaseUrl and a path directly.
 */
package cn.evmerix.inman.api;

import cn.evmerix.inman.util.Logger;

public class ApiUrlBuilder {

	// 服务器地址
	public static final String apiBaseUrl = "http://api.fashion-shop.example/api.php/";
	/**
	 * Refers to the same string as apiBaseUrl, so both builders return equal URLs for the same
	 * path.
	 */
	public static final String apiBaseUrlCopy = apiBaseUrl;
		

    /**
     * Plain concatenation with no separator added. The base ends in a slash and no path starts
     * with one, so shopUrl(cartList) yields the base directly followed by Cart/getList. A null
     * apiName appends the text null. Every call is logged.
     */
    public static String shopUrl(String apiName) {
        String url = apiBaseUrl + apiName;
        Logger.info(url);
        return url;
    }
    
    /**
     * Identical to shopUrl except that it reads apiBaseUrlCopy.
     */
    public static String communityUrl(String apiName) {
        String url = apiBaseUrlCopy + apiName;
        Logger.info(url);
        return url;
    }

    /**
     * Each path is appended byte for byte, so its spelling and letter case must match what the
     * server routes.
     */
    public static final String articlesList = "Articles/articles";

    public static final String nearbyComments = "Comments/nearby";

    /**
     * The same path ApiCallback posts to, with account and password parameters, when a reply
     * carries error_code 1001.
     */
    public static final String userLogin = "User/Login";

    /**
     * The three Register paths together with the User verification paths form separate flows; each
     * is its own endpoint, not a parameterised one.
     */
    public static final String sendRegisterVerify = "Register/sendVerify";

    public static final String checkRegisterVerify = "Register/checkVerify";

    public static final String sendRegisterVerifyAgain = "Register/sendVerifyAgain";

    public static final String findSendVerify = "User/findSendVerify";

    public static final String findCheckVerify = "User/findCheckVerify";

    public static final String resetPassword = "User/resetPassword";

    /**
     * productCategory, productList and productDetail share the Product segment with many later
     * constants.
     */
    public static final String productCategory = "Product/category";

    public static final String productList = "Product/getList";

    public static final String productDetail = "Product/detail";

    /**
     * The four Cart constants differ only in their action segment.
     */
    public static final String addCart = "Cart/add";

    public static final String deleteCart = "Cart/delete";

    public static final String updateCart = "Cart/update";

    public static final String cartList = "Cart/getList";

    public static final String settleOrder = "Order/settle";

    /**
     * Just the Comments segment with no action; praiseComment and praiseCommentAgain both resolve
     * to Comments/praise.
     */
    public static final String comments = "Comments";

    public static final String addressList = "Address/getList";

    public static final String addComment = "Comments/add";

    public static final String homeIndex = "Home/index";

    public static final String userActionList = "Users/getActionList";
    
    /**
     * Sent exactly as written, like every other path here.
     */
    public static final String newGoodsCategory = "Product/getNewGoodsCagetory";
    
    /**
     * Both Zhaocha paths are used as named, under the same segment.
     */
    public static final String zhaochaData = "Zhaocha/getData";
    
    public static final String zhaochaPass = "Zhaocha/pass";
    
    public static final String hotGoods = "Product/getHotGoods";
    
    public static final String newGoods = "Product/getNewGoods";
    
    /**
     * A different path from favorite, which lives under User.
     */
    public static final String collectProduct = "Product/collect";
    
    /**
     * The Address paths for setting a default and deleting sit alongside addressList, addAddress
     * and updateAddress.
     */
    public static final String setDefaultAddress = "Address/setDefault";
    
    public static final String deleteAddress = "Address/delete";
    
    /**
     * addOrder, orderDetail, orderList and the later Order constants all sit under the Order
     * segment.
     */
    public static final String addOrder = "Order/add";
    
    public static final String orderDetail = "Order/getOrderDetail";
    
    
    
    
    
    
    
    /**
     * The Pay paths hold only the route; the payment parameters travel as request params.
     */
    public static final String wxpayPackage = "Pay/getWxpayPackage";
    
    public static final String alipaySignNew = "Pay/getAlipaySignNew";
    
    /**
     * 获取银联支付流水号
     */
    public static final String unionPayTradeId = "Pay/getUnionPayTradeId";
    
    
    
    
    
    /**
     * 发货提醒
     */
    public static final String shippingOrder = "Order/shipping";

    /**
     * 收藏商品
     */
    public static final String favorite = "User/favorite";
    
    /**
     * The three Login paths sit under Login, which is a different segment from User/Login used for
     * account login.
     */
    public static final String qqLogin = "Login/qq";

    public static final String taobaoLogin = "Login/taobao";

    public static final String weixinLogin = "Login/weixin";
    
    /**
     * 我的消息
     */
    public static final String messagesList = "Messages/getList";
    
    /**
     * 上传头像
     */
    public static final String avatarUpload = "Avatar/upload";
    
    /**
     * 查看我的精彩评论
     */
    public static final String replys = "Replys";
    
    /**
     * 点赞精彩评论
     */
    public static final String praiseComment = "Comments/praise";
    
    /**
     * 新增用户收货地址信息
     */
    public static final String addAddress = "Address/add";
    
    /**
     * 修改用户收货地址信息
     */
    public static final String updateAddress = "Address/update";
    
    /**
     * 上传图片
     */
    public static final String addPhotos = "Photos/add";
    
    /**
     * 上传商品图片
     */
    public static final String uploadProductImage = "Product/uploadImage";

    /**
     * 增加商品评论
     */
    public static final String addProductComment = "Product/addComment";
    
    /**
     * 签到页面数据
     */
    public static final String signinIndex = "Signin/index";
    
    /**
     * 正式签到
     */
    public static final String performSignin = "Signin/signin";
    
    /**
     * 点赞精彩文章
     */
    public static final String praiseArticle = "Articles/praise";
    
    /**
     * 发送意见反馈
     */
    public static final String sendFeedback = "Feedback/sendFeedback";
    
    /**
     * 获取用户信息
     */
    public static final String userInfo = "User/getInfo";
    
    /**
     * 首页统计
     */
    public static final String homeStatistics = "Home/statistics";
    
    /**
     * 商品评论列表
     */
    public static final String goodsComment = "Product/getGoodsComment";
    
    /**
     * 修改密码
     */
    public static final String changePassword = "User/changePwd";
    
    /**
     * 查看我的积分
     */
    public static final String integralsLog = "Integrals/log";
    
    /**
     * 评论详情页
     */
    public static final String commentDetail = "Comments/detail";
    
    /**
     * 修改我的资料
     */
    public static final String updateUserInfo = "User/updateInfo";
    
    /**
     * 搜索建议
     */
    public static final String searchKeyThinking = "Product/searchKeyThinking";
    
    
    /**
     *优惠券列表
     */
    public static final String couponList = "Coupon/getList";
    
    /**
     *抵用券列表数据
     */
    public static final String vouchersList = "Vouchers/getList";
    
    /**
     * 移除抵用券
     */
    public static final String removeVoucher = "Vouchers/remove";
    
    /**
     * 激活抵用券
     */
    public static final String activateVoucher = "Vouchers/activate";
    
    /**
     * Shares the Vouchers segment with the list, remove and activate paths.
     */
    public static final String sensitizeVoucher = "Vouchers/sensitization";
    
    /**
     * 秒杀团购活动数据
     */
    public static final String presaleIndex = "Presale/index";
    
    /**
     * 秒杀团购结算
     */
    public static final String presaleSettle = "Presale/settle";
    
    /**
     * 绑定UserId与CId
     */
    public static final String bindPush = "PushBind/bindUser";
    
    /**
     * 解除绑定UserId与CId
     */
    public static final String cancelPushBind = "PushBind/cancelBind";
    
    /**
     * 绑定手机号——发送验证码
     */
    public static final String bindSendVerify = "User/bindSendVerify";

    /**
     * 绑定手机号——验证验证码
     */
    public static final String bindCheckVerify = "User/bindCheckVerify";
    
    /**
     * 解除绑定手机号——发送验证码
     */
    public static final String cancelBindSendVerify = "User/cancelBindSendVerify";
    
    /**
     * 解除绑定手机号——验证验证码
     */
    public static final String cancelBindCheckVerify = "User/cancelBindCheckVerify";
    
    /**
     * 积分商城首页数据
     */
    public static final String integralShopIndex = "IntegralShop/index";
    
    /**
     * 积分商城商品列表
     */
    public static final String integralShopList = "IntegralShop/getList";
    
    /**
     * 积分商城商品兑换
     */
    public static final String exchangeIntegral = "IntegralShop/exchange";
    
    /**
     *订单列表
     */
    public static final String orderList = "Order/getOrderList";
    
    /**
     * 获取退货界面所需的商品列表
     */
    public static final String orderReturnGoodsList = "Order/getOrderReturnGoods";
    
    /**
     * 提交退货申请
     */
    public static final String submitOrderReturn = "Order/orderReturnGoods";
    
    /**
     * 确认收货
     */
    public static final String confirmReceive = "Order/receiveConfirm";
    /**
     * 查看退货进度
     */
    public static final String returnGoodsDetail = "Order/returnGoodsDetail";
    
    /**
     * 取消订单
     */
    public static final String cancelOrder = "Order/cancelOrder";
        
    /**
     * 删除订单
     */
    public static final String deleteOrder = "Order/deleteOrder";
    
    /**
     * 添加晒单商品 商品图片默认显示
     */
    public static final String goodsFirstImage = "Share/getGoodsFirstImg";
    
    /**
     * 发布晒单
     */
    public static final String publishShare = "Share/publish";
    
    /**
     * 晒单列表
     */
    public static final String shareList = "Share/getShareList";
    
    /**
     * 晒单详情
     */
    public static final String shareDetail = "Share/getShareDetail";
    
    /**
     * 邀请评论
     */
    public static final String applyShare = "Share/apply";
    
    /**
     * 晒单评论列表
     */
    public static final String shareCommentList = "Share/getCommentList";
    
    /**
     * 晒单评论
     */
    public static final String commentShare = "Share/comment";
    
    /**
     * 删除晒单评论
     */
    public static final String deleteShareComment = "Share/deleteComment";
    
    /**
     * 打赏列表
     */
    public static final String rewardList = "Share/getRewardList";
        
    /**
     * 晒单打赏
     */
    public static final String rewardShare = "Share/reward";
    /**
     * 全部已读
     */
    public static final String setMessagesRead = "Messages/setRead";
    
    /**
     * 回复我的评论
     */
    public static final String addReply = "Replys/add";
    
    /**
     * 商品评论列表
     */
    public static final String commentList = "Comments/getList";
    
    /**
     * 商品点赞
     */
    public static final String praiseCommentAgain = "Comments/praise";
    
    /**
     * 商品评论删除
     */
    public static final String deleteComment = "Comments/delete";
    
    /**
     * 提交提成分配记录
     */
    public static final String settleDistribution = "Distribution/settle";
    
    /**
     * 销售单列表
     */
    public static final String distributionOrderList = "Distribution/orderList";
    
    
    /**
     * 分账记录列表
     */
    public static final String distributionRecordList = "Distribution/recordList";
    
    /**
     * 销售单详情
     */
    public static final String distributionOrderDetail = "Distribution/orderDetail";
    
    /**
     * 官方商城分账管理列表
     */
    public static final String offLinePlatformOrderList = "Distribution/offLinePlatformOrderList";
    
    
    /**
     * 线下销售记录列表
     */
    public static final String offLineSaleList = "Distribution/offLineSaleList";
    
    /**
     * 分账销售记录详情
     */
    public static final String offLineOrderDetail = "Distribution/offLineOrderDetail";
    
    /**
     * 获取订单编号
     */
    public static final String orderCode = "Order/code";
    
    /**
     * 获取订单支付状态
     */
    public static final String orderStatus = "Order/status";
    
    /**
     * 获取微信用户信息
     */
    public static final String wxAccessToken = "Login/getWXAccessToken";
    
}
