/*
 * Builds one HTTP request for each server endpoint the app calls. Each static method fills a loopj
 * RequestParams, picks a path from ApiUrlBuilder's shop or community group, and passes both with
 * the caller's ApiCallback to HttpClient2.get or post, returning the RequestHandle it gives back.
 * All but getWxAccessToken start from baseParams, which adds os=android, or from authParams, which
 * also adds the logged-in session id when UserManager holds one. The class keeps no state of its
 * own. The only shared state it reads is the current user in UserManager and, in one method, the
 * saved location in LocationHelper.
 */
package cn.evmerix.inman.api;

import android.content.Context;
import android.text.TextUtils;

import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.Logger;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 封装所有 API 接口的请求参数，使接口调用更方便
 */
public class ApiRequests {

    /**
     * Root of nearly every parameter set: a fresh RequestParams is made on each call, so keys a
     * method adds never leak into another request. The one method that does not start here is
     * getWxAccessToken, whose request therefore carries no os key.
     */
    public static RequestParams baseParams() {
        RequestParams params = new RequestParams();
        params.put("os", "android");
        return params;
    }

    /**
     * Adds the session id to baseParams for calls tied to the current user. The user is read from
     * UserManager on every call, so a login or logout between two calls changes what the next
     * request carries.
     */
    public static RequestParams authParams(Context context) {
        RequestParams params = baseParams();
        UserBean user = UserManager.getUser();

        // TextUtils.isEmpty is true for both null and "", so the sid key is only added for a real
        // value. For example, a user with sid "abc" gives os=android and sid=abc, while a null
        // user or a sid of "" gives os=android alone.
        if (user != null && !TextUtils.isEmpty(user.sid)){
			params.put("sid", user.sid);
		}
        return params;
    }

    /**
     * Paged calls in this class send page as page_no and pageCount as page_num. For example, page
     * 2 with 20 per page gives page_no=2 and page_num=20. Here type is a third filter sent as a
     * decimal string.
     */
    public static RequestHandle getArticles(Context context, int type, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("type", String.valueOf(type));
		params.put("page_no", String.valueOf(page));
		params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Articles/articles"), params, callback);
    }

    /**
     * Uses baseParams rather than authParams, so no sid is attached even when a user is already
     * stored. The phone number goes under the key username. It is sent by POST, so the password
     * travels in the request body rather than the query string.
     */
    public static RequestHandle login(Context context, String phone, String password, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("username", phone);
        params.put("password", password);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/Login"), params, callback);
    }

    /**
     * First step of registration; the password is sent here together with the phone. The later
     * registration calls take sid as an argument and put it themselves, because they are built on
     * baseParams and get nothing from UserManager.
     */
    public static RequestHandle sendRegisterVerify(Context context, String phone, String password, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("phone", phone);
        params.put("password", password);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Register/sendVerify"), params, callback);
    }

    /**
     * The user's code goes under the key verify, beside the sid the caller passes in.
     */
    public static RequestHandle checkRegisterVerify(Context context, String sid, String code, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("sid", sid);
        params.put("verify", code);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Register/checkVerify"), params, callback);
    }

    /**
     * Sends only the sid, by GET, to ask the server for the registration code again.
     */
    public static RequestHandle resendRegisterVerify(Context context, String sid, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("sid", sid);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Register/sendVerifyAgain"), params, callback);
    }

    /**
     * Starts the sendFindVerify, checkFindVerify and resetPassword calls. All three use
     * baseParams; the later two put an explicit sid that the caller supplies.
     */
    public static RequestHandle sendFindVerify(Context context, String phone, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("phone", phone);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("User/findSendVerify"), params, callback);
    }

    public static RequestHandle checkFindVerify(Context context, String sid, String code, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("sid", sid);
        params.put("verify", code);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/findCheckVerify"), params, callback);
    }

    /**
     * The new password is sent under the plain key password, the same key that sendRegisterVerify
     * uses, together with the caller's sid.
     */
    public static RequestHandle resetPassword(Context context, String sid, String newPassword, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("sid", sid);
        params.put("password", newPassword);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/resetPassword"), params, callback);
    }

    /**
     * Both paging values are written to the log before the request is built. The city code is put
     * as given, with no check or conversion.
     */
    public static RequestHandle getNearbyComments(Context context, String cityCode,int page,int pageCount, ApiCallback callback){
        Logger.info("page:" + page);
        Logger.info("pageCountz:" + pageCount);
        RequestParams params = authParams(context);
        params.put("city", cityCode);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Comments/nearby"), params, callback);
    }

    /**
     * Sends nothing but os=android, so the result cannot depend on who is logged in.
     */
    public static RequestHandle getCategories(Context context, ApiCallback callback){
        RequestParams params = baseParams();
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/category"), params, callback);
    }

    /**
     * Shares the Product/getList path with the promotion and search calls. Only the filter key
     * tells them apart: cat_id here, pr_id for promotions and keyword for search. The sort value
     * goes under order in all three.
     */
    public static RequestHandle getProductsByCategory(Context context, long catId, int sort, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("cat_id", String.valueOf(catId));
        params.put("order", String.valueOf(sort));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getList"), params, callback);
    }

    /**
     * Same request as getProductsByCategory, except the id goes under pr_id instead of cat_id.
     */
    public static RequestHandle getProductsByPromotion(Context context, long promotionId, int sort, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("pr_id", String.valueOf(promotionId));
        params.put("order", String.valueOf(sort));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getList"), params, callback);
    }

    /**
     * Built on baseParams, so unlike the category and promotion lists it carries no sid.
     * String.valueOf turns a null keyword into the four-letter text "null" instead of leaving the
     * key out.
     */
    public static RequestHandle searchProducts(Context context, String keyword,int sort, int page, int pageCount, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("keyword", String.valueOf(keyword));
        params.put("order", String.valueOf(sort));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getList"), params, callback);
    }

    /**
     * The product is identified by its goods_sn string, sent with the session id.
     */
    public static RequestHandle getProductDetail(Context context, String goodsSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("goods_sn", goodsSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/detail"), params, callback);
    }

    /**
     * Sent by GET. The quantity is passed through unchecked as a decimal string, so 3 becomes "3"
     * and -1 becomes "-1".
     */
    public static RequestHandle addToCart(Context context, String skuSn, int goodsNumber, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("sku_sn", skuSn);
        params.put("goods_number", String.valueOf(goodsNumber));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Cart/add"), params, callback);
    }

    /**
     * Only os and sid are sent; the server picks the cart from the session id.
     */
    public static RequestHandle getCart(Context context, ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Cart/getList"), params, callback);
    }

    /**
     * Removes by sku_sn. Unlike settleCart, it does not use a cart id.
     */
    public static RequestHandle deleteCartItem(Context context, String skuSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("sku_sn", skuSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Cart/delete"), params, callback);
    }

    /**
     * Uses the same keys as addToCart (sku_sn and goods_number) but goes to Cart/update. The
     * number is logged before it is put.
     */
    public static RequestHandle updateCartItem(Context context, String skuSn, int num, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("sku_sn", skuSn);
        Logger.info("num:" + num);
        params.put("goods_number", String.valueOf(num));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Cart/update"), params, callback);
    }

    /**
     * Pairs with settleDirectBuy: both go to Order/settle and differ in type and in the item keys
     * they send. Here the items are named by cartIdList, which is sent as one string in whatever
     * format the caller built.
     */
    public static RequestHandle settleCart(Context context, String cartIdList,  ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("cart_id_list", cartIdList);
        params.put("type", String.valueOf(1)); // 1 购物车购买 2 直接购买
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/settle"), params, callback);
    }

    /**
     * Names a single sku and a quantity instead of cart ids, with type 2.
     */
    public static RequestHandle settleDirectBuy(Context context, String skuSn, int goodsNumber, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("sku_sn", skuSn);
        params.put("goods_number", String.valueOf(goodsNumber));
        params.put("type", String.valueOf(2));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/settle"), params, callback);
    }

    /**
     * Built on baseParams with a long id to the Comments path. getArticleCommentList is similar
     * but uses authParams, an int id and Comments/getList.
     */
    public static RequestHandle getArticleComments(Context context, long articleId, int page, int pageCount, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("article_id", String.valueOf(articleId));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Comments"), params, callback);
    }

    /**
     * Built on baseParams, so the home data is requested by city code alone.
     */
    public static RequestHandle getHomeIndex(Context context, String cityCode, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("city", cityCode);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Home/index"), params, callback);
    }

    /**
     * Only os and sid are sent, so the address list depends entirely on the session.
     */
    public static RequestHandle getAddresses(Context context, ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Address/getList"), params, callback);
    }

    /**
     * Every location part arrives as a String and is put unchanged. The image id goes under
     * photo_id here, while addProductComment uses image_id. The request is sent by POST to the
     * community group.
     */
    public static RequestHandle addArticleComment(Context context, long articleId, String content,
                                                  String imageId, String country, String province,
                                                  String city, String district, String address,
                                                  String longitude, String latitude, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("article_id", String.valueOf(articleId));
        params.put("content", content);
        params.put("photo_id", imageId);
        params.put("country", country);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Comments/add"), params, callback);
    }

    /**
     * Same path as getUserActionsById, but it carries the session id and no user_id, so the list
     * is picked from the session.
     */
    public static RequestHandle getUserActions(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Users/getActionList"), params, callback);
    }

    /**
     * Built on baseParams, so the list is chosen only by the explicit user_id; a stored session is
     * not sent.
     */
    public static RequestHandle getUserActionsById(Context context, String userId, int page, int pageCount, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("user_id", userId);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Users/getActionList"), params, callback);
    }

    /**
     * The path string is sent exactly as written; no parameters beyond os and sid are added.
     */
    public static RequestHandle getNewGoodsCategories(Context context, ApiCallback callback) {
        RequestParams params = authParams(context);

        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getNewGoodsCagetory"), params, callback);
    }

    /**
     * A paged list with the standard page_no/page_num pair and nothing else.
     */
    public static RequestHandle getHotGoods(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getHotGoods"), params, callback);
    }

    /**
     * categoryId is already a String and is put as is, unlike the long cat_id that
     * getProductsByCategory converts.
     */
    public static RequestHandle getNewGoods(Context context, String categoryId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("cat_id", categoryId);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getNewGoods"), params, callback);
    }

    /**
     * Sent by GET with only goods_sn and the session id.
     */
    public static RequestHandle collectGoods(Context context, String goodsSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("goods_sn", goodsSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/collect"), params, callback);
    }

    /**
     * setDefaultAddress and deleteAddress send the same address_id key by GET and differ only in
     * path.
     */
    public static RequestHandle setDefaultAddress(Context context, String addressId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("address_id", addressId);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Address/setDefault"), params, callback);
    }

    public static RequestHandle deleteAddress(Context context, String addressId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("address_id", addressId);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Address/delete"), params, callback);
    }

    /**
     * Order from cart items, sent by POST to Order/add with type 1. The integral count is sent as
     * a decimal string, so 0 becomes "0". Only one of the two discount codes can reach the server.
     */
    public static RequestHandle submitOrder(Context context, String cartIdList, String addressId, String payment, int integral, String couponNum, String vouchersNum, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("cart_id_list", cartIdList);
        params.put("address_id", addressId);
        params.put("payment", payment);
        params.put("integral", String.valueOf(integral));
        // The voucher wins over the coupon. With vouchersNum "V1" and couponNum "C1", only
        // vouchers_num=V1 is sent. With vouchersNum "" or null and couponNum "C1", coupon_num=C1
        // is sent. With both empty, neither key is added.
        if(!TextUtils.isEmpty(vouchersNum)){
            params.put("vouchers_num", vouchersNum);
        }else if(!TextUtils.isEmpty(couponNum)){
            params.put("coupon_num", couponNum);
        }
        params.put("type", String.valueOf(1));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/add"), params, callback);
    }

    /**
     * Same discount rule and endpoint as submitOrder, but with type "2". The single item goes
     * under goods_sku, whereas settleDirectBuy names it sku_sn.
     */
    public static RequestHandle submitDirectOrder(Context context, String goodsSku, int goodsNumber,
                                                   String addressId, String payment, int integral,
                                                  String couponNum, String vouchersNum,
                                                  ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("goods_sku", goodsSku);
        params.put("goods_number", String.valueOf(goodsNumber));
        params.put("type", "2");
        params.put("address_id", addressId);
        params.put("payment", payment);
        params.put("integral", String.valueOf(integral));
        if(!TextUtils.isEmpty(vouchersNum)){
            params.put("vouchers_num", vouchersNum);
        }else if(!TextUtils.isEmpty(couponNum)){
            params.put("coupon_num", couponNum);
        }
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/add"), params, callback);
    }

    /**
     * Type "3" request to Order/add that carries no integral, voucher or coupon key at all. Note
     * the parameter order: goodsNumber comes after payment here.
     */
    public static RequestHandle submitQuickOrder(Context context, String goodsSku,
                                                  String addressId, String payment,
                                                  int goodsNumber, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("goods_sku", goodsSku);
        params.put("type", "3");
        params.put("address_id", addressId);
        params.put("payment", payment);
        params.put("goods_number", String.valueOf(goodsNumber));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/add"), params, callback);
    }

    /**
     * type is a list filter sent as a decimal string, with the standard paging pair.
     */
    public static RequestHandle getOrderList(Context context, int type, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("type", String.valueOf(type));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/getOrderList"), params, callback);
    }

    /**
     * Same endpoint as getOrderList with an extra order number. That number is a long and goes
     * under the camel-case key orderSn, unlike order_sn in the other order calls. For example,
     * 123456789012 is sent as "123456789012".
     */
    public static RequestHandle getOrderListBySn(Context context,long orderSn, int type, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("type", String.valueOf(type));
        params.put("orderSn", String.valueOf(orderSn));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/getOrderList"), params, callback);
    }

    /**
     * getOrderDetail and getOrderGoodsDetail share Order/getOrderDetail. The second only adds
     * order_goods_id to narrow the result to one line of the order.
     */
    public static RequestHandle getOrderDetail(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/getOrderDetail"), params, callback);
    }

    public static RequestHandle getOrderGoodsDetail(Context context, String orderSn, long orderGoodsId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("order_goods_id", String.valueOf(orderGoodsId));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/getOrderDetail"), params, callback);
    }

    /**
     * A state-changing call, so it uses POST, like deleteOrder and confirmReceipt.
     */
    public static RequestHandle cancelOrder(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/cancelOrder"), params, callback);
    }

    /**
     * The three payment calls that follow send the same order_sn and type pair by GET and differ
     * only in path. type is passed through as a decimal string.
     */
    public static RequestHandle getAlipaySign(Context context, String orderSn, int type, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("type", String.valueOf(type));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Pay/getAlipaySignNew"), params, callback);
    }

    public static RequestHandle getWxPayPackage(Context context, String orderSn, int type, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("type", String.valueOf(type));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Pay/getWxpayPackage"), params, callback);
    }

    public static RequestHandle getUnionPayTradeId(Context context, String orderSn, int type, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("type", String.valueOf(type));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Pay/getUnionPayTradeId"), params, callback);
    }

    /**
     * Shipping is looked up by order_sn alone, plus the session id.
     */
    public static RequestHandle getShippingInfo(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/shipping"), params, callback);
    }

    /**
     * A paged list of the user's favourites under the shop User path.
     */
    public static RequestHandle getFavorites(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("User/favorite"), params, callback);
    }

    /**
     * Built on baseParams because no session exists yet. String.valueOf makes a null token or
     * openid arrive as the text "null". This call uses GET, while loginTaobao uses POST.
     */
    public static RequestHandle loginQq(Context context, String accessToken,String openId, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("access_token", String.valueOf(accessToken));
        params.put("openid", String.valueOf(openId));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Login/qq"), params, callback);
    }

    /**
     * Three identity values are sent by POST, each through String.valueOf, so a null becomes
     * "null".
     */
    public static RequestHandle loginTaobao(Context context, String accessToken,String userNick,String userId, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("access_token", String.valueOf(accessToken));
        params.put("user_nick", String.valueOf(userNick));
        params.put("user_id", String.valueOf(userId));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Login/taobao"), params, callback);
    }

    /**
     * Paged message list from the community group.
     */
    public static RequestHandle getMessages(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Messages/getList"), params, callback);
    }

    /**
     * RequestParams.put with a File declares FileNotFoundException, which is why this method
     * throws it. If it is thrown, it happens before HttpClient2.post is reached, so no request
     * starts.
     */
    public static RequestHandle uploadAvatar(Context context, File file, ApiCallback callback) throws FileNotFoundException{
        RequestParams params = authParams(context);
        params.put("avatar", file);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Avatar/upload"), params, callback);
    }

    /**
     * addReply and addReplyToUser both post to Replys. The second always puts user_id, even when
     * it is empty or null, whereas addCommentReply adds user_id only when it is non-empty.
     */
    public static RequestHandle addReply(Context context, long commentId, String content, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        params.put("content", content);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Replys"), params, callback);
    }

    public static RequestHandle addReplyToUser(Context context, long commentId, String content, String userId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        params.put("content", content);
        params.put("user_id", userId);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Replys"), params, callback);
    }

    /**
     * Same endpoint and key as praiseCommentId. The only difference is that this one takes a long
     * id and the other an int.
     */
    public static RequestHandle praiseComment(Context context, long commentId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Comments/praise"), params, callback);
    }

	/**
	 * The stream is sent as a multipart part named photo, with source fixed at "1".
	 */
	public static RequestHandle uploadPhoto(Context context, InputStream stream, ApiCallback callback) {
        RequestParams params = authParams(context);
        // The upload file name is built from the current millisecond, so at 1234 ms the name is
        // "image1234.jpg". Two uploads in the same millisecond get the same name.
        params.put("photo", stream, "image" + System.currentTimeMillis() + ".jpg");

        params.put("source", "1");
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Photos/add"), params, callback);
    }

    /**
     * Same request as uploadPhoto plus is_share. Note that the callback comes before isShare in
     * the parameter list.
     */
    public static RequestHandle uploadSharePhoto(Context context, InputStream stream, ApiCallback callback,String isShare) {
        RequestParams params = authParams(context);
        params.put("photo", stream, "image" + System.currentTimeMillis() + ".jpg");
        params.put("source", "1");
        params.put("is_share",isShare);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Photos/add"), params, callback);
    }

    /**
     * The region ids are ints and are sent as decimal strings. The String fields also go through
     * String.valueOf, so a null consignee, mobile, address or zip code is sent as "null". The zip
     * code goes under the key zipcode.
     */
    public static RequestHandle addAddress(Context context, String consignee, String mobile, String address, int province, int city, int district, String zipCode, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("consignee", String.valueOf(consignee));
        params.put("mobile", String.valueOf(mobile));
        params.put("address", String.valueOf(address));
        params.put("province", String.valueOf(province));
        params.put("city", String.valueOf(city));
        params.put("district", String.valueOf(district));
        params.put("zipcode", String.valueOf(zipCode));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Address/add"), params, callback);
    }

    /**
     * Same fields and conversions as addAddress, plus address_id to name the record, posted to
     * Address/update.
     */
    public static RequestHandle updateAddress(Context context,String addressId, String consignee, String mobile, String address, int province, int city, int district, String zipCode, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("address_id", addressId);
        params.put("consignee", String.valueOf(consignee));
        params.put("mobile", String.valueOf(mobile));
        params.put("address", String.valueOf(address));
        params.put("province", String.valueOf(province));
        params.put("city", String.valueOf(city));
        params.put("district", String.valueOf(district));
        params.put("zipcode", String.valueOf(zipCode));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Address/update"), params, callback);
    }

    /**
     * Stream variant: the file name is made from the current time, as in uploadPhoto, and no
     * source key is sent.
     */
    public static RequestHandle uploadProductImage(Context context, InputStream stream, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("photo", stream, "image" + System.currentTimeMillis() + ".jpg");
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Product/uploadImage"), params, callback);
    }

    /**
     * File variant of uploadProductImage. It can throw FileNotFoundException from put before any
     * request is sent.
     */
    public static RequestHandle uploadProductImageFile(Context context, File file, ApiCallback callback) throws FileNotFoundException {
        RequestParams params = authParams(context);
        params.put("photo", file);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Product/uploadImage"), params, callback);
    }

    /**
     * Uses the same location keys as addArticleComment, but the image id goes under image_id, and
     * order_sn and order_goods_id tie the comment to one bought item.
     */
    public static RequestHandle addProductComment(Context context,String orderSn,long orderGoodsId, String content,
                                                  String imageId, String country, String province,
                                                  String city, String district, String address,
                                                  String longitude, String latitude, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("order_goods_id", String.valueOf(orderGoodsId));
        params.put("content", content);
        params.put("image_id", imageId);
        params.put("country", country);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Product/addComment"), params, callback);
    }

    /**
     * 提交商品评论，附带已保存的位置
     */
    public static RequestHandle addProductCommentWithLocation(Context context, String orderSn,long orderGoodsId, String content,
                                                  String imageId, ApiCallback callback) {
        // Same endpoint as addProductComment, but the location comes from LocationHelper instead
        // of the caller. Country, province, district and address are never sent here.
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("order_goods_id", String.valueOf(orderGoodsId));
        params.put("content", content);
        params.put("image_id", imageId);
        // With no saved location, city, longitude and latitude are all left out, and the comment
        // still posts. Otherwise the coordinates are turned to strings with String.valueOf.
        LocationBean lastLocation = LocationHelper.getSavedLocation();
        if(lastLocation != null) {
            params.put("city", lastLocation.city);
            params.put("longitude", String.valueOf(lastLocation.longitude));
            params.put("latitude", String.valueOf(lastLocation.latitude));
        }
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Product/addComment"), params, callback);
    }

    /**
     * signIn and getSignInInfo send only os and sid and differ only in path.
     */
    public static RequestHandle signIn(Context context,  ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Signin/signin"), params, callback);
    }

    public static RequestHandle getSignInInfo(Context context,  ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Signin/index"), params, callback);
    }

    /**
     * Sent by GET with the article id as a decimal string.
     */
    public static RequestHandle praiseArticle(Context context, long articleId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("article_id", String.valueOf(articleId));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Articles/praise"), params, callback);
    }

    /**
     * content and contact are put as given, by POST.
     */
    public static RequestHandle sendFeedback(Context context, String content, String contact, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("content", content);
        params.put("contact", contact);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Feedback/sendFeedback"), params, callback);
    }

    /**
     * Profile fetch that relies wholly on the session id.
     */
    public static RequestHandle getUserInfo(Context context, ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("User/getInfo"), params, callback);
    }

    /**
     * Several counters are requested at once through a single comma-separated fields value. To ask
     * for a different set, that literal string must change.
     */
    public static RequestHandle getHomeStatistics(Context context, String city, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("city", city);
        params.put("fields", "cart,sys_msg,nearby_msg,comment_num,broadcast_num,nearby_num,yinyuehui_unread_message");
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Home/statistics"), params, callback);
    }

    /**
     * Built on baseParams, so product comments are fetched without a sid.
     */
    public static RequestHandle getGoodsComments(Context context, String goodsSn, int page, int pageCount, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("goods_sn", goodsSn);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/getGoodsComment"), params, callback);
    }

    /**
     * Old and new passwords go under oldpwd and newpwd by POST. The session identifies the
     * account.
     */
    public static RequestHandle changePassword(Context context, String oldPassword, String newPassword, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("oldpwd", oldPassword);
        params.put("newpwd", newPassword);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/changePwd"), params, callback);
    }

    /**
     * No paging keys are sent; the whole log is requested.
     */
    public static RequestHandle getIntegralLog(Context context, ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Integrals/log"), params, callback);
    }

    /**
     * Both comment_id and message_id are always sent as decimal strings, so a caller with no
     * message id must still pass a number, for example 0, which becomes "0".
     */
    public static RequestHandle getCommentDetail(Context context, long commentId, long messageId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        params.put("message_id", String.valueOf(messageId));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Comments/detail"), params, callback);
    }

    /**
     * Sends all three profile fields at once. The three methods after it post to the same
     * User/updateInfo path with a single field each, so the others are simply absent from the
     * request.
     */
    public static RequestHandle updateUserInfo(Context context, String nickName, String email, String birthday, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("nickname", nickName);
        params.put("email", email);
        params.put("birthday", birthday);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/updateInfo"), params, callback);
    }

    public static RequestHandle updateNickname(Context context, String nickName, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("nickname", nickName);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/updateInfo"), params, callback);
    }

    public static RequestHandle updateEmail(Context context, String email, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("email", email);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/updateInfo"), params, callback);
    }

    public static RequestHandle updateBirthday(Context context, String birthday, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("birthday", birthday);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/updateInfo"), params, callback);
    }

    /**
     * keyword is put directly, not through String.valueOf as in searchProducts, and the request
     * carries the session id.
     */
    public static RequestHandle getSearchSuggestions(Context context, String keyword, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("keyword", keyword);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Product/searchKeyThinking"), params, callback);
    }

    /**
     * Sent by GET to the same Articles/articles path as getArticles. It is told apart only by
     * carrying content and article_id instead of type and paging.
     */
    public static RequestHandle postArticle(Context context, String content,String articleId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("content", content);
        params.put("article_id", articleId);
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Articles/articles"), params, callback);
    }

    /**
     * getCoupons and getVouchers have the same shape (type plus paging) and differ only in path.
     */
    public static RequestHandle getCoupons(Context context, int type, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("type", String.valueOf(type));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Coupon/getList"), params, callback);
    }

    public static RequestHandle getVouchers(Context context, int type, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("type", String.valueOf(type));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Vouchers/getList"), params, callback);
    }

    /**
     * Only null is checked here, not emptiness. A null voucher number leaves the key out, but ""
     * is still sent as an empty vouchers_num.
     */
    public static RequestHandle removeVoucher(Context context, String vouchersNum, ApiCallback callback) {
        RequestParams params = authParams(context);
        if(vouchersNum!=null) {
            params.put("vouchers_num", vouchersNum);
        }
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Vouchers/remove"), params, callback);
    }

    /**
     * The voucher is activated against the given cart_id_list string, by GET.
     */
    public static RequestHandle activateVoucher(Context context, String vouchersNum, String cartIdList, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("vouchers_num", vouchersNum);
        params.put("cart_id_list", cartIdList);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Vouchers/activate"), params, callback);
    }

    /**
     * Sends the coupon number and its password to the Vouchers/sensitization path, by GET.
     */
    public static RequestHandle activateCoupon(Context context, String couponNum, String couponNumPwd, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("coupon_num", couponNum);
        params.put("coupon_num_pwd", couponNumPwd);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Vouchers/sensitization"), params, callback);
    }

    /**
     * Paged presale list with the session id.
     */
    public static RequestHandle getPresaleList(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Presale/index"), params, callback);
    }

    /**
     * Same keys as settleDirectBuy, sku_sn and goods_number, but to Presale/settle and with no
     * type.
     */
    public static RequestHandle settlePresale(Context context, String skuSn, int goodsNumber, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("sku_sn", skuSn);
        params.put("goods_number", String.valueOf(goodsNumber));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Presale/settle"), params, callback);
    }

    /**
     * bindPush and cancelPushBind send the same four ids plus the session and differ only in path.
     */
    public static RequestHandle bindPush(Context context, String userId,String baiduPushUserId,String baiduPushAppId,String baiduPushChannelId, ApiCallback callback){
        RequestParams params = authParams(context);
        params.put("user_id",userId);
        params.put("baidu_push_user_id",baiduPushUserId);
        params.put("baidu_push_appid",baiduPushAppId);
        params.put("baidu_push_channel_id",baiduPushChannelId);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("PushBind/bindUser"), params, callback);
    }

    public static RequestHandle cancelPushBind(Context context, String userId,String baiduPushUserId,String baiduPushAppId,String baiduPushChannelId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("user_id", userId);
        params.put("baidu_push_user_id", baiduPushUserId);
        params.put("baidu_push_appid", baiduPushAppId);
        params.put("baidu_push_channel_id", baiduPushChannelId);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("PushBind/cancelBind"), params, callback);
    }

    /**
     * Unlike the registration and recovery flows, the bind calls use authParams. The account is
     * taken from the session instead of an explicit sid argument.
     */
    public static RequestHandle sendBindVerify(Context context, String phone, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("phone", phone);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("User/bindSendVerify"), params, callback);
    }

    /**
     * Only the code is sent; the server matches it through the session id.
     */
    public static RequestHandle checkBindVerify(Context context, String code, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("verify", code);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/bindCheckVerify"), params, callback);
    }

    /**
     * Sends nothing beyond os and sid.
     */
    public static RequestHandle sendCancelBindVerify(Context context,  ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("User/cancelBindSendVerify"), params, callback);
    }

    public static RequestHandle checkCancelBindVerify(Context context, String code, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("verify", code);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("User/cancelBindCheckVerify"), params, callback);
    }

    /**
     * Paged integral shop list.
     */
    public static RequestHandle getIntegralShopList(Context context, int page, int pageCount, ApiCallback callback){
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("IntegralShop/getList"), params, callback);
    }

    public static RequestHandle getIntegralShopIndex(Context context, ApiCallback callback){
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("IntegralShop/index"), params, callback);
    }

    /**
     * The item id is an int sent as a decimal string, by POST.
     */
    public static RequestHandle exchangeIntegralShop(Context context,int shopId, ApiCallback callback){
        RequestParams params = authParams(context);
        params.put("shop_id", String.valueOf(shopId));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("IntegralShop/exchange"), params, callback);
    }

    /**
     * Fetches the return data for one order by order_sn.
     */
    public static RequestHandle getReturnGoods(Context context,String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/getOrderReturnGoods"), params, callback);
    }

    /**
     * Each value is written to the log before it is put. The request uses type 1 and carries no
     * shipping keys.
     */
    public static RequestHandle applyReturn(Context context,String orderSn,long orderGoodId, int returnGoodsNumber,
                                            String returnReason, String returnDesc, ApiCallback callback) {
        RequestParams params = authParams(context);
        Logger.info("orderSn:" + orderSn);
        Logger.info("orderGoodsId:" + orderGoodId);
        Logger.info("return_goods_number:" + String.valueOf(returnGoodsNumber));
        Logger.info("return_reason:"+returnReason);
        Logger.info("return_desc:"+returnDesc);
        Logger.info("type:"+String.valueOf(1));
        params.put("order_sn", orderSn);
        params.put("order_goods_id",String.valueOf(orderGoodId));
        params.put("return_goods_number",String.valueOf(returnGoodsNumber));
        params.put("return_reason",returnReason);
        params.put("return_desc",returnDesc);
        params.put("type",String.valueOf(1));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/orderReturnGoods"), params, callback);
    }

    /**
     * Same keys and type 1 as applyReturn, plus shipping, shipping_no and is_good_received. The
     * isGoodReceived int is sent as text, so 1 becomes "1" and 0 becomes "0".
     */
    public static RequestHandle applyReturnWithShipping(Context context,String orderSn,long orderGoodId, int returnGoodsNumber,
                                            String returnReason, String returnDesc,String shippingNo,String shipping,int isGoodReceived, ApiCallback callback) {
        RequestParams params = authParams(context);
        Logger.info("orderSn:" + orderSn);
        Logger.info("orderGoodsId:" + orderGoodId);
        Logger.info("return_goods_number:" + String.valueOf(returnGoodsNumber));
        Logger.info("return_reason:"+returnReason);
        Logger.info("return_desc:"+returnDesc);
        params.put("order_sn", orderSn);
        params.put("order_goods_id",String.valueOf(orderGoodId));
        params.put("return_goods_number",String.valueOf(returnGoodsNumber));
        params.put("return_reason",returnReason);
        params.put("return_desc",returnDesc);
        params.put("shipping", shipping);
        params.put("shipping_no", shippingNo);
        params.put("type",String.valueOf(1));
        params.put("is_good_received",String.valueOf(isGoodReceived));

        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/orderReturnGoods"), params, callback);
    }

    /**
     * Identical to applyReturnWithShipping except that type is 2. That single value is the only
     * thing that tells the two apart at Order/orderReturnGoods.
     */
    public static RequestHandle applyExchange(Context context,String orderSn,long orderGoodId, int returnGoodsNumber,
                                            String returnReason, String returnDesc,String shippingNo,String shipping,int isGoodReceived, ApiCallback callback) {
        RequestParams params = authParams(context);
        Logger.info("orderSn:" + orderSn);
        Logger.info("orderGoodsId:" + orderGoodId);
        Logger.info("return_goods_number:" + String.valueOf(returnGoodsNumber));
        Logger.info("return_reason:"+returnReason);
        Logger.info("return_desc:"+returnDesc);
        params.put("order_sn", orderSn);
        params.put("order_goods_id",String.valueOf(orderGoodId));
        params.put("return_goods_number",String.valueOf(returnGoodsNumber));
        params.put("return_reason",returnReason);
        params.put("return_desc",returnDesc);
        params.put("shipping", shipping);
        params.put("shipping_no", shippingNo);
        params.put("type",String.valueOf(2));
        params.put("is_good_received",String.valueOf(isGoodReceived));
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/orderReturnGoods"), params, callback);
    }

    /**
     * Sends only order_sn, by POST.
     */
    public static RequestHandle confirmReceipt(Context context,String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/receiveConfirm"), params, callback);
    }

    /**
     * Needs both the order number and the return number.
     */
    public static RequestHandle getReturnGoodsDetail(Context context,String orderSn,String returnSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        params.put("return_sn", returnSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/returnGoodsDetail"), params, callback);
    }

    /**
     * Sends only order_sn, by POST.
     */
    public static RequestHandle deleteOrder(Context context,String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.post(context, ApiUrlBuilder.shopUrl("Order/deleteOrder"), params, callback);
    }

    /**
     * Goes to the community Share group even though it takes a product goods_sn.
     */
    public static RequestHandle getGoodsFirstImage(Context context,String goodsSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("goods_sn", goodsSn);
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Share/getGoodsFirstImg"), params, callback);
    }

    /**
     * photoIds is sent as a single photo_id value, so several ids must already be joined into one
     * string by the caller.
     */
    public static RequestHandle publishShare(Context context, String description,
                                             String photoIds, String imgId,
                                             String city, String district, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("description", description);
        params.put("photo_id", photoIds);
        params.put("img_id", imgId);
        params.put("city", city);
        params.put("district", district);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Share/publish"), params, callback);
    }

    /**
     * Paged share list.
     */
    public static RequestHandle getShareList(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Share/getShareList"), params, callback);
    }

    /**
     * The share id is an int sent as a decimal string.
     */
    public static RequestHandle getShareDetail(Context context, int shareId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("share_id", String.valueOf(shareId));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Share/getShareDetail"), params, callback);
    }

    /**
     * Sends only os and sid, by POST.
     */
    public static RequestHandle applyShare(Context context, ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Share/apply"), params, callback);
    }

    /**
     * Paged comments for one share.
     */
    public static RequestHandle getShareComments(Context context, int shareId, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("share_id", String.valueOf(shareId));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Share/getCommentList"), params, callback);
    }

    /**
     * The target user is logged, then put only when it is non-empty. A null or "" toUserId gives a
     * plain comment with no to_user_id key.
     */
    public static RequestHandle addShareComment(Context context, int shareId, String city, String distirct, String content,String toUserId,ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("share_id", String.valueOf(shareId));
        params.put("city", city);
        params.put("district", distirct);
        params.put("content", content);
        Logger.info("to_user_id:" + toUserId);
        if(!TextUtils.isEmpty(toUserId)){
            params.put("to_user_id", toUserId);
        }
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Share/comment"), params, callback);
    }

    /**
     * Needs both the share id and the comment id, by POST.
     */
    public static RequestHandle deleteShareComment(Context context, int shareId, int commentId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("share_id", String.valueOf(shareId));
        params.put("comment_id", String.valueOf(commentId));
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Share/deleteComment"), params, callback);
    }

    /**
     * Paged reward list for one share.
     */
    public static RequestHandle getShareRewards(Context context, int shareId, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("share_id", String.valueOf(shareId));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Share/getRewardList"), params, callback);
    }

    /**
     * Sends the share id with city and district, by POST.
     */
    public static RequestHandle rewardShare(Context context, int shareId, String city, String distirct, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("share_id", String.valueOf(shareId));
        params.put("city", city);
        params.put("district", distirct);
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Share/reward"), params, callback);
    }

    /**
     * Marks one message read by its int id, by POST.
     */
    public static RequestHandle markMessageRead(Context context, int messageId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("message_id", String.valueOf(messageId));
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Messages/setRead"), params, callback);
    }

    /**
     * Posts to Replys/add; user_id is added only when non-empty.
     */
    public static RequestHandle addCommentReply(Context context, int commentId, String content, String userId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        params.put("content", content);
        if(!TextUtils.isEmpty(userId)){
            params.put("user_id", userId);
        }
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Replys/add"), params, callback);
    }

    /**
     * Uses authParams with an int id and Comments/getList, whereas getArticleComments uses
     * baseParams and a long id.
     */
    public static RequestHandle getArticleCommentList(Context context, int articleId, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("article_id", String.valueOf(articleId));
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Comments/getList"), params, callback);
    }

    /**
     * Int-id form of praiseComment, with the same path and key.
     */
    public static RequestHandle praiseCommentId(Context context, int commentId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        return HttpClient2.get(context, ApiUrlBuilder.communityUrl("Comments/praise"), params, callback);
    }

    /**
     * Deletes by comment_id, by POST.
     */
    public static RequestHandle deleteComment(Context context, int commentId, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("comment_id", String.valueOf(commentId));
        return HttpClient2.post(context, ApiUrlBuilder.communityUrl("Comments/delete"), params, callback);
    }

    /**
     * Sends only os and sid to Distribution/settle.
     */
    public static RequestHandle settleDistribution(Context context,ApiCallback callback) {
        RequestParams params = authParams(context);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/settle"), params, callback);
    }

    /**
     * The paged Distribution lists that follow differ only in path.
     */
    public static RequestHandle getDistributionOrders(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/orderList"), params, callback);
    }

    public static RequestHandle getDistributionRecords(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/recordList"), params, callback);
    }

    /**
     * Distribution order detail by order_sn.
     */
    public static RequestHandle getDistributionOrderDetail(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/orderDetail"), params, callback);
    }

    public static RequestHandle getOfflinePlatformOrders(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/offLinePlatformOrderList"), params, callback);
    }

    public static RequestHandle getOfflineSales(Context context, int page, int pageCount, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("page_no", String.valueOf(page));
        params.put("page_num", String.valueOf(pageCount));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/offLineSaleList"), params, callback);
    }

    /**
     * Offline order detail by order_sn.
     */
    public static RequestHandle getOfflineOrderDetail(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Distribution/offLineOrderDetail"), params, callback);
    }

    /**
     * getOrderCode and getOrderStatus send only order_sn and differ only in path.
     */
    public static RequestHandle getOrderCode(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/code"), params, callback);
    }

    public static RequestHandle getOrderStatus(Context context, String orderSn, ApiCallback callback) {
        RequestParams params = authParams(context);
        params.put("order_sn", orderSn);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Order/status"), params, callback);
    }

    /**
     * Builds a bare RequestParams instead of baseParams, so this request carries neither os nor
     * sid, only code.
     */
    public static RequestHandle getWxAccessToken(Context context, String code, ApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Login/getWXAccessToken"), params, callback);
    }

    /**
     * Same shape as loginQq, using baseParams, GET, and String.valueOf on both values, so a null
     * becomes "null".
     */
    public static RequestHandle loginWeixin(Context context, String accessToken,String openId, ApiCallback callback) {
        RequestParams params = baseParams();
        params.put("access_token", String.valueOf(accessToken));
        params.put("openid", String.valueOf(openId));
        return HttpClient2.get(context, ApiUrlBuilder.shopUrl("Login/weixin"), params, callback);
    }
}
