/*
 * Robolectric tests that feed the JSON replies loaded by MapSearchExample.reply into the SDK's
 * place, city and bus-line parsers. They check paging, place types, city suggestions and not-found
 * errors. They also open PlaceCaterActivity on a parsed restaurant detail to read its texts and
 * the intents its rows start.
 */
package com.baidu.mapapi.search.poi;

import static com.baidu.mapapi.search.MapSearchExample.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.ui.UiTestSupport;

import com.baidu.mapapi.search.MapSearchExample;
import com.baidu.mapapi.search.busline.BusLineParser;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MS1-MS3: the map search replies kept beside MapSearchExample, through the SDK's parsers and its
 * restaurant detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void placeSearchGivesPagesCitiesOrNotFound() throws Exception {
        // The page number passed in is what getCurrentPageNum reports back; page 1 of 2 covers
        // three places in total.
        PoiResult first = PoiResultParser.parsePoiResult(reply("poi-page1"), 1);
        assertEquals(1, first.getCurrentPageNum());
        assertEquals(2, first.getTotalPageNum());
        assertEquals(3, first.getTotalPoiNum());
        PoiInfo cater = first.getAllPoi().get(0);
        // The fields are joined into one string so a mismatch shows them all at once.
        assertEquals("老城炸酱面馆 东城区示范大街88号 010-65120001 POINT 北京市 true",
                cater.name + " " + cater.address + " " + cater.phoneNum + " " + cater.type + " " + cater.city + " "
                        + cater.hasCaterDetails);
        assertEquals(39.914, cater.location.latitude, 1e-9);
        assertEquals(116.411, cater.location.longitude, 1e-9);
        assertEquals(PoiInfo.POITYPE.SUBWAY_STATION, first.getAllPoi().get(1).type);
        // The first entry on page 2 is a bus line, which carries no location.
        PoiInfo line = PoiResultParser.parsePoiResult(reply("poi-page2"), 2).getAllPoi().get(0);
        assertEquals(PoiInfo.POITYPE.BUS_LINE, line.type);
        assertNull(line.location);

        // An ambiguous keyword returns suggested cities with their hit counts; the second
        // suggestion is 天津市 with 3.
        PoiResult cities = PoiResultParser.parseCityResult(reply("poi-ambiguous"));
        assertEquals(SearchResult.ERRORNO.AMBIGUOUS_KEYWORD, cities.error);
        assertEquals("天津市", cities.getSuggestCityList().get(1).city);
        assertEquals(3, cities.getSuggestCityList().get(1).num);
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, PoiResultParser.parseCityResult(reply("poi-none")).error);
        // An empty reply yields RESULT_NOT_FOUND, the same as a reply with no match.
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, PoiResultParser.parsePoiResult("", 1).error);
    }

    @Test
    public void restaurantDetailShowsPhotosDialsAndOpensPartnerLinks() throws Exception {
        PoiDetailInfo detail = new PoiDetailInfo();
        // parseDetailInfo fills the detail passed in and returns true when the reply parsed.
        assertTrue(PoiResultParser.parseDetailInfo(reply("poi-detail"), detail));
        PlaceCaterActivity activity = MapSearchExample.openDetail(detail);
        // openDetail waits only for the page's photo, so this also waits for the first image in
        // the static listImages.
        AppTestSupport.idleUntil(() -> PlaceCaterActivity.listImages.get(0).getDrawable() != null);
        assertTrue(PlaceCaterActivity.listImages.get(0).getDrawable() != null);
        ViewGroup page = MapSearchExample.page(activity);
        String shown = "";
        // Only TextView rows add their text plus a newline, so the expected blocks below must
        // appear as consecutive text rows.
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            shown += row instanceof TextView ? ((TextView) row).getText() + "\n" : "";
        }
        assertTrue(shown, shown.contains("总评 4.5  口味 4.6  环境 4.2  服务 4.4\n人均 ¥58\n三十年老店，手擀面现做。\n"));
        assertTrue(shown, shown.contains("点评：面很筋道，酱香浓郁。\n"));

        // Dialing opens ACTION_DIAL with a tel: URI built from the detail's phone number, so
        // nothing is called directly.
        UiTestSupport.tap(row(page, "拨打电话"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65120001", dial.getDataString());
        // The partner rows each start a view of their own page URL from the detail.
        UiTestSupport.tap(row(page, "外卖网"));
        assertEquals("http://m.fashion-shop.example/page/order-p1.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
        UiTestSupport.tap(row(page, "查看详情（美食网）"));
        assertEquals("http://m.fashion-shop.example/page/cater-p1.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Searches only the page's direct children and needs an exact text match; contentEquals
     * compares the CharSequence without converting it first.
     */
    private static View row(ViewGroup page, String text) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        // A missing row fails the test with the text that was sought.
        throw new AssertionError(text);
    }

    @Test
    public void busLineGivesTimesStopsAndRoute() throws Exception {
        BusLineResult line = BusLineParser.parseBusLine(reply("busline"));
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // The times are formatted as HH:mm in the default time zone.
        assertEquals("1路(东站-西站) 05:00-23:30 true", line.getBusLineName() + " " + time.format(line.getStartTime())
                + "-" + time.format(line.getEndTime()) + " " + line.isMonthTicket());
        List<BusLineResult.BusStation> stations = line.getStations();
        assertEquals(3, stations.size());
        assertEquals("中街", stations.get(1).getTitle());
        assertEquals(116.450, stations.get(1).getLocation().longitude, 1e-9);
        // The route has two steps; the check reads the second waypoint of the second step.
        assertEquals(2, line.getSteps().size());
        assertEquals(39.907, line.getSteps().get(1).getWayPoints().get(1).latitude, 1e-9);
        // A reply whose count is 0 gives RESULT_NOT_FOUND.
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, BusLineParser.parseBusLine("{\"count\":0}").error);
    }
}
