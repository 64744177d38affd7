/*
 * Image-loading listener that holds a HomeFragment and uses the inherited
 * SimpleImageLoadingListener callbacks as they are.
 */
package cn.evmerix.inman.ui.fragment;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class HomeImageLoadingListener extends SimpleImageLoadingListener {
    final HomeFragment fragment;

    HomeImageLoadingListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
