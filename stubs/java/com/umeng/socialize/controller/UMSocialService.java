package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng social controller (not served, and there is no share service here). It
 * holds the entity it was made for and the text to share; a post completes at once.
 */
public class UMSocialService {

    public final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** The text that ShareActivity posts. */
    public String shareContent;

    public void setShareContent(String content) {
        shareContent = content;
    }

    /** The image that ShareActivity posts with the text. */
    public UMImage shareMedia;

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    /**
     * There is no share service to post to: the post starts and completes at once with code 200,
     * so the caller's listener runs as after a share.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, 200, entity);
    }
}
