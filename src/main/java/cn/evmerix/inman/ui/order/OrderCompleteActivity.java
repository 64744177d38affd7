/*
 * Shows the detail page of a finished order for one goods item. onCreate reads the order sn and
 * goods sn from the launching intent and sends a single detail request. OrderDetailCallback parses
 * the JSON reply with Gson into orderDetail, and bindOrderData then fills the views. Besides
 * address, payment, goods rows, status and time, bindOrderData renders the first goods item's own
 * review as coloured text plus up to three thumbnails, each of which opens a full-screen viewer.
 * Views are looked up once in initViews, which must run after setContentView and before any
 * binding.
 */
package cn.evmerix.inman.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.bean.GoodsCommentBean;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.OrderDetailbean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.view.SquareImageView;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 已完成订单
 */
public class OrderCompleteActivity extends BaseHeadActivity {
	/**
	 * Intent extra keys the caller must supply; the order sn is read as a String and the goods sn
	 * as a long.
	 */
	public static final String EXTRA_ORDER_SN = "extras_order_sn";
	public static final String EXTRA_ORDER_GOODS_SN = "extras_order_goods_sn";
	/** 请求的订单号 */
	private String orderSn;
	/**
	 * Sent together with orderSn in the goods-detail request.
	 */
	private long orderGoodsSn;
	/** 返回的订单的信息 */
	private OrderDetailbean orderDetail;

	/** 订单号 */
	private TextView orderSnText;

	private ScrollView scrollContent;
	private RelativeLayout addressLayout;
	private TextView addressName;
	private TextView addressPhone;
	private TextView addressDetail;

	private RelativeLayout payWayLayout;
	private Button payWayButton;
	private TextView payWayText;

	private LinearLayout goodsLayout;

	private LinearLayout parentLayout;

	private TextView statusText;

	private TextView timeText;

	private TextView myCommentText;
	/** 图片的布局 */
	private LinearLayout imageLayout;
	/** 晒单的总布局 */
	private LinearLayout userCommentLayout;

	private SquareImageView pic1, pic2, pic3;

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end use the same page name in onResume and onPause so the analytics page
		// visit is paired.
		MobclickAgent.onPageStart("已完成订单"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("已完成订单");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complete);

		initViews();

		mContext = this;

		// A launch without extras makes getExtras() return null and throw here, which finishes the
		// activity.
		try {
			orderSn = getIntent().getExtras().getString(
					EXTRA_ORDER_SN);
			orderGoodsSn = getIntent().getExtras().getLong(
					EXTRA_ORDER_GOODS_SN);
		} catch (Exception e) {
			finish();
		}

		setHeadButtonLeftWithDrawable("详情", new OrderCompleteBackClickListener(this));

		// The request is tracked through addRequestHandle, and its callback writes into this
		// activity's fields.
		addRequestHandle(ApiRequests.getOrderGoodsDetail(mContext, orderSn,
				orderGoodsSn, new OrderDetailCallback(mContext)));
	}

	/** 绑定获取到的订单信息 */
	private void bindOrderData() {
		orderSnText.setText("订单号：" + orderDetail.order_sn);
		addressName.setText(orderDetail.consignee);
		addressPhone.setText(orderDetail.mobile);
		addressDetail.setText(orderDetail.address);

		payWayText.setText(orderDetail.pay_name);

		OrderGoodsViews.addGoodsList(mContext, goodsLayout,
				orderDetail.order_goods_list, orderDetail.trans_user_rank, true);

		statusText.setText(" " + orderDetail.status);

		timeText.setText(orderDetail.order_time);

		// 把各个imageview的引用存入数组供添加图片时调用
		ImageView[] images = new ImageView[3];
		images[0] = pic1;
		images[1] = pic2;
		images[2] = pic3;

		// Built from every image in the review, not only the shown three, so tapping a slot opens
		// the viewer over the full set; e.g. with five images, tapping the second slot opens
		// position 1 of five.
		List<LocalPhotoBean> imgs = new ArrayList<LocalPhotoBean>();
		imageLayout.setVisibility(View.GONE);
		try {
			imageLayout.setVisibility(View.VISIBLE);
			GoodsCommentBean userComment = null;
			// Only the review attached to the first goods item in the list is shown.
			userComment = orderDetail.order_goods_list.get(0).user_comment;
			// A review with neither text nor images hides the whole review block but keeps its
			// space, since INVISIBLE is used rather than GONE.
			if (userComment == null
					|| (TextUtils.isEmpty(userComment.content) && (userComment.img_list == null || userComment.img_list
							.size() < 1))) {
				userCommentLayout.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(userComment.content)) {
				// The label, the optional pending tag, the separator and the review text are
				// appended as separately coloured spans into one TextView. The tag appears only
				// while is_check is false, so an unchecked review "good" renders as 我的评价（待审核）:
				// good.
				SpannableString contents = new SpannableString("我的评价");
				contents.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.brown4)), 0, contents.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				myCommentText.append(contents);
				if (!userComment.is_check) {
					SpannableString contents2 = new SpannableString("（待审核）");
					contents2.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.red3)), 0, contents2.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					myCommentText.append(contents2);
				}
				SpannableString contents3 = new SpannableString(": ");
				contents3.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.brown4)), 0, contents3.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				myCommentText.append(contents3);
				SpannableString contents4 = new SpannableString(userComment.content);
				contents4.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.brown2)), 0, contents4.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				myCommentText.append(contents4);
			} else {
				myCommentText.setVisibility(View.GONE);
			}

			if (userComment.img_list != null) {
				for (int i = 0; i < userComment.img_list.size(); i++) {
					LocalPhotoBean temp = new LocalPhotoBean();
					// origin becomes the full-size URL and thumb the thumbnail URL for the viewer
					// list.
					temp.localUrl = userComment.img_list.get(i).origin;
					temp.localThumbUrl = userComment.img_list.get(i).thumb;
					imgs.add(temp);
				}
			}

			// An empty but non-null image list hides the row. Otherwise slot i gets its thumbnail
			// and a click listener when image i exists, and is made invisible with its listener
			// cleared when it does not; e.g. two images show slots 0 and 1 and hide slot 2.
			if (userComment.img_list != null
					&& userComment.img_list.size() <= 0) {
				imageLayout.setVisibility(View.GONE);
			} else {
				imageLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < images.length; i++) {
					if (i < userComment.img_list.size()
							&& userComment.img_list.get(i) != null) {
						images[i].setVisibility(View.VISIBLE);
						images[i].setOnClickListener(new PhotoClickListener(
								imgs, i));

						ImageLoaderHelper.displayWithAnimation(
								userComment.img_list.get(i).thumb, images[i]);

					} else {
						images[i].setVisibility(View.INVISIBLE);
						images[i].setOnClickListener(null);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			imageLayout.setVisibility(View.GONE);
		}

	}

	/** 初始化界面的各个控件 */
	private void initViews() {
		// Every lookup searches the inflated layout, so this must run after setContentView.
		scrollContent = (ScrollView) findViewById(R.id.scContent);
		addressLayout = (RelativeLayout) findViewById(R.id.rltAddress);
		addressName = (TextView) findViewById(R.id.tvAddressName);
		orderSnText = (TextView) findViewById(R.id.tvOrderSn);
		addressPhone = (TextView) findViewById(R.id.tvAddressPhone);
		addressDetail = (TextView) findViewById(R.id.tvAddressDetail);

		payWayLayout = (RelativeLayout) findViewById(R.id.rltPayWay);
		payWayButton = (Button) findViewById(R.id.btnPayWay);
		payWayText = (TextView) findViewById(R.id.tvPayWay);

		parentLayout = (LinearLayout) findViewById(R.id.linParent);

		statusText = (TextView) findViewById(R.id.tvStatus);

		timeText = (TextView) findViewById(R.id.tvTime);

		goodsLayout = (LinearLayout) findViewById(R.id.linGoods);
		myCommentText = (TextView) findViewById(R.id.tvMyComment);

		orderSnText = (TextView) findViewById(R.id.tvOrderSn);
		imageLayout = (LinearLayout) findViewById(R.id.linImage);
		userCommentLayout = (LinearLayout) findViewById(R.id.linUserComment);
		pic1 = (SquareImageView) findViewById(R.id.imgvPic1);
		pic2 = (SquareImageView) findViewById(R.id.imgvPic2);
		pic3 = (SquareImageView) findViewById(R.id.imgvPic3);
	}

	/** 点击晒单图片查看大图 */
	class PhotoClickListener implements OnClickListener {

		/**
		 * The full image list and the tapped slot index, captured per slot at bind time.
		 */
		private List<LocalPhotoBean> photos;
		private int position;

		PhotoClickListener(List<LocalPhotoBean> photos, int position) {
			this.photos = photos;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SeeBigImageActivity.class);
			// The photo list is serialised to JSON with Gson and sent alongside the tapped index.
			intent.putExtra("extras_local_photo_bean",
					new Gson().toJson(photos));
			intent.putExtra("extras_local_position", position);
			mContext.startActivity(intent);
		}

	}

	/** 获取订单详情回调 */
	class OrderDetailCallback extends ApiCallback {

		public OrderDetailCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			// The whole reply is mapped onto OrderDetailbean; binding runs only when parsing
			// produced an object.
			orderDetail = new Gson().fromJson(jsonObject.toString(),
					OrderDetailbean.class);
			if (orderDetail != null) {
				bindOrderData();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// The loading view is shown when the request starts and hidden again in onFinish.
			showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hideLoading();
		}
	}

}
