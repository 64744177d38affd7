/*
 * Shows a first-launch guide as a swipeable pager of four full-screen images. Each page is a
 * LoadingFragment built from its image id and index, and only the fourth page shows a button,
 * which finishes the guide through LoadingFragmentFinishListener. The back key is disabled so the
 * guide can only be left that way.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.evmerix.inman.R;

/**
 * 第一次启动引导页
 */
public class FirstLoadingGuideActivity extends FragmentActivity {
	
	private ViewPager viewPager;
	int[] guideImages = {
			R.drawable.start1,
			R.drawable.start2,
			R.drawable.start3,
			R.drawable.start4,
	};
	
	/**
	 * Image id and position go through the argument Bundle, which the framework restores when it
	 * recreates the fragment.
	 */
	public static class LoadingFragment extends Fragment {

		public static LoadingFragment newInstance(int imageRecId, int position) {
			LoadingFragment f = new LoadingFragment();

			Bundle args = new Bundle();
			args.putInt("imageRecId", imageRecId);
			args.putInt("position", position);
			f.setArguments(args);

			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int imageRecId = getArguments().getInt("imageRecId");
			int position = getArguments().getInt("position");
			View mainView = View.inflate(getActivity(), R.layout.first_load_fragment, null);
			ImageView imgCenter = (ImageView) mainView.findViewById(R.id.imgvPhoto);
			ImageButton imgButton = (ImageButton) mainView.findViewById(R.id.imgvButton);
			imgCenter.setImageResource(imageRecId);
			
			// Index 3 is the last of the four guide images. This test is not tied to
			// guideImages.length, so adding or removing images means changing it too.
			if (position == 3) {
				imgButton.setVisibility(View.VISIBLE);
				imgButton.setOnClickListener(new LoadingFragmentFinishListener(this));
			} else {
				imgButton.setVisibility(View.GONE);
			}
			
			return mainView;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_loading_guide);
		
		bindViews();
		
		viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new FirstLoadingPageListener(this));
	}
	
	/**
	 * Left empty on purpose, so the back key is ignored.
	 */
	@Override
	public void onBackPressed() {
		// 引导页屏蔽返回键
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.vpContent);
	}
	
	/**
	 * The state adapter builds a fresh fragment from getItem for each page it needs and keeps only
	 * saved state for pages out of view.
	 */
	class GuidePagerAdapter extends FragmentStatePagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return LoadingFragment.newInstance(guideImages[position], position);
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}
	}

}
