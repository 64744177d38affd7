/*
 * Builds one tab view per pager page inside a horizontally scrolling strip and keeps the strip in
 * step with the pager. setViewPager installs a private page listener that moves the indicator,
 * scrolls the strip and marks the selected tab, then forwards every event to the listener given to
 * setOnPageChangeListener. TabStrip holds the selected position and swipe offset, which that
 * listener writes and onDraw reads. The custom tab layout is read only while tabs are built, so
 * setCustomTabView must come before setViewPager, while the colour provider is asked on every draw
 * and can be set at any time.
 */
package cn.evmerix.inman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs for a {@link ViewPager}: one tab per page, titled with the adapter's page title,
 * with a line under the selected tab that follows the swipe and dividers between the tabs. A tap
 * on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colours of the line under a tab and of the divider after it.
     */
    public interface TabColorProvider {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least this view's width, so a few tabs with
        // equal weights share the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorProvider provider) {
        tabStrip.colorProvider = provider;
        // Redraws so the new colours show at once rather than on the next scroll.
        tabStrip.invalidate();
    }

    /**
     * Each tab is inflated from layoutResId, and its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Used only by populateTabStrip; a layout id of 0 selects the built-in padded TextView
        // instead.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so calling this again rebuilds the strip from the new
        // pager's adapter, and a null pager leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces any page listener already on the pager; outside code should register
            // through setOnPageChangeListener, to which PageListener forwards every event.
            viewPager.setOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the layout lacks textViewId this is null; the check below then skips the
                // title, but the tab is still added and clickable.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, padding, padding, padding);
                tabView = titleView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // Width 0 with weight 1 makes every tab equally wide, splitting the strip's width by
            // the tab count.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            tabView.setOnClickListener(new TabClickListener(i));
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView, params);
        }
        // Places the indicator under the current page before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int position, int offset) {
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls so the tab's left edge, shifted by offset, sits at this view's left edge; a
            // position with no tab is ignored.
            scrollTo(selected.getLeft() + offset, 0);
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When the page changes, the pager calls PageListener, which moves the indicator and
            // selection, so the click needs nothing more.
            viewPager.setCurrentItem(position);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);
            View selected = tabStrip.getChildAt(position);
            // Example: if tab 2 is 120 px wide and the swipe is 0.5 of the way to page 3, the
            // strip scrolls to tab 2's left plus 60 px.
            scrollToTab(position, selected != null ? (int) (positionOffset * selected.getWidth()) : 0);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Offset 0 snaps the indicator fully under the new tab, and then only that tab is
            // marked selected.
            tabStrip.onPageScrolled(position, 0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs; draws the line under the selected tab and the dividers.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * ARGB colours used when no provider is set; the divider's low alpha makes it faint.
         */
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
        private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private final int dividerWidth;
        private TabColorProvider colorProvider;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator and dividers would
            // never be drawn.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            indicatorHeight = (int) (3 * density);
            // Dividers are 1 dp wide but at least 1 px, so a density below 1 still draws them.
            dividerWidth = Math.max(1, (int) density);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int count = getChildCount();
            // Guards against a position stored from a pager with more pages than the current tabs.
            if (count > 0 && selectedPosition < count) {
                View selected = getChildAt(selectedPosition);
                int left = selected.getLeft();
                int right = selected.getRight();
                int color = colorProvider != null ? colorProvider.getIndicatorColor(selectedPosition) : DEFAULT_INDICATOR_COLOR;
                // Blends toward the next tab: with the selected tab spanning 0 to 100, the next
                // 100 to 200 and offset 0.25, left = 25 and right = 125, so the line has slid a
                // quarter of the way.
                if (selectionOffset > 0f && selectedPosition < count - 1) {
                    View next = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                    right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
                }
                paint.setColor(color);
                canvas.drawRect(left, height - indicatorHeight, right, height, paint);
            }
            // A divider follows every tab but the last, drawn at its right edge over the middle
            // half of the strip's height.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(colorProvider != null ? colorProvider.getDividerColor(i) : DEFAULT_DIVIDER_COLOR);
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + dividerWidth, height * 3 / 4, paint);
            }
        }
    }
}
