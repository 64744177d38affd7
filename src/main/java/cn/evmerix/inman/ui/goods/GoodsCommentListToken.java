package cn.evmerix.inman.ui.goods;

import cn.evmerix.inman.bean.GoodsCommentBean;

import java.util.List;

/**
 * Carries the comment list type and keeps the handler that created it.
 */
class GoodsCommentListToken extends com.a.a.m.r<List<GoodsCommentBean>> {
    final GoodsCommentActivity.CommentHandler adapter;

    GoodsCommentListToken(GoodsCommentActivity.CommentHandler adapter) {
        this.adapter = adapter;
    }
}
