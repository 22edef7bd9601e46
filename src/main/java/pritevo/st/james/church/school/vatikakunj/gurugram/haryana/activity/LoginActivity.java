/*
 * Handles sign-in. If the "is_login" flag is already set, it skips straight to HomeActivity;
 * otherwise it validates the two fields and sends them through LoginParser. A successful reply
 * does several things: it stores the returned student entries in the local database, marks the
 * user logged in and remembers the typed user ID for prefilling. It also sends the device's
 * Firebase token with every returned login ID, saves the first ID to the shared "FCM_STUD_LOGIN"
 * preferences and opens that ID's dashboard in WebViewActivity. Failures dismiss the progress
 * dialog and show a toast. A separate button opens the access-request page in
 * WebViewExternalActivity.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.R;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.constants.PreferenceManager;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper.AsyncLoader;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper.DBHelper;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.model.LoginModel;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.parser.LoginParser;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {

    EditText userIdEditText, passwordEditText;
    Button loginButton, signupButton;

    private static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    private final int PERMISSION_REQUEST_CODE = 100;

    String loginId = "";
    /**
     * Holds the Firebase token that sendGCMToServer fetches.
     */
    String registrationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views are set up before the login check, so they exist even when the activity finishes
        // right away.
        initializeViews();
        // A set flag skips the form and finishes this activity, so Back from HomeActivity does not
        // reveal it.
        if (PreferenceManager.getBooleanForKey(this, "is_login")) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    private void initializeViews() {
// Hide the action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();

        // setStatusBarColor takes effect only when the status bar is not translucent and the
        // window draws system bar backgrounds, hence the flag changes first. The call exists from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
        }

        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);
        // Prefills the ID saved by the last successful login.
        String lastLoginId = PreferenceManager.getLastLoginId(LoginActivity.this);
        userIdEditText.setText(lastLoginId);
        // Shows a phone-style keypad while leaving the field's key listener unchanged.
        userIdEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    // Not cancelable, so the user cannot send a second request while one is
                    // pending. Every listener path dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    final LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(), passwordEditText.getText().toString());

                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList) {
                            progressDialog.dismiss();

                            DBHelper db = new DBHelper(LoginActivity.this);
                            // HomeActivity later reads these entries back with getDetails to fill
                            // its student spinner.
                            db.addLoginDetails(loginModelArrayList);

                            PreferenceManager.saveBooleanForKey(LoginActivity.this, "is_login", true);
                            // Saves the typed ID rather than a returned login ID, so the field is
                            // later prefilled with what the user entered.
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(), LoginActivity.this);

                            ArrayList<String> loginArrayList = new ArrayList<>();
                            for (int i = 0; i < loginModelArrayList.size(); i++) {
                                loginArrayList.add(loginModelArrayList.get(i).loginId);
                            }

                            // Sends every returned login ID together with this device's token in
                            // one call.
                            sendGCMToServer(loginArrayList);
                            SharedPreferences sharedPreferences = getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Assumes the reply has at least one entry, because get(0) on an empty
                            // list throws IndexOutOfBoundsException. The first entry becomes the
                            // current ID, which matches the spinner's first item in HomeActivity.
                            editor.putString("loginid", loginArrayList.get(0));
                            editor.commit();

                            Intent loginSuccessIntent = new Intent(LoginActivity.this, WebViewActivity.class);
                            // A fresh login lands on the first entry's dashboard rather than on
                            // HomeActivity. HomeActivity is reached on later launches through the
                            // is_login check.
                            String url = "https://portal.example/mw/user/mwdashboard?LoginId=" + loginModelArrayList.get(0).loginId;
                            Log.d("HomeActivity", "dashboard");
                            loginSuccessIntent.putExtra("URL", url);
                            loginSuccessIntent.putExtra("TITLE", "dashboard");
                            startActivity(loginSuccessIntent);
                            // finish keeps Back from returning to the login form.
                            finish();
                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status error) {
                            progressDialog.dismiss();
                            // The same message is shown for any connection status, because the
                            // status value is not inspected.
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String error) {
                            progressDialog.dismiss();
                            // Both fields are cleared, so the prefilled user ID is also lost after
                            // a rejected login.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signupIntent = new Intent(LoginActivity.this, WebViewExternalActivity.class);
                signupIntent.putExtra("URL", "http://portal.example/mw/user/requestaccess?");
                signupIntent.putExtra("TITLE", "Request Access");
                startActivity(signupIntent);
            }
        });
    }

    private void sendGCMToServer(ArrayList<String> loginArrayList) {

        // The token is read from FirebaseInstanceId at the moment of login. The third argument,
        // "NA", is passed as is.
        registrationId = FirebaseInstanceId.getInstance().getToken();


        System.out.println("Registration id is-----------" + registrationId);
        Log.d("", "Hello" + registrationId);
        SendGcmParser sendGcmParser = new SendGcmParser(LoginActivity.this);
        sendGcmParser.sendGCMDetails(loginArrayList, registrationId, "NA");
    }

    private boolean validate() {
        // Checks stop at the first empty field, so only one error shows at a time. Input of only
        // spaces is not empty and passes.
        if (userIdEditText.getText().toString().equals("")) {
            userIdEditText.setError("Invalid username");
            return false;
        }
        if (passwordEditText.getText().toString().equals("")) {
            passwordEditText.setError("Enter password");
            return false;
        }
        return true;
    }
}
