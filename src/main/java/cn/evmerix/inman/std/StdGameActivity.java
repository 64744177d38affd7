/*
 * Runs a spot-the-difference round. Two boards show an original picture and a test picture, and
 * taps on either board are matched against the current level's answer areas, which are stored as
 * percentages of the board size. A hit marks the area, adds time and may finish the level; a miss
 * shows a penalty tip and removes an amount of time that grows with each error. Level, lives, time
 * and prop counts all live in one StdGameData object parsed from the launching intent, and
 * play_level, counted from 1, picks the current entry of its level list. One Handler posts and
 * clears the timer runnable, and a single full-screen PopupWindow is reconfigured for pause,
 * failure and pass states; clearing the last level sends the summed elapsed time to the server and
 * shows the reply.
 */
package cn.evmerix.inman.std;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiUrlBuilder;
import cn.evmerix.inman.api.HttpClient2;
import cn.evmerix.inman.bean.StdGameData;
import cn.evmerix.inman.bean.StdGameData.Area;
import cn.evmerix.inman.bean.StdGameData.game_data;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.util.AppConstants;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.ui.UserHomeActivity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找茬游戏界面
 *
 */
public class StdGameActivity extends Activity {

    /**
     * State codes for currentState and showResultDialog. The numbers are not in play order
     * (STATE_FAILED_ALL is 3, between STATE_FAILED and STATE_PASSED_LEVEL), so compare them by
     * name, not by range.
     */
    private static final int STATE_NONE = 0;

    private static final int STATE_PAUSED = 1;

    private static final int STATE_FAILED = 2;

    private static final int STATE_PASSED_LEVEL = 4;

    private static final int STATE_PASSED_ALL = 5;

    private static final int STATE_FAILED_ALL = 3;

    /**
     * Intent extra keys read in onCreate: a boolean that shows the Guid overlay instead of
     * starting the timer, and the JSON string parsed into gameData.
     */
    public static final String EXTRA_IS_GUID = "extras_is_guid";

    public static final String EXTRA_DATA = "extras_data";

    static final String TAG = StdGameActivity.class.getSimpleName();

    /**
     * 游戏数据
     */
    StdGameData gameData;

    /**
     * 上下文
     */
    Context context;

    /**
     * 时间定时器
     */
    Runnable timerRunnable;

    /**
     * Created in onCreate before the first startTimer call. startTimer, stopTimer, onDestroy and
     * the exit listeners all post to or clear timerRunnable on this one Handler, so it must exist
     * before any of them runs.
     */
    Handler handler;

    /**
     * Sum of the timeProgress values taken as each level is cleared, in NextLevelListener and, for
     * the final level, in checkLevelComplete. submitPassResult sends it as the pass time. Retrying
     * a level adds nothing to it.
     */
    int elapsedTime = 0;

    /**
     * Set false by startTimer and true by stopTimer, so it tracks whether timerRunnable is meant
     * to be queued.
     */
    private boolean paused = false;

    private boolean isGuid = false;

    /**
     * Set by checkLevelComplete and reset to STATE_NONE by the retry listeners. The dialog itself
     * is chosen by the argument passed to showResultDialog, not by this field.
     */
    int currentState = STATE_NONE;

    // views

    private PopupWindow popupWindow;

    /**
     * Screen size from DensityUtils, used to size the popup to the full screen and again in
     * showAtLocation.
     */
    private DisplayMetrics displayMetrics;

    private TextView tipsOneText;

    private TextView tipsTwoText;

    private LinearLayout tipsOneLayout;

    private LinearLayout tipsTwoLayout;

    private LinearLayout sendDataLayout;

    private ProgressBar sendDataProgress;

    private Button cancelButton;

    private Button confirmButton;

    private ImageView dialogBgView;

    private RelativeLayout tipsLayout;

    private ImageView guidImage;

    private RelativeLayout guidLayout;

    private ImageView bgView;

    private RelativeLayout originLayout;

    private ImageButton homeButton;

    private ImageView testImage;

    private ImageView originImage;

    /**
     * Its max is the current level's total_time in milliseconds, and refreshGameViews sets its
     * progress to 0. Its current value is what is added to elapsedTime when a level is cleared.
     */
    ProgressBar timeProgress;

    private ImageView lifeOneImage;

    private ImageView lifeTwoImage;
    private ImageView lifeThreeImage;
    private RelativeLayout testLayout;
    ImageButton timePropButton;
    ImageButton zoomPropButton;
    private TextView levelText;
    TextView timeText;

    /**
     * On Back, the game is paused and the pause dialog shown only when the dialog is not already
     * on screen; if it is showing, nothing happens. For Back, super is not called and false is
     * returned. Once an exit listener has set popupWindow to null, Back does nothing. Every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        boolean isConsumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    isConsumed = false;
                } else {
                    stopTimer();
                    pauseGame();
                }
            }
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }

        return isConsumed;
    }

    /**
     * Drops any queued timer tick so the runnable does not run against the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    /**
     * Order matters here: the views are looked up before initDialog and refreshGameViews fill
     * them, and the handler and timer runnable are created before startTimer posts to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_std_game);
        context = this;

        // The intent must carry extras. The flag defaults to false when the key is absent.
        isGuid = getIntent().getExtras().getBoolean(EXTRA_IS_GUID, false);
        // The JSON is parsed with the Type supplied by GameDataResponseHandler. Any exception is
        // caught and ignored, and gameData then stays null.
        try {
            gameData = new Gson().fromJson(getIntent().getExtras()
                    .getString(EXTRA_DATA),
                    new GameDataResponseHandler(this).getType());
        } catch (Exception e) {
        }
        originLayout = (RelativeLayout) findViewById(R.id.rlt_origin);
        testLayout = (RelativeLayout) findViewById(R.id.rlt_test);
        timeProgress = (ProgressBar) findViewById(R.id.pBar_time);
        lifeOneImage = (ImageView) findViewById(R.id.imgV_life_one);
        lifeTwoImage = (ImageView) findViewById(R.id.imgV_life_two);
        lifeThreeImage = (ImageView) findViewById(R.id.imgV_life_three);
        originImage = (ImageView) findViewById(R.id.imgV_origin);
        testImage = (ImageView) findViewById(R.id.imgV_test);
        timePropButton = (ImageButton) findViewById(R.id.imgBtn_prop_time);
        zoomPropButton = (ImageButton) findViewById(R.id.imgBtn_prop_zoom);
        homeButton = (ImageButton) findViewById(R.id.imgBtn_home);
        levelText = (TextView) findViewById(R.id.tv_level);
        timeText = (TextView) findViewById(R.id.tv_time);
        guidLayout = (RelativeLayout) findViewById(R.id.rlt_guid);
        guidImage = (ImageView) findViewById(R.id.imgV_guid);

        // Both boards share the same hit logic. Each listener works in the coordinates of the
        // board that was touched, so a difference can be found on either picture.
        testLayout.setOnTouchListener(new BoardTouchListener());
        originLayout.setOnTouchListener(new BoardTouchListener());

        initDialog();
        refreshGameViews();

        handler = new Handler();
        timerRunnable = new CountdownTask(this);
        homeButton.setOnClickListener(new GameActionClickListener(this));

        // With the Guid flag set, the overlay is shown and its clicks go to ResumeClickListener
        // and ContinueClickListener, and the timer is not started here. Otherwise the countdown
        // begins at once.
        if (isGuid) {
            guidLayout.setVisibility(View.VISIBLE);
            guidLayout.setOnClickListener(new ResumeClickListener(this));
            guidImage.setOnClickListener(new ContinueClickListener(this));
        } else {
            guidLayout.setVisibility(View.GONE);
            startTimer();
        }
    }

    /**
     * Fades the overlay out and marks it GONE only while it is visible, so further calls do
     * nothing.
     */
    final void hideGuide() {
        if (guidLayout.getVisibility() == View.VISIBLE) {
            // hide
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.fade_out);
            guidLayout.startAnimation(anim);
            guidLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the board for the current level, using entry play_level - 1 because play_level
     * counts from 1. Times are milliseconds shown in whole seconds, e.g. a default_time of 45500
     * shows 45. total_time is reset to default_time so that time gained or lost in an earlier
     * attempt does not carry over, and play_time goes back to 0. New prop listeners are installed
     * on every call.
     */
    private void refreshGameViews() {
        levelText.setText(gameData.getPlay_level() + "/"
                + gameData.getGame_datas().size());
        timeText.setText(String.valueOf(gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getDefault_time() / 1000));
        updateLives(gameData.getPlay_life(), gameData.getLife_nums());

        // set default time
        gameData.getGame_datas().get(gameData.getPlay_level() - 1)
                .setTotal_time(
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1)
                                .getDefault_time());
        timeProgress.setMax(gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getTotal_time());
        gameData.setPlay_time(0);
        timeProgress.setProgress(gameData.getPlay_time());

        timePropButton.setOnClickListener(new TimePropListener());
        zoomPropButton.setOnClickListener(new ZoomPropListener());

        // A prop whose use count has reached its limit gets the spent icon. With a limit of 0 this
        // applies from the first level.
        if (gameData.getPlay_prop_time() >= gameData.getProp_time_nums()) {
            timePropButton.setImageResource(R.drawable.std_prop_time_over);
        }

        if (gameData.getPlay_prop_zoom() >= gameData.getProp_zoom_nums()) {
            zoomPropButton.setImageResource(R.drawable.std_prop_zoom_over);
        }

        ImageLoaderHelper
                .displayExact(gameData.getGame_datas()
                        .get(gameData.getPlay_level() - 1).getImage_origin(),
                        originImage);
        ImageLoaderHelper
                .displayExact(gameData.getGame_datas()
                        .get(gameData.getPlay_level() - 1).getImage_test(),
                        testImage);
    }

    /**
     * Raises the level's total_time and the progress bar's max together and leaves the current
     * progress unchanged. The label shows the new total in whole seconds, e.g. 30000 + 5000 shows
     * 35.
     */
    private void addTime(int time) {
        gameData.getGame_datas().get(gameData.getPlay_level() - 1)
                .setTotal_time(
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1)
                                .getTotal_time() + time);
        timeProgress.setMax(gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getTotal_time());
        timeText.setText(String.valueOf(gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getTotal_time() / 1000));

    }

    /**
     * Mirror of addTime. total_time is not clamped: 3000 minus a 5000 penalty gives -2000, which
     * shows as -2.
     */
    private void subtractTime(int time) {
        gameData.getGame_datas().get(gameData.getPlay_level() - 1)
                .setTotal_time(
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1)
                                .getTotal_time() - time);
        timeProgress.setMax(gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getTotal_time());
        timeText.setText(String.valueOf(gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getTotal_time() / 1000));
    }

    // 开始计时
    final void startTimer() {
        // Posts the timer runnable to run at once and shows the normal home icon; stopTimer
        // reverses both. Two startTimer calls with no stopTimer between them queue the runnable
        // twice.
        homeButton.setImageResource(R.drawable.std_home_normal);
        paused = false;
        handler.post(timerRunnable);
    }

    // 停止计时
    private void stopTimer() {
        // removeCallbacks clears every queued post of timerRunnable, so one stop cancels any
        // number of earlier starts.
        homeButton.setImageResource(R.drawable.std_home_press);
        paused = true;
        handler.removeCallbacks(timerRunnable);
    }

    // 重置关卡
    private void resetLevel() {
        // Removes every tip and marker view from both boards. It then clears the error count, the
        // play time and the found state of every area in every level, not only the current one.
        // Callers run refreshGameViews afterwards to redraw the level.
        originLayout.removeAllViews();
        testLayout.removeAllViews();
        gameData.setPlay_time(0);
        gameData.setPlay_error(0);
        for (game_data data : gameData.getGame_datas()) {
            data.setSelectNums(0);
            for (Area area : data.getAreas()) {
                area.setIs_select(false);
            }
        }
    }

    /**
     * 检查关卡是否完成
     */
    private void checkLevelComplete() {
        // A level is done when its found count equals its number of areas. On the last level
        // (play_level equal to the list size, e.g. 5 of 5), the current progress is added to
        // elapsedTime before the result is sent, because no next-level click follows. On earlier
        // levels that addition happens in NextLevelListener.
        if (gameData.getGame_datas().get(gameData.getPlay_level() - 1)
                .getSelectNums() == gameData.getGame_datas()
                .get(gameData.getPlay_level() - 1).getAreas().size()) {
            if (gameData.getPlay_level() >= gameData.getGame_datas().size()) {
                elapsedTime += timeProgress.getProgress();
                currentState = STATE_PASSED_ALL;
                submitPassResult();
                showResultDialog(STATE_PASSED_ALL);
            } else {
                currentState = STATE_PASSED_LEVEL;
                showResultDialog(STATE_PASSED_LEVEL);
            }
        }
    }

    // 暂停游戏
    final void pauseGame() {
        // showResultDialog stops the timer as well, so the pause dialog always appears with the
        // countdown halted.
        stopTimer();
        showResultDialog(STATE_PAUSED);
    }

    /**
     * 判断是否在正确位置上
     */
    private boolean isPointInArea(float x, float y, int width, int height,
                                  Area area) {
        // Converts the touch to fractions of the board size and tests them against the area's
        // bounds, which are stored as percentages from 0 to 100; the edges count as inside.
        // Example: on a 400 by 300 board, a touch at (200, 90) gives 0.5 and 0.3, which is inside
        // an area from (40, 20) to (60, 35). A board with zero width or height gives an infinite
        // or NaN fraction, which never matches.
        float rX = x / width;
        float rY = y / height;
        if (area.getOriginX() / 100f <= rX && rX <= area.getEndX() / 100f
                && area.getOriginY() / 100f <= rY && rY <= area.getEndY() / 100f) {
            return true;
        }
        return false;
    }

    /**
     * 映射应该显示提示的位置
     *
     * @param width 布局宽度
     * @param x     点击位置X
     */
    private int getWrongTipX(int width, int x, int tipWidth) {
        int result;

        // Returns the tip's left margin, kept within the board. With width 400 and tipWidth 80: x
        // = 20 is below 40 and gives 0; x = 350 is above 320 and gives 320; x = 200 centres the
        // tip on the tap and gives 160.
        if (x < tipWidth / 2) {
            // 显示在最左边
            result = 0;
        } else if (x > width - tipWidth) {
            // 显示在最右边
            result = width - tipWidth;
        } else {
            // 显示在中间
            result = x - tipWidth / 2;
        }

        return result;
    }

    /**
     * 映射应该显示提示的位置
     *
     * @param height 布局高度
     * @param y      点击位置Y
     */
    private int getWrongTipY(int height, int y, int tipHeight) {
        int result;

        // The bottom check runs first, so when both tests hold (a board shorter than one and a
        // half tip heights), the tip is pinned to the bottom. With height 300 and tipHeight 100: y
        // = 250 gives 200, y = 30 gives 0, and y = 120 gives 70.
        if (y > height - tipHeight) {
            // 显示在最下边
            result = height - tipHeight;
        } else if (y < tipHeight / 2) {
            // 显示在最上边
            result = 0;
        } else {
            // 显示在中间
            result = y - tipHeight / 2;
        }

        return result;
    }

    /**
     * 点错提示
     *
     * @param clickX 点击位置X
     * @param clickY 点击位置Y
     */
    private void showWrongTip(int clickX, int clickY, View v) {
        // 显示错误提示信息，在点击的区域位置显示
        Bitmap wrong = BitmapFactory.decodeResource(getResources(),
                R.drawable.std_wrong);
        // wrong is shown as the image in the test board's tip. Both bitmaps also set the box size:
        // the cross icon's width by the cross and tips heights combined.
        Bitmap wrong_tips = BitmapFactory.decodeResource(getResources(),
                R.drawable.std_wrong_tips);

        // The label shows the same amount that BoardTouchListener subtracts, because play_error is
        // raised only after this call. With error_click_time 5000 and an increase of 1000, the
        // first miss reads -5, the second -6 and the third -7.
        View wrongView = LayoutInflater.from(context).inflate(
                R.layout.std_click_tips, null);
        ((ImageView) wrongView.findViewById(R.id.imgV_tips))
                .setImageBitmap(wrong);
        ((RelativeLayout) wrongView.findViewById(R.id.rlt_tips))
                .setBackgroundResource(R.drawable.std_wrong_tips);
        ((TextView) wrongView.findViewById(R.id.tv_tips)).setText("-"
                + String.valueOf((gameData.getError_click_time() + gameData
                .getError_click_time_increase()
                * gameData.getPlay_error()) / 1000));

        // The copy for the original board sets the cross as a background rather than as an image
        // bitmap; otherwise it matches the test board's tip.
        View errorView = LayoutInflater.from(context).inflate(
                R.layout.std_click_tips, null);
        ((ImageView) errorView.findViewById(R.id.imgV_tips))
                .setBackgroundResource(R.drawable.std_wrong);
        ((RelativeLayout) errorView.findViewById(R.id.rlt_tips))
                .setBackgroundResource(R.drawable.std_wrong_tips);
        ((TextView) errorView.findViewById(R.id.tv_tips)).setText("-"
                + String.valueOf((gameData.getError_click_time() + gameData
                .getError_click_time_increase()
                * gameData.getPlay_error()) / 1000));

        // One LayoutParams object serves both boards, and its margins come from originLayout's
        // size whichever board was tapped. The two tips therefore line up only as far as the
        // boards have the same size.
        RelativeLayout.LayoutParams remr = new RelativeLayout.LayoutParams(
                wrong.getWidth(), wrong.getHeight() + wrong_tips.getHeight());
        remr.setMargins(getWrongTipX(originLayout.getWidth(), clickX, wrong.getWidth()),
                getWrongTipY(originLayout.getHeight(), clickY, wrong.getHeight()
                        + wrong_tips.getHeight()), 0, 0);

        Animation animation = AnimationUtils
                .loadAnimation(context, R.anim.std_in);
        wrongView.startAnimation(animation);
        errorView.startAnimation(animation);

        testLayout.addView(wrongView, remr);
        originLayout.addView(errorView, remr);

        // After one second, HideViewsRunnable receives both tip views. It is posted on a new
        // Handler bound to the calling UI thread.
        Runnable timer = new HideViewsRunnable(this, wrongView, errorView);
        new Handler().postDelayed(timer, 1000);
    }

    /**
     * 点对提示
     *
     * @param clickX 点击位置X
     * @param clickY 点击位置Y
     */
    private void showRightTip(int clickX, int clickY, View v, Area area) {
        // 显示正确提示信息，在区域中心位置显示
        Bitmap right = BitmapFactory.decodeResource(getResources(),
                R.drawable.std_right);
        // Unlike a miss, the tip is placed from the area's centre in the touched view v, not from
        // the tap, so clickX and clickY go unused.
        Bitmap right_tip = BitmapFactory.decodeResource(getResources(),
                R.drawable.std_right_tips);

        // The icon view is hidden, leaving only the background and a label with right_click_time
        // in whole seconds, e.g. 3000 shows +3.
        View wrongView = LayoutInflater.from(context).inflate(
                R.layout.std_click_tips, null);
        ((ImageView) wrongView.findViewById(R.id.imgV_tips))
                .setVisibility(View.GONE);
        ((RelativeLayout) wrongView.findViewById(R.id.rlt_tips))
                .setBackgroundResource(R.drawable.std_right_tips);
        ((TextView) wrongView.findViewById(R.id.tv_tips)).setText("+"
                + String.valueOf(gameData.getRight_click_time() / 1000));

        View errorView = LayoutInflater.from(context).inflate(
                R.layout.std_click_tips, null);
        ((ImageView) errorView.findViewById(R.id.imgV_tips))
                .setVisibility(View.GONE);
        ((RelativeLayout) errorView.findViewById(R.id.rlt_tips))
                .setBackgroundResource(R.drawable.std_right_tips);
        ((TextView) errorView.findViewById(R.id.tv_tips)).setText("+"
                + String.valueOf(gameData.getRight_click_time() / 1000));

        // The box is right_tip's width by twice its height. The margins offset the area's centre
        // by right's size and right_tip's height. Example: with a centre at (200, 150), right at
        // 40 by 40 and right_tip at 60 by 30, x = 200 - 20 = 180 and y = 150 - 30 - 20 = 100.
        RelativeLayout.LayoutParams remr = new RelativeLayout.LayoutParams(
                right_tip.getWidth(),
                right_tip.getHeight() + right_tip.getHeight());
        int x = area.getAreaCenterX(v.getWidth()) - right.getHeight() / 2;
        int y = area.getAreaCenterY(v.getHeight()) - right_tip.getHeight()
                - right.getWidth() / 2;
        remr.setMargins(x, y, 0, 0);

        Animation animation = AnimationUtils
                .loadAnimation(context, R.anim.std_in);
        wrongView.startAnimation(animation);
        errorView.startAnimation(animation);

        testLayout.addView(wrongView, remr);
        originLayout.addView(errorView, remr);

        // Only the two tip views are passed to HideViewsAltRunnable. The markers that showZoomArea
        // adds below are not passed to it.
        Runnable timer = new HideViewsAltRunnable(this, wrongView, errorView);

        showZoomArea(area, testLayout);

        new Handler().postDelayed(timer, 1000);
    }

    /**
     * 显示提示的区域
     */
    private void showZoomArea(Area area, View view) {
        // Adds a check-mark marker on both boards at the area's centre, as returned by
        // getAreaCenterX and getAreaCenterY. view supplies only the size used for that, and both
        // layouts always receive a marker. Example: with a centre x of 200 and a 40-pixel icon,
        // the left margin is 180.
        ImageView imageView1 = new ImageView(context);
        ImageView imageView2 = new ImageView(context);
        Bitmap right = BitmapFactory.decodeResource(getResources(),
                R.drawable.std_right);
        Bitmap right_tip = BitmapFactory.decodeResource(getResources(),
                R.drawable.std_right_tips);
        imageView1.setImageBitmap(right);
        imageView2.setImageBitmap(right);
        // The same LayoutParams object is used for both image views, so both get identical
        // margins.
        RelativeLayout.LayoutParams remr = new RelativeLayout.LayoutParams(
                right.getWidth(), right.getHeight());
        int x = area.getAreaCenterX(view.getWidth()) - right.getWidth() / 2;
        int y = area.getAreaCenterY(view.getHeight()) - right.getHeight() / 2;
        remr.setMargins(x, y, 0, 0);

        // Diagnostic logging of the sizes and bounds used above; it does not change the layout.
        Log.v(TAG, "getWidth:" + view.getWidth());
        Log.v(TAG, "getHeight:" + view.getHeight());
        Log.v(TAG, "getOriginX:" + area.getOriginX());
        Log.v(TAG, "getOriginY:" + area.getOriginY());
        Log.v(TAG, "getEndY:" + area.getEndY());
        Log.v(TAG, "getEndX:" + area.getEndX());
        Log.v(TAG,
                "float:"
                        + (float) ((area.getEndY() - area.getOriginY()) / 2 + area
                        .getOriginY()));
        Log.v(TAG, "getAreaCenterX:" + area.getAreaCenterX(view.getWidth()));
        Log.v(TAG, "getAreaCenterY:" + area.getAreaCenterY(view.getHeight()));

        Animation animation = AnimationUtils
                .loadAnimation(context, R.anim.std_in);
        imageView1.startAnimation(animation);
        imageView2.startAnimation(animation);

        testLayout.addView(imageView1, remr);
        originLayout.addView(imageView2, remr);
    }

    /**
     * 更新生命
     *
     * @param currentCount 实际
     * @param count        全部
     */
    private void updateLives(int currentCount, int count) {
        // life_nums sets how many of the three icons are visible. Any value other than 1, 2 or 3
        // leaves visibility as it was.
        switch (count) {
            case 1:
                lifeOneImage.setVisibility(View.VISIBLE);
                lifeTwoImage.setVisibility(View.INVISIBLE);
                lifeThreeImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
                lifeOneImage.setVisibility(View.VISIBLE);
                lifeTwoImage.setVisibility(View.VISIBLE);
                lifeThreeImage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                lifeOneImage.setVisibility(View.VISIBLE);
                lifeTwoImage.setVisibility(View.VISIBLE);
                lifeThreeImage.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // The difference count - currentCount sets how many icons are filled: 0 fills one, 1 fills
        // two and 2 fills three. With life_nums 3, a play_life of 3 shows one full icon and a
        // play_life of 1 shows three. Because RetryLifeListener raises play_life, each retry
        // leaves one fewer filled icon. Any other difference leaves the icons unchanged.
        switch (count - currentCount) {
            case 0:
                lifeOneImage.setBackgroundResource(R.drawable.std_life);
                lifeTwoImage.setBackgroundResource(R.drawable.std_life_over);
                lifeThreeImage.setBackgroundResource(R.drawable.std_life_over);
                break;
            case 1:
                lifeOneImage.setBackgroundResource(R.drawable.std_life);
                lifeTwoImage.setBackgroundResource(R.drawable.std_life);
                lifeThreeImage.setBackgroundResource(R.drawable.std_life_over);
                break;
            case 2:
                lifeOneImage.setBackgroundResource(R.drawable.std_life);
                lifeTwoImage.setBackgroundResource(R.drawable.std_life);
                lifeThreeImage.setBackgroundResource(R.drawable.std_life);
                break;

            default:
                break;
        }
    }

    private void initDialog() {
        // init dialog
        displayMetrics = DensityUtils.getDisplayMetrics(context);
        View dialogView = View.inflate(context, R.layout.dialog_std, null);
        popupWindow = new PopupWindow(dialogView, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();

        sendDataLayout = (LinearLayout) dialogView
                .findViewById(R.id.line_send_data);
        sendDataProgress = (ProgressBar) dialogView
                .findViewById(R.id.pBar_send_data);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        confirmButton = (Button) dialogView.findViewById(R.id.btn_sure);
        dialogBgView = (ImageView) dialogView.findViewById(R.id.imgV_dialog_bg);
        bgView = (ImageView) dialogView.findViewById(R.id.imgV_bg);

        tipsOneText = (TextView) dialogView.findViewById(R.id.tv_tips_one);
        tipsTwoText = (TextView) dialogView.findViewById(R.id.tv_tips_two);
        tipsLayout = (RelativeLayout) dialogView.findViewById(R.id.rlt_tips);
        tipsOneLayout = (LinearLayout) dialogView
                .findViewById(R.id.line_tips_one);
        tipsTwoLayout = (LinearLayout) dialogView
                .findViewById(R.id.line_tips_two);

        // PopupDismissListener is called whenever the popup is dismissed, including from
        // hideDialog.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        // All result extras start hidden. STATE_PASSED_ALL shows the sending indicator, and
        // PassResultHandler later shows the tips.
        tipsOneLayout.setVisibility(View.INVISIBLE);
        tipsTwoLayout.setVisibility(View.INVISIBLE);
        tipsLayout.setVisibility(View.INVISIBLE);
        sendDataLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        // Leaving the screen while no dialog is up stops the clock and shows the pause dialog, so
        // time does not run in the background. A dialog that is already up is left as it is, and
        // nothing happens once popupWindow is null.
        super.onPause();

        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // pause
                stopTimer();

                pauseGame();
            }
        }
    }

    /**
     * The timer is always stopped first. Each state sets the background image, the button labels
     * and fresh listeners: pause offers exit or continue; a failed level offers exit or a retry
     * that uses a life; a passed level offers retry or the next level; a full pass offers a
     * restart or the user home, with the sending indicator shown; a full fail offers exit or a
     * restart. An unknown state keeps whatever the previous call set.
     */
    final void showResultDialog(int state) {
        stopTimer();

        if (popupWindow != null) {
            switch (state) {
                case STATE_PAUSED:
                    dialogBgView.setImageResource(R.drawable.std_dialog_pause);
                    cancelButton.setText(R.string.std_exit);
                    confirmButton.setText(R.string.std_continue);
                    tipsLayout.setVisibility(View.INVISIBLE);
                    sendDataProgress.setVisibility(View.INVISIBLE);
                    cancelButton.setOnClickListener(new ExitGameListener());
                    confirmButton.setOnClickListener(new PlayAgainClickListener(
                            this));
                    break;
                case STATE_FAILED:
                    dialogBgView
                            .setImageResource(R.drawable.std_dialog_fail_level);
                    cancelButton.setText(R.string.std_exit);
                    confirmButton.setText(R.string.std_play_again);
                    cancelButton.setOnClickListener(new ExitGameListener());
                    confirmButton.setOnClickListener(new RetryLifeListener());
                    break;
                case STATE_PASSED_LEVEL:
                    dialogBgView
                            .setImageResource(R.drawable.std_dialog_pass_level);
                    cancelButton.setText(R.string.std_play_again);
                    confirmButton.setText(R.string.std_next_level);
                    cancelButton.setOnClickListener(new RetryLevelListener());
                    confirmButton.setOnClickListener(new NextLevelListener());
                    break;
                case STATE_PASSED_ALL:
                    dialogBgView
                            .setImageResource(R.drawable.std_dialog_pass_all);
                    cancelButton.setText(R.string.std_play_again);
                    confirmButton.setText(R.string.std_my_accunt);
                    cancelButton.setOnClickListener(new RestartGameListener());
                    confirmButton
                            .setOnClickListener(new ExitToHomeListener());
                    sendDataLayout.setVisibility(View.VISIBLE);
                    break;
                case STATE_FAILED_ALL:
                    dialogBgView
                            .setImageResource(R.drawable.std_dialog_fail_all);
                    cancelButton.setText(R.string.std_exit);
                    confirmButton.setText(R.string.std_play_start_again);
                    cancelButton.setOnClickListener(new ExitGameListener());
                    confirmButton.setOnClickListener(new RestartGameListener());
                    break;

                default:
                    break;
            }
        }

        popupWindow.showAtLocation(originLayout, Gravity.CENTER,
                displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    final void hideDialog() {
        // Hides the result extras so the next dialog starts clean, then dismisses the popup and
        // restarts the timer. The listeners that change the level call this last, after
        // refreshGameViews has reset the time.
        if (popupWindow != null) {
            tipsLayout.setVisibility(View.INVISIBLE);
            sendDataLayout.setVisibility(View.INVISIBLE);
            popupWindow.dismiss();

            startTimer();
        }
    }

    /**
     * 过关接口
     */
    private void submitPassResult() {
        // Sends the session id and elapsedTime (the summed progress values) as a GET request
        // through HttpClient2, and the reply goes to PassResultHandler.
        RequestParams params = new RequestParams();
        params.put("sid", UserManager.getUser().sid);
        params.put("time", String.valueOf(elapsedTime));
        Log.e(TAG, "time:" + elapsedTime);
        HttpClient2.getInstance().get(ApiUrlBuilder.shopUrl("Zhaocha/pass"), params,
                new PassResultHandler(context));
    }

    /**
     * Handles the pass reply, which is read for is_first_pass, integral and percent.
     */
    private class PassResultHandler extends ApiCallback {

        public PassResultHandler(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject resp) {
            super.onDo(resp);

            try {
                // A first pass shows both tip rows; a repeat pass shows only the second. The pass
                // is recorded in AppConstants and saved on the user before the texts are filled.
                // If integral or percent is missing, the user has already been saved and the
                // sending indicator stays visible; if is_first_pass is missing, nothing changes.
                if (resp.getBoolean("is_first_pass")) {
                    tipsOneLayout.setVisibility(View.VISIBLE);
                    tipsTwoLayout.setVisibility(View.VISIBLE);
                } else {
                    tipsOneLayout.setVisibility(View.GONE);
                    tipsTwoLayout.setVisibility(View.VISIBLE);
                }
                AppConstants.GAME_PASSED = true;
                UserBean user = UserManager.getUser();
                user.is_pass = true;
                UserManager.saveUser(user);

                tipsOneText.setText(resp.getString("integral"));
                tipsTwoText.setText(resp.getString("percent"));
                tipsLayout.setVisibility(View.VISIBLE);
                sendDataLayout.setVisibility(View.INVISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Board的点击事件监听
     *
     */
    class BoardTouchListener implements View.OnTouchListener {

        /**
         * Shared by both boards. The event's action is not checked, so every event that reaches
         * this method is treated as a tap. Returning false leaves the gesture unclaimed by this
         * listener.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean clickIn = false;
            // 点击是否在正确的区域
            for (int i = 0; i < gameData.getGame_datas()
                    .get(gameData.getPlay_level() - 1).getAreas().size(); i++) {
                if (isPointInArea(event.getX(), event.getY(), view.getWidth(),
                        view.getHeight(),
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1).getAreas()
                                .get(i))) {
                    clickIn = true;
                    Log.v(TAG, "zhonng");

                    if (!gameData.getGame_datas()
                            .get(gameData.getPlay_level() - 1).getAreas()
                            .get(i).isIs_select()) {
                        // 还未点击这块区域
                        showRightTip(
                                (int) event.getX(),
                                (int) event.getY(),
                                view,
                                gameData.getGame_datas()
                                        .get(gameData.getPlay_level() - 1)
                                        .getAreas().get(i));
                        // The area is marked and the count raised before checkLevelComplete, so
                        // the final difference is counted. The bonus is added first, so it is
                        // already in total_time when the dialog appears.
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1).getAreas()
                                .get(i).setIs_select(true);
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1)
                                .setSelectNums(
                                        gameData.getGame_datas()
                                                .get(gameData
                                                        .getPlay_level() - 1)
                                                .getSelectNums() + 1);
                        addTime(gameData.getRight_click_time());
                        checkLevelComplete();
                    }
                    break;
                }
            }

            // 没有点中
            if (!clickIn) {
                // A miss: the tip is drawn with the current play_error, then the growing penalty
                // is subtracted and play_error is raised. Each later miss therefore costs
                // error_click_time_increase more: 5000, 6000, 7000 with a base of 5000 and an
                // increase of 1000.
                showWrongTip((int) event.getX(), (int) event.getY(), view);
                subtractTime(gameData.getError_click_time()
                        + gameData.getError_click_time_increase()
                        * gameData.getPlay_error());
                gameData.setPlay_error(gameData.getPlay_error() + 1);
                Log.v(TAG, "buzhonng");
            }

            return false;
        }
    }

    /**
     * Order matters: the finished level's progress is added to elapsedTime before refreshGameViews
     * sets it to 0, and play_level is raised before the refresh so the new level's data is read.
     * hideDialog comes last and restarts the timer. currentState is left at STATE_PASSED_LEVEL.
     */
    class NextLevelListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // hide dialog
            elapsedTime += timeProgress.getProgress();
            gameData.setPlay_level(gameData.getPlay_level() + 1);
            resetLevel();
            refreshGameViews();
            hideDialog();
        }
    }

    /**
     * Stops the timer, closes and drops the popup, then opens UserHomeActivity and finishes this
     * screen. Once popupWindow is null, onPause and onKeyDown skip their pause logic.
     */
    class ExitToHomeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handler.removeCallbacks(timerRunnable);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            popupWindow = null;
            Intent intent = new Intent(context, UserHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Replays the current level at the cost of a life. play_life goes up by one, which
     * refreshGameViews shows as one fewer filled icon, e.g. from two filled to one with life_nums
     * 3.
     */
    class RetryLifeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // hide dialog
            gameData.setPlay_life(gameData.getPlay_life() + 1);
            resetLevel();
            refreshGameViews();
            hideDialog();
            currentState = STATE_NONE;
        }
    }

    /**
     * Replays the current level without changing lives, elapsedTime or the level number.
     */
    class RetryLevelListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // hide dialog
            resetLevel();
            refreshGameViews();
            hideDialog();
            currentState = STATE_NONE;
        }
    }

    /**
     * Starts StdLoadingActivity and finishes this activity, so a new game begins from the loading
     * screen. The popup reference is dropped before the activity closes.
     */
    class RestartGameListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            popupWindow = null;
            handler.removeCallbacks(timerRunnable);
            Intent intent = new Intent(context, StdLoadingActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Clears the timer and finishes the activity. The popup is not dismissed here; only the
     * reference to it is dropped.
     */
    class ExitGameListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            handler.removeCallbacks(timerRunnable);
            popupWindow = null;
            finish();
        }
    }

    class TimePropListener implements View.OnClickListener {
        final StdGameActivity activity = StdGameActivity.this;

        @Override
        public void onClick(View v) {
            // Uses are limited by prop_time_nums, and once play_prop_time reaches it, taps do
            // nothing. Each use adds prop_time_addtimes milliseconds to total_time, e.g. 10000
            // shows +10s in a label at the centre of the original board, which is passed to
            // HideViewRunnable after one second.
            if (gameData.getPlay_prop_time() < gameData.getProp_time_nums()) {
                // show addtime
                View flyView = View.inflate(context,
                        R.layout.std_time_prop, null);
                ((TextView) flyView.findViewById(R.id.tv_time)).setText("+"
                        + String.valueOf(gameData.getProp_time_addtimes() / 1000)
                        + "s");
                addTime(gameData.getProp_time_addtimes());
                gameData.setPlay_prop_time(gameData.getPlay_prop_time() + 1);
                Bitmap iconr = BitmapFactory.decodeResource(getResources(),
                        R.drawable.std_addtime);

                RelativeLayout.LayoutParams remr = new RelativeLayout.LayoutParams(
                        iconr.getWidth(), iconr.getHeight());
                remr.setMargins(originLayout.getWidth() / 2,
                        originLayout.getHeight() / 2, 0, 0);
                originLayout.addView(flyView, remr);
                Runnable r = new HideViewRunnable(this, flyView);
                new Handler().postDelayed(r, 1000);

                // The pressed icon is set now, and PropTimeIconRunnable is posted to run one
                // second later.
                timePropButton.setImageResource(R.drawable.std_prop_time_press);
                new Handler().postDelayed(new PropTimeIconRunnable(this), 1000);
            }
        }

    }

    class ZoomPropListener implements View.OnClickListener {
        final StdGameActivity activity = StdGameActivity.this;

        @Override
        public void onClick(View v) {
            // Uses are limited by prop_zoom_nums. The scan leaves k at the index of the last area
            // not yet found, or at 0 if every area is found, and counts the found areas in j. The
            // chosen area is then marked on both boards (placed by originLayout's size), counted
            // as found and checked for completion, like a tap, but no time is added.
            if (gameData.getPlay_prop_zoom() < gameData.getProp_zoom_nums()) {
                // find a error area and show it center
                int j = 0;
                int k = 0;
                for (int i = 0; i < gameData.getGame_datas()
                        .get(gameData.getPlay_level() - 1).getAreas().size(); i++) {
                    if (!gameData.getGame_datas()
                            .get(gameData.getPlay_level() - 1).getAreas()
                            .get(i).isIs_select()) {
                        k = i;
                    } else {
                        j++;
                    }
                }

                // The pressed icon is set, and PropZoomIconRunnable is posted after half a second.
                zoomPropButton.setImageResource(R.drawable.std_prop_zoom_press);
                new Handler().postDelayed(new PropZoomIconRunnable(this), 500);
                showZoomArea(
                        gameData.getGame_datas()
                                .get(gameData.getPlay_level() - 1).getAreas()
                                .get(k), originLayout);
                gameData.setPlay_prop_zoom(gameData.getPlay_prop_zoom() + 1);

                // select
                gameData.getGame_datas()
                        .get(gameData.getPlay_level() - 1).getAreas()
                        .get(k).setIs_select(true);
                gameData.getGame_datas()
                        .get(gameData.getPlay_level() - 1)
                        .setSelectNums(
                                gameData.getGame_datas()
                                        .get(gameData
                                                .getPlay_level() - 1)
                                        .getSelectNums() + 1);
                checkLevelComplete();
            }
        }

    }
}
