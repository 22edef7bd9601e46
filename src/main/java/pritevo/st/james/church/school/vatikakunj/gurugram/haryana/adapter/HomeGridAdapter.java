/*
 * Lists the grid_array string resource, one row per string in resource order, in the platform's
 * one-line text layout.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import pritevo.st.james.church.school.vatikakunj.gurugram.haryana.R;

public class HomeGridAdapter extends ArrayAdapter<String> {

    public HomeGridAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.grid_array));
    }
}
