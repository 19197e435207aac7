/*
 * Backs an auto-complete field with medicine records, showing each by name and matching them with
 * a case-insensitive substring test. The filter always searches tempItems, a snapshot of the
 * starting list. It publishes matches by clearing the adapter and adding them back, so the list
 * getView reads shrinks while the snapshot keeps the full set for later queries. filterrr works on
 * two further copies of the starting list.
 */
package laundry.splash.com.citihospital.checkup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.Model_medicine;

public class MyFilterableAdapter extends ArrayAdapter<Model_medicine> {
    Context context;
    /**
     * tempItems is never changed after construction, so every query searches the full starting
     * set; suggestions is reused across queries.
     */
    List<Model_medicine> items, tempItems, suggestions;
    int resource, textViewResourceId;
    List<Model_medicine> list_array;
    List<Model_medicine> list_array2;

    public MyFilterableAdapter(Context context, int resource, int textViewResourceId, List<Model_medicine> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<Model_medicine>(items);
        suggestions = new ArrayList<Model_medicine>();
        this.list_array = new ArrayList<Model_medicine>(items);
        this.list_array2 = new ArrayList<Model_medicine>(items);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.auto_complete_adapeter, parent, false);
        }

        // Reads items, the list passed to the constructor, which the adapter's clear and add also
        // change, so positions follow the filtered content.
        Model_medicine medicine = items.get(position);
        if (medicine != null) {
            TextView lblName = (TextView) view.findViewById(R.id.tv_title);
            if (lblName != null)
                lblName.setText(medicine.getMedicineName());
        }

        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When a suggestion is picked, the text field receives the medicine name.
            String str = ((Model_medicine) resultValue).getMedicineName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty FilterResults with count 0, which publishResults
            // ignores. Both sides are lowercased, so "PARA" matches "Paracetamol".
            if (constraint != null) {
                // Cleared first so that matches from an earlier query do not carry over.
                suggestions.clear();
                for (Model_medicine medicine : tempItems) {
                    if (medicine.getMedicineName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(medicine);
                        System.out.println("found inside constructer " + medicine.getMedicineName());
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Model_medicine> filterList = (ArrayList<Model_medicine>) results.values;
            // With no matches (count 0), the previously shown items stay in place.
            if (results != null && results.count > 0) {
                clear();

                try {
                    for (Model_medicine medicine : filterList) {
                        add(medicine);
                        notifyDataSetChanged();
                    }

                }catch (Exception e){
                    System.out.println("Exception "+ e);
                }

            }
        }
    };

    /**
     * Empties list_array and refills it from list_array2 only when the text is empty, so any other
     * text leaves list_array empty. Either way it returns list_array2, the untouched copy.
     */
    public List<Model_medicine> filterrr(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.list_array.clear();
        if (charText.length() == 0) {
            this.list_array.addAll(this.list_array2);
        }
        notifyDataSetChanged();

        return this.list_array2;
    }


}
