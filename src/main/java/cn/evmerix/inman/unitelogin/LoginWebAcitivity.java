/*
 * Shows a web page in a WebView under a header whose left button closes the screen, with the URL
 * and header title read from intent extras. A custom WebViewClient intercepts every link. http and
 * https links load in the same view, and file: links are refused with a log entry. Any other
 * scheme is handed to another app as an ACTION_VIEW intent, after which this screen finishes.
 */
package cn.evmerix.inman.unitelogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.BaseHeadActivity;

public class LoginWebAcitivity extends BaseHeadActivity {

	public static final String EXTRAS_URL = "extras_url";
	public static final String EXTRAS_TITLE = "extras_title";

	private WebView web_content;
	private TextView tv_title;
	private String url;
	private Button btn_return;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_web);

		try {
			// If the intent has no extras, the exception is swallowed and the title keeps its
			// initial empty string.
			title = this.getIntent().getExtras().getString(EXTRAS_TITLE);
		} catch (Exception e) {
		}

		setHeadButtonLeftWithDrawable(title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		web_content = (WebView) findViewById(R.id.webContent);

		web_content.loadUrl(this.getIntent().getExtras().getString(EXTRAS_URL));

		web_content.getSettings().setJavaScriptEnabled(true);
		web_content.getSettings().setBuiltInZoomControls(true);
		web_content.requestFocus();

		web_content.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String lowerUrl = url.toLowerCase();
				if (lowerUrl.startsWith("http://")
						|| lowerUrl.startsWith("https://")) {
					view.loadUrl(url);
				} else if (lowerUrl.startsWith("file:")) {
					// Local files are not opened from web content
					Log.d("JSLogs", "Webview blocked local url");
				} else {
					// Non-web schemes are handed to another app
					try {
						Uri uri = Uri.parse(url);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
						// The web screen closes once another app has been asked to handle the
						// link; if parsing or starting fails, it stays open and the error is only
						// logged.
						finish();
					} catch (Exception e) {
						Log.d("JSLogs", "Webview Error:" + e.getMessage());
					}
				}
				// Returning true in every branch means the WebView never follows a link by itself;
				// only the explicit loadUrl above continues navigation.
				return true;
			}
		});
	}
}
