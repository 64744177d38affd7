/*
 * Runs the daily check-in screen. It loads the current state, builds the score fragment from it,
 * and keeps the label, the button and the fragment's play control in line with the latest state. A
 * tap sends a check-in. The answer replaces the stored state and reveals the next notes. When the
 * turn is complete, it opens a completion dialog, and an OK result from that dialog starts
 * playback and opens the share screen.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.SignBean;
import cn.evmerix.inman.ui.fragment.PuquFragment;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 谱曲: the daily check-in. Each check-in of a turn reveals more notes of the score
 * (PuquFragment); a completed score can be played and shared.
 */
public class PuquActivity extends BaseHeadActivity implements View.OnClickListener {

    public static final int REQUEST_COMPLETE = 1301;

    private TextView infoView;
    private Button signInButton;
    private PuquFragment puquFragment;
    private SignBean sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_puqu);
        setHeadButtonLeftWithDrawable("谱曲", new PuquCloseListener(this));
        infoView = (TextView) findViewById(R.id.tvInfo);
        signInButton = (Button) findViewById(R.id.btnSignIn);
        signInButton.setOnClickListener(this);
        // The button stays disabled until SignInfoCallback has stored sign and built the fragment.
        // A tap before that would reach puquFragment while it is still null.
        signInButton.setEnabled(false);
        addRequestHandle(ApiRequests.getSignInInfo(mContext, new SignInfoCallback(mContext)));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("谱曲");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("谱曲");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        addRequestHandle(ApiRequests.signIn(mContext, new SignInCallback(mContext)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMPLETE && resultCode == Activity.RESULT_OK) {
            // sign and puquFragment are set by this point, because this request code is only used
            // from a successful check-in.
            puquFragment.togglePlayback();
            startActivity(new Intent(mContext, PuquShareDialogActivity.class).putExtra("extras_share_link", sign.share_url));
        }
    }

    private void showSign() {
        // For example, complete_days 3 and duration 7 make the label read 本轮已签到3天，共7天.
        infoView.setText("本轮已签到" + sign.complete_days + "天，共" + sign.duration + "天");
        // After today's check-in the button is disabled and relabelled, so only one tap per day
        // goes out from this screen.
        signInButton.setEnabled(!sign.is_signin);
        signInButton.setText(sign.is_signin ? "今天已签到" : "签到谱曲");
        puquFragment.setPlayEnabled(sign.is_complete);
    }

    class SignInfoCallback extends ApiCallback {

        public SignInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            sign = new Gson().fromJson(response.toString(), SignBean.class);
            // Two notes show for each day checked in during this turn.
            puquFragment = PuquFragment.newInstance(sign.turn_days, sign.complete_days);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, puquFragment).commit();
            // Runs the transaction at once, so the fragment is attached before showSign calls
            // setPlayEnabled on it.
            getSupportFragmentManager().executePendingTransactions();
            showSign();
        }
    }

    class SignInCallback extends ApiCallback {

        public SignInCallback(Context context) {
            super(context);
            setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // The check-in answer is parsed as a complete new state and replaces the one loaded at
            // start.
            sign = new Gson().fromJson(response.toString(), SignBean.class);
            puquFragment.revealNext();
            showSign();
            ToastUtils.showToast("签到成功，获得" + sign.integral + "积分", mContext);
            if (sign.is_complete) {
                startActivityForResult(new Intent(mContext, PuquCompleteDialogActivity.class)
                        .putExtra(PuquCompleteDialogActivity.EXTRA_INTEGRAL, sign.integral), REQUEST_COMPLETE);
            }
        }
    }
}
