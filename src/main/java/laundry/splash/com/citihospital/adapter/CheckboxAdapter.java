/*
 * Shows a list of strings as rows, each with a checkbox, and keeps the checked state in a parallel
 * Boolean list that callers read through getCheckedItems. Both lists are indexed by the same
 * position. The state list is sized once in the constructor, so a label added afterwards has no
 * state entry and its row would throw IndexOutOfBoundsException.
 */
package laundry.splash.com.citihospital.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import laundry.splash.com.citihospital.R;

public class CheckboxAdapter extends ArrayAdapter {
    Context context;
    List<String> checkboxItems;
    List<Boolean> checkedItems;

    public CheckboxAdapter(Context context, List<String> checkboxItems) {
        super(context, R.layout.form_checkbox_item, checkboxItems);
        this.context = context;
        this.checkboxItems = checkboxItems;

        // Every item starts unchecked, giving one false per label in label order.
        checkedItems = new ArrayList<>(checkboxItems.size());
        for (int i=0;i<checkboxItems.size();i++) {
            checkedItems.add(false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and the cast requires the context to be an
        // Activity. The listener writes each toggle into checkedItems at this row's position, so
        // the state survives rows being rebuilt when the list scrolls.
        View vi = ((Activity)context).getLayoutInflater().inflate(R.layout.form_checkbox_item, parent,false);
        TextView textView = (TextView) vi.findViewById(R.id.textView1);
        CheckBox checkBox = (CheckBox) vi.findViewById(R.id.checkBox1);
        checkBox.setChecked(checkedItems.get(position));
        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            checkedItems.set(position,isChecked);
                        else
                            checkedItems.set(position,isChecked);
                    }
                }
        );

        textView.setText(checkboxItems.get(position));

        return vi;
    }

    /**
     * Returns the live list, so the caller sees later toggles and any change it makes shows up in
     * rows drawn afterwards.
     */
    public List<Boolean> getCheckedItems() {
        return checkedItems;
    }
}
