/*
 * Keeps boolean flags and the last login id in one private preferences file named school; each
 * save commits synchronously before returning.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.constants;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("school", Context.MODE_PRIVATE);
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanForKey(Context context, String key) {
        // Keys never saved read false.
        return preferences(context).getBoolean(key, false);
    }

    public static void saveLoginId(String loginId, Context context) {
        preferences(context).edit().putString("last_login_id", loginId).commit();
    }

    public static String getLastLoginId(Context context) {
        // Empty, not null, when none was saved.
        return preferences(context).getString("last_login_id", "");
    }

    public static void clearLogin(Context context) {
        // Removes only is_login, so the last login id survives logout.
        preferences(context).edit().remove("is_login").commit();
    }
}
