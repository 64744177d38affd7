/*
 * Shows a fixed list of five images describing the application, with an apply button on the last
 * row only. The button's click listener receives the adapter. When a request started with
 * REQUEST_APPLY comes back with RESULT_OK, this screen passes RESULT_OK on to its own caller and
 * finishes, so the whole flow closes together. The optional EXTRA_TYPE extra is kept in the public
 * type field, which is 0 when absent.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evmerix.inman.R;

/**
 * 申请茵悦家
 */
public class ApplyInmanerActivity extends BaseHeadActivity {
    /**
     * Request code matched in onActivityResult; any other code or a non-OK result leaves this
     * screen open.
     */
    public static final int REQUEST_APPLY = 0x457;
    public static final int TYPE_USER_HOME = 1;
    public static final String EXTRA_TYPE = "type";
    private ListView listView;
    public int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_apply_inmaner);
        initViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_apply_inmaner), new ApplyInmanerBackListener(this));

        listView.setAdapter(new ImageAdapter(mContext));

        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_TYPE)) {
                type = getIntent().getIntExtra(EXTRA_TYPE, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPLY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
    }

    class ImageAdapter extends BaseAdapter {
        /**
         * Reference to the enclosing activity, reachable from the adapter instance that the apply
         * listener receives.
         */
        final ApplyInmanerActivity activity = ApplyInmanerActivity.this;
        public Context context;
        public LayoutInflater inflater;
        public int[] images;

        public ImageAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            images = new int[]{R.drawable.con_apply_inmaner_1, R.drawable.con_apply_inmaner_2, R.drawable.con_apply_inmaner_3, R.drawable.con_apply_inmaner_4, R.drawable.con_apply_inmaner_5};
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.length;
        }

        @Override
        public Object getItem(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (convertView == null) {
                v = inflater.inflate(R.layout.list_item_apply_inmaner, null);
            }

            // The holder is cached in the row's tag, so findViewById runs only once per inflated
            // row and recycled rows reuse it.
            ViewHolder holder = getViewHolder(v);

            holder.image.setImageResource(images[position]);

            // The button belongs only to the last image (position 4 of 5). The else branch is
            // needed because rows are recycled: a view that last showed the final image would
            // otherwise keep a visible button under another image.
            if (position == getCount() - 1) {
                holder.applyButton.setVisibility(View.VISIBLE);
                holder.applyButton.setOnClickListener(new ApplyInmanerSubmitClickListener(this));
            } else {
                holder.applyButton.setVisibility(View.GONE);
            }

            return v;
        }


        /**
         * Creates and tags the holder the first time a view is seen; later calls with the same
         * view return that same holder.
         */
        private ViewHolder getViewHolder(View v) {
            ViewHolder holder;
            holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }


        private class ViewHolder {
            private ImageButton applyButton;
            private ImageView image;

            public ViewHolder(View v) {
                image = (ImageView) v.findViewById(R.id.image);
                applyButton = (ImageButton) v.findViewById(R.id.apply);
            }

        }
    }

}
