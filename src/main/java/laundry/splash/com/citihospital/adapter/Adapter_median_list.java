/*
 * Shows a list of chosen medicines in a ListView, one row per Model_medicine with its name,
 * quantity and morning, afternoon and night doses, and lets the user delete a row. Deleting
 * removes the item from the shared ArrayList and installs a fresh adapter over that same list on
 * the ListView, so every row is rebuilt with new positions.
 */
package laundry.splash.com.citihospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.model.Model_medicine;

public class Adapter_median_list extends BaseAdapter {
	ArrayList<Model_medicine> list;
	Context activity;
	ListView listview;
	boolean checkBoxState[];
	LayoutInflater inflater;

	public Adapter_median_list(Context activity,
			ArrayList<Model_medicine> list, ListView listview) {
		this.activity = activity;
		this.list = list;
		this.listview = listview;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Model_medicine getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is fetched once from the context and cached for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row keeps its inflated views, and both texts below are overwritten on each
		// call, so no stale values remain.
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.influalter_medianlist_adapter, null);
		Model_medicine model_medicine = list.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		View imgDelete = convertView.findViewById(R.id.img_delete);
		
		// position is the index at bind time; rebuilding the adapter after each removal keeps it
		// matching the list.
		imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (list.size() > 0) {
					list.remove(position);
					// The new adapter wraps the same list object, so getArraylist on either
					// adapter returns the list with the item gone.
					Adapter_median_list adList = new Adapter_median_list(
							activity, list, listview);
					listview.setAdapter(adList);
				}

			}
		});
		
		// For example, name "Paracetamol" and quantity "10" show as "Paracetamol--10".
		tv_name.setText(model_medicine.getMedicineName() + "--" + model_medicine.getQuty());
		tv_time.setText("Morning - "+model_medicine.getMorning()+", "+" Afternoon - "+model_medicine.getAfternoon()+",  Night - "+model_medicine.getNight());

		return convertView;
	}

	public ArrayList<Model_medicine> getArraylist() {
		return list;
	}

	/**
	 * Lower-cases the text, then upper-cases the first letter at the start and the first letter
	 * after whitespace, a period or an apostrophe; "o'NEIL dr.smith" becomes "O'Neil Dr.Smith".
	 */
	public String capitalizeString(String string) {
		char[] chars = string.toLowerCase().toCharArray();
		boolean found = false;
		for (int i = 0; i < chars.length; i++) {
			if (!found && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				found = true;
			} else if (Character.isWhitespace(chars[i]) || chars[i] == '.'
					|| chars[i] == '\'') { 
				found = false;
			}
		}
		return String.valueOf(chars);
	}

}
