/*
 * Builds an expandable list in baseRow from two hard-coded check-up headers, each holding three
 * sub-labels. Tapping a header inserts a block of its sub-labels right below it. opentag and
 * remove_view track the single open block, so the next header tap removes that block instead of
 * opening another.
 */
package laundry.splash.com.citihospital;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import laundry.splash.com.citihospital.checkup.RowValues;

public class DemoAct extends AppCompatActivity {

    LinearLayout baseRow;
    /**
     * True while a sub-row block is shown. inflateRowValues sets it and onDeleteClicked clears it.
     */
    Boolean opentag = false;
    View remove_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        baseRow = (LinearLayout) findViewById(R.id.baseRow);
        ArrayList<RowValues> listValues = new ArrayList<>();
        ArrayList<String> multipleRows = new ArrayList<>();
        ArrayList<String> multipleRows1 = new ArrayList<>();

        RowValues rowValues = new RowValues();
        RowValues rowValues1 = new RowValues();

        rowValues.setRowValue("Add Check Up");
        multipleRows.add("On Examination");
        multipleRows.add("Prescription");
        multipleRows.add("Next Check Up Date");

        rowValues.setMultipleRows(multipleRows);
        rowValues1.setRowValue("Other Check Up");

        multipleRows1.add("Temp");
        multipleRows1.add("Blood Pressure");
        multipleRows1.add("Weight");

        rowValues1.setMultipleRows(multipleRows1);

        listValues.add(rowValues);
        listValues.add(rowValues1);


        for (int i = 0; i < listValues.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.simple_row, null);
            TextView label = (TextView) view.findViewById(R.id.label);
            label.setText(listValues.get(i).getRowValue());
            // The tag holds the header's index. At most one block is open, and it is removed
            // before another opens, so index + 1 is always the slot right below the header. For
            // example, tapping "Other Check Up" (tag 1) inserts its block at position 2.
            view.setTag(i);
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!opentag) {
                        if (listValues.get(index).getMultipleRows().size() == 0) {
                            Toast.makeText(DemoAct.this, "No Sub Rows", Toast.LENGTH_SHORT).show();
                        } else
                            inflateRowValues(listValues.get(index).getMultipleRows(), Integer.parseInt(view.getTag() + "") + 1);
                    } else onDeleteClicked(remove_view);
                }
            });

            baseRow.addView(view);

        }

    }

    public void onDeleteClicked(View view) {
        opentag = false;
        System.out.println("In Remove: " + view);
        baseRow.removeView(view);
    }

    public void inflateRowValues(ArrayList<String> values, int position) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of main_row is cast to LinearLayout below, so that layout must keep a
        // LinearLayout root. Each sub-value gets its own simple_row inside it.
        View v = inflater.inflate(R.layout.main_row, null);
        for (String value : values) {
            View row = inflater.inflate(R.layout.simple_row, null);
            ((TextView) row.findViewById(R.id.label)).setText(value);
            ((LinearLayout) v).addView(row);
        }
        opentag = true;
        remove_view = v;
        baseRow.addView(v, position);
    }
}
