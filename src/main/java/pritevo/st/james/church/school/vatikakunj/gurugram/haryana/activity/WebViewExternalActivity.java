/*
 * Adds nothing to WebViewActivity; only its class name differs.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.activity;

public class WebViewExternalActivity extends WebViewActivity {
}
