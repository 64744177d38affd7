/*
 * Collects a refund application for one order: a quantity, a reason picked from a dialog and
 * optional free text, then submits them. onCreate reads the order sn, id and count from the intent
 * extras, builds the reason dialog once and wires the views, and taps are routed through onClick
 * either to the dialogs or to submitApply. The chosen reason and quantity live in the fields
 * reason and num. submitApply sends them, and ApplySubmitCallback reuses them in the applied event
 * before closing the screen.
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

public class OrderReturnMoneyApplyActivity extends BaseHeadActivity implements View.OnClickListener
{

    private Button submitButton;

    private Button reasonButton;
    private TextView returnMoneyText;
    private ImageView lineImage;
    private TextView contentTips;
    EditText contentEdit;
    TextView wordCountText;

    private Button reasonButton1;
    private Button reasonButton2;
    private Button reasonButton3;
    private Button reasonButton4;

    private String orderSn;
    private int orderNum;

    public static final String EXTRA_ORDER_SN="extras_order_sn";
    public static final String EXTRA_ORDER_SN_NUM="extras_order_sn_num";
    public static final String EXTRA_ORDER_ID="extras_order_id";
    private long orderId;

    private View dialogView;
    private AlertDialog reasonDialog;
    private String reason;
    Button numButton;
    private AlertDialog numDialog;
    /**
     * Quantity sent with the application and in the applied event; setupViews starts it at
     * orderNum.
     */
    int num;
    int maxLength=100;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=this;

        setContentView(R.layout.activity_order_return_money_apply);
        findViews();

        setHeadButtonLeftWithDrawable("退款申请", new ReturnMoneyApplySubmitListener(this));

        // getExtras() must return a bundle, so the starting intent has to carry extras; absent
        // keys read as 0 or null.
        orderNum=getIntent().getExtras().getInt(EXTRA_ORDER_SN_NUM);
        orderSn=getIntent().getExtras().getString(EXTRA_ORDER_SN);
        orderId=getIntent().getExtras().getLong(EXTRA_ORDER_ID);

        // The reason dialog is inflated and created once and reused on every tap of the reason
        // button; ReasonClickListener only hides it, so the same instance is shown again next
        // time.
        dialogView=View.inflate(mContext, R.layout.return_reason_selete, null);
        initReasonViews(dialogView);
        AlertDialog.Builder reasonDialogBuilder=new AlertDialog.Builder(mContext).setView(dialogView);
        reasonDialog=reasonDialogBuilder.create();

        setupViews();
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the screen directly: it asks for confirmation first, and the negative
        // button just dismisses the question.
        showAbandonDialog();
    }

    final void showAbandonDialog()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        builder.setTitle("要放弃此次操作吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new ReturnMoneyDialogCloseListener(this));
        builder.show();
    }


    private void setupViews()
    {
        reasonButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        num=orderNum;
        this.numButton.setText("* 数量："+num);
        contentEdit.addTextChangedListener(new ReturnMoneyInputLimitWatcher(this));


        // With one item or none there is nothing to choose, so no quantity dialog is created and
        // numButton gets no listener; onClick's null check also covers that case.
        if(orderNum>1)
        {
            List<String> data=new ArrayList<String>();
            for(int i=0;i<orderNum;i++)
            {
                // Items are 1-based counts, so for orderNum=3 the list is "1","2","3" and the
                // preselected index orderNum-1 (2) is the full quantity, matching the starting
                // num.
                data.add(String.valueOf(i+1));
            }
            AlertDialog.Builder numDialogBuilder=new AlertDialog.Builder(mContext);
            numDialogBuilder.setSingleChoiceItems(new ArrayAdapter<String>(mContext, R.layout.item_dialog_simple_text, R.id.text, data)
                    , orderNum-1, new ReturnMoneyQuantityDialogListener(this));
            numDialog=numDialogBuilder.create();
            numButton.setOnClickListener(this);
        }
    }

    private void submitApply()
    {
        String content = contentEdit.getText().toString().trim();

        // Only the reason is required; an empty description is sent as an empty string after
        // trimming.
        if (TextUtils.isEmpty(reason))
        {
            ToastUtils.showToast("请选择退款原因", mContext);
            return;
        }

        addRequestHandle(ApiRequests.applyReturn(mContext, orderSn, orderId, num, reason, content
                ,new ApplySubmitCallback(mContext)));

    }

    private void findViews()
    {
        reasonButton=(Button)findViewById(R.id.reason);
        lineImage=(ImageView)findViewById(R.id.imgvLine);
        returnMoneyText=(TextView)findViewById(R.id.returnMoney);
        numButton=(Button)findViewById(R.id.num);
        contentTips=(TextView)findViewById(R.id.contentTips);
        contentEdit=(EditText)findViewById(R.id.content);
        wordCountText=(TextView)findViewById(R.id.contentLessWordCount);
        submitButton=(Button)findViewById(R.id.submit);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.submit:
                submitApply();
                break;
            case R.id.reason:
                reasonDialog.show();
                break;
            case R.id.num:
                if(numDialog!=null)
                {
                    numDialog.show();
                }
                break;
        }

    }

    private void initReasonViews(View parent)
    {
        reasonButton1=(Button)parent.findViewById(R.id.reason1);
        reasonButton2=(Button)parent.findViewById(R.id.reason2);
        reasonButton3=(Button)parent.findViewById(R.id.reason3);
        reasonButton4=(Button)parent.findViewById(R.id.reason4);

        // Buttons 1 to 4 take array entries 1 to 4, so the string array needs at least five
        // entries or this throws ArrayIndexOutOfBoundsException.
        String[] reasons=getResources().getStringArray(R.array.select_return_money_reason);
        reasonButton1.setOnClickListener(new ReasonClickListener(reasons[1]));
        reasonButton2.setOnClickListener(new ReasonClickListener(reasons[2]));
        reasonButton3.setOnClickListener(new ReasonClickListener(reasons[3]));
        reasonButton4.setOnClickListener(new ReasonClickListener(reasons[4]));
    }

    class ReasonClickListener implements View.OnClickListener
    {
        String reason;
        public ReasonClickListener(String reason)
        {
            super();
            this.reason=reason;
        }

        @Override
        public void onClick(View view)
        {
            // Writes the activity's reason field, which submitApply checks; the listener's own
            // field of the same name only holds this button's text.
            OrderReturnMoneyApplyActivity.this.reason=reason;
            reasonButton.setText("* 退款原因："+reason);
            // hide() keeps the dialog instance, so reasonDialog.show() can reuse it.
            reasonDialog.hide();
        }
    }

    class ApplySubmitCallback extends ApiCallback
    {

        public ApplySubmitCallback(Context context)
        {
            super(context);
            this.setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject json)
        {
            // After the base handling of the reply, the success toast, the applied event with the
            // submitted sn, id and quantity, and finish run in that order.
            super.onDo(json);

            ToastUtils.showToast("申请成功",mContext);
            AfterSaleEvents.sendReturnMoneyApplied(mContext,orderSn,orderId,num);
            finish();
        }
    }



}
