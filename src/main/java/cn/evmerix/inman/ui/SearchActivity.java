/*
 * Builds the search screen. The saved search history is read from preferences as a JSON list of
 * strings and shown in its own list. The listeners attached in onCreate handle taps on the
 * history, the clear buttons, the cancel text, typing and the editor action. SearchResultHandler
 * fills the result list with the keyword suggestions from a response, using the context, gson and
 * suggestions fields shared with the activity.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.SearchHistoryAdapter;
import cn.evmerix.inman.api.ApiCallback;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索: the search box with its saved history; typing shows the server's suggestions, and a
 * search opens the goods list for the keyword.
 */
public class SearchActivity extends BaseActivity {

    Context context;
    Gson gson = new Gson();
    AutoCompleteTextView autoCompleteEdit;
    ImageButton clearButton;
    TextView cancelText;
    LinearLayout searchMessageLayout;
    ListView listView;
    SearchHistoryAdapter adapter;
    /**
     * One list is kept for the activity's life: each response clears and refills it, and every
     * adapter built in onDo wraps this same list.
     */
    List<String> suggestions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search);
        autoCompleteEdit = (AutoCompleteTextView) findViewById(R.id.autoTvSearch);
        clearButton = (ImageButton) findViewById(R.id.imgbClear);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        searchMessageLayout = (LinearLayout) findViewById(R.id.linSearchMessage);
        listView = (ListView) findViewById(R.id.lvContent);
        ListView historyList = (ListView) findViewById(R.id.lvHistory);
        Button clearHistoryButton = (Button) findViewById(R.id.btnClearHistory);

        adapter = new SearchHistoryAdapter(context);
        // History is stored under "searchhistory" as a Gson-serialized list of strings. The empty
        // default means nothing has been saved yet, and then parsing is skipped.
        String historyString = InManApplication.getPreferences().getString("searchhistory", "");
        if (historyString.length() > 0) {
            // SearchListTypeToken supplies the generic List<String> type to Gson, which a plain
            // class literal could not carry.
            List<String> history = gson.fromJson(historyString, new SearchListTypeToken(this).getType());
            // The entries are added before the adapter is set on the history list, so the first
            // layout already shows them.
            adapter.history.addAll(history);
        }
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        clearHistoryButton.setOnClickListener(new SearchClearHistoryListener(this));

        clearButton.setOnClickListener(new SearchClearTextListener(this));
        cancelText.setOnClickListener(new SearchCloseListener(this));
        autoCompleteEdit.addTextChangedListener(new SearchTextWatcher(this));
        autoCompleteEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索");
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the suggestions for the text typed; a tap on one searches for it.
     */
    class SearchResultHandler extends ApiCallback {

        final SearchActivity activity = SearchActivity.this;

        public SearchResultHandler(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                // keyword_list holds the suggestions as a JSON array string. If the key is
                // missing, getString throws, the catch below prints the trace, and the earlier
                // suggestions stay on screen because clear() has not run yet.
                List<String> list = gson.fromJson(response.getString("keyword_list"), new SearchResultTypeToken(this).getType());
                suggestions.clear();
                // A null parse result leaves the suggestions empty instead of throwing at addAll.
                if (list != null) {
                    suggestions.addAll(list);
                }
                // A new ArrayAdapter and item listener are set on each response. Each row uses
                // listitem_search with the text in tvTitle.
                listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listitem_search, R.id.tvTitle, suggestions));
                listView.setOnItemClickListener(new SearchResultItemClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
