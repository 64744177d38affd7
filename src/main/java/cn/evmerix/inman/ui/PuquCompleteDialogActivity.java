package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.R;

/**
 * Shown when the check-ins of a turn complete the score. Confirming returns RESULT_OK, and
 * PuquActivity then lets the score play and offers to share it.
 */
public class PuquCompleteDialogActivity extends BaseActivity {

    public static final String EXTRA_INTEGRAL = "extras_integral";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tvContent)).setText("恭喜您完成了整首曲谱！获得" + getIntent().getIntExtra(EXTRA_INTEGRAL, 0) + "积分");
        Button confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setText("听一听");
        confirmButton.setOnClickListener(new PuquCompleteConfirmListener(this));
        findViewById(R.id.imgbClose).setOnClickListener(new PuquCompleteClickListener(this));
    }

    /**
     * Finishes without setting a result, so the caller gets RESULT_CANCELED and PuquActivity
     * neither plays nor shares.
     */
    final void closeDialog() {
        finish();
    }
}
