package cn.evmerix.inman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

/**
 * A horizontal strip of items: a one-row grid inside a horizontal scroll view (the colour and
 * thumbnail strips of the goods pages).
 */
public class MyHScrollView extends HorizontalScrollView {
    private final GridView gridView;
    private int itemWidth;
    private int spacing;

    public MyHScrollView(Context context) {
        this(context, null);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        gridView = new GridView(context);
        // NO_STRETCH keeps the columns at the set width, so the grid is exactly as wide as
        // setItemLayout computes.
        gridView.setStretchMode(GridView.NO_STRETCH);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lays the grid out as one row of count items, each itemWidth pixels wide with spacing pixels
     * between them.
     */
    public void setItemLayout(int count, int spacing, int itemWidth) {
        this.itemWidth = itemWidth;
        this.spacing = spacing;
        gridView.setNumColumns(count);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(spacing);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // count items and count - 1 gaps: 5 items of 100 px with 10 px spacing give 540 px.
        // Math.max keeps zero items at 0 px.
        params.width = count * itemWidth + Math.max(0, count - 1) * spacing;
        gridView.setLayoutParams(params);
    }

    public void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Scrolls the strip by one item, to the right or to the left.
     */
    public void scrollByItem(boolean right) {
        // One step is an item plus its gap, so whole items move into view.
        int step = itemWidth + spacing;
        smoothScrollBy(right ? step : -step, 0);
    }
}
