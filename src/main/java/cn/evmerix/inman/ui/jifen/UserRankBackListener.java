package cn.evmerix.inman.ui.jifen;

import android.view.View;

/**
 * Closes the rank screen from the header's left button.
 */
class UserRankBackListener implements View.OnClickListener {
    final UserRankActivity activity;

    UserRankBackListener(UserRankActivity userrankactivity){
        activity=userrankactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
