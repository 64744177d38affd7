/*
 * Robolectric tests of the photo screens: PhotoAlbumActivity's camera tile and preview dialog,
 * PhotoDeleteActivity's removal of a photo, and SeeBigImageActivity's long-press save. Results
 * come back as JSON lists of LocalPhotoBean in intent extras, which photos decodes with Gson for
 * the checks.
 */
package com.Garrebex.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.ui.UiTestSupport;

import com.Garrebex.config.StorageConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The photo album picks a photo taken with the camera or from its preview, the review
 * screen removes a photo, and the full-screen viewer saves the photo on screen to the album folder.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * The anonymous TypeToken subclass keeps the generic List<LocalPhotoBean> type, which erasure
     * would otherwise lose, so Gson builds LocalPhotoBean elements.
     */
    private static List<LocalPhotoBean> photos(String json) {
        return new Gson().fromJson(json, new TypeToken<List<LocalPhotoBean>>() {
        }.getType());
    }

    @Test
    public void cameraTileReturnsTheTakenPhoto() throws Exception {
        AppTestSupport.clearPreferences();
        // The count 3 ends up after the slash in the title, as the preview test's 完成(1/3) shows.
        ActivityController<PhotoAlbumActivity> controller = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra(PhotoAlbumActivity.EXTRA_IMAGE_COUNT, 3)).setup();
        final PhotoAlbumActivity album = controller.get();
        // The grid is empty until the adapter exists, so the test waits before touching tiles.
        AppTestSupport.idleUntil(() -> album.photoAdapter != null);

        GridView grid = (GridView) album.findViewById(R.id.gridV_photo);
        // Child 0 of the grid is the camera tile; the preview test finds the gallery photo at
        // child 1.
        UiTestSupport.tap(grid.getChildAt(0));
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Robolectric starts no camera app, so the test writes three bytes to the file named in
        // EXTRA_OUTPUT, as a camera would.
        File taken = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(taken);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        // The camera's return is played by pausing and resuming; the lines below expect the album
        // to have finished, with the file's path as its first result.
        controller.pause().resume();

        assertTrue(album.isFinishing());
        List<LocalPhotoBean> result = photos(shadowOf(album).getResultIntent()
                .getStringExtra(PhotoAlbumActivity.EXTRA_IMAGE_THUMBS_BEANS));
        assertEquals(taken.getPath(), result.get(0).localUrl);
    }

    @Test
    public void previewSelectsTheShownPhoto() throws Exception {
        // the device's gallery holds one photo
        ContentValues row = new ContentValues();
        // DATE_MODIFIED is in seconds since the epoch, as MediaStore stores it.
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        row.put(MediaStore.Images.Media.SIZE, 2048);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, 1700000000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        AppTestSupport.clearPreferences();
        final PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class,
                new Intent().putExtra(PhotoAlbumActivity.EXTRA_IMAGE_COUNT, 3)).setup().get();
        AppTestSupport.idleUntil(() -> album.photoAdapter != null);

        // the photo's tile opens the preview, whose 选择 box picks it
        UiTestSupport.tap(((GridView) album.findViewById(R.id.gridV_photo)).getChildAt(1));
        // The tile's tap shows the preview as the most recent dialog.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        UiTestSupport.tap(preview.findViewById(R.id.checkB_select));
        assertEquals(1, album.selectedCount);
        // One photo picked out of the limit of 3 gives 完成(1/3).
        assertEquals("完成(1/3)", ((TextView) album.findViewById(R.id.tv_titleCount)).getText().toString());
    }

    @Test
    public void reviewRemovesTheShownPhoto() {
        // the intent ArticleActivity builds for a tapped photo
        String json = "[{\"localUrl\":\"/sdcard/a.jpg\"},{\"localUrl\":\"/sdcard/b.jpg\"}]";
        // currentCount is the zero-based index shown, so b.jpg is on screen; deleting it leaves
        // a.jpg, and the title becomes 1/1.
        Intent intent = new Intent().putExtra("extras_localphoto_beans", json).putExtra("currentCount", 1)
                .putExtra("extras_url_type", 1);
        PhotoDeleteActivity review = Robolectric.buildActivity(PhotoDeleteActivity.class, intent).setup().get();

        UiTestSupport.tap(review.findViewById(R.id.imgV_photo_delete));
        UiTestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs pending main-looper work so the title reflects the removal before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1/1", ((TextView) review.findViewById(R.id.tv_title)).getText().toString());
        // The back press is what sets the result that is read below.
        review.onBackPressed();

        List<LocalPhotoBean> left = photos(shadowOf(review).getResultIntent().getStringExtra("extras_localphoto_beans"));
        assertEquals(1, left.size());
        assertEquals("/sdcard/a.jpg", left.get(0).localUrl);
    }

    @Test
    public void longPressSavesTheShownPhoto() throws Exception {
        String url = "http://img.fashion-shop.example/img/game/level1-origin.png";
        Intent intent = new Intent().putExtra(SeeBigImageActivity.EXTRA_LOCAL_PHOTO_BEAN,
                "[{\"localUrl\":\"" + url + "\"}]").putExtra(SeeBigImageActivity.EXTRA_LOCAL_POSITION, 0);
        final SeeBigImageActivity viewer = Robolectric.buildActivity(SeeBigImageActivity.class, intent).setup().get();
        // Child 2 of the pager's first item view is the image, and the wait lasts until its
        // drawable has loaded from the URL.
        final ImageView shown = (ImageView) viewer.pagerAdapter.itemViews[0].getChildAt(2);
        AppTestSupport.idleUntil(() -> shown.getDrawable() != null);

        // one long press offers to save
        long now = SystemClock.uptimeMillis();
        // A down event with no up, followed by 600 ms of looper time, is held longer than the
        // platform's long-press timeout, so it counts as a long press.
        viewer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(viewer.saveDialog.isShowing());
        UiTestSupport.tap(((ViewGroup) viewer.saveDialog.findViewById(android.R.id.content)).getChildAt(0));

        // The saved file takes the URL's last path segment as its name, under
        // StorageConfig.albumPath.
        final File saved = new File(StorageConfig.albumPath, "level1-origin.png");
        AppTestSupport.idleUntil(() -> saved.length() > 0);
        assertTrue(saved.length() > 0);
    }
}
