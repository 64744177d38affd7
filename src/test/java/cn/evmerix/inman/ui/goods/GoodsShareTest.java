package cn.evmerix.inman.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.ui.ShareActivity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F5: sharing a goods hands its name, text, link and first picture on to the share service.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsShareTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void sharingAGoodsCarriesItsPicture() throws Exception {
        ShopServerRule.reset();
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        service.setShareMedia(null);
        Activity list = Robolectric.setupActivity(Activity.class);
        GoodsHelper.openGoodsDetail(list, "IM1001");
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> detail.goodsDetail != null);

        detail.findViewById(R.id.imgbShare).performClick();
        Intent toShare = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        String picture = detail.goodsDetail.goods_color.get(0).gallery.get(0).img_url;
        assertFalse(picture.isEmpty());

        Robolectric.buildActivity(ShareActivity.class, toShare).setup();
        assertTrue(service.shareContent.startsWith(detail.goodsDetail.goods_name));
        assertTrue(service.shareContent.endsWith(detail.goodsDetail.share_url));
        assertEquals(picture, service.shareMedia.url);
    }
}
