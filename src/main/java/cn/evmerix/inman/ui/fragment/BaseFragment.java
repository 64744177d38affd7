/*
 * Support-library fragment base that records the request handles that subclasses start. In
 * onDestroyView it cancels every recorded request that has neither finished nor been cancelled.
 */
package cn.evmerix.inman.ui.fragment;

import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
    public List<RequestHandle> requestHandles;

    /**
     * 将任务添加到集合
     *
     * @param handle
     */
    public void addRequestHandle(RequestHandle handle) {
        // The list is created the first time a handle is added.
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
                // Finished or cancelled handles are skipped. The list is never cleared, so handles
                // from earlier views stay in it.
                if (handle.isFinished() || handle.isCancelled()) {

                } else {
                    handle.cancel(true);
                }
            }
        }
    }

}
