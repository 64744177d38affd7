/*
 * Builds the payment detail screen in code: a title bar, a loading bar, and a scroll view holding
 * a five-row detail table, a confirm/cancel button pair and a tip card. Labels and values come
 * from the inherited session, and payMode 2 switches to the mobile labels, the account number and
 * an extra hint cell. Confirm goes to PayButtonListener and cancel to ConfirmButtonListener. On
 * attach the page registers a ConfirmRunnable so the activity's cancel action shows the same
 * prompt. Views are stacked through the numeric ids set here, so each id and the BELOW or RIGHT_OF
 * rule that points at it must change together.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.dialog.DetailTableLayout;
import com.unionpay.uppay.dialog.InfoItemView;
import com.unionpay.uppay.dialog.ProgressBarView;
import com.unionpay.uppay.dialog.TitleBar;
import com.unionpay.uppay.dialog.TitledCardView;
import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.form.FormRow;
import com.unionpay.uppay.form.RowType;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付明细页面
 */
public final class PayDetailView extends BaseKeyboardLayout {
	
	/**
	 * Kept as fields so onAttachedToWindow can hand both buttons to setButtonBackgrounds after the
	 * constructor has built them.
	 */
	private Button confirmButton = null;
	private Button cancelButton = null;
	private ProgressBarView loadingView = null;
	
    // 确认按钮监听事件
	private View.OnClickListener submitListener = new PayButtonListener(this);
    
    // 取消按钮监听事件
    private View.OnClickListener cancelListener = new ConfirmButtonListener(this);
    
    /**
     * 支付明细页构造函数
     * 
     * @param context  上下文
     */
	public PayDetailView(Context context) {
		// 初始化父类
		super(context); 
		
		// 根控件布局
		RelativeLayout.LayoutParams wrapFillLayout = new RelativeLayout.LayoutParams(-1, -1);
		// -1 is MATCH_PARENT for width and height, so the page fills its parent.
		setLayoutParams(wrapFillLayout);
		// 设置背景色
		setBackgroundColor(Strings.backgroundColor);
		// 标题控件
		TitleBar titleBar = new TitleBar(context, Strings.detailTitle, (byte) 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, Dimens.headerHeight);
		// The loading bar is placed BELOW id 10001, so this id and that rule must stay in step.
		titleBar.setId(10001);
		// In addRule, -1 stands for true on a rule that takes no anchor.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		this.addView(titleBar, layoutParams);
		
		// 等待控件
		loadingView = new ProgressBarView(context, 20004);
		RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(-1, -2);
		listLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		listLayout.addRule(RelativeLayout.BELOW, 10001);
		listLayout.topMargin = Dimens.paddingMedium;
		listLayout.leftMargin = Dimens.paddingMedium;
		listLayout.rightMargin = Dimens.paddingMedium;
		// The scroll view is placed BELOW id 10042, which chains title bar, loading bar and scroll
		// content from top to bottom.
		loadingView.setId(10042);
		this.addView(loadingView, listLayout);
		
		// 滚动视图
		ScrollView scrollView = new ScrollView(context);
		layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		layoutParams.addRule(RelativeLayout.BELOW, 10042);
		layoutParams.topMargin = Dimens.paddingMedium;
		layoutParams.leftMargin = Dimens.paddingMedium;
		layoutParams.rightMargin = Dimens.paddingMedium;
		layoutParams.bottomMargin = Dimens.paddingMedium;
		this.addView(scrollView, layoutParams);
		scrollView.setHorizontalScrollBarEnabled(false);
		
		// 根布局
		RelativeLayout rl = new RelativeLayout(context);
		layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		layoutParams.bottomMargin = Dimens.paddingLarge;
		// A ScrollView holds a single direct child, so every scrollable part goes into this one
		// RelativeLayout.
		scrollView.addView(rl, layoutParams);
		
		/************ 明细控件 ************/
		/* 
		 * 表头 
		 */
		List<FormRow> rows = new ArrayList<FormRow>();
		// Rows are added in display order: header, account, amount, order info, footer.
		// DetailTableLayout receives them as this list.
		FormRow row= new FormRow();
		row.setType(RowType.HEADER);
        TextView tl = new TextView(context);
        tl.setGravity(Gravity.CENTER_VERTICAL);
        tl.setText(Strings.headerLabel);
        tl.setTextColor(Strings.headerTextColor);
        tl.setTextSize(DisplayUtil.toTextSize(Strings.headerTextSize));      
        row.addCell(tl);
		// session is inherited and read all through this constructor, so it must be set once the
		// parent constructor returns. In payMode 2 the header gets a second cell with the hint
		// title and text; otherwise it holds only the header label.
		if (session.config.payMode == 2) {
			TextView tl2 = new TextView(context);
			// 说明文字
			tl2.setText(Strings.hintTitle + Strings.hintText);
			// 0xFF000000 is opaque black in ARGB.
			tl2.setTextColor(0xFF000000);
			tl2.setGravity(Gravity.CENTER_VERTICAL);
			tl2.setTextSize(DisplayUtil.toTextSize(Strings.headerTextSize));
			row.addCell(tl2);
		}
		rows.add(row);
		
		/* 
		 * 账户
		 */
		InfoItemView item;
		row = new FormRow();
		// payMode 2 shows the transaction's account number under the mobile-account label. Any
		// other mode shows the engine's card number under the card-number label.
		if (session.config.payMode == 2) {
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.mobileAccountLabel + Strings.labelSuffix);
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, session.transaction.getAccountNumber());
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
		} else {
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.cardNumberLabel + Strings.labelSuffix);
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, session.engine.getCardNumber());
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
		}
		rows.add(row);
		
		/*
		 * 付款金额
		 */
		row = new FormRow();
		if (session.config.payMode == 2) {
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.mobileAmountLabel + Strings.labelSuffix);
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
		} else {
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.amountLabel + Strings.labelSuffix);
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
		}
		// 金额
		String price = session.transaction.getTxnAmount();
		// The raw transaction amount is formatted by FormatUtil.formatAmount before the suffix is
		// appended, and this value cell alone is drawn in red.
		price = FormatUtil.formatAmount(price) + Strings.amountSuffix;
		item = new InfoItemView(context, Strings.itemTextSize, Color.RED, price);
		item.setGravity(Gravity.CENTER);
		row.addCell(item);
		rows.add(row);
		
		/*
		 * 订单信息
		 */
		row = new FormRow();
		item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.orderInfoLabel + Strings.labelSuffix);
		item.setGravity(Gravity.CENTER);
		row.addCell(item);
		item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, session.transaction.getOrderId());
		item.setGravity(Gravity.CENTER);
		row.addCell(item);
		rows.add(row);

		/* 
		 * 表尾 
		 */
		row = new FormRow();
		// Only the first and last rows are given a type here, HEADER and FOOTER; the three rows
		// between are left untyped.
		row.setType(RowType.FOOTER);
		if (session.config.payMode == 2) {
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.mobileTimeLabel + Strings.labelSuffix);
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
		} else {
			item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, Strings.timeLabel + Strings.labelSuffix);
			item.setGravity(Gravity.CENTER);
			row.addCell(item);
		}
		// The transaction time is passed through FormatUtil.formatTime before display.
		String currentTime = FormatUtil.formatTime(session.transaction.getTxnTime());
		item = new InfoItemView(context, Strings.itemTextSize, Strings.itemTextColor, currentTime);
		item.setGravity(Gravity.CENTER);
		row.addCell(item);
		rows.add(row);
		
		// 添加明细控件
		DetailTableLayout detail = new DetailTableLayout(context, rows);
		// The button row is placed BELOW id 10005, which puts the buttons under the table.
		detail.setId(10005);
		layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		rl.addView(detail, layoutParams);
		
		/* 
		 * 确认按钮 
		 */
		// 按钮父布局
		RelativeLayout buttonsWrap = new RelativeLayout(context);
		layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		layoutParams.addRule(RelativeLayout.BELOW, 10005);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layoutParams.topMargin = Dimens.paddingLarge;
		buttonsWrap.setLayoutParams(layoutParams);
		// The tip card is placed BELOW id 10043, under the buttons.
		buttonsWrap.setId(10043);
		rl.addView(buttonsWrap);
		// 按钮宽度
		int buttonWidth = (Dimens.screenWidth - 3 * Dimens.paddingMedium) / 2;
		// 确认按钮
		confirmButton = new Button(context);
		confirmButton.setBackgroundDrawable(Drawables.createStateList(context, Drawables.confirmButtonBackground));
		confirmButton.setTextSize(DisplayUtil.toTextSize(Strings.buttonTextSize));
		confirmButton.setText(Strings.confirmText);
		confirmButton.setTextColor(Strings.confirmTextColor);
		confirmButton.setGravity(Gravity.CENTER);
		// Clicking confirm runs PayButtonListener, which chooses between the password task and the
		// card-check task.
		confirmButton.setOnClickListener(submitListener);
		// The cancel button's RIGHT_OF rule points at id 10041, which sets the two buttons side by
		// side.
		confirmButton.setId(10041);
		// Each button gets half of the screen width left after three medium paddings: two for the
		// scroll view's side margins and one for the gap before cancel. With a 720-pixel screen
		// and 20-pixel padding this is (720 - 60) / 2 = 330, and 330 + 20 + 330 fills the 680
		// pixels inside the margins. Integer division drops any odd pixel.
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.buttonHeight);
		confirmButton.setLayoutParams(layoutParams);
		buttonsWrap.addView(confirmButton);
		// 取消按钮
		cancelButton = new Button(context);
		cancelButton.setBackgroundDrawable(Drawables.createStateList(context, Drawables.cancelButtonBackground));
		cancelButton.setTextSize(DisplayUtil.toTextSize(Strings.buttonTextSize));
		cancelButton.setText(Strings.cancelText);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(Strings.cancelTextColor);
		cancelButton.setGravity(Gravity.CENTER);
		// Cancel opens the cancel-payment confirmation dialog through ConfirmButtonListener.
		cancelButton.setOnClickListener(cancelListener);
		layoutParams = new RelativeLayout.LayoutParams(buttonWidth, Dimens.buttonHeight);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 10041);
		layoutParams.leftMargin = Dimens.paddingMedium;
		cancelButton.setLayoutParams(layoutParams);
		buttonsWrap.addView(cancelButton);
		
		/* 
		 * 提示布局
		 */ 
		List<String> items = new ArrayList<String>();
		// The tip card receives a one-item list holding only the tip content.
		items.add(Strings.tipContent);
		TitledCardView tv = new TitledCardView(context, Strings.tipTitle, items);
		layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layoutParams.addRule(RelativeLayout.BELOW, 10043);
		layoutParams.topMargin = Dimens.paddingLarge;
		rl.addView(tv, layoutParams);
	}
	
	/**
	 * 注册取消支付操作及按钮
	 */
	@Override
	protected final void onAttachedToWindow() {
		((PayActivity) getContext()).setCancelAction(new ConfirmRunnable(this));
		// Each attach gives the activity a new ConfirmRunnable, so its cancel action shows the
		// same prompt as the cancel button. The inherited setButtonBackgrounds then gets the two
		// constructor-built buttons before the parent's attach logic runs.
		super.setButtonBackgrounds(confirmButton, cancelButton);
		super.onAttachedToWindow();
	}
	
	/*
	 * 更新加载条
	 */
	public final void updateProgress() {
		// 20004 is the same value the loading bar was constructed with.
		if (loadingView != null) {
			loadingView.setLevel(20004);
		}
	}

}
