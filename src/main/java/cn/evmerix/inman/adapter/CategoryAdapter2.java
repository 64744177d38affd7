/*
 * Feeds a two-level expandable list where top-level categories are groups and each group's sub_cat
 * list supplies its children. Group rows show an icon, a name and an arrow that depends on the
 * expanded state. Child rows inflate the same layout and show only the name, with the arrow
 * hidden. Both kinds of row cache their child views in a shared ViewHolder stored in the view's
 * tag.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.CategoryBean;
import cn.evmerix.inman.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter2 extends BaseExpandableListAdapter {

    /**
     * Public backing list; group counts, group rows and every child lookup index into it.
     */
    public List<CategoryBean> categories = new ArrayList<CategoryBean>();
    public LayoutInflater inflater;
    private Context context;

    public CategoryAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each category's sub_cat must be non-null, because the child count and child lookups call
        // methods on it directly.
        return categories.get(groupPosition).sub_cat.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).sub_cat.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the child position alone, so the first child of every group gets id
        // 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows inflate without a parent and only when no recycled view is offered.
            convertView = inflater.inflate(R.layout.listitem_category_parent, null);
        }

        CategoryBean group = categories.get(groupPosition);
        ViewHolder holder = getViewHolder(convertView);

        // The icon loads from the category's phone image URL through the animated display helper.
        ImageLoaderHelper.displayWithAnimation(group.cat_phone_img, holder.icon);
        holder.title.setText(group.cat_name);
        // The arrow points down for an expanded group and right for a collapsed one, and it is set
        // on every bind so recycled rows always match.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.icon_arrow_bottom);
        } else {
            holder.arrow.setImageResource(R.drawable.icon_arrow_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Children inflate the group layout too, so the same ViewHolder lookup finds the title
            // and arrow views.
            convertView = inflater.inflate(R.layout.listitem_category_parent, null);
        }

        CategoryBean child = categories.get(groupPosition).sub_cat.get(childPosition);
        ViewHolder holder = getViewHolder(convertView);
        holder.title.setText(child.cat_name);
        // INVISIBLE hides the arrow but keeps its space in the layout, so child titles stay
        // aligned with group titles.
        holder.arrow.setVisibility(View.INVISIBLE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds a holder on a view's first use and stores it in the tag; group and child rows go
     * through this same cache.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class ViewHolder {

        private ImageView icon;
        private TextView title;
        private ImageView arrow;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.imgvIcon);
            title = (TextView) view.findViewById(R.id.tvTitle);
            arrow = (ImageView) view.findViewById(R.id.imgvTips);
        }
    }
}
