/*
 * Click handler inside the guide's loading fragment that finishes the host activity, ending the
 * first-run guide.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class LoadingFragmentFinishListener implements android.view.View.OnClickListener {

	final FirstLoadingGuideActivity.LoadingFragment fragment;

	LoadingFragmentFinishListener(FirstLoadingGuideActivity.LoadingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}

}
