/*
 * Clears the image loader's disk cache on a background thread while a progress dialog is shown,
 * then hides the dialog and shows a toast.
 */
package cn.evmerix.inman.e;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.ToastUtils;

public class CacheClearTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;

    public CacheClearTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built in onPreExecute, which runs on the UI thread before doInBackground.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.message_clear_cache));
        }
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Any exception from clearing is printed and swallowed, so onPostExecute still shows the
        // cleared toast.
        try {
            ImageLoaderHelper.getImageLoader().clearDiscCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
        ToastUtils.showToast("缓存已清理", context);
    }
}
