/*
 * Handler that applies BitmapHolder images to PlaceCaterActivity's static image views. What 1 sets
 * the top image, what 2 sets the list thumbnail looked up by arg1, and other codes are ignored.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 用于为ImageView设置Bitmap
 */
final class ImageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            //设置单张图片
            BitmapHolder holder = (BitmapHolder) msg.obj;
            // A message for a view that is null does nothing.
            if (PlaceCaterActivity.topImage != null) {
              PlaceCaterActivity.topImage.setImageBitmap(holder.getBitmap());
            }
            break;
        case 2:
            //设置图片到列表缩略图
            holder = (BitmapHolder) msg.obj;
            if (PlaceCaterActivity.listImages != null) {
                ImageView imageView = PlaceCaterActivity.listImages.get(msg.arg1);
                if (imageView != null) {
                    imageView.setImageBitmap(holder.getBitmap());
                }
            }
            break;
        default:
            break;
        }
    }
}
