package greek.latin.roots.english;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the definition page of the word passed in the "word" extra.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Links open in this view rather than in a browser
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl("http://www.google.com/#q=define+" + getIntent().getStringExtra("word"));
	}
}
