/*
 * Loading screen for the game. It requires a logged-in user, chooses a background from the stored
 * game version and the pass flag, then requests the game data with the user's sid. The parsed data
 * starts downloads of an origin image and a test image for each level, plus a rules image. Each
 * finished download records its disk cache path on its level. When every level has both paths, the
 * start and rules controls are shown if dataReady is set; otherwise pendingShow is set instead.
 * Any failed image download shows a toast and closes the screen.
 */
package cn.evmerix.inman.std;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.StdGameData;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiUrlBuilder;
import cn.evmerix.inman.api.HttpClient2;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

import org.json.JSONObject;

public class StdLoadingActivity extends Activity{
	public static final String EXTRA_VERSION = "extras_version";
	public static final String EXTRA_PASS = "extras_pass";
	private static final String TAG = StdGameActivity.class.getSimpleName();
	Context context;
	/**
	 * UI references.
	 */
	ImageView backgroundView;
	private ImageView loadingView;
	ImageButton rulesButton;
	private RelativeLayout loadingContainer;
	private LinearLayout loadingLayout;
	private Button startButton;
	
	StdGameData gameData;
	private Bitmap bitmap;
	// 标记是第一次进入还是之后的进入
	boolean needsFirstLoad = true;
	private boolean passed = false;
	private int latestVersion = 0;
	/**
	 * Must be true when the last image completes for the content to be shown at once; a failed
	 * download resets it to false.
	 */
	boolean dataReady = false;
	// 数据准备就绪
	boolean pendingShow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Without a session there is no sid for the request, so the screen closes; the return is
		// needed because finish() does not stop the rest of onCreate.
		if(!UserManager.isLoggedIn()){
			ToastUtils.showToast(R.string.message_need_login, context);
			finish();
			return;
		}
		// If reading the constants throws, the defaults 0 and false stay in place.
		try{
			latestVersion = cn.evmerix.inman.util.AppConstants.GAME_VERSION;
			passed = cn.evmerix.inman.util.AppConstants.GAME_PASSED;
		}catch (Exception e){}
		initViews();
		// 判断版本
		int version = InManApplication.getPreferences().getInt("game_std_version",
				-1);
		// A stored version of -1 (never saved) with latestVersion 2 takes the first-load branch
		// and saves 2, so later visits take the else branch; a passed game never takes this
		// branch.
		if (version < latestVersion && !passed) {
			needsFirstLoad = true;
			loadBackground(backgroundView, cn.evmerix.inman.util.AppConstants.GAME_FIRST_BG_IMAGE,
					R.drawable.std_loading_frist);
			InManApplication.getPreferences().edit()
					.putInt("game_std_version", latestVersion).commit();
		} else {
			needsFirstLoad = false;
			if (passed) {
				loadBackground(backgroundView, cn.evmerix.inman.util.AppConstants.GAME_PASS_BG_IMAGE,
						R.drawable.std_loading_pass);
			} else {
				loadBackground(backgroundView, cn.evmerix.inman.util.AppConstants.GAME_UNPASS_BG_IMAGE,
						R.drawable.std_loading_unpass);
			}
		}
		requestGameData();
	}
	private void loadBackground(ImageView image, String key, int resid) {
		try {
			// A cached file with content is decoded. A zero length, which includes a file that
			// does not exist, uses the bundled drawable, and so does any exception.
			File cacheFile = ImageLoaderHelper.getImageLoader().getDiscCache().get(key);
			if (cacheFile.length() > 0) {
				
				bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(resid);
			}
		} catch (Exception e) {
			image.setImageResource(resid);
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_std_loading);
		backgroundView = (ImageView) findViewById(R.id.imgV_bg);
		rulesButton = (ImageButton) findViewById(R.id.imgBtn_rules);
		loadingContainer = (RelativeLayout) findViewById(R.id.rlt_loading);
		loadingLayout = (LinearLayout) findViewById(R.id.line_loading);
		startButton = (Button) findViewById(R.id.btn_start);
		loadingView = (ImageView) findViewById(R.id.imgV_loading);
		
		AnimationDrawable anim = (AnimationDrawable) loadingView
				.getBackground();
		loadingView.setFocusable(true);
		// The animation start is posted through the view rather than run directly inside onCreate.
		loadingView.post(new AnimationStartRunnable(this,anim));
	}
	private void requestGameData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		RequestParams params = new RequestParams();
		params.put("sid", UserManager.getUser().sid);
		// Screens 500 px wide or narrower ask for size 480; wider screens send no size parameter.
		if (dm.widthPixels <= 500) {
			params.put("size", "480");
		}
		HttpClient2.getInstance().get(ApiUrlBuilder.shopUrl("Zhaocha/getData"),
				params, new LoadingDataHandler(context));
	}
	class LoadingDataHandler extends ApiCallback {
		final StdLoadingActivity activity = StdLoadingActivity.this;

		public LoadingDataHandler(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject jobj) {
			super.onDo(jobj);
			Gson gson = new Gson();

			java.lang.reflect.Type ttype = new GameDataTypeToken(this).getType();
			gameData = gson.fromJson(jobj.toString(), ttype);
			Logger.info(jobj.toString());
			Gson gson2 = new Gson();
			Logger.info(gson2.toJson(gameData));
			try{
				if(gameData.getGame_datas().size() == 0){
					ToastUtils.showToast(R.string.std_load_data_fail, context);
					finish();
				}
			}catch(Exception ex){}
			// 判断是否第一次进入游戏
			if (gameData.isIs_play() == false) {
				// If the server reports the game has not been played, the rules image is shown
				// first even when the stored version check chose otherwise.
				needsFirstLoad = true;
			}
			// Each level gets two downloads, tagged with its index and whether it is the origin
			// image, so the callback stores each path on the right level.
			for(int i =0; i<gameData.getGame_datas().size(); i++){
				ImageLoaderHelper
						.getImageLoader()
						.loadImage(gameData.getGame_datas().get(i).getImage_origin(),
								ImageLoaderHelper.getDefaultOptions(),
								new ImageLoadCallback(i, true));
				
				ImageLoaderHelper
						.getImageLoader()
						.loadImage(gameData.getGame_datas().get(i).getImage_test(),
								ImageLoaderHelper.getDefaultOptions(),
								new ImageLoadCallback(i, false));
			}
			
			// 请求规则图
			ImageLoaderHelper.getImageLoader().loadImage(
					gameData.getRules_image(),
					new DisplayImageOptions.Builder().cacheOnDisc(true).build(),
					new RulesImageLoadListener(this));

		}

	}
	
	/**
	 * One listener per image download; it writes the downloaded file's disk cache path back to its
	 * level, then checks whether all levels are complete.
	 */
	class ImageLoadCallback implements ImageLoadingListener {
		// index into the game data list
		int gameIndex;
		// 是否是源图
		boolean isOriginImage = false;

		public ImageLoadCallback(int gameIndex, boolean isOriginImage) {
			this.gameIndex = gameIndex;
			this.isOriginImage = isOriginImage;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// One failed download ends loading, even if every other image arrived.
			dataReady = false;

			ToastUtils.showToast(R.string.std_load_data_fail, context);
			finish();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// 保存原图的存储路径
			if (isOriginImage) {
				gameData.getGame_datas().get(gameIndex).setImage_origin_path(
						ImageLoaderHelper.getImageLoader()
								.getDiscCache().get(imageUri).toString());
			} else {
				gameData.getGame_datas().get(gameIndex).setImage_test_path(
						ImageLoaderHelper.getImageLoader()
								.getDiscCache().get(imageUri).toString());
			}
			// Readiness is judged only by both paths being set on every level, so the order in
			// which downloads finish does not matter; with 3 levels, allDone needs all 6 paths.
			boolean allDone = true;
			// 判断一共有几个游戏，循环判断
			for (StdGameData.game_data singleGame : gameData.getGame_datas()) {
				if (singleGame.getImage_origin_path() == null
						|| singleGame.getImage_test_path() == null) {
					allDone = false;
					break;
				}
			}
			if (allDone) {
				if (dataReady) {
					showLoadedContent();
				} else {
					pendingShow = true;
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}


	/**
	 * Hides the loading indicators and shows the start button. On first load the background
	 * becomes the rules image and the rules button is hidden. Otherwise the pass or unpass
	 * background is loaded again and the rules button is shown.
	 */
	final void showLoadedContent() {
		loadingContainer.setVisibility(View.INVISIBLE);
		startButton.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);
		// 根据是否需要显示，显示不同的界面
		if (needsFirstLoad) {
			// 第一次进入页面，显示规则图
			ImageLoaderHelper.displayWithAnimation(
					gameData.getRules_image(), backgroundView);
			rulesButton.setVisibility(View.INVISIBLE);
		} else {
			if (passed) {
				loadBackground(backgroundView, cn.evmerix.inman.util.AppConstants.GAME_PASS_BG_IMAGE,
						R.drawable.std_loading_pass);
			} else {
				loadBackground(backgroundView, cn.evmerix.inman.util.AppConstants.GAME_UNPASS_BG_IMAGE,
						R.drawable.std_loading_unpass);
			}
			rulesButton.setVisibility(View.VISIBLE);
		}
		// The start and rules buttons get their click handlers here, after the images have loaded.
		startButton.setOnClickListener(new StartClickListener(this));
		rulesButton.setOnClickListener(new RulesClickListener(this));
	}
}
