/*
 * Posts form fields on a new thread and delivers the whole reply to a listener on the main thread.
 * On success the listener gets the reply with a null status; on any IOException it gets a null
 * reply with CONNECTION_ERROR.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class AsyncLoader {

    public enum Status { CONNECTION_ERROR }

    public interface AsyncLoaderListener {
        void asyncLoaderDidFinish(String reply, Status error);
    }

    public static void post(final String url, final AsyncLoaderListener listener, final String... fields) {
        new Thread(() -> {
            String reply = null;
            try {
                String body = "";
                // Fields come in name, value pairs and only values are encoded, so ("UserId", "u
                // 1") becomes UserId=u+1.
                for (int i = 0; i < fields.length; i += 2) {
                    body += (i == 0 ? "" : "&") + fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes("UTF-8"));
                // \A matches only at input start, so next() yields the whole body; an empty body
                // yields no token, hence the empty string.
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                reply = scanner.hasNext() ? scanner.next() : "";
            } catch (IOException noConnection) {
            }
            final String result = reply;
            new Handler(Looper.getMainLooper()).post(() -> listener.asyncLoaderDidFinish(result, result == null ? Status.CONNECTION_ERROR : null));
        }).start();
    }
}
