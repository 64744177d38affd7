/*
 * Four Robolectric tests start from the main screen against the fake shop server. They cover the
 * feedback form, search suggestions and the search button, a keyboard search kept in the history,
 * and a goods detail page's call and WeChat links. Before each test the server is reset,
 * preferences are cleared, the guide is marked as seen, and MainAcitvity is built and run for two
 * seconds; preferences are cleared again afterwards. Screens are reached by reading each started
 * intent and building the next activity from it. Stored feedback is read straight from the fake
 * server's store class by reflection.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.GoodsListAdapter;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.ui.goods.GoodsDetailWechatActivity;
import cn.evmerix.inman.ui.goods.GoodsListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home header's feedback form, the home search box with its suggestions, a
 * keyboard search kept in the history, and a goods detail page's customer service (the call and
 * the WeChat account).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    /**
     * One fake shop server for the class; each test resets its data in startTheApp.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Built fresh before each test, so every test starts from the home tab.
     */
    private MainAcitvity main;

    @Before
    public void startTheApp() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // the guide of this version has been seen already
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @After
    public void freshInstall() {
        // Cleared so the search history and other saved settings do not reach later tests.
        AppTestSupport.clearPreferences();
    }

    /** The feedback the server has stored, as its text. */
    private static String storedFeedback() throws Exception {
        // Loads the server's Store class through the system class loader, initialising it, and
        // picks its declared feedback field.
        java.lang.reflect.Field feedback = Class.forName("shopserver.Store", true, ClassLoader.getSystemClassLoader())
                .getDeclaredField("feedback");
        feedback.setAccessible(true);
        // Reads the field while holding the Store class's lock.
        synchronized (feedback.getDeclaringClass()) {
            // The field is static, so get takes null, and the stored object is returned as text.
            return feedback.get(null).toString();
        }
    }

    @Test
    public void feedbackWithoutContentIsRefusedAndSentFeedbackIsStored() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.imgbCategoryHead));
        Intent toFeedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), toFeedback.getComponent().getClassName());
        final FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, toFeedback).setup().get();
        EditText content = (EditText) form.findViewById(R.id.edtComment);
        ((EditText) form.findViewById(R.id.edtPhone)).setText("13800000002");

        // Only spaces count as no content, so the form refuses to send and stays open.
        content.setText("   ");
        UiTestSupport.tap(form.findViewById(R.id.btnSend));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        content.setText("试衣间的灯光再亮一点就好了");
        UiTestSupport.tap(form.findViewById(R.id.btnSend));
        // The form closes only after the server accepts the feedback.
        AppTestSupport.idleUntil(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String stored = storedFeedback();
        // The stored text is passed as the assertion message, so a failure shows what the server
        // kept.
        assertTrue(stored, stored.contains("试衣间的灯光再亮一点就好了") && stored.contains("13800000002"));
        // The refused blank attempt must not appear in the stored feedback.
        assertFalse(stored, stored.contains("\"   \""));
    }

    @Test
    public void aSuggestionAndTheSearchButtonOpenTheKeywordList() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.autoTvSearch));
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        // Typing starts the suggestion lookup, which fills the lvContent list.
        search.autoCompleteEdit.setText("连衣裙");
        final ListView suggestions = (ListView) search.findViewById(R.id.lvContent);
        AppTestSupport.idleUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        String first = (String) suggestions.getAdapter().getItem(0);
        assertTrue(first, first.contains("连衣裙"));

        // Tapping a suggestion opens the goods list with that suggestion as the keyword.
        UiTestSupport.tap(suggestions.getChildAt(0));
        Intent toList = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(first, toList.getStringExtra("extras_keyword"));
        // The list's title is the keyword after the prefix 搜索：.
        assertEquals("搜索：" + first, toList.getStringExtra("extras_name"));

        // Padded with spaces; the keyword passed on is expected trimmed to 大衣.
        search.autoCompleteEdit.setText(" 大衣 ");
        TextView searchButton = (TextView) search.findViewById(R.id.tvCancel);
        // With text in the box, the tvCancel view is labelled as the search button.
        assertEquals("搜索", searchButton.getText().toString());
        UiTestSupport.tap(searchButton);
        toList = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("大衣", toList.getStringExtra("extras_keyword"));
    }

    @Test
    public void aKeyboardSearchIsRememberedAndListsItsGoods() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.autoTvSearch));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        search.autoCompleteEdit.setText("牛仔裤");
        // Sends the keyboard's search action as if the search key were pressed.
        search.autoCompleteEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.loadlvContent);
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        List<GoodsListBean> goods = ((GoodsListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).goods;
        List<String> names = new ArrayList<>();
        for (GoodsListBean each : goods) {
            names.add(each.goods_sn);
        }
        // Sorted as a set, so only which goods appear is checked, not their order.
        assertEquals("[IM1013, IM1019]", new java.util.TreeSet<>(names).toString());

        // the next search from the home tab offers it in the history
        UiTestSupport.tap(main.findViewById(R.id.autoTvSearch));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView history = (ListView) again.findViewById(R.id.lvHistory);
        // Runs pending looper work so the history list is laid out before its first child is read.
        ShadowLooper.idleMainLooper();
        // The first history row holds the keyword searched a moment ago.
        assertEquals("牛仔裤", ((TextView) history.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void customerServiceCallsAndShowsTheWechatAccount() throws Exception {
        // A bare activity is used only as the context that starts the detail screen, so its
        // started intent can be read from its shadow.
        Activity list = Robolectric.setupActivity(Activity.class);
        GoodsHelper.openGoodsDetail(list, "IM1001");
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tvTitle);
        // The title text stays empty until the detail data has loaded.
        AppTestSupport.idleUntil(() -> title.getText().length() > 0);
        assertEquals("真丝印花连衣裙", title.getText().toString());

        UiTestSupport.tap(detail.findViewById(R.id.imgbCall));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The customer-service button only opens the dialler with the number in a tel: URI; it
        // does not place the call.
        assertEquals("tel:4000-000000", call.getDataString());

        // The header's second right button opens the WeChat account page.
        UiTestSupport.tap(detail.findViewById(R.id.imgbHeadRightSeconde));
        Intent toWechat = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailWechatActivity.class.getName(), toWechat.getComponent().getClassName());
        GoodsDetailWechatActivity wechat = Robolectric.buildActivity(GoodsDetailWechatActivity.class, toWechat).setup().get();
        String text = ((TextView) wechat.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.startsWith("搜索关注微信【示例店铺】"));
        UiTestSupport.tap(wechat.findViewById(R.id.close));
        // The close button finishes the WeChat page.
        assertTrue(wechat.isFinishing());
    }
}
