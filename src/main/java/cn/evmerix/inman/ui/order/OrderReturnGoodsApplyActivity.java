/*
 * Collects and submits an after-sale application for one order in one of two modes, chosen by the
 * EXTRA_ORDER_TYPE extra: return with refund or exchange. onCreate reads the extras, binds the
 * form and builds the reason dialog; setupViews then labels the form for the mode and wires the
 * click handler. The user picks a reason from the dialog and, when more than one item exists, a
 * quantity. submitApply checks that a reason was chosen and sends the mode's request, whose
 * callback shows a toast, sends an after-sale event and closes the page. Back presses ask for
 * confirmation instead of leaving.
 */
package cn.evmerix.inman.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.e.AfterSaleEvents;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 退货/换货申请页
 */
public class OrderReturnGoodsApplyActivity extends BaseHeadActivity implements View.OnClickListener {
    /**
     * These are the values expected in EXTRA_ORDER_TYPE. Any other value leaves the mode labels
     * unset, and submitApply then sends nothing even after a reason is chosen.
     */
    public static final int TYPE_RETURN_MONEY = 1;// 退货退款
    public static final int TYPE_CHANGE_GOODS = 2;// 换货

    TextView wordCountText;

    public static final String EXTRA_ORDER_TYPE = "extras_order_type";// 当前操作类型
    public static final String EXTRA_ORDER_SN = "extras_order_sn";
    public static final String EXTRA_ORDER_SN_NUM = "extras_order_sn_num";
    public static final String EXTRA_ORDER_ID = "extras_order_id";

    private AlertDialog reasonDialog;
    private AlertDialog numDialog;

    private String orderSn;
    private long orderId;

    /**
     * setupViews starts this at goodsNum, so by default the whole quantity is applied for until
     * the quantity dialog changes it.
     */
    int returnNum;// 退货数量
    /**
     * Null until a reason button is tapped; submitApply sends nothing while it is empty.
     */
    private String reason;// 退货原因
    int maxWordCount = 100;// 最多可输入字数

    private int goodsNum;// 商品数量

    private ImageView lineImage;

    private int applyType;// 操作类型

    private View reasonDialogView;

    private TextView reasonTitleText;

    private Button submitButton;
    private Button reasonButton1;
    private Button reasonButton2;
    private Button reasonButton3;
    private Button reasonButton4;
    private Button reasonButton5;
    private TextView returnMoneyText;
    Button numButton;
    private Button reasonButton;

    private RadioButton hasReceivedRadio;
    private RadioButton unReceivedRadio;
    private EditText companyEdit;
    private EditText shippingSnEdit;
    private TextView contentTipsText;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_order_return_goods_apply);

        bindViews();

        // getExtras() must be non-null. A missing int or long key reads as 0, which makes goodsNum
        // 0 and skips the quantity dialog.
        applyType = getIntent().getExtras().getInt(EXTRA_ORDER_TYPE);// 当前操作类型
        goodsNum = getIntent().getExtras().getInt(EXTRA_ORDER_SN_NUM);// 商品数量
        orderSn = getIntent().getExtras().getString(EXTRA_ORDER_SN);
        orderId = getIntent().getExtras().getLong(EXTRA_ORDER_ID);

        // The reason dialog is inflated before setupViews because setupViews writes to
        // reasonTitleText, which only initReasonDialog assigns; reversing the order would hit a
        // null view.
        reasonDialogView = View.inflate(mContext, R.layout.return_goods_reason_selete, null);
        initReasonDialog(reasonDialogView);

        reasonDialog = new AlertDialog.Builder(mContext)// 退货原因选择对话框
                .setView(reasonDialogView)//
                .create();

        setupViews();
    }

    private void setupViews() {
        if (applyType == TYPE_RETURN_MONEY) {
            setHeadButtonLeftWithDrawable("退货退款申请", new ReturnGoodsApplySubmitListener(this));// 退货退款申请

            reasonButton.setText("* 退货原因：");
            contentTipsText.setText("退货说明：");// 退货说明
            reasonTitleText.setText("退货退款原因：");// 选择退货退款原因
        } else if (applyType == TYPE_CHANGE_GOODS) {
            setHeadButtonLeftWithDrawable("换货申请", new ReturnGoodsApplyConfirmListener(this));// 换货申请

            reasonButton.setText("* 换货原因：");
            contentTipsText.setText("换货说明：");// 换货说明
            reasonTitleText.setText("换货原因：");// 选择换货原因
        }

        reasonButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        returnNum = goodsNum;

        numButton.setText("* 数量：" + returnNum);
        contentEdit.addTextChangedListener(new ReturnGoodsInputLimitWatcher(this));

        // With goodsNum 3 the dialog lists 1, 2 and 3 and preselects index 2, the entry 3, which
        // matches returnNum. With one item or fewer, numDialog stays null and the quantity button
        // gets no listener, so the count stays fixed.
        if (goodsNum > 1) {// 大于1则有提示框，否则直接退一件商品
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < goodsNum; i++) {
                data.add(String.valueOf(i + 1));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            numDialog = builder.setSingleChoiceItems(new ArrayAdapter<String>(mContext, R.layout.item_dialog_simple_text, R.id.text, data), goodsNum - 1, new ReturnGoodsQuantityDialogListener(this)).create();

            numButton.setOnClickListener(this);
        }
    }

    /**
     * 提交退货申请
     */
    private void submitApply() {
        String content = contentEdit.getText().toString().trim();
        String company = companyEdit.getText().toString().trim();
        String shippingSn = shippingSnEdit.getText().toString().trim();

        // Stays 1 (received) when neither radio button is checked.
        int isReceivedGoods = 1;
        if (hasReceivedRadio.isChecked()) {
            isReceivedGoods = 1;
        } else if (unReceivedRadio.isChecked()) {
            isReceivedGoods = 0;
        }

        // The reason check comes first, so no request goes out until a dialog choice has been
        // stored in reason. The content, company and shipping number may still be empty strings.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast("请选择退款原因", mContext);

        } else if (applyType == TYPE_CHANGE_GOODS) {// 换货申请
            addRequestHandle(ApiRequests.applyExchange(mContext, orderSn, orderId, returnNum, reason, content, shippingSn, company, isReceivedGoods, new ChangeGoodsCallback(mContext)));

        } else if (applyType == TYPE_RETURN_MONEY) {// 退货退款申请
            addRequestHandle(ApiRequests.applyReturnWithShipping(mContext, orderSn, orderId, returnNum, reason, content, shippingSn, company, isReceivedGoods, new ReturnMoneyCallback(mContext)));
        }
    }

    /**
     * Both submit callbacks do the same in onDo: a toast, then an event carrying orderSn, orderId
     * and the chosen returnNum, then finish().
     */
    class ChangeGoodsCallback extends ApiCallback {

        public ChangeGoodsCallback(Context context) {
            super(context);
            setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            ToastUtils.showToast("申请成功", mContext);

            AfterSaleEvents.sendChangeGoodsApplied(mContext, orderSn, orderId, returnNum);

            finish();
        }
    }

    class ReturnMoneyCallback extends ApiCallback {

        public ReturnMoneyCallback(Context context) {
            super(context);
            setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            ToastUtils.showToast("申请成功", mContext);

            AfterSaleEvents.sendReturnGoodsApplied(mContext, orderSn, orderId, returnNum);

            finish();
        }
    }

    /**
     * super is not called, so back never closes the page directly; leaving goes through the
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        // 是否放弃此次操作
        confirmExit();
    }

    /**
     * 是否放弃此次操作
     */
    final void confirmExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("要放弃此次操作吗?");

        builder.setNegativeButton("取消", null);// 仅关闭对话框

        builder.setPositiveButton("确定", new ReturnGoodsDialogCloseListener(this));

        builder.show();
    }

    /**
     * 退款原因的点击事件
     */
    class ReasonClickListener implements View.OnClickListener {
        String reason;

        public ReasonClickListener(String reason) {
            this.reason = reason;
        }

        @Override
        public void onClick(View v) {

            OrderReturnGoodsApplyActivity.this.reason = reason;
            if (applyType == TYPE_RETURN_MONEY) {
                reasonButton.setText("* 退货原因：" + reason);
            } else if (applyType == TYPE_CHANGE_GOODS) {
                reasonButton.setText("* 换货原因：" + reason);
            }

            reasonDialog.hide();
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        reasonButton = (Button) findViewById(R.id.reason);
        lineImage = (ImageView) findViewById(R.id.imgvLine);
        returnMoneyText = (TextView) findViewById(R.id.returnMoney);
        numButton = (Button) findViewById(R.id.num);

        hasReceivedRadio = (RadioButton) findViewById(R.id.hasReceiverGoods);
        unReceivedRadio = (RadioButton) findViewById(R.id.unReceiverGoods);
        companyEdit = (EditText) findViewById(R.id.company);
        shippingSnEdit = (EditText) findViewById(R.id.shippingSn);
        contentTipsText = (TextView) findViewById(R.id.contentTips);
        contentEdit = (EditText) findViewById(R.id.content);
        wordCountText = (TextView) findViewById(R.id.contentLessWordCount);
        submitButton = (Button) findViewById(R.id.submit);
    }

    @Override
    public void onClick(View v) {
        // Quantity taps do nothing when numDialog was never built, which is when goodsNum is 1 or
        // less.
        switch (v.getId()) {
            case R.id.submit:
                submitApply();
                break;
            case R.id.reason:// 退款原因（退货原因，换货原因）
                reasonDialog.show();
                break;
            case R.id.num:// 数量
                if (numDialog != null) {
                    numDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化退货原因选择对话框，设置点击事件（内容）
     */
    private void initReasonDialog(View dialogView) {
        reasonTitleText = (TextView) dialogView.findViewById(R.id.title);// 对话框标题

        reasonButton1 = (Button) dialogView.findViewById(R.id.reason1);
        reasonButton2 = (Button) dialogView.findViewById(R.id.reason2);
        reasonButton3 = (Button) dialogView.findViewById(R.id.reason3);
        reasonButton4 = (Button) dialogView.findViewById(R.id.reason4);
        reasonButton5 = (Button) dialogView.findViewById(R.id.reason5);

        // Entries 1 to 5 of the string array feed the five buttons in order, and entry 0 is bound
        // to none. The array therefore needs at least six entries, or these lines throw
        // ArrayIndexOutOfBoundsException.
        String[] reasons = getResources().getStringArray(R.array.select_return_goods_reason);

        reasonButton1.setOnClickListener(new ReasonClickListener(reasons[1]));
        reasonButton2.setOnClickListener(new ReasonClickListener(reasons[2]));
        reasonButton3.setOnClickListener(new ReasonClickListener(reasons[3]));
        reasonButton4.setOnClickListener(new ReasonClickListener(reasons[4]));
        reasonButton5.setOnClickListener(new ReasonClickListener(reasons[5]));
    }
}
