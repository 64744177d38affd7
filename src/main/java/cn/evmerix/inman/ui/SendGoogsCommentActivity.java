/*
 * Collects a comment and photos for one ordered item named by intent extras, then posts them.
 * validateAndSubmit rejects blank text and calls uploadNextPhoto. That method compresses and
 * uploads the first photo not yet uploaded. Its PhotoUploadCallback stores the server id and calls
 * uploadNextPhoto again, so uploads run one after another. Once every photo is marked uploaded,
 * the collected ids are joined and sent with the comment. The photo list belongs to
 * PhotoGridAdapter. onActivityResult appends to it or replaces it, and uploadNextPhoto reads it
 * fresh on each call.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.PhotoGridAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.e.OrderEvents;
import cn.evmerix.inman.util.BitmapUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.ExpandableHeightGridView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 评价晒单: a comment with up to three photos on one order line ("extras_order_sn",
 * "extras_order_goods_id", "extras_order_goods" = the ShopCartBean as JSON). The photos are
 * uploaded one by one, then the comment is sent with their ids.
 */
public class SendGoogsCommentActivity extends BaseHeadActivity {

    EditText commentEdit;
    TextView lessWordCount;
    /**
     * The remaining-count label starts at this full allowance before any text is typed.
     */
    int maxCommentLength = 140;
    private PhotoGridAdapter photoAdapter;
    private String orderSn;
    private long orderGoodsId;
    private String goodsJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_send_goods_comment);
        setHeadButtonLeftWithDrawable("评价晒单", new SendCommentSubmitListener(this));
        orderSn = getIntent().getStringExtra("extras_order_sn");
        // With no extra this reads 0, and that 0 is also what gets sent with the comment and
        // returned in the result.
        orderGoodsId = getIntent().getLongExtra("extras_order_goods_id", 0);
        goodsJson = getIntent().getStringExtra("extras_order_goods");

        commentEdit = (EditText) findViewById(R.id.edtContent);
        lessWordCount = (TextView) findViewById(R.id.tvLessCount);
        lessWordCount.setText(String.valueOf(maxCommentLength));
        commentEdit.addTextChangedListener(new CommentLengthWatcher(this));
        // The goods JSON is optional: without it the item's name and photo stay unfilled, and no
        // share screen is opened after a successful submit.
        if (goodsJson != null) {
            ShopCartBean goods = new Gson().fromJson(goodsJson, ShopCartBean.class);
            ((TextView) findViewById(R.id.tvName)).setText(goods.goods_name);
            ImageLoaderHelper.display(goods.img_url, (ImageView) findViewById(R.id.imgvPhoto));
        }
        ExpandableHeightGridView photoGrid = (ExpandableHeightGridView) findViewById(R.id.gvPhoto);
        photoGrid.setExpanded(true);
        photoAdapter = new PhotoGridAdapter(mContext, 3);
        photoGrid.setAdapter(photoAdapter);
        findViewById(R.id.btnSend).setOnClickListener(new SendCommentActionListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("评价晒单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评价晒单");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it always goes through the discard dialog.
        confirmDiscard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, leaves the photos unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PhotoGridAdapter.REQUEST_PHOTO_ALBUM) {
            List<LocalPhotoBean> photos = new Gson().fromJson(data.getStringExtra("imagethumbs_localPhotoBeans"), new SendCommentPhotosTypeToken(this).getType());
            // Photos picked from the album are added after the ones already in the grid.
            photoAdapter.photos.addAll(photos);
            photoAdapter.notifyDataSetChanged();
        }
        if (requestCode == PhotoGridAdapter.REQUEST_PHOTO_DELETE) {
            // The delete screen returns the whole remaining list, which replaces the adapter's
            // list object instead of being merged into it.
            photoAdapter.photos = new Gson().fromJson(data.getStringExtra("extras_localphoto_beans"), new SendCommentPhotoListTypeToken(this).getType());
            photoAdapter.notifyDataSetChanged();
        }
    }

    final void confirmDiscard() {
        new AlertDialog.Builder(mContext)
                .setMessage("要放弃此次评价吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("放弃", new SendCommentDiscardListener(this))
                .show();
    }

    final void validateAndSubmit() {
        // The text is trimmed, so whitespace-only input shows the toast and no request is sent.
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
            ToastUtils.showToast("请写下您的评价~", mContext);
        } else {
            uploadNextPhoto();
        }
    }

    /**
     * Uploads the first photo not uploaded yet; when none is left the comment itself is sent.
     * A photo that can't be read is skipped.
     */
    private void uploadNextPhoto() {
        List<LocalPhotoBean> photos = photoAdapter.photos;
        // Each call scans again from index 0 and skips photos already flagged, so with three
        // photos the method runs four times: three uploads, then the submit.
        for (int i = 0; i < photos.size(); i++) {
            if (!photos.get(i).isUpload) {
                try {
                    InputStream ins = BitmapUtils.compressByDimension(photos.get(i).localUrl, 512);
                    addRequestHandle(ApiRequests.uploadProductImage(mContext, ins, new PhotoUploadCallback(mContext, i)));
                    // Only one upload runs at a time; the next one starts from
                    // PhotoUploadCallback.onDo.
                    return;
                } catch (Exception e) {
                    // A photo that fails to compress is flagged as done with an empty id. The scan
                    // then moves past it, and the join below leaves it out.
                    photos.get(i).isUpload = true;
                    photos.get(i).serverId = "";
                }
            }
        }
        String imageIds = "";
        for (LocalPhotoBean photo : photos) {
            if (!TextUtils.isEmpty(photo.serverId)) {
                // Ids "a" and "b" join as "a,b". Empty ids are skipped, so a failed photo leaves
                // no empty slot or doubled comma.
                imageIds = imageIds.length() == 0 ? photo.serverId : imageIds + "," + photo.serverId;
            }
        }
        // The text is read and trimmed again here, so it is the text present when the last upload
        // finishes that gets posted.
        addRequestHandle(ApiRequests.addProductCommentWithLocation(mContext, orderSn, orderGoodsId,
                commentEdit.getText().toString().trim(), imageIds, new CommentSubmitCallback(mContext)));
    }

    class PhotoUploadCallback extends ApiCallback {

        /**
         * The photo's position in photoAdapter.photos at the time the request was made.
         */
        private int photoIndex;

        public PhotoUploadCallback(Context context, int index) {
            super(context);
            photoIndex = index;
            setShowProgressDialog("正在上传图片…");
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            photoAdapter.photos.get(photoIndex).isUpload = true;
            // optString gives "" when "image_id" is absent, and the join then drops that photo.
            photoAdapter.photos.get(photoIndex).serverId = response.optString("image_id");
            uploadNextPhoto();
        }
    }

    class CommentSubmitCallback extends ApiCallback {

        public CommentSubmitCallback(Context context) {
            super(context);
            setShowProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ToastUtils.showToast("评价成功", mContext);
            // Other screens learn of the new comment through this broadcast before this screen
            // closes.
            OrderEvents.sendOrderCommented(mContext);
            if (goodsJson != null) {
                startActivity(new Intent(mContext, SendGoodsCommentShareActivity.class).putExtra("extras_order_goods", goodsJson));
            }
            // The goods id goes back to the starting screen in the result, with RESULT_OK.
            setResult(Activity.RESULT_OK, new Intent().putExtra("extras_order_goods_id", orderGoodsId));
            finish();
        }
    }
}
