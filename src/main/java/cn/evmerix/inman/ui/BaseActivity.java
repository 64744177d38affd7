/*
 * Base activity that sets mContext and collects the HTTP request handles its screens start, so
 * that onDestroy can cancel every handle still running when the screen goes away.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    public Context mContext;
    public List<RequestHandle> mRequestHandles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    public void addRequestHandle(RequestHandle requestHandle) {
        if (mRequestHandles == null) {
            mRequestHandles = new ArrayList<RequestHandle>();
        }
        mRequestHandles.add(requestHandle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        boolean b = false;
        if (mRequestHandles != null && mRequestHandles.size() > 0) {
            for (int i = 0; i < mRequestHandles.size(); i++) {
                RequestHandle handle = mRequestHandles.get(i);
                // Handles already finished or cancelled are skipped; the others are cancelled with
                // interruption allowed. The list is never cleared, so it holds every handle added
                // during the activity's life.
                b = (handle.isFinished() || handle.isCancelled());
                if (!b) {
                    handle.cancel(true);
                }
            }
        }
    }
}
