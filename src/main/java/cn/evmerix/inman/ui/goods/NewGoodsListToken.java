/*
 * Gson type token for List<NewGoodsBean>, giving Gson the element type it needs to parse a JSON
 * array of new goods.
 */
package cn.evmerix.inman.ui.goods;

import cn.evmerix.inman.bean.NewGoodsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewGoodsListToken extends TypeToken<List<NewGoodsBean>> {
    final NewGoodsDetailActivity.DetailLoadCallback adapter;

    NewGoodsListToken(NewGoodsDetailActivity.DetailLoadCallback adapter) {
        this.adapter = adapter;
    }
}
