/*
 * Starts the main activity and checks that it launched InsertAllRegionService. The service is then
 * built and started from that intent, with the AsyncTask executor made inline. The test checks the
 * service's foreground notification and its channel, lets the main looper run and expects the
 * service to have stopped itself. Finally it reads provinces, cities and districts back through
 * RegionDao.
 */
package cn.evmerix.inman.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.evmerix.inman.bean.RegionBean;
import cn.evmerix.inman.ui.MainAcitvity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The first start of the main screen fills the region table from assets/region.txt through
 * the insert service, and the DAO then answers the province, city and district pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionImportTest {

    @Test
    public void firstStartFillsRegionsThatThePickersRead() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainAcitvity.class).setup();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InsertAllRegionService.class.getName(), started.getComponent().getClassName());
        // The override has to come before startCommand so the import task runs synchronously on
        // the test thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ServiceController<InsertAllRegionService> service =
                Robolectric.buildService(InsertAllRegionService.class, started).create().startCommand(0, 1);
        // the foreground notice has an icon and a channel, as Android 8 and later require
        Notification notice = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notice.getSmallIcon());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notice.getChannelId()));
        // Runs the main-looper work that the finished task queued, after which the service is
        // expected to have stopped itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        RegionDao regionDao = new RegionDao(app);
        RegionBean province = find(regionDao.getTopLevelRegions(), "广东");
        // The province's getI() value is the parent key used for the city lookup, and the city's
        // is used for the districts.
        RegionBean city = find(regionDao.getRegionsByParent(province.getI()), "深圳市");
        find(regionDao.getRegionsByParent(city.getI()), "南山区");
        // The seeded region file is expected to give exactly four top-level regions.
        assertEquals(4, regionDao.getTopLevelRegions().size());
    }

    /**
     * Throws, instead of returning null, so a missing region fails with its name and the number of
     * regions searched.
     */
    private static RegionBean find(List<RegionBean> regions, String name) {
        for (RegionBean region : regions) {
            if (region.getN().equals(name)) {
                return region;
            }
        }
        throw new AssertionError(name + " not in " + regions.size() + " regions");
    }
}
