/*
 * Sends a user id and password to the login endpoint through AsyncLoader. It then reports to the
 * listener exactly once, on the main thread: a connection error, a processing error carrying the
 * raw reply, or the parsed students.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.parser;

import android.content.Context;

import java.util.ArrayList;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper.AsyncLoader;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.model.LoginModel;

public class LoginParser {

    public interface LoginParserListener {
        void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);

        void loginParserDidReceivedConnectionError(AsyncLoader.Status error);

        void loginParserDidReceivedProcessingError(String error);
    }

    private LoginParserListener listener;

    public LoginParser(Context context) {
    }

    /**
     * Must be set before a reply arrives, because the callback reads this field only at that
     * point.
     */
    public void setLoginParserListener(LoginParserListener listener) {
        this.listener = listener;
    }

    public void userLogin(String userId, String password) {
        AsyncLoader.post("http://portal.example/mw/user/mwlogin", (reply, error) -> {
            if (error != null) {
                listener.loginParserDidReceivedConnectionError(error);
                return;
            }
            // a line a student: loginId, name, class, section, tab-separated; else a refusal
            ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
            // A trailing newline adds no line, but an empty reply still yields one empty line and
            // is refused.
            for (String line : reply.split("\n")) {
                String[] fields = line.split("\t");
                // One short line refuses the whole reply; fields past the fourth are ignored.
                if (fields.length < 4) {
                    listener.loginParserDidReceivedProcessingError(reply);
                    return;
                }
                loginModelArrayList.add(new LoginModel(fields[0], fields[1], fields[2], fields[3]));
            }
            listener.loginParserDidReceiveData(loginModelArrayList);
        }, "UserId", userId, "Password", password);
    }
}
