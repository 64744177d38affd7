/*
 * Loads every region from the region.txt asset into the region table on a background thread. The
 * whole asset is read as one string and parsed with Gson as a JSON array of RegionBean. The
 * regions are inserted one at a time through RegionDao, with an [index, total] pair published
 * after each. On the UI thread, progress goes to an optional horizontal dialog and an optional
 * listener. onPostExecute dismisses the dialog and calls onInsertFinished even when reading the
 * asset failed.
 */
package cn.evmerix.inman.address;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.evmerix.inman.bean.RegionBean;
import cn.evmerix.inman.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public class RegionInsertTask extends AsyncTask<Void, Integer, Void> {

	private Context context;
	private ProgressDialog progressDialog;
	private boolean showProgress;
	private RegionInsertListener listener;

	public interface RegionInsertListener {
		public void onInsertProgress(int progress, int total);

		public void onInsertFinished();
	}

	/**
	 * Constructor without a listener, so only the dialog, if enabled, shows progress.
	 */
	public RegionInsertTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	public RegionInsertTask(Context context, boolean showProgress,
			RegionInsertListener listener) {
		this.context = context;
		this.showProgress = showProgress;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built from context, so showProgress should be true only when context is an
		// activity; the service passes false.
		if (showProgress == true) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("正在解析区域数据……");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		long start_time = System.currentTimeMillis();
		try {
			
			InputStream in = context.getResources().getAssets()
					.open("region.txt");
			// The "\\A" delimiter matches only at the start of input, so the first token is the
			// whole stream; an empty asset gives "".
			Scanner scanner = new Scanner(in).useDelimiter("\\A");
			String datas = scanner.hasNext() ? scanner.next() : "";

			com.google.gson.Gson gson = new com.google.gson.Gson();
			List<RegionBean> regionBeans = gson.fromJson(datas,
					new RegionListToken(this).getType());
			Logger.info("regionBeans.size():" + regionBeans.size());
			RegionDao regionDao = new RegionDao(context);
			// the same array is published for every row: [current index, total]
			Integer[] progress = new Integer[2];
			progress[1] = regionBeans.size();
			for (int i = 0; i < regionBeans.size(); i++) {
				regionDao.insertRegion(regionBeans.get(i));
				// Indexes start at 0, so for 10 regions the last update is 9/10.
				progress[0] = i;
				publishProgress(progress);
			}

			long end_time = System.currentTimeMillis();
			Logger.info("insert all provice task time:" + (end_time - start_time));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (progressDialog != null) {
			// values[0] is the zero-based index and values[1] the total.
			progressDialog.setProgress(values[0]);
			progressDialog.setMax(values[1]);
		}
		Logger.info("正在解析区域数据:" + values[0] + "/" + values[1]);
		if (listener != null) {
			listener.onInsertProgress(values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (listener != null) {
			// Runs whether or not any rows were inserted, so listeners cannot tell a failed read
			// from a finished import.
			listener.onInsertFinished();
		}
	}
}
