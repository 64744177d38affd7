/*
 * Shows a panel whose text asks the user to search for and follow a WeChat account to reach
 * customer service. The activity's header is hidden, the close button uses
 * GoodsDetailWechatCloseListener, and the bracketed account name is coloured green with a span.
 */
package cn.evmerix.inman.ui.goods;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.BaseHeadActivity;

public class GoodsDetailWechatActivity extends BaseHeadActivity {
	private LinearLayout contentLayout;
	private ImageButton closeButton;
	private TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail_wechat);
		hideHead();
		initViews();

		closeButton.setOnClickListener(new GoodsDetailWechatCloseListener(GoodsDetailWechatActivity.this));

		SpannableString spans = new SpannableString("搜索关注微信【示例店铺】\n 咨询我们在线客服吧~");
		// Offsets 6 to 12, with the end exclusive, cover the bracketed name including both
		// brackets; changing the text means recounting these offsets.
		spans.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green1)), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(spans);
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.linContent);
		closeButton = (ImageButton) findViewById(R.id.close);
		contentText = (TextView) findViewById(R.id.content);
	}

}
