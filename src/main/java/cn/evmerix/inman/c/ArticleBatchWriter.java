/*
 * Turns article beans into rows for the community article provider and inserts a list of them in
 * one batch. insertArticles builds one insert operation per bean through toContentValues and
 * passes the whole list to the resolver. buildColumnIndexMap gives cursor readers a lookup from
 * column name to position in the provider's projection.
 */
package cn.evmerix.inman.c;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import cn.evmerix.inman.bean.ArticleBean;
import cn.evmerix.inman.provider.CommunityArticleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量缓存Article
 */
public class ArticleBatchWriter {

    /**
     * Maps each column name in PROJECTION to its index, so a projection of {"_id","title"} gives
     * {_id=0, title=1}; a repeated name keeps its last index.
     */
    public static Map<String, Integer> buildColumnIndexMap() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < CommunityArticleProvider.ArticleColumns.PROJECTION.length; i++) {
            map.put(CommunityArticleProvider.ArticleColumns.PROJECTION[i], i);
        }
        return map;
    }

    /**
     * 写入
     */
    public static void insertArticles(ContentResolver resolver, List<ArticleBean> articles, int articleType) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int index = 0; index < articles.size(); index++) {
            ContentValues cv = toContentValues(articles.get(index), articleType);
            // Each insert targets the provider's CONTENT_URI; an empty article list yields an
            // empty batch.
            operations.add(ContentProviderOperation.newInsert(CommunityArticleProvider.CONTENT_URI).withValues(cv).build());
        }
        // Remote and apply failures are only printed, so the caller cannot tell whether any rows
        // were written.
        try {
            resolver.applyBatch("cn.evmerix.inman", operations); // 插入记录
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * article 转 ContentValues
     *
     * @param bean    article
     * @param cate_id 所属分类ID
     */
    public static ContentValues toContentValues(ArticleBean bean, int cate_id) {
        ContentValues cv = new ContentValues();
        // Keys match the article table columns created in YinmanDatabaseHelper; praise_num is
        // stored as like_num, and url, content, share_url and change_timeStamp are left unset.
        cv.put("server_id", bean.article_id);
        cv.put("title", bean.title);
        cv.put("img", bean.img);
        cv.put("timestamp", bean.date_timestamp);
        cv.put("summary", bean.summary);
        cv.put("like_num", bean.praise_num);
        cv.put("comment_num", bean.comment_num);

        cv.put("is_gone", bean.is_gone);
        cv.put("is_hot", bean.is_hot);
        cv.put("integral", bean.integral);

        // The category passed in lands in the type column rather than coming from the bean.
        cv.put("type", cate_id);
        return cv;
    }

}
