/*
 * Stand-in for the push SDK's message model (the SDK itself can't be had): a push as the client
 * received it. A rich push carries a URL to download: an HTML page, a file or an APK.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public static final int HTML = 1;
    public static final int FILE = 2;
    public static final int APK = 3;

    public String messageId;
    public String title;
    public String actionType;
    public int downloadState;
    public boolean shouldResume;
    public boolean ignoreDownload;
    public boolean reportOnDownload;
    /** What the push carries (HTML, FILE, APK, or 0 for a plain message) and where to fetch it. */
    public int type;
    public String url;
    public boolean silent;
    /** Where the download was saved, once it is done. */
    public String filePath;

    public boolean isSilent() {
        return silent;
    }

    public boolean isApkMessage() {
        return type == APK;
    }

    public boolean isHtmlMessage() {
        return type == HTML;
    }

    public boolean isFileMessage() {
        return type == FILE;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PushMessage && String.valueOf(messageId).equals(((PushMessage) other).messageId);
    }

    @Override
    public int hashCode() {
        return String.valueOf(messageId).hashCode();
    }
}
