/*
 * Gson type token whose getType() yields List<GoodsCommentBean>, so a JSON array can be parsed
 * into a typed list despite generic erasure.
 */
package cn.evmerix.inman.ui.goods;

import cn.evmerix.inman.bean.GoodsCommentBean;

import java.util.List;

class GoodsCommentListToken extends com.google.gson.reflect.TypeToken<List<GoodsCommentBean>> {
    final GoodsCommentActivity.CommentHandler adapter;

    GoodsCommentListToken(GoodsCommentActivity.CommentHandler adapter) {
        this.adapter = adapter;
    }
}
