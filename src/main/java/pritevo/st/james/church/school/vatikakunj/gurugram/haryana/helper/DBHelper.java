/*
 * Stores the logged-in students in a SQLite table named login in school.db, at schema version 1.
 * addLoginDetails replaces all rows with the given list, and getDetails reads them back as
 * LoginModel objects. Both close the helper's database when done, so each call reopens it.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.model.LoginModel;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "school.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login (loginId TEXT, studentName TEXT, className TEXT, sectionName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addLoginDetails(ArrayList<LoginModel> loginModelArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first makes every save a full replacement: saving two students after three
        // leaves two.
        db.delete("login", null, null);
        for (LoginModel model : loginModelArrayList) {
            db.execSQL("INSERT INTO login VALUES (?, ?, ?, ?)", new Object[]{model.loginId, model.studentName, model.className, model.sectionName});
        }
        close();
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM login", null);
        while (cursor.moveToNext()) {
            // Columns are read by position, matching the CREATE TABLE order: loginId, studentName,
            // className, sectionName.
            loginModelArrayList.add(new LoginModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        close();
        return loginModelArrayList;
    }
}
