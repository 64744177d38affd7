/*
 * Shows a fixed set of rule images, one per row. The adapter serves four drawables, and only the
 * second row shows an apply button, wired to FenXiaoRuleCopyListener.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evmerix.inman.R;

public class FenXiaoRuleActivity extends BaseHeadActivity {
	
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_fenxiao_rule);
		bindViews();
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_fen_xiao_rule), new FenXiaoRuleCloseListener(this));
		listView.setAdapter(new RuleAdapter(this.mContext));
	}
	
	/**
	 * The image array fixes the row count and order; getItem returns the drawable id itself.
	 */
	class RuleAdapter extends BaseAdapter {
		
        public LayoutInflater inflater;
        public Context context;
        
        public int[] ruleImages;

        public RuleAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            
            this.ruleImages = new int[] {
    				R.drawable.fenxiao_rule_1,
    				R.drawable.fenxiao_rule_2,
    				R.drawable.fenxiao_rule_3,
    				R.drawable.fenxiao_rule_4,
    		};            
        }

        public int getCount() {
            return ruleImages == null ? 0 : ruleImages.length;
        }

        public Object getItem(int position) {
            return ruleImages[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent; the row's layout params are then left to the ListView.
                convertView = inflater.inflate(R.layout.list_item_fenxiao_rule, null);
            }

            // The holder is kept in the view tag, so a recycled row reuses its looked-up children
            // instead of searching again.
            ViewHolder holder = getHolder(convertView);
            holder.image.setImageResource(ruleImages[position]);
            // Both branches set visibility, because a recycled row from position 1 would otherwise
            // keep its button visible in other positions.
            if (position == 1) {
            	holder.applyButton.setVisibility(View.VISIBLE);
            	holder.applyButton.setOnClickListener(new FenXiaoRuleCopyListener(this));
            } else {
            	holder.applyButton.setVisibility(View.GONE);
            }

            return convertView;
        }

        private ViewHolder getHolder(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
		
        private class ViewHolder {
            private ImageView image;
            private ImageButton applyButton;

            public ViewHolder(View view) {
            	image = (ImageView) view.findViewById(R.id.image);
            	applyButton = (ImageButton) view.findViewById(R.id.apply);
            }
        }

	}
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.list);
	}	
	
}
