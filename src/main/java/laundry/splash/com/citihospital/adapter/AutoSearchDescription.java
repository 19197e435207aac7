/*
 * Offers autocomplete suggestions from a fixed list of strings, without any network lookup. The
 * constructor copies the list. The filter's performFiltering collects entries containing the typed
 * text on the filtering thread, and publishResults stores them as mSuggestions on the UI thread.
 * getCount, getItem and getView all read that list rather than ArrayAdapter's own storage.
 */
package laundry.splash.com.citihospital.adapter;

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

/**
 * Autocomplete adapter that filters a local list of strings by case-insensitive substring and
 * keeps the matches in mSuggestions.
 */
public class AutoSearchDescription extends ArrayAdapter implements Filterable {
    public static String TAG = "AutoCompleteAdapter";
    ProgressDialog progressDialog;
    private String COUNTRY_URL = "https://demo.hackerkernel.com/jqueryui_autocomplete_dropdown_with_php_and_json/country.php?term=";
    Context c;
    ArrayList<String> mSuggestions;
    ArrayList<String> mlist;

    public AutoSearchDescription(Context c, int resource, ArrayList<String> list) {
        // The ArrayAdapter base holds no items; the overridden count, item and view methods take
        // its place.
        super(c, resource);
        this.c = c;
        // A copy is kept, so later changes to the caller's list do not alter the search source.
        mlist = new ArrayList<>(list);
    }

    @Override
    public int getCount() {
        // mSuggestions stays null until the first filter pass, and the count is 0 until then.
        return (mSuggestions != null ? mSuggestions.size() : 0);
    }

    @Override
    public String getItem(int i) {
        // Reads the last published suggestions, so the index must be below getCount.
        return mSuggestions.get(i);
    }

    /**
     * Returns the suggestion list itself, not a copy; it is null before the first filter pass and
     * after a pass with a null constraint.
     */
    public ArrayList<String> Modellist(){
        return mSuggestions;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // performFiltering runs on a background thread and publishResults runs on the UI
                // thread. Each pass builds its matches in a new list, which only publishResults
                // hands to the adapter, so the list the dropdown reads never changes under it.
                ArrayList<String> matches = new ArrayList<String>();

                // A null constraint leaves values null and count 0, which sets mSuggestions to
                // null and the count to 0.
                if (constraint != null) {
                    try {

                        String term = constraint.toString();
                        System.out.println("Constraint:: " + term);
                        addMatchingDescriptions(term, matches);

                    } catch (Exception e) {
                        // Anything already added to matches before an exception is still
                        // published.
                        Log.d("HUS", "EXCEPTION " + e);
                    }

                    filterResults.values = matches;
                    filterResults.count = matches.size();
                }
                System.out.println("Constraint:: " + filterResults.values);
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // A positive count refreshes the dropdown; a zero count marks the data invalid.
                mSuggestions = (ArrayList<String>) results.values;
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Compares lower-cased forms, so "FEV" matches "Fever" and "High fever"; an empty key matches
     * every entry, and list order and duplicates are kept.
     */
    private void addMatchingDescriptions(String key, ArrayList<String> matches) {

        for(String str:mlist){
            if(str.toLowerCase().contains(key.toLowerCase())) {
                System.out.println("Values From match Test " + str);
                matches.add(str);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.auto_complete_adapter, parent, false);

        String obj = mSuggestions.get(position);

        TextView txtVideoTitle = (TextView) v.findViewById(R.id.txtVideoTitle);
        txtVideoTitle.setText(obj);

        return v;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(c,ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Cancelling is turned off after show; dismissProgressDialog needs this method to have run
        // first, since progressDialog is null until then.
        progressDialog.setCancelable(false);
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }
}
