/*
 * Shows the points rules as a list under a header with a back button. The rows come from
 * PointRulesAdapter, which is created after the list view is bound.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.PointRulesAdapter;

public class PointsRuleActivity extends BaseHeadActivity {

    private ListView listView;
    private PointRulesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before bindViews, whose view lookup depends on it.
        setContentView(R.layout.activity_points_rule);
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_points_rule), new PointsRuleCloseListener(this));
        bindViews();
        adapter = new PointRulesAdapter(mContext);
        listView.setAdapter(adapter);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.list);
    }

}
