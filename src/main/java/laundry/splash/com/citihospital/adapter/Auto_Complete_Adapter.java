/*
 * Supplies patient suggestions for an autocomplete field. Each typed text is handed to a
 * SearchPatientUsingSearchKey task, and the filter thread waits for its list of Model_PatientList.
 * publishResults stores that list as mSuggestions for getCount, getItem and getView. The
 * constructor's context is cast to Activity when the task is made, so it has to be one.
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
import laundry.splash.com.citihospital.SearchPatientUsingSearchKey;
import laundry.splash.com.citihospital.model.Model_PatientList;

public class Auto_Complete_Adapter extends ArrayAdapter implements Filterable {
    public static String TAG = "AutoCompleteAdapter";
    ProgressDialog progressDialog;
    private String COUNTRY_URL = "https://demo.hackerkernel.com/jqueryui_autocomplete_dropdown_with_php_and_json/country.php?term=";
    Context c;
    ArrayList<Model_PatientList> mSuggestions;
    String user_id;

    public Auto_Complete_Adapter(Context c, int resource) {
        super(c, resource);
        this.c = c;
        // An empty initial list keeps getCount at 0 until a search publishes, and it serves as the
        // fallback result.
        mSuggestions = new ArrayList<Model_PatientList>();
    }

    @Override
    public int getCount() {
        return (mSuggestions != null ? mSuggestions.size() : 0);
    }

    @Override
    public Model_PatientList getItem(int i) {
        // Reads the last published list; valid only for indices below getCount.
        return mSuggestions.get(i);
    }

    /**
     * Returns the live suggestion list, which each filter pass reassigns rather than edits.
     */
    public ArrayList<Model_PatientList> Modellist(){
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
                ArrayList<Model_PatientList> found = mSuggestions;

                // With a null constraint, values stays null and count 0, so mSuggestions becomes
                // null and the dropdown has no rows.
                if (constraint != null) {
                    try {

                        String term = constraint.toString();
                        System.out.println("Constraint:: " + term);

                        // A new task object is made for every filter pass; the Activity cast
                        // happens inside the try, so a non-Activity context falls to the catch.
                        SearchPatientUsingSearchKey patientkey = new SearchPatientUsingSearchKey((Activity) c);
                        // get() makes the filtering thread wait for the task. The result is the
                        // task's list of Model_PatientList items.
                        found = patientkey.execute(term).get();

                    } catch (Exception e) {
                        // On any failure, mSuggestions keeps the previous search's results, so earlier
                        // patients are suggested again.
                        Log.d("HUS", "EXCEPTION " + e);
                    }

                    filterResults.values = found;
                    // count mirrors the list size, which decides in publishResults whether the
                    // list is refreshed or invalidated.
                    filterResults.count = found.size();
                }
                System.out.println("Constraint:: " + filterResults.values);
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // The assignment happens before the count check, so even an empty result replaces
                // the previous suggestions.
                mSuggestions = (ArrayList<Model_PatientList>) results.values;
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
        View v = LayoutInflater.from(getContext()).inflate(R.layout.auto_complete_adapter, parent, false);

        Model_PatientList obj = mSuggestions.get(position);

        TextView txtVideoTitle = (TextView) v.findViewById(R.id.txtVideoTitle);
        // First and last name are joined with one space; a null part is printed as "null" by
        // string concatenation.
        txtVideoTitle.setText(obj.getFirstName()+" "+obj.getLastName());

        return v;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(c,ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // setCancelable comes after show, and dismissProgressDialog relies on this having run,
        // since progressDialog is otherwise null.
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }
}
