/*
 * Offers to share the goods after a comment is sent. onCreate parses the goods bean from the
 * intent's JSON extra, and the share button passes its name, share link and image to
 * ShareLauncher, then closes the prompt.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.e.ShareLauncher;

import com.google.gson.Gson;

/**
 * Shown after a goods comment is sent: offers to share the goods ("extras_order_goods", the
 * ShopCartBean as JSON).
 */
public class SendGoodsCommentShareActivity extends BaseActivity implements View.OnClickListener {

    private ShopCartBean goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Parsed once here, before any tap can reach onClick, which reads the name, link and image
        // from this bean.
        goods = new Gson().fromJson(getIntent().getStringExtra("extras_order_goods"), ShopCartBean.class);
        ((TextView) findViewById(R.id.tvContent)).setText("评价成功，分享给好友吧");
        Button shareButton = (Button) findViewById(R.id.btnConfirm);
        shareButton.setText("分享");
        shareButton.setOnClickListener(this);
        findViewById(R.id.imgbClose).setOnClickListener(new SendCommentShareCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        ShareLauncher.startShareActivity(mContext, goods.goods_name, goods.share_url, goods.img_url);
        // This prompt closes right away, and the share screen started just above opens as its own
        // activity.
        finish();
    }
}
