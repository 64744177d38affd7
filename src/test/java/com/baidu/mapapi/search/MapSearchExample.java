package com.baidu.mapapi.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;

import com.baidu.mapapi.search.busline.BusLineParser;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PlaceCaterActivity;
import com.baidu.mapapi.search.poi.PoiDetailInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiResultParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map search example of the README (not part of the test run). It does the search client's
 * part: hands the parsers the search replies kept beside it (a place search with two pages, an
 * ambiguous keyword, no result, a restaurant detail, a bus line), prints what they return, and
 * opens PlaceCaterActivity on the parsed detail, whose photo comes from the shop stand-in's image host.
 * <pre>mvn -q -o test -Dtest=MapSearchExample -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class MapSearchExample {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** A search reply kept beside this class. */
    public static String reply(String name) throws IOException {
        // The name is resolved against this class's package; a missing file gives a null stream,
        // and readAllBytes then fails with NullPointerException.
        try (InputStream in = MapSearchExample.class.getResourceAsStream(name + ".json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The detail screen opened on a parsed detail, once its photo has arrived. */
    public static PlaceCaterActivity openDetail(PoiDetailInfo detail) throws InterruptedException {
        PlaceCaterActivity activity = Robolectric.buildActivity(PlaceCaterActivity.class,
                new Intent().putExtra("detail", detail)).setup().get();
        // The screen loads its photo asynchronously; callers read it only after this wait.
        ImageView photo = (ImageView) page(activity).getChildAt(0);
        AppTestSupport.idleUntil(() -> photo.getDrawable() != null);
        return activity;
    }

    /** The screen's rows, top to bottom: the photo, a thumbnail, the texts and the buttons. */
    public static ViewGroup page(PlaceCaterActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The rows sit two levels below the content view: its first child, then that child's first
        // child.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void run() throws Exception {
        StringBuilder out = new StringBuilder("\n地点搜索 \"炸酱面\"\n");
        for (int page = 1; page <= 2; page++) {
            // Each page's reply is parsed with its own page number.
            PoiResult result = PoiResultParser.parsePoiResult(reply("poi-page" + page), page);
            out.append("第 ").append(result.getCurrentPageNum()).append('/').append(result.getTotalPageNum())
                    .append(" 页，共 ").append(result.getTotalPoiNum()).append(" 个地点\n");
            for (PoiInfo poi : result.getAllPoi()) {
                out.append("  ").append(poi.name).append("  ").append(poi.address).append("  ").append(poi.phoneNum)
                        .append("  ").append(poi.type).append("  ").append(poi.location).append('\n');
            }
        }
        // An ambiguous keyword gives no places, only the error and the suggested cities with their
        // counts.
        PoiResult cities = PoiResultParser.parseCityResult(reply("poi-ambiguous"));
        out.append("关键词 \"西站\": ").append(cities.error).append('\n');
        for (CityInfo city : cities.getSuggestCityList()) {
            out.append("  ").append(city.city).append(" (").append(city.num).append(")\n");
        }
        // A keyword with no result gives only the error.
        out.append("关键词 \"无此地\": ").append(PoiResultParser.parseCityResult(reply("poi-none")).error).append('\n');

        BusLineResult line = BusLineParser.parseBusLine(reply("busline"));
        // The times are formatted in the JVM's default time zone.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        out.append("公交线路 ").append(line.getBusLineName()).append("  ").append(time.format(line.getStartTime()))
                .append('-').append(time.format(line.getEndTime())).append("  月票: ").append(line.isMonthTicket())
                .append("  路线段: ").append(line.getSteps().size()).append('\n');
        for (BusLineResult.BusStation station : line.getStations()) {
            out.append("  ").append(station.getTitle()).append("  ").append(station.getLocation()).append('\n');
        }

        PoiDetailInfo detail = new PoiDetailInfo();
        // The parser fills the detail passed in rather than returning a new one.
        PoiResultParser.parseDetailInfo(reply("poi-detail"), detail);
        ViewGroup page = page(openDetail(detail));
        out.append("餐厅详情 (照片 ").append(detail.imageUrl)
                .append(((ImageView) page.getChildAt(0)).getDrawable() != null ? " 已下载" : " 未下载").append("):\n");
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            // Only text rows are printed; this includes the button rows, since Button is a
            // TextView, and leaves out the images.
            if (row instanceof TextView) {
                out.append("  ").append(((TextView) row).getText()).append('\n');
            }
        }
        // The example only prints and asserts nothing.
        System.out.println(out);
    }
}
