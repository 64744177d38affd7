/*
 * Opens the share screen with the text, link and image to share, and optionally a title, all
 * passed as string extras.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.inman.ui.ShareActivity;

public class ShareLauncher {

    public static void startShareActivity(Context context, String shareText, String shareLink, String shareImage) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("extras_share_text", shareText);
        intent.putExtra("extras_share_image", shareImage);
        intent.putExtra("extras_share_link", shareLink);
        context.startActivity(intent);
    }

    /**
     * Same as startShareActivity plus the title extra; the parameters run text, link, image, so
     * callers must not swap the link and the image.
     */
    public static void startShareActivityWithTitle(Context context, String title, String shareText, String shareLink, String shareImage) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("extras_share_text", shareText);
        intent.putExtra("extras_share_title", title);
        intent.putExtra("extras_share_image", shareImage);
        intent.putExtra("extras_share_link", shareLink);
        context.startActivity(intent);
    }

}
