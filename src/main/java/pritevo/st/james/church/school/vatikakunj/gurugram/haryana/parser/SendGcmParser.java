/*
 * Registers one device token for every given login id in a single post, joining the ids with
 * commas, so [S1, S2] becomes S1,S2; the reply and any connection error are ignored.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper.AsyncLoader;

public class SendGcmParser {

    public SendGcmParser(Context context) {
    }

    public void sendGCMDetails(ArrayList<String> loginIds, String registrationId, String deviceId) {
        AsyncLoader.post("http://portal.example/mw/user/mwregisterdevice", (reply, error) -> { },
                "LoginId", TextUtils.join(",", loginIds), "RegistrationId", registrationId, "DeviceId", deviceId);
    }
}
