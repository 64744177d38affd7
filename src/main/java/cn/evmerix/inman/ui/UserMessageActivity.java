/*
 * Shows the user's messages in a pull-to-refresh list that works in both directions. loadFirstPage
 * replaces the list with page 1, and loadNextPage appends the next page. Both requests go through
 * MessageListCallback, which reads the isRefreshing flag set just before each request to choose
 * between clearing and appending. The callback also shows or hides the empty-state image.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.UserMessageAdapter2;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserMessageBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends BaseHeadActivity {
    private PullToRefreshListView messageListView;
    private UserMessageAdapter2 messageAdapter;

    /**
     * True while page 1 is being loaded, telling the callback to clear old items first. One flag
     * is shared by all requests, so the most recent request decides.
     */
    private boolean isRefreshing = true;

    private int currentPage = 1, pageSize = 20;

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人消息"); // 统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人消息");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before the adapter and the requests that use it are created.
        mContext = this;
        setContentView(R.layout.activity_user_message);

        messageAdapter = new UserMessageAdapter2(mContext);

        // 列表
        initListView();
        messageListView.setAdapter(messageAdapter);

        setHeadButtonLeftWithDrawable("消息", new UserMessageBackListener(this));

        loadFirstPage();
    }

    private void initListView() {
        messageListView = (PullToRefreshListView) findViewById(R.id.lvContent);
        messageListView.setMode(PullToRefreshBase.Mode.BOTH);
        messageListView.setOnRefreshListener(new UserMessageRefreshListener(this));
    }

    final void loadFirstPage() {
        isRefreshing = true;
        currentPage = 1;
        addRequestHandle(ApiRequests.getMessages(mContext, currentPage, pageSize, new MessageListCallback(mContext)));
    }

    final void loadNextPage() {
        isRefreshing = false;
        // The next page is derived from the loaded count. For example, 40 items with a page size
        // of 20 requests page 3. A short last page is counted as a whole page, so it is not refetched.
        currentPage = (messageAdapter.getCount() + pageSize - 1) / pageSize + 1;
        addRequestHandle(ApiRequests.getMessages(mContext, currentPage, pageSize, new MessageListCallback(mContext)));
    }

    class MessageListCallback extends ApiCallback {

        MessageListCallback(Context context) {
            super(context);
        }

        public void onDo(JSONObject json) {
            super.onDo(json);

            try {
                // If message_list is absent, a JSONException is thrown and the list stays as it
                // was.
                List<UserMessageBean> messages = (List<UserMessageBean>) new com.google.gson.Gson().fromJson(json.getString("message_list"), new UserMessageTypeToken(this).getType());

                if (isRefreshing) messageAdapter.messages.clear();
                messageAdapter.messages.addAll(messages);
                messageAdapter.notifyDataSetChanged();

                // The empty image depends on the total item count after merging, not on the size
                // of this page.
                if (messageAdapter.getCount() == 0)
                    showEmptyImageView(R.drawable.ic_message_empty);
                else
                    hideEmptyImageView();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String error) {
            super.onFail(error);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Shows the refresh indicator for every request, including the first load from
            // onCreate.
            messageListView.setRefreshing(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onRefreshComplete is called only while the indicator is showing.
            if (messageListView.isRefreshing()) messageListView.onRefreshComplete();
        }

    }

}
