/*
 * Shows one full-screen WebView, titled from the intent's TITLE extra and loading its URL extra;
 * both are read once, in onCreate.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("TITLE"));
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
