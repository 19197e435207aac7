/*
 * Adapts a list of header titles and a map from each title to Model_Expantable records for an
 * expandable list. Groups are the titles in list order, and a group's children are the map entry
 * for that title. Child rows show medicine name, route and vital signs: the medicine block is
 * hidden when the name is null, and each other field is blanked when its value is null. Group rows
 * show the title in bold. Inflated views are reused through convertView.
 */
package laundry.splash.com.citihospital.checkup;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.ipd_packege.model.Model_Expantable;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Fixes the group order and supplies the keys for _listDataChild; the list is held as passed,
     * not copied.
     */
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<Model_Expantable>> _listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<Model_Expantable>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The group index picks a title, the title picks a list, and the child index picks the
        // record. For example, (1, 2) gives the third record under the second title.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Model_Expantable model_expantable = (Model_Expantable) getChild(
                groupPosition, childPosition);

        System.out.println("Child Position ++ "+childPosition);
        System.out.println("group Position ++ "+groupPosition);
        // A new view is inflated only when the list offers none to reuse; otherwise the recycled
        // view is refilled below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.influated_expantable_childview, null);
        }
            // A recycled view still holds the previous child's values, so every field is set in
            // both branches. Visibility is also reset, so a block hidden for one record reappears
            // for the next record that has a name.
            if (model_expantable.getMediceneName() != null) {

                convertView.findViewById(R.id.linear_medicen).setVisibility(View.VISIBLE);
                TextView medecene_nmae = (TextView) convertView.findViewById(R.id.medicainname);
                medecene_nmae.setText(model_expantable.getMediceneName());
            } else {
                convertView.findViewById(R.id.linear_medicen).setVisibility(View.GONE);
            }

            // A null route writes an empty string so that an earlier record's route does not
            // remain on a reused view.
            if (model_expantable.getMediceneRoute() != null) {
                TextView medecene_nmae = (TextView) convertView.findViewById(R.id.royetype);
                medecene_nmae.setText(model_expantable.getMediceneRoute());
            } else {
                ((TextView) convertView.findViewById(R.id.royetype)).setText("");
            }
            if (model_expantable.getTemp() != null) {
                TextView temp = (TextView) convertView.findViewById(R.id.temp);
                temp.setText(model_expantable.getTemp());
            } else {
                ((TextView) convertView.findViewById(R.id.temp)).setText("");
            }
            if (model_expantable.getPulse() != null) {
                TextView pulse = (TextView) convertView.findViewById(R.id.pulse);
                pulse.setText(model_expantable.getPulse());
            } else {
                ((TextView) convertView.findViewById(R.id.pulse)).setText("");
            }
            if (model_expantable.getBP() != null) {
                TextView bp = (TextView) convertView.findViewById(R.id.Bp);
                bp.setText(model_expantable.getBP());
            } else {
                ((TextView) convertView.findViewById(R.id.Bp)).setText("");
            }
            if (model_expantable.getCVS() != null) {
                TextView cvs = (TextView) convertView.findViewById(R.id.cvs);
                cvs.setText(model_expantable.getCVS());
            } else {
                ((TextView) convertView.findViewById(R.id.cvs)).setText("");
            }
            if (model_expantable.getCNS() != null) {
                TextView cns = (TextView) convertView.findViewById(R.id.cns);
                cns.setText(model_expantable.getCNS());
            } else {
                ((TextView) convertView.findViewById(R.id.cns)).setText("");
            }
            if (model_expantable.getRS() != null) {
                TextView rs = (TextView) convertView.findViewById(R.id.rs);
                rs.setText(model_expantable.getRS());
            } else {
                ((TextView) convertView.findViewById(R.id.rs)).setText("");
            }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the size of the title's list, so an empty list gives a group with no children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_groupepantable,
                    null);

        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.listTitle);
        // Passing a null typeface with BOLD applies the default bold typeface.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks to its listeners.
        return true;
    }
}
