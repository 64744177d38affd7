/*
 * Gson TypeToken for List<FenXiaoListBean>, so Gson can read a JSON array into that list type. It
 * also carries a HomeListHolder reference.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import cn.evmerix.inman.bean.FenXiaoListBean;

import java.util.List;

class FenXiaoListTypeTokenTwo extends com.google.gson.reflect.TypeToken<List<FenXiaoListBean>> {
    final FenXiaoOfflineHomeActivity.HomeListHolder holder;

    FenXiaoListTypeTokenTwo(FenXiaoOfflineHomeActivity.HomeListHolder holder) {
        this.holder = holder;
    }
}
