/*
 * A screen for composing a post: the user writes text, picks local photos from an album, and adds
 * goods by their code. The album opens as soon as the screen is created, and the screen closes if
 * it comes back with no photos. Sending checks the text, then uploads photos one at a time: each
 * upload callback records the server id and calls uploadPhotos again to start the next one. Once
 * every photo is handled, the comma-joined photo ids and goods ids are published with the saved
 * location. Both adapters' lists and the single progressDialog are shared between the activity and
 * its callback classes.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ClothesAdapter;
import cn.evmerix.inman.adapter.PhotoGridAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.api.HttpClient2;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.ShowCollocationsClothesBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.util.BitmapUtils;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.ExpandableHeightGridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 晒搭配
 */
public class ShowCollocationsActivity extends BaseHeadActivity implements View.OnClickListener {

    EditText contentEdit;
    TextView lessWordCount;
    int wordLimit = 140;

    private ExpandableHeightGridView localPhoGrid;
    private PhotoGridAdapter photoAdapter;
    private EditText goodsSnEdit;
    private Button addGoodsButton;
    private ExpandableHeightGridView clothesPhotoGrid;
    private Button sendButton;
    private ProgressDialog progressDialog;
    private LocationBean location;
    /**
     * Passed to PhotoGridAdapter as its photo limit. maxClothes is compared with the goods count
     * in updateAddButtonState, where the hint text also states 5.
     */
    private int maxLocalPhotos = 5;
    private int maxClothes = 5;
    ClothesAdapter clothesAdapter;
    /**
     * Request code for the goods screen. onActivityResult uses it to prune clothesAdapter.clothes.
     */
    public static final int REQUEST_CLOTHES = 1204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ShowCollocationsActivity.this;
        // The adapter is created before setContentView so the album can be opened right away. The
        // picked photos come back through onActivityResult under
        // PhotoGridAdapter.REQUEST_PHOTO_ALBUM.
        photoAdapter = new PhotoGridAdapter(mContext, maxLocalPhotos);
        photoAdapter.openAlbum();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_show_collocations), new ShowCollocationsRefreshListener(this));

        // Cached at creation and read again in submitRequest, so the location actually sent is the
        // one saved at submit time.
        location = LocationHelper.getSavedLocation();
        setContentView(R.layout.activity_show_collocations);

        findViews();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it only finishes if the user confirms the discard
        // dialog.
        showDiscardDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns a JSON list of LocalPhotoBean. If it is empty and nothing was picked
        // before, the screen closes, because a post needs at least one photo. finish() does not
        // return, so the empty list is still appended.
        if (requestCode == PhotoGridAdapter.REQUEST_PHOTO_ALBUM && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photoJson = data.getStringExtra("imagethumbs_localPhotoBeans");
                List<LocalPhotoBean> photos = new Gson().fromJson(photoJson, new LocalPhotoListTypeToken(this).getType());
                if (photos.size() == 0 && photoAdapter.photos.size() == 0) {
                    finish();
                }
                photoAdapter.photos.addAll(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }
        // Cancelling the first album pick, while no photos are held, also closes the screen.
        if (requestCode == PhotoGridAdapter.REQUEST_PHOTO_ALBUM && resultCode == Activity.RESULT_CANCELED && photoAdapter.photos.size() == 0) {
            finish();
        }
        // The delete screen returns the photos that remain, and that list replaces the adapter's
        // list as a whole instead of being merged.
        if (requestCode == PhotoGridAdapter.REQUEST_PHOTO_DELETE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photoJson = data.getStringExtra("extras_localphoto_beans");
                List<LocalPhotoBean> photos = new Gson().fromJson(photoJson, new LocalPhotoListTypeToken(this).getType());
                photoAdapter.photos = photos;
                photoAdapter.notifyDataSetChanged();
            }
        }

        // Goods are kept only if some returned bean's serverId equals their goodsSn. For example,
        // goods A, B, C with returned serverIds A, C leaves A and C.
        if (requestCode == REQUEST_CLOTHES && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photoJson = data.getStringExtra("extras_localphoto_beans");
                List<LocalPhotoBean> localPhotos = new Gson().fromJson(photoJson, new LocalPhotoListTypeToken(this).getType());
                // drop the goods that are no longer in the returned list
                Iterator<ShowCollocationsClothesBean> iterator = clothesAdapter.clothes.iterator();
                while (iterator.hasNext()) {
                    ShowCollocationsClothesBean next = iterator.next();
                    boolean isLong = false;
                    for (int i = 0; i < localPhotos.size(); i++) {
                        if (localPhotos.get(i).serverId.equals(next.goodsSn)) {
                            isLong = true;
                            break;
                        }
                    }
                    if (!isLong) {
                        // Removing through the iterator is what allows deletion while looping over
                        // the same list.
                        iterator.remove();
                    }
                }

                clothesAdapter.notifyDataSetChanged();
                // Removing goods can bring the count below maxClothes, so the add button may need
                // to be enabled again.
                updateAddButtonState();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                submitOrWarn();
                break;
            case R.id.addGoods:
                addGoods();
                break;
        }
    }

    private void initViews() {
        localPhoGrid.setExpanded(true);
        contentEdit.addTextChangedListener(new CollocationsTextWatcher(this));
        localPhoGrid.setAdapter(photoAdapter);
        clothesPhotoGrid.setExpanded(true);
        clothesAdapter = new ClothesAdapter(mContext);
        clothesPhotoGrid.setAdapter(clothesAdapter);

        sendButton.setOnClickListener(this);
        addGoodsButton.setOnClickListener(this);
        clothesPhotoGrid.setOnItemClickListener(new CollocationPhotoClickListener(this));
    }

    private void submitOrWarn() {
        // The trimmed text must be non-empty, so text made only of whitespace gets a toast and
        // nothing is uploaded.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.showToast("请写上搭配心得~", mContext);
        } else {
            uploadPhotos();
        }
    }

    /**
     * Uploads the next photo that is not uploaded yet; once all are done the collocation is submitted.
     */
    private void uploadPhotos() {
        // Each call scans from index 0, compresses the first photo not marked isUpload (512 is
        // passed to the compressor), sends it, and returns. The handler's onDo calls back in for
        // the next photo.
        List<LocalPhotoBean> photos = photoAdapter.photos;
        if (photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {

                try {
                    if (!photos.get(i).isUpload) {
                        InputStream ins = BitmapUtils.compressByDimension(photos.get(i).localUrl, 512);
                        addRequestHandle(ApiRequests.uploadSharePhoto(mContext, ins, new PhotoUploadHandler(mContext, i), ""));
                        return;
                    }
                } catch (Exception e) {
                    // A photo whose compression or request setup throws is marked as uploaded with
                    // an empty serverId. It is not retried, and getLocalPhotoIds leaves it out.
                    photos.get(i).isUpload = true;
                    photos.get(i).serverId = "";
                }
                // Submission happens only when the scan reaches the last index without starting an
                // upload. For example, with three photos where the first two are uploaded and the
                // third throws, i reaches 2 and the post is submitted.
                if (i == photos.size() - 1) {
                    submitCollocation();
                }
            }
        } else {
            ToastUtils.showToast("请附上搭配图片~", mContext);
        }

    }

    /**
     * Holds the index into photoAdapter.photos, so that list must not be reordered or shrunk while
     * an upload chain is running.
     */
    class PhotoUploadHandler extends ApiCallback {

        private int photoIndex;

        public PhotoUploadHandler(Context context, int index) {
            super(context);
            photoIndex = index;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Created lazily and shared with SubmitHandler, so the same dialog stays up from the
            // first upload through to publishing.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            try {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setMessage("正在提交图片");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                // The photo is marked before photo_id is read. If reading it throws, the exception
                // is printed and no further upload starts, so the user has to tap send again.
                photoAdapter.photos.get(photoIndex).isUpload = true;
                String photoId = response.getString("photo_id");
                photoAdapter.photos.get(photoIndex).serverId = String.valueOf(photoId);
                uploadPhotos();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // Hides the dialog and cancels this context's pending requests, ending the chain. A
            // later send resumes at the first photo not yet marked.
            progressDialog.hide();
            HttpClient2.getInstance().cancelRequests(mContext, true);
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            progressDialog.hide();
            HttpClient2.getInstance().cancelRequests(mContext, true);
        }

    }

    private void submitCollocation() {
        // Reached only from uploadPhotos, after every photo has a serverId or has been skipped.
        submitRequest(contentEdit.getText().toString().trim(), getLocalPhotoIds(), getClothesIds());
    }

    private void submitRequest(String content, String photoIds, String clothesIds) {
        Logger.info("getPhotoIds():" + photoIds);
        location = LocationHelper.getSavedLocation();
        // Without a non-empty saved city, both city and district are sent as empty strings.
        if (location != null && location.city != null && location.city.length() > 0) {
            addRequestHandle(ApiRequests.publishShare(mContext, content, photoIds, clothesIds, location.city, location.district, new SubmitHandler(mContext)));
        } else {
            addRequestHandle(ApiRequests.publishShare(mContext, content, photoIds, clothesIds, "", "", new SubmitHandler(mContext)));
        }
    }

    class SubmitHandler extends ApiCallback {

        public SubmitHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            try {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setMessage(getResources().getString(R.string.message_submiting));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ToastUtils.showToast("", mContext);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before finishing. RESULT_OK tells the caller that a post was
            // published.
            imm.hideSoftInputFromWindow(ShowCollocationsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressDialog != null && progressDialog.isShowing()) {
                // Runs after success or failure, so the shared dialog is dismissed either way.
                progressDialog.hide();
            }
        }

    }

    /**
     * Joins img_id values with commas and no trailing separator, so ids 7, 9, 12 give "7,9,12" and
     * an empty list gives "".
     */
    private String getClothesIds() {
        List<ShowCollocationsClothesBean> photos = clothesAdapter.clothes;
        String photoIds = "";
        for (int i = 0; i < photos.size(); i++) {
            if (i == photos.size() - 1) {
                photoIds = photoIds + photos.get(i).img_id;
            } else {
                photoIds = photoIds + photos.get(i).img_id + ",";
            }
        }
        return photoIds;
    }

    /**
     * Photos with an empty serverId are skipped. For serverIds "p1", "", "p3": i=0 gives "p1,",
     * i=1 is skipped, and i=2 is the last index, giving "p1,p3".
     */
    private String getLocalPhotoIds() {
        List<LocalPhotoBean> photos = photoAdapter.photos;
        String photoIds = "";
        for (int i = 0; i < photos.size(); i++) {
            if (TextUtils.isEmpty(photoAdapter.photos.get(i).serverId)) {
                continue;
            }
            if (i == photos.size() - 1) {
                photoIds = photoIds + photos.get(i).serverId;
            } else {
                photoIds = photoIds + photos.get(i).serverId + ",";
            }
        }
        return photoIds;
    }

    private void addGoods() {
        // The code is not trimmed, so " 123" and "123" count as different goods in the duplicate
        // check.
        String goodsSn = goodsSnEdit.getText().toString();
        if (TextUtils.isEmpty(goodsSn)) {
            ToastUtils.showToast("商品货号不能为空", mContext);
        } else {
            boolean isExist = false;
            // Duplicates are found by comparing goodsSn with every goods item already added.
            for (int i = 0; i < clothesAdapter.clothes.size(); i++) {
                if (goodsSn.equals(clothesAdapter.clothes.get(i).goodsSn)) {
                    isExist = true;
                }
            }
            if (isExist) {
                ToastUtils.showToast("商品不能重复添加哦~", mContext);
            } else {
                DensityUtils.hideSoftInput(mContext, goodsSnEdit);
                addRequestHandle(ApiRequests.getGoodsFirstImage(mContext, goodsSn, new AddGoodsHandler(mContext, goodsSn)));
            }
        }
    }

    /**
     * Keeps the goods code because it is not taken from the response. The progress dialog is shown
     * as soon as the handler is built, which is before the request is sent.
     */
    class AddGoodsHandler extends ApiCallback {

        String goodsSn;

        public AddGoodsHandler(Context context, String goodsSn) {
            super(context);
            this.goodsSn = goodsSn;
            showProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ShowCollocationsClothesBean clothesBean;
            clothesBean = new Gson().fromJson(response.toString(), ShowCollocationsClothesBean.class);
            // goodsSn is set so that later duplicate checks and the goods-screen pruning in
            // onActivityResult can match this item.
            clothesBean.goodsSn = goodsSn;
            clothesAdapter.clothes.add(clothesBean);
            clothesAdapter.notifyDataSetChanged();
            goodsSnEdit.setText("");

            updateAddButtonState();
        }

    }

    private void updateAddButtonState() {
        // Uses equality, so adding is disabled exactly when the count reaches maxClothes. The
        // pruning path can re-enable it.
        if (clothesAdapter.getCount() == maxClothes) {
            addGoodsButton.setClickable(false);
            addGoodsButton.setTextColor(getResources().getColor(R.color.btn_white_add_goods_disable));
            goodsSnEdit.setHint("最多添加5件商品哦~");
            goodsSnEdit.setClickable(false);
        } else {
            addGoodsButton.setClickable(true);
            goodsSnEdit.setClickable(true);
            addGoodsButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    final void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("要放弃此次操作吗？");
        // Only the positive button finishes the screen; the negative button has no listener and
        // just closes the dialog.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("", null);
        builder.show();
    }

    /**
     * Must run after setContentView in onCreate, since the views are looked up in the inflated
     * layout.
     */
    private void findViews() {
        contentEdit = (EditText) this.findViewById(R.id.content);
        lessWordCount = (TextView) this.findViewById(R.id.lessWordCount);
        localPhoGrid = (ExpandableHeightGridView) this.findViewById(R.id.localPhoto);
        goodsSnEdit = (EditText) this.findViewById(R.id.goodsSn);
        addGoodsButton = (Button) this.findViewById(R.id.addGoods);
        clothesPhotoGrid = (ExpandableHeightGridView) this.findViewById(R.id.clothesPhoto);
        sendButton = (Button) this.findViewById(R.id.btnSend);
    }

}
