/*
 * Gson type token for List<LocalPhotoBean>, so a JSON photo list can be read back as typed beans;
 * it holds the activity.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocalPhotoBean;

import java.util.List;

class LocalPhotoListTypeToken extends com.google.gson.reflect.TypeToken<List<LocalPhotoBean>> {
    final ShowCollocationsActivity activity;

    LocalPhotoListTypeToken(ShowCollocationsActivity activity) {
        this.activity = activity;
    }
}
