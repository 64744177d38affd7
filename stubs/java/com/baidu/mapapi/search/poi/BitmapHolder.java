/*
 * Stand-in for the map SDK's image holder (the SDK itself can't be had): a downloaded image's
 * bytes, decoded into a bitmap when shown.
 */
package com.baidu.mapapi.search.poi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHolder {

    private final byte[] bytes;

    public BitmapHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
