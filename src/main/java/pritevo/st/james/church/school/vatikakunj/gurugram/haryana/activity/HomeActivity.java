/*
 * Shows the home screen for a logged-in user. It reads the stored student entries from the local
 * database, lists them in a spinner and lays out a grid of portal sections. Picking a student sets
 * the login ID that every grid tap uses, and also writes it to the "FCM_STUD_LOGIN" preferences,
 * which LoginActivity writes too. Tapping a grid cell builds a portal URL from that cell's path
 * and the ID, then opens it in WebViewActivity. The logout icon clears the saved login and returns
 * to LoginActivity.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.R;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.adapter.HomeGridAdapter;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.constants.PreferenceManager;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper.DBHelper;
import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.model.LoginModel;

public class HomeActivity extends AppCompatActivity {

    Spinner spinner;
    /**
     * Set only by the spinner's selection handler, so grid taps use whichever entry was selected
     * last.
     */
    String loginId;
    GridView gridView;
    ImageView logoutIcon;
    TextView studentDetailsTextView;
    static final String COMMA_SEPARATOR = ", ";
    String extra = "";

    ArrayList<LoginModel> loginModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        DBHelper db = new DBHelper(HomeActivity.this);
        // Loaded before initializeViews because the spinner labels and the selection handler both
        // index into this list.
        loginModelArrayList = db.getDetails();
        initializeViews();
    }

    private void initializeViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ArrayList<String> studentNameAndClassArray = new ArrayList<>();

        for (int i = 0; i < loginModelArrayList.size(); i++) {
            // Each part is followed by the separator, so name X, class 5 and section B give the
            // label "X, 5, B, " with a trailing comma.
            studentNameAndClassArray.add(loginModelArrayList.get(i).studentName + COMMA_SEPARATOR + loginModelArrayList.get(i).className + COMMA_SEPARATOR + loginModelArrayList.get(i).sectionName + COMMA_SEPARATOR);
        }

        spinner = findViewById(R.id.home_student_spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_spinner_item, studentNameAndClassArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match list positions because the labels were built in list
                // order.
                loginId = loginModelArrayList.get(position).loginId;

                SharedPreferences sharedPreferences = getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("loginid", loginId);
                // commit writes synchronously, so the ID is stored before the handler returns.
                editor.commit();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final String[] urlArray = getResources().getStringArray(R.array.url_array);
        final String[] gridName = getResources().getStringArray(R.array.grid_array);
        gridView = findViewById(R.id.home_grid_view);

        gridView.setAdapter(new HomeGridAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent gridIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                // position indexes both resource arrays, so url_array and grid_array must keep the
                // same length and order. For path p and ID 12, the URL ends in "/p?LoginId=12".
                String url = "https://portal.example/mw/user/" + urlArray[position] + "?LoginId=" + loginId;
                Log.d("HomeActivity", gridName[position]);
                gridIntent.putExtra("URL", url);
                gridIntent.putExtra("TITLE", gridName[position]);
                startActivity(gridIntent);
            }
        });

        logoutIcon = findViewById(R.id.toolbar_logout);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.icon_click);
                logoutIcon.startAnimation(anim);

                PreferenceManager.clearLogin(HomeActivity.this);
                Intent loginActivityIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(loginActivityIntent);
                // finish removes the home screen from the back stack, so Back from the login
                // screen does not return here.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
