/*
 * Shows and edits the signed-in user's profile: avatar, nickname, email, birthday, member level
 * and points. onCreate fills the views from the user held by UserManager, then asks the server for
 * fresh user info. Nickname and email are edited in child screens started for result, and the user
 * is read again when they return OK. Birthday is chosen in a date dialog. An avatar change goes
 * through a temp file whose path is stored in shared preferences under new_avata_File, so
 * onActivityResult can find it after the gallery, camera or crop screen returns; the path is
 * cleared when the upload finishes.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.jifen.UserIntegralActivity;
import cn.evmerix.inman.ui.jifen.UserRankActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageCropHelper;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditeActivity extends BaseHeadActivity implements View.OnClickListener {

    /**
     * Request codes for the nickname and email screens. They have to stay distinct from 100, 101
     * and 102, which onActivityResult treats as gallery, camera and crop results.
     */
    public static final int REQUEST_CHANGE_NICKNAME = 124;
    public static final int REQUEST_CHANGE_EMAIL = 125;

    private Button changeAvatarButton;
    private ImageView avatarView;

    private Button changeUsernameButton;
    private TextView usernameView;

    private Button changeEmailButton;
    private TextView emailView;

    private Button changeBirthdayButton;
    private TextView birthdayView;

    private Button userLevelButton;

    private Button pointsButton;

    private TextView versionView;
    private Button pointStoreButton;

    /**
     * Temp image for the avatar. It is reassigned from the stored preference path in each image
     * branch of onActivityResult, and it is deleted after a successful upload.
     */
    private File avatarFile;
    private Button pointRuleButton;

    // Birthday as year, 1-based month and day
    int birthYear, birthMonth, birthDay;
    /**
     * Birthday text waiting on the server; BirthdayUpdateCallback copies it into the saved user
     * and the birthday view on success.
     */
    String newBirthday;

    /**
     * User shown on screen, taken from UserManager and replaced after a nickname or email edit
     * returns.
     */
    UserBean user;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edite);

        findViews();

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_user_info_edite), new UserInfoBackListener(this));

        bindClickListeners();

        // user has to be set before showUserInfo, which reads its fields straight away.
        user = UserManager.getUser();

        // The avatar button gets its own UserInfoSaveClickListener rather than going through this
        // activity's onClick switch.
        changeAvatarButton.setOnClickListener(new UserInfoSaveClickListener(this));

        showUserInfo();

        // The refresh request is registered through addRequestHandle, and its response goes to
        // UserInfoUpdateCallback.
        addRequestHandle(ApiRequests.getUserInfo(mContext, new UserInfoUpdateCallback(this, mContext)));
    }

    /**
     * Copies the user's fields into the views, then seeds birthYear, birthMonth and birthDay for
     * the date picker. They default to today and are overwritten by the stored birthday when it
     * has exactly three dash-separated parts.
     */
    final void showUserInfo() {
        usernameView.setText(user.user_name);
        emailView.setText(user.email);

        setLevelText(user.user_rank);
        setPointsText(user.user_integral);
        birthdayView.setText(user.birthday);

        // An empty avatar URL falls back to the bundled sample drawable. Either way the image is
        // drawn rounded at 48 dp, converted to pixels.
        if (TextUtils.isEmpty(user.user_avatar))
            ImageLoaderHelper.displayRounded(ImageLoaderHelper.toDrawableUri(R.drawable.sample_avatar_small), avatarView, (int) DensityUtils.dpToPx(48, mContext));
        else
            ImageLoaderHelper.displayRounded(user.user_avatar, avatarView, (int) DensityUtils.dpToPx(48, mContext));

        Calendar c = Calendar.getInstance();
        birthYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to keep birthMonth 1-based like the stored
        // birthday; March gives 2 + 1 = 3.
        birthMonth = c.get(Calendar.MONTH) + 1;
        birthDay = c.get(Calendar.DAY_OF_MONTH);

        try {
            // 1990-03-15 parses to 1990, 3 and 15. A non-numeric part throws
            // NumberFormatException, which is caught, but the fields parsed before it keep their
            // new values: 1990-xx-15 sets the year to 1990 and leaves month and day at today.
            if (!TextUtils.isEmpty(user.birthday) && user.birthday.split("-").length == 3) {
                birthYear = Integer.valueOf(user.birthday.split("-")[0]);
                birthMonth = Integer.valueOf(user.birthday.split("-")[1]);
                birthDay = Integer.valueOf(user.birthday.split("-")[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置会员等级文字
    private void setLevelText(int level) {
        // Level 1 is ordinary membership. Higher levels show V followed by level minus 1, so level
        // 3 shows V2. Level 0 and negative levels get their own fixed labels and no click handler,
        // so the rank screen can't be opened from them.
        if (level > 1) {
            userLevelButton.setText("等级：" + "V" + (level - 1));
            userLevelButton.setOnClickListener(this);
        } else if (level < 1) {
            if (level == 0) {
                userLevelButton.setText("等级：屈臣氏会员");
            } else {
                userLevelButton.setText("等级：特殊会员");
            }
            // Clearing the listener also removes an earlier setOnClickListener(this) if
            // showUserInfo runs again and the level is now below 1.
            userLevelButton.setOnClickListener(null);
        } else {
            userLevelButton.setText("等级：普通会员");
            userLevelButton.setOnClickListener(this);
        }
    }

    // 设置积分文字
    private void setPointsText(int level) {
        pointsButton.setText("积分：" + level);
    }

    /**
     * Routes these buttons to onClick. The level button is wired in setLevelText and the avatar
     * button in onCreate, so neither is set here.
     */
    private void bindClickListeners() {
        changeUsernameButton.setOnClickListener(this);
        changeEmailButton.setOnClickListener(this);
        changeBirthdayButton.setOnClickListener(this);

        pointStoreButton.setOnClickListener(this);
        pointRuleButton.setOnClickListener(this);
        pointsButton.setOnClickListener(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 100 is handled as a gallery pick: the image in the file named by the stored
        // preference path is shown at once and uploaded.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 上传相册图片
            Logger.info("REQUEST_IMAGE_GRALLERY");

            try {
                SharedPreferences preferences = InManApplication.getPreferences();
                String newAvataFile = preferences.getString("new_avata_File", "");
                avatarFile = new File(newAvataFile);

                // A missing or zero-length file is skipped without any message, and any exception
                // in this block is swallowed, so a failed pick leaves the old avatar showing.
                if (avatarFile != null && avatarFile.length() > 0 && avatarFile.exists()) {
                    ImageLoaderHelper.displayRounded(ImageLoaderHelper.toFileUri(avatarFile.getPath()), avatarView, (int) DensityUtils.dpToPx(48, mContext));
                    ApiRequests.uploadAvatar(mContext, avatarFile, new AvatarUploadCallback(mContext));
                }
            } catch (Exception e) {
            }
        }
        // Result code 101 follows the camera: the photo is sent to the crop screen at 640 by 640
        // instead of being uploaded directly. Code 102 below uploads the cropped file the same way
        // as a gallery pick.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // 拍照后剪裁图片
            Logger.info("REQUEST_IMAGE_CAMERA");

            try {
                SharedPreferences preferences = InManApplication.getPreferences();
                String newAvataFile = preferences.getString("new_avata_File", "");
                avatarFile = new File(newAvataFile);

                if (avatarFile != null && avatarFile.length() > 0 && avatarFile.exists()) {
                    ImageCropHelper.crop(mContext, Uri.fromFile(avatarFile), 640, 640);
                }
            } catch (Exception e) {
            }
        }
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // 上传剪裁后图片
            Logger.info("REQUEST_IMAGE_CROP");

            try {
                SharedPreferences preferences = InManApplication.getPreferences();
                String newAvataFile = preferences.getString("new_avata_File", "");
                avatarFile = new File(newAvataFile);

                if (avatarFile != null && avatarFile.length() > 0 && avatarFile.exists()) {
                    ImageLoaderHelper.displayRounded(ImageLoaderHelper.toFileUri(avatarFile.getPath()), avatarView, (int) DensityUtils.dpToPx(48, mContext));
                    ApiRequests.uploadAvatar(mContext, avatarFile, new AvatarUploadCallback(mContext));
                }
            } catch (Exception e) {
            }
        }

        // After a nickname or email edit returns OK, the view shows whatever UserManager holds at
        // that point.
        if (requestCode == REQUEST_CHANGE_NICKNAME && resultCode == Activity.RESULT_OK) {
            user = UserManager.getUser();
            usernameView.setText(user.user_name);
        }

        if (requestCode == REQUEST_CHANGE_EMAIL && resultCode == Activity.RESULT_OK) {
            user = UserManager.getUser();
            emailView.setText(user.email);
        }
    }

    /**
     * Creates a fresh temp jpg in the image loader's cache directory and saves its path with
     * commit(), which writes synchronously, before the picker dialog opens. That way the path is
     * already stored when the result arrives. On IOException a toast is shown and no dialog opens.
     */
    final void prepareAvatarFile() {
        try {
            avatarFile = File.createTempFile("avatar", ".jpg", StorageUtils.getCacheDirectory(mContext));

            SharedPreferences preferences = InManApplication.getPreferences();
            preferences.edit().putString("new_avata_File", avatarFile.getPath()).commit();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("设置头像失败", mContext);
            return;
        }

        // The file's URI and the codes 100 and 101 passed here match the gallery and camera
        // branches of onActivityResult.
        ImageCropHelper.createPickImageDialog(mContext, Uri.fromFile(avatarFile), 200, 100, 101).show();
    }

    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking; this onPageStart pairs with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("编辑个人信息"); // 统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("编辑个人信息");
        MobclickAgent.onPause(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.changeUsername:
                startActivityForResult(new Intent(mContext, ChangeUserNickNameActivity.class), REQUEST_CHANGE_NICKNAME);
                break;
            case R.id.changeEmail:
                startActivityForResult(new Intent(mContext, ChangeUserEmailActivity.class), REQUEST_CHANGE_EMAIL);
                break;
            case R.id.changeBirthday:
                if (!TextUtils.isEmpty(user.birthday)) {
                }

                // DatePickerDialog expects a 0-based month, so birthMonth is converted back: a
                // stored 3 opens the dialog at index 2, March.
                DatePickerDialog dialog = new DatePickerDialog(mContext, new UserInfoDateSetListener(this), birthYear, birthMonth - 1, birthDay);

                // getDatePicker is only available from API 11, so older devices get no upper
                // limit; on newer ones, dates after today can't be picked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }

                dialog.show();
                break;

            case R.id.userLevel:
                // 个人会员
                startActivity(new Intent(mContext, UserRankActivity.class));
                break;
            case R.id.points:
                // 个人积分
                startActivity(new Intent(mContext, UserIntegralActivity.class));
                break;
            case R.id.pointStore:
                // 积分商城
                startActivity(new Intent(mContext, PointStoreActivity.class));
                break;
            case R.id.pointRule:
                // 积分规则
                startActivity(new Intent(mContext, PointsRuleActivity.class));
                break;

            default:
                break;
        }
    }

    private void findViews() {
        changeAvatarButton = (Button) findViewById(R.id.changevatar);
        avatarView = (ImageView) findViewById(R.id.imgbAvatar);

        changeUsernameButton = (Button) findViewById(R.id.changeUsername);
        usernameView = (TextView) findViewById(R.id.username);

        changeEmailButton = (Button) findViewById(R.id.changeEmail);
        emailView = (TextView) findViewById(R.id.email);

        changeBirthdayButton = (Button) findViewById(R.id.changeBirthday);
        birthdayView = (TextView) findViewById(R.id.birthday);

        userLevelButton = (Button) findViewById(R.id.userLevel);

        pointsButton = (Button) findViewById(R.id.points);

        versionView = (TextView) findViewById(R.id.tvCheckVersion);

        pointStoreButton = (Button) findViewById(R.id.pointStore);

        pointRuleButton = (Button) findViewById(R.id.pointRule);
    }

    /**
     * Handles the avatar upload response with a progress dialog. It stores the returned avatar_url
     * on the saved user, redraws the avatar, deletes the temp file, shows a toast and asks
     * UserManager to refresh.
     */
    class AvatarUploadCallback extends ApiCallback {

        public AvatarUploadCallback(Context context) {
            super(context);

            setShowProgressDialog("正在上传头像…");
        }

        public void onDo(JSONObject json) {
            super.onDo(json);

            try {
                // A response without avatar_url throws JSONException, which skips saving, the
                // redraw, the file deletion and the toast.
                String newAvatar = json.getString("avatar_url");
                UserBean user = UserManager.getUser();
                user.user_avatar = newAvatar;
                UserManager.saveUser(user);

                if (TextUtils.isEmpty(user.user_avatar))
                    ImageLoaderHelper.displayRounded(ImageLoaderHelper.toDrawableUri(R.drawable.sample_avatar_small), avatarView, (int) DensityUtils.dpToPx(48, mContext));
                else
                    ImageLoaderHelper.displayRounded(user.user_avatar, avatarView, (int) DensityUtils.dpToPx(48, mContext));

                if (avatarFile != null && avatarFile.exists()) {
                    avatarFile.delete();
                }

                ToastUtils.showToast("头像上传成功", mContext);
                UserManager.refreshUser(mContext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Clears the stored temp path when the request finishes, so a later image result can't
            // pick up this file.
            InManApplication.getPreferences().edit().putString("new_avata_File", "").commit();
        }
    }

    /**
     * On success, copies newBirthday into the saved user and the birthday view, so newBirthday has
     * to be set before the request returns.
     */
    class BirthdayUpdateCallback extends ApiCallback {

        public BirthdayUpdateCallback(Context context) {
            super(context);

            setShowProgressDialog();
        }

        public void onDo(JSONObject json) {
            super.onDo(json);

            UserBean user = UserManager.getUser();
            user.birthday = newBirthday;
            ToastUtils.showToast("您的生日已修改", mContext);

            UserManager.saveUser(user);
            birthdayView.setText(newBirthday);
        }
    }
}
