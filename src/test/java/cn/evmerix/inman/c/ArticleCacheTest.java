package cn.evmerix.inman.c;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import cn.evmerix.inman.bean.ArticleBean;
import cn.evmerix.inman.provider.CommunityArticleProvider;
import cn.evmerix.inman.provider.CommunityArticleProvider.ArticleColumns;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A6: articles cached through the article provider are read back by type and by row.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCacheTest {

    @Test
    public void cachedArticlesAreReadBackByTypeAndRow() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ArticleBatchWriter.insertArticles(resolver, Arrays.asList(article(1, "穿搭", 100), article(2, "新品", 200)), 3);
        ArticleBatchWriter.insertArticles(resolver, Arrays.asList(article(3, "活动", 300)), 4);

        Cursor ofType = resolver.query(CommunityArticleProvider.CONTENT_URI, null,
                ArticleColumns.COL_TYPE + "=?", new String[] { "3" }, ArticleColumns.COL_TIMESTAMP + " desc");
        assertEquals(2, ofType.getCount());
        ofType.moveToFirst();
        assertEquals("新品", ofType.getString(ofType.getColumnIndex(ArticleColumns.COL_TITLE)));
        long rowId = ofType.getLong(ofType.getColumnIndex(ArticleColumns._ID));
        ofType.close();

        Uri item = Uri.withAppendedPath(CommunityArticleProvider.CONTENT_URI, String.valueOf(rowId));
        Cursor one = resolver.query(item, null, ArticleColumns.COL_TYPE + "=?", new String[] { "3" }, null);
        assertEquals(1, one.getCount());
        one.close();
    }

    private static ArticleBean article(int id, String title, long timestamp) {
        ArticleBean bean = new ArticleBean();
        bean.article_id = id;
        bean.title = title;
        bean.date_timestamp = timestamp;
        return bean;
    }
}
