package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * E2: the home tab's category button opens the full category page, whose search box opens the
 * search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void theCategoryPagesSearchBoxOpensTheSearch() {
        AppTestSupport.clearPreferences();
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btnCategory).performClick();
        Intent toCategories = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), toCategories.getComponent().getClassName());

        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, toCategories).setup().get();
        categories.findViewById(R.id.autoTvSearch).performClick();
        Intent toSearch = shadowOf(categories).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
    }
}
