/*
 * Image-loading listener bound to a HomeFragment; it keeps every callback inherited from
 * SimpleImageLoadingListener without overriding any.
 */
package cn.evmerix.inman.ui.fragment;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class HomeImageLoadingCallback extends SimpleImageLoadingListener {
    final HomeFragment fragment;

    HomeImageLoadingCallback(HomeFragment homeFragment) {
        fragment = homeFragment;
    }
}
