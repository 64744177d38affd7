/*
 * Stand-in for the push SDK's message model (the SDK itself can't be had): a rich push that
 * carries an APK, with what to do once it is downloaded.
 */
package cn.jpush.android.data;

public class PushMessageExt extends PushMessage {

    public boolean hasDownloadLabel;
    public String downloadLabel;
    public String packageName;
    /** The app that must be installed (at least at this version) for the message to apply. */
    public String requiredApp;
    public int requiredAppVersion;
    public boolean notifyAfterDownload;
    public boolean installAfterDownload;
}
