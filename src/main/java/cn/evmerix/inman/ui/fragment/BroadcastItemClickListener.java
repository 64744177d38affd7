/*
 * Opens ArticleActivity for a tapped row of BroadcastFragment's list. The tapped position is
 * shifted by the list's header-view count to index the adapter's articles. The chosen article is
 * turned into JSON with Gson and put in the intent under extras_artile.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evmerix.inman.ui.ArticleActivity;
import cn.evmerix.inman.util.Logger;

/* package */class BroadcastItemClickListener implements AdapterView.OnItemClickListener {
    /* package */final BroadcastFragment mBroadcastFragment;

    /* package */BroadcastItemClickListener(BroadcastFragment mBroadcastFragment) {
        this.mBroadcastFragment = mBroadcastFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from the lookup, the serialization or starting the activity is printed,
        // and the tap then does nothing.
        try {
            // Taps on header rows give a negative index and are skipped; with one header, for
            // example, position 3 opens articles.get(2).
            if (position - mBroadcastFragment.listView.getHeaderViewsCount() >= 0
                    && mBroadcastFragment.adapter.articles != null
                    && mBroadcastFragment.adapter.articles.size() >= position
                            - mBroadcastFragment.listView.getHeaderViewsCount()) {
                Intent intent = new Intent(mBroadcastFragment.getActivity(), ArticleActivity.class);
                Logger.info("i" + (position));
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String artile = gson.toJson(mBroadcastFragment.adapter.articles.get(position
                        - mBroadcastFragment.listView.getHeaderViewsCount()));
                intent.putExtra("extras_artile", artile);
                mBroadcastFragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
