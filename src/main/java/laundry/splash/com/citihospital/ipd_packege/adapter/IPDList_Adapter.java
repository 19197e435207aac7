/*
 * A ListView adapter over daily TPR records that takes its count and its items from the given
 * list. getView only inflates the influalted_dailytpr layout and returns it without setting any
 * values, so every row shows the layout exactly as inflated.
 */
package laundry.splash.com.citihospital.ipd_packege.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.Model_dailyTpr;

public class IPDList_Adapter extends BaseAdapter {
    String check;
    LayoutInflater inflater;
    Activity activity;
    ArrayList<Model_dailyTpr> list;
    boolean[] checkBoxState;
    ListView users;
    boolean isChecked;

    public IPDList_Adapter(Activity activity, ArrayList<Model_dailyTpr> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Model_dailyTpr getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is returned unchanged; a new one is inflated only when convertView is
        // null.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.influalted_dailytpr,
                    null);


        return convertView;

    }
}
