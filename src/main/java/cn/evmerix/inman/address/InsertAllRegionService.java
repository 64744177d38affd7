/*
 * Runs the region import as a started foreground service so it can keep going without an activity.
 * Each start command calls startForeground with a minimum-priority notification, on a
 * "region_insert" channel from Android 8. It then launches a RegionInsertTask without a progress
 * dialog, with this service as its listener. When the task reports it has finished, the service
 * stops itself and onDestroy removes the notification.
 */
package cn.evmerix.inman.address;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.evmerix.inman.R;
import cn.evmerix.inman.address.RegionInsertTask.RegionInsertListener;
import cn.evmerix.inman.util.Logger;

public class InsertAllRegionService extends Service implements
		RegionInsertListener {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is meant to be started with startService, as
		// RegionDao.checkAndStartInsertService does.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("InsertAllRegionService onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("InsertAllRegionService onStartCommand");

		// This Notification and its pending intent are built but never posted; only the builder's
		// notification goes to startForeground. (Android 6 dropped setLatestEventInfo, which
		// filled them in; Android 12 needs the pending intent marked immutable.)
		Notification notification = new Notification(R.drawable.ic_launcher,
				"正在执行初始化操作…", System.currentTimeMillis());
		Intent nIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getService(this, 0,
				nIntent, PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setPriority(Notification.PRIORITY_MIN);
		builder.setContentText("正在执行初始化操作…");
		builder.setSmallIcon(R.drawable.ic_launcher);

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		Notification foreground = builder.build();
		// From Android 8 a foreground notification needs a channel, or startForeground fails.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Creating a channel with an id that already exists does nothing, so doing it on every
			// start is harmless; the id must match the setChannelId call below.
			manager.createNotificationChannel(new NotificationChannel("region_insert", "正在执行初始化操作…",
					NotificationManager.IMPORTANCE_MIN));
			// recoverBuilder turns the built compat notification back into a platform builder so
			// the channel id can be attached.
			foreground = Notification.Builder.recoverBuilder(this, foreground).setChannelId("region_insert").build();
		}
		// startId doubles as the notification id.
		startForeground(startId, foreground);

		// Every start command launches a new import task; RegionDao only starts the service when
		// it is not already running.
		new RegionInsertTask(this, false, this).execute();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Logger.info("InsertAllRegionService onDestroy");
		stopForeground(true);
		super.onDestroy();
	}

	/**
	 * Progress is ignored here, so the notification text does not change during the import.
	 */
	@Override
	public void onInsertProgress(int progress, int total) {
	}

	@Override
	public void onInsertFinished() {
		Logger.info("InsertAllRegionFinish");
		// Stopping the service leads to onDestroy, which removes the foreground notification.
		stopSelf();
	}

}
