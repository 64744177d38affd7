/*
 * A local photo with its upload state; both upload flags start false.
 */
package cn.evmerix.inman.bean;

import android.text.TextUtils;

public class LocalPhotoBean extends BaseBean {

    public String localUrl;
    public String localThumbUrl;
    public String serverId;
    public boolean isUpload = false;
    public boolean isUploadOriginImage = false;

    /**
     * Returns localThumbUrl unless it is null or empty, and otherwise localUrl, which may itself
     * be null.
     */
    public String getThumbUrl() {
        return !TextUtils.isEmpty(localThumbUrl) ? localThumbUrl : localUrl;
    }

}
