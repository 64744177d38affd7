package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share image (not served): the address of the image a share carries.
 */
public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
