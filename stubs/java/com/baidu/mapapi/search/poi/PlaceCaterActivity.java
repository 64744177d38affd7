/*
 * Stand-in for the map SDK's restaurant detail screen (the SDK itself can't be had). It shows the
 * PoiDetailInfo in its "detail" extra: the photo (downloaded by ImageDownloadThread, shown by
 * ImageHandler), ratings, price, description and review, the phone the dial button calls, and a
 * button per partner link.
 */
package com.baidu.mapapi.search.poi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PlaceCaterActivity extends Activity implements ImageUtil.ImageListener {

    static ImageView topImage;
    /** The photo thumbnails, by position. */
    static SparseArray<ImageView> listImages;
    TextView phoneText;
    private final Handler imageHandler = new ImageHandler();
    private LinearLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PoiDetailInfo detail = (PoiDetailInfo) getIntent().getSerializableExtra("detail");
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        topImage = new ImageView(this);
        page.addView(topImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 320));
        listImages = new SparseArray<ImageView>();
        listImages.put(0, new ImageView(this));
        page.addView(listImages.get(0), new LinearLayout.LayoutParams(96, 96));
        addText(detail.name);
        addText(detail.address);
        addText("总评 " + detail.overallRating + "  口味 " + detail.tasteRating + "  环境 "
                + detail.environmentRating + "  服务 " + detail.serviceRating);
        addText("人均 ¥" + detail.price);
        addText(detail.description);
        addText("推荐菜：" + detail.recommendation);
        addText("点评：" + detail.review);
        phoneText = addText(detail.phone);
        addButton("拨打电话", null).setOnClickListener(new PhoneDialClickListener(this));
        for (int i = 0; i < detail.links.size(); i++) {
            CaterLinkInfo link = detail.links.get(i);
            addButton(i == 0 ? "查看详情（" + link.cnName + "）" : link.cnName, link).setOnClickListener(
                    i == 0 ? new CaterDetailClickListener(this) : new CaterMoreInfoClickListener(this));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
        new ImageDownloadThread(detail.imageUrl, this, 1, 0).start();
        new ImageDownloadThread(detail.imageUrl, this, 2, 0).start();
    }

    private TextView addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        page.addView(view);
        return view;
    }

    private Button addButton(String text, Object tag) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(tag);
        page.addView(button);
        return button;
    }

    /** Called on the download thread: ImageHandler puts the image in place on this screen's thread. */
    @Override
    public void onOk(int requestId, int position, String url, BitmapHolder holder) {
        imageHandler.obtainMessage(requestId, position, 0, holder).sendToTarget();
    }

    @Override
    public void onError(int requestId, int position, String url, String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topImage = null;
        listImages = null;
    }
}
