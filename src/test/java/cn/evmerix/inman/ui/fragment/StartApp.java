package cn.evmerix.inman.ui.fragment;

import android.widget.RadioButton;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.bean.HomeBean;
import cn.evmerix.inman.ui.MainAcitvity;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command of the README (not part of the test run): starts the app from its launcher,
 * MainAcitvity, under Robolectric against the shop server stand-in, and prints what the main
 * screen shows: the five tab titles, and the home tab's slides and category tiles.
 * <pre>mvn -q -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void start() throws Exception {
        // setup() runs create, start, resume and the first layout, so the views read below exist
        // before any idling.
        MainAcitvity activity = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // This is the tag FragmentPagerAdapter gives page 0 of vpContent. Another pager id or
        // adapter makes this lookup return null.
        final HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":0");
        // The home reply lands later than the layout. slide_list is checked too, because the
        // prints below walk it and category_list.
        AppTestSupport.idleUntil(() -> home.homeBean != null && home.homeBean.slide_list != null);

        StringBuilder out = new StringBuilder("\n主界面\n标签:");
        for (int id : new int[]{R.id.radio_home, R.id.radio_community, R.id.radio_category, R.id.radio_shopcart, R.id.radio_person}) {
            out.append(" [").append(((RadioButton) activity.findViewById(id)).getText()).append(']');
        }
        // The pager's count is printed beside the slides, so a gap between the reply and what the
        // banner shows stands out.
        out.append("\n首页轮播 (").append(home.bannerPager.getAdapter().getCount()).append("):\n");
        for (HomeBean.Slide slide : home.homeBean.slide_list) {
            out.append("  ").append(slide.cate_name).append("  ").append(slide.img_url).append('\n');
        }
        out.append("首页分类 (").append(home.homeBean.category_list.size()).append("):\n");
        for (HomeBean.HomeGoodsCategory tile : home.homeBean.category_list) {
            out.append("  ").append(tile.title).append("  ").append(tile.android_img).append('\n');
        }
        System.out.println(out);
    }
}
