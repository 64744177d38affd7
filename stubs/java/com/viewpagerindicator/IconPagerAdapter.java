package com.viewpagerindicator;

/**
 * Replacement for ViewPagerIndicator's IconPagerAdapter (the served apklib does not compile
 * against this Android unchanged): a pager adapter that names one icon per page.
 */
public interface IconPagerAdapter {

    /** The drawable shown for the page; its selected state marks the current page. */
    int getIconResId(int index);

    int getCount();
}
