/*
 * Confirmation screen asking the user to spend points to gain the honor title, with the point
 * count and the title coloured red. Close and submit are wired to listeners in onCreate.
 * ApplySuccessHandler marks the saved user as holding the title, returns RESULT_OK, opens the user
 * home screen when launched with EXTRA_TYPE equal to TYPE_USER_HOME, and finishes.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.AppConstants;
import cn.evmerix.inman.util.ToastUtils;

import org.json.JSONObject;

public class ApplyInmanerSuccessActivity extends BaseActivity {
    public static final int TYPE_USER_HOME = 1;
    public static final String EXTRA_TYPE = "type";
    private LinearLayout layoutContent;
    private ImageButton closeButton;
    private TextView contentView;
    private Button submitButton;
    /**
     * Both values are spliced into the prompt, and the span offsets in onCreate are computed from
     * their lengths, so changing either keeps the colouring aligned.
     */
    private String points = "3000";
    private String honorTitle = "茵悦家";
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_apply_inmaner_success);

        initViews();
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_TYPE)) {
                type = getIntent().getIntExtra(EXTRA_TYPE, 0);
            }
        }

        StringBuilder sb = new StringBuilder("确定使用");
        sb.append(points).append("积分申请");
        sb.append("\n成为").append(honorTitle).append("吗?");

        SpannableString ss = new SpannableString(sb.toString());
        int color = getResources().getColor(R.color.red2);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Red covers the point count plus the two characters after it: the start is the
        // 4-character prefix, and the end adds the point text and 2, so with "3000" the span runs
        // from 4 to 10.
        ss.setSpan(span, "确定使用".length(), "确定使用".length() + String.valueOf(points).length() + "积分".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color2 = getResources().getColor(R.color.red2);
        ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
        // The second span skips the prefix, the points and the 7 characters up to and including
        // the line break and the word after it, then covers the title: with "3000" and a
        // 3-character title it runs from 15 to 18.
        ss.setSpan(span2, "确定使用".length() + String.valueOf(points).length() + "积分申请\n成为".length(), "确定使用".length() + String.valueOf(points).length() + "积分申请\n成为".length() + honorTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(ss);

        closeButton.setOnClickListener(new ApplySuccessCloseListener(this));
        submitButton.setOnClickListener(new ApplySubmitListener(this));
    }

    private void initViews() {
        layoutContent = (LinearLayout) findViewById(R.id.linContent);
        this.closeButton = (ImageButton) findViewById(R.id.close);
        this.contentView = (TextView) findViewById(R.id.content);
        this.submitButton = (Button) findViewById(R.id.submit);

    }

    class ApplySuccessHandler extends ApiCallback {

        public ApplySuccessHandler(Context context) {
            super(context);
            setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject object) {
            super.onDo(object);
            ToastUtils.showToast("申请成功，你已经成为茵悦家了~", ApplyInmanerSuccessActivity.this.mContext);

            // The locally saved user is updated and stored again, so later reads from UserManager
            // already see the title.
            UserBean user = UserManager.getUser();
            user.is_yinyuejia = true;
            UserManager.saveUser(user);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);

            // The user home opens only for callers that passed TYPE_USER_HOME; the RESULT_OK set
            // above is still delivered when this screen finishes.
            if (type == TYPE_USER_HOME) {
                Intent intent1 = new Intent(ApplyInmanerSuccessActivity.this.mContext, UserHomeActivity.class);
                startActivity(intent1);
            }
            // A static flag, so the change is visible to every screen that reads it for as long as
            // the process lives.
            AppConstants.SHARE_APPLY_AD_HIDDEN = true;

            finish();
        }
    }
}
