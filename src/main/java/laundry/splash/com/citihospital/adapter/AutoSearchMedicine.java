/*
 * Supplies medicine suggestions for an autocomplete field by running a SearchMedicineUsingKey
 * search for the typed text. performFiltering runs that search with the context cast to Activity
 * and waits for its list. publishResults stores the list as mSuggestions, and getCount, getItem
 * and getView read from it. The context given to the constructor must therefore be an Activity.
 */
package laundry.splash.com.citihospital.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.SearchMedicineUsingKey;
import laundry.splash.com.citihospital.model.Model_medicine;

public class AutoSearchMedicine extends ArrayAdapter implements Filterable {
    public static String TAG = "AutoCompleteAdapter";
    ProgressDialog progressDialog;
    private String COUNTRY_URL = "https://demo.hackerkernel.com/jqueryui_autocomplete_dropdown_with_php_and_json/country.php?term=";
    Context c;
    ArrayList<Model_medicine> mSuggestions;
    String user_id;

    public AutoSearchMedicine(Context c, int resource) {
        super(c, resource);
        this.c = c;
        // Starting with an empty list keeps the count at 0 and gives a fallback result before any
        // search has run.
        mSuggestions = new ArrayList<Model_medicine>();
    }

    @Override
    public int getCount() {
        return (mSuggestions != null ? mSuggestions.size() : 0);
    }

    @Override
    public Model_medicine getItem(int i) {
        // Reads the last published list, so the index must be below getCount.
        return mSuggestions.get(i);
    }

    /**
     * Returns the published list itself; each filter pass reassigns it.
     */
    public ArrayList<Model_medicine> Modellist(){
        return mSuggestions;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // This runs on the filter thread, so the result goes in a local list and only
                // publishResults, on the UI thread, hands it to the adapter.
                ArrayList<Model_medicine> found = mSuggestions;

                // A null constraint returns null values with count 0, so publishResults sets
                // mSuggestions to null and getCount reports 0.
                if (constraint != null) {
                    try {

                        String term = constraint.toString();
                        System.out.println("Constraint:: " + term);

                        // A new task is made for every pass, and the cast sits inside the try, so
                        // a context that is not an Activity is caught like any other failure here.
                        SearchMedicineUsingKey medicineSearch = new SearchMedicineUsingKey((Activity) c);
                        // get() makes the filtering thread wait for the task's result. The result
                        // is the task's list of Model_medicine items.
                        found = medicineSearch.execute(term).get();

                    } catch (Exception e) {
                        // On any failure, mSuggestions keeps the previous search's results, so old
                        // suggestions are shown again.
                        Log.d("HUS", "EXCEPTION " + e);
                    }

                    filterResults.values = found;
                    // The count must match the list size, since publishResults uses it to choose
                    // between refreshing and invalidating.
                    filterResults.count = found.size();
                }
                System.out.println("Constraint:: " + filterResults.values);
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                mSuggestions = (ArrayList<Model_medicine>) results.values;
                // A positive count redraws the dropdown; zero marks the data invalid.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, showing only the medicine name.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.auto_complete_adapter, parent, false);

        Model_medicine obj = mSuggestions.get(position);

        TextView txtVideoTitle = (TextView) v.findViewById(R.id.txtVideoTitle);
        txtVideoTitle.setText(obj.getMedicineName());

        return v;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(c,ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // progressDialog is set only here, so dismissProgressDialog must follow a call to this
        // method.
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }
}
