/*
 * Shows a share prompt in the shared confirm-dialog layout. The share button passes a fixed
 * message and the link from the starting intent to ShareLauncher and closes the prompt, while the
 * close button goes through PuquShareCloseListener.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.e.ShareLauncher;

/**
 * Offers to share a completed score; the link is the SignBean share_url ("extras_share_link").
 */
public class PuquShareDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tvContent)).setText("把您谱好的曲子分享给好友吧");
        Button shareButton = (Button) findViewById(R.id.btnConfirm);
        shareButton.setText("分享");
        shareButton.setOnClickListener(this);
        findViewById(R.id.imgbClose).setOnClickListener(new PuquShareCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        // The image argument is empty here, so only the text and the link are handed over;
        // finish() then closes this prompt right after the share screen is started.
        ShareLauncher.startShareActivity(mContext, "我在谱曲签到中完成了一首曲子", getIntent().getStringExtra("extras_share_link"), "");
        finish();
    }
}
