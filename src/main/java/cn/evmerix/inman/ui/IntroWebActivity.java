/*
 * Shows a web page in a headed screen. It reads the URL and an optional header title from the
 * intent extras, with a default title when none is given.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.evmerix.inman.R;

public class IntroWebActivity extends BaseHeadActivity {

	public static final String EXTRAS_URL = "extras_url";
	public static final String EXTRAS_TITLE = "extras_title";
	public static final String EXTRAS_BODY_HTML = "extras_body_html";
	
	private WebView webView;
	private String url;
	private String bodyHtml;
	private String extraBody;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_web);
		
		// Any exception while reading the extras is swallowed, leaving url and title at their
		// current values.
		try {
			if (getIntent().hasExtra(EXTRAS_TITLE)) {
				title = getIntent().getExtras().getString(EXTRAS_TITLE);
			}
			// An empty or missing title falls back to 返回 for the header button.
			if (TextUtils.isEmpty(title)) {
				title = "返回";
			}
			url = getIntent().getExtras().getString(EXTRAS_URL);
		} catch (Exception e) { }
		
		bindViews();
		setHeadButtonLeftWithDrawable(title, new IntroWebCloseListener(this));
		// JavaScript is turned on before the page loads, so scripts run on the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
	
	private void bindViews() {
		webView = (WebView) findViewById(R.id.webContent);
	}
	
}
