/*
 * Keeps links clicked in the rank page inside the same WebView: it loads the URL itself and
 * returns true to claim the navigation.
 */
package cn.evmerix.inman.ui.jifen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RankWebViewClient extends WebViewClient
{

    final UserRankActivity activity;

    RankWebViewClient(UserRankActivity userrankactivity)
    {
        activity = userrankactivity;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return true;
    }
}
