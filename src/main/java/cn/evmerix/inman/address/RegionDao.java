/*
 * Keeps a region hierarchy (rows of id, parent id and name) in the local region table and decides
 * when that table must be rebuilt. Regions are read one level at a time by parent id, with parent
 * 1 holding the top level. checkAndStartInsertService empties the table and starts
 * InsertAllRegionService when the table holds fewer than 3855 rows and that service is not already
 * running. The service then refills the table from the bundled asset through RegionInsertTask.
 * Each database method opens its own connection and closes it before returning.
 */
package cn.evmerix.inman.address;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evmerix.inman.bean.RegionBean;
import cn.evmerix.inman.d.YinmanDatabaseHelper;
import cn.evmerix.inman.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {

	public static final String TABLE_REGION = "region";
	// 表的各列名称
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PARENT_ID = "pid";
	public static final String COLUMN_NAME = "name";

	Context context;
	private YinmanDatabaseHelper dbHelper;

	public RegionDao(Context context) {
		this.context = context;
		this.dbHelper = new YinmanDatabaseHelper(context);
	}

	public long insertRegion(RegionBean regionBean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The id comes from the bean rather than being generated, so parent ids in the data keep
		// pointing at the right rows.
		values.put(COLUMN_ID, regionBean.getI());
		values.put(COLUMN_PARENT_ID, regionBean.getP());
		values.put(COLUMN_NAME, regionBean.getN());
		long id = db.insert(TABLE_REGION, null, values);
		db.close();
		return id;
	}

	public List<RegionBean> getRegionsByParent(int parentId) {
		List<RegionBean> regions = new ArrayList<RegionBean>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// parentId is an int concatenated straight into the where clause, so 1 gives "pid=1"; a
		// number needs no quoting.
		Cursor cursor = db.query(TABLE_REGION, new String[] { COLUMN_ID,
				COLUMN_PARENT_ID, COLUMN_NAME }, COLUMN_PARENT_ID + "="
				+ parentId, null, null, null, null);
		while (cursor.moveToNext()) {
			RegionBean bean = new RegionBean();
			bean.setI(cursor.getInt(0));
			bean.setP(cursor.getInt(1));
			bean.setN(cursor.getString(2));
			regions.add(bean);
		}
		cursor.close();
		db.close();
		return regions;
	}

	public int countRegions() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// count(*) returns exactly one row even for an empty table, so moveToFirst below lands on
		// it.
		Cursor cursor = db.rawQuery("Select count(*) from region;", null);
		int count = 0;
		if (cursor != null && cursor.getColumnCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		return count;
	}

	public int deleteAllRegions() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The "id>0" clause removes only rows with a positive id, and the number of removed rows
		// is returned.
		int deleteNum = db.delete(TABLE_REGION, "id>0", null);
		db.close();
		return deleteNum;
	}

	/**
	 * @return 返回所有的省级区域
	 */
	public List<RegionBean> getTopLevelRegions() {
		// 获取parent id为1的所有区域
		return getRegionsByParent(1);
	}

	public void checkAndStartInsertService(Context context) {
		// 以下用来检查InsertAllRegionService service是不是运行时
		RegionDao regionDao = new RegionDao(context);
		// Works through a second RegionDao built from the passed context rather than through this
		// instance.
		Logger.info("getRegionSize:" + regionDao.countRegions());
		Logger.info("InsertAllRegionService.class.getName():"
				+ InsertAllRegionService.class.getName());
		if (this
				.isServiceRunning(context, InsertAllRegionService.class.getName()) == true) {
			Logger.info("InsertAllRegionService is runing");
		} else {
			Logger.info("InsertAllRegionService is stop");
		}

		// The count is queried again here. For example, 1200 rows with no import running wipes the
		// table before starting the service, so the new import does not add on top of leftover
		// rows. With 3855 rows or more, or with an import already running, nothing happens.
		if (regionDao.countRegions() < 3855
				&& this.isServiceRunning(context,
						InsertAllRegionService.class.getName()) == false) {
			// 启动service来插入
			int deleteNum = regionDao.deleteAllRegions();
			Logger.info("deleteNum:" + deleteNum);
			Intent intent = new Intent(context, InsertAllRegionService.class);
			context.startService(intent);
		}
	}

	public boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Since Android 8 this call returns only the calling app's own services, which still
		// includes InsertAllRegionService.
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			Logger.info("serviceList.get(i).service.getClassName():"
					+ serviceList.get(i).service.getClassName());
			// Matches on the fully qualified class name, as checkAndStartInsertService passes it.
			if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
