package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.R;

/**
 * Asked once, before a user's first reward of a show-clothes post. RESULT_OK lets the caller
 * send the reward.
 */
public class ShowClothesLikeFirstDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared confirm layout is reused, and only its text and button label are set here, so
        // that layout must keep tvContent, btnConfirm and imgbClose.
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tvContent)).setText("打赏会为晒单加星，每篇晒单只能打赏一次，确定打赏吗？");
        Button confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setText("打赏");
        confirmButton.setOnClickListener(new ShowClothesLikeConfirmListener(this));
        findViewById(R.id.imgbClose).setOnClickListener(new ShowClothesLikeCloseListener(this));
    }
}
