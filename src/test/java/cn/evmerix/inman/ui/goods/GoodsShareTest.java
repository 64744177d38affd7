/*
 * Drives the app with Robolectric from the main screen to two shares, each ending in
 * ShareActivity, and checks what reaches the Umeng social service object. The first share comes
 * from the flash-sale goods detail and must carry the goods name, its share link and the first
 * gallery picture. The second comes from the check-in screen's completed-score offer and must
 * carry no media. Both checks read the same service object, fetched once before either share. So
 * the final null check shows the first share's picture did not stay behind.
 */
package cn.evmerix.inman.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.PuquActivity;
import cn.evmerix.inman.ui.PuquCompleteDialogActivity;
import cn.evmerix.inman.ui.PuquShareDialogActivity;
import cn.evmerix.inman.ui.ShareActivity;
import cn.evmerix.inman.ui.UiTestSupport;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Sharing a goods hands its name, text, link and first picture on to the share service, and
 * a later share without a picture (the completed check-in score) carries none.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsShareTest {
    /**
     * As a JUnit class rule, the shop server wraps the whole class once rather than each test.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void aShareWithoutAPictureCarriesNoneAfterOneWithAPicture() throws Exception {
        // the check-in screen plays its score (res/raw/kanong): Robolectric needs to know the media
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.kanong), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // checked in on the fourteen days before today, so today's check-in completes the score
        UiTestSupport.signIn("13800000002");
        // Stores the largest possible int under versionCode before the main screen is built, so no
        // version number compared with it can be greater.
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // Runs the main looper's tasks that fall due within two seconds, then waits until the home
        // banner's adapter has pages, so the home tab has loaded before its buttons are tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final ViewPager banner = (ViewPager) main.findViewById(R.id.vpHomePromo);
        AppTestSupport.idleUntil(() -> banner.getAdapter().getCount() > 0);
        // The service for the descriptor com.umeng.share; its shareContent and shareMedia fields
        // are read after each ShareActivity setup below, so both shares must land in this object.
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");

        // the home tab's flash sale opens its goods
        UiTestSupport.tap(main.findViewById(R.id.imgbGame));
        // Robolectric only records the activity a tap starts, so the test pops that intent from
        // the main screen's shadow and builds the detail from it; every later screen is reached
        // the same way.
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> detail.goodsDetail != null);
        UiTestSupport.tap(detail.findViewById(R.id.imgbShare));
        Intent toShare = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // First picture of the first colour's gallery; the non-empty check keeps the later
        // equality with shareMedia.url meaningful.
        String picture = detail.goodsDetail.goods_color.get(0).gallery.get(0).img_url;
        assertFalse(picture.isEmpty());
        // Setting up ShareActivity with the detail's intent is what hands the content to the
        // service, so the assertions only follow this line.
        Robolectric.buildActivity(ShareActivity.class, toShare).setup();
        assertTrue(service.shareContent.startsWith(detail.goodsDetail.goods_name));
        assertTrue(service.shareContent.endsWith(detail.goodsDetail.share_url));
        assertEquals(picture, service.shareMedia.url);

        UiTestSupport.tap(main.findViewById(R.id.imgvPuqu));
        PuquActivity puqu = Robolectric.buildActivity(PuquActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final Button signIn = (Button) puqu.findViewById(R.id.btnSignIn);
        AppTestSupport.idleUntil(signIn::isEnabled);
        UiTestSupport.tap(signIn);
        // The button goes from enabled to disabled once the tapped check-in has been handled, and
        // the wait uses that as its sign.
        AppTestSupport.idleUntil(() -> !signIn.isEnabled());
        Intent toReward = shadowOf(puqu).getNextStartedActivity();
        PuquCompleteDialogActivity reward = Robolectric.buildActivity(PuquCompleteDialogActivity.class, toReward).setup().get();
        UiTestSupport.tap(reward.findViewById(R.id.btnConfirm));
        // The reward dialog's result code is delivered to the check-in screen by hand, and only
        // then does the share-offer dialog read on the next line get started.
        shadowOf(puqu).receiveResult(toReward, shadowOf(reward).getResultCode(), null);
        PuquShareDialogActivity offer = Robolectric.buildActivity(PuquShareDialogActivity.class,
                shadowOf(puqu).getNextStartedActivity()).setup().get();
        UiTestSupport.tap(offer.findViewById(R.id.btnConfirm));
        Robolectric.buildActivity(ShareActivity.class, shadowOf(offer).getNextStartedActivity()).setup();
        // The shared content doubles as the assertion message, so a failure shows what was
        // actually sent.
        assertTrue(service.shareContent, service.shareContent.startsWith("我在谱曲签到中完成了一首曲子"));
        // Null media right after a share whose media was set is what this test exists to prove.
        assertNull(service.shareMedia);
    }
}
