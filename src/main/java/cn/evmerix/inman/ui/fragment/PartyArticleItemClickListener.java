/*
 * Handles taps on PartyFragment's article list by opening ArticleActivity for the tapped article,
 * which travels as a Gson JSON string under the extras_artile key. The adapter index is the tapped
 * position minus the list's header-view count.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evmerix.inman.ui.ArticleActivity;
import cn.evmerix.inman.util.Logger;

/* package */class PartyArticleItemClickListener implements AdapterView.OnItemClickListener {
    /* package */final PartyFragment mPartyFragment;

    /* package */PartyArticleItemClickListener(PartyFragment mPartyFragment) {
        this.mPartyFragment = mPartyFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Failures anywhere in the lookup, the serialization or the activity start are printed to
        // the stack trace, and the tap is dropped.
        try {
            // A header row yields a negative index and is ignored; for example, with two headers,
            // position 5 opens articles.get(3).
            if (position - mPartyFragment.listView.getHeaderViewsCount() >= 0
                    && mPartyFragment.adapter.articles != null
                    && mPartyFragment.adapter.articles.size() >= position
                            - mPartyFragment.listView.getHeaderViewsCount()) {
                Intent intent = new Intent(mPartyFragment.getActivity(), ArticleActivity.class);
                Logger.info("i" + (position));
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String artile = gson.toJson(mPartyFragment.adapter.articles.get(position
                        - mPartyFragment.listView.getHeaderViewsCount()));
                intent.putExtra("extras_artile", artile);
                mPartyFragment.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
