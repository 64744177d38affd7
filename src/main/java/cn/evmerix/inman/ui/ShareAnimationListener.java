/*
 * Plays out the share screen's exit. The content layout is hidden when the animation starts, and
 * the activity finishes only when the animation ends.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ShareAnimationListener implements AnimationListener {
	final ShareActivity activity;

	ShareAnimationListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.contentLayout.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Finishing here, rather than at the start, lets the whole animation play first.
		activity.finish();

	}
}
