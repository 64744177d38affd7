/*
 * Support-library fragment base that calls loadData each time its visibility hint turns true. It
 * records request handles and cancels the unfinished ones in onDestroyView. It extends Fragment
 * directly, so it has no header or loading views.
 */
package cn.evmerix.inman.ui.fragment;

import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：fragment基类
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean isUserVisible;
    public List<RequestHandle> requestHandles;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isUserVisible follows each hint. A true hint reaches loadData through onUserVisible
        // every time, even on repeat visits and before any view exists.
        if (getUserVisibleHint()) {
            isUserVisible = true;
            onUserVisible();
        } else {
            isUserVisible = false;
            onUserInvisible();
        }
    }

    protected void onUserVisible() {
        loadData();
    }

    protected void onUserInvisible() {
    }

    protected abstract void loadData();

    public void addRequestHandle(RequestHandle handle) {
        // Created when the first handle is added.
        if (requestHandles == null) {
            requestHandles = new ArrayList<RequestHandle>();
        }
        requestHandles.add(handle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestHandles != null && requestHandles.size() > 0) {
            for (int i = 0; i < requestHandles.size(); i++) {
                RequestHandle handle = requestHandles.get(i);
                // Only handles that are still running are cancelled, and the list is not emptied
                // afterward.
                if (handle.isFinished() || handle.isCancelled()) {

                } else {
                    handle.cancel(true);
                }
            }
        }
    }
}
