package laundry.splash.com.citihospital.ipd_packege.Class;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Asks for a date (starting at today) and writes it, as "yyyy-M-d", into the given TextView and
 * into the value returned by getDate(). That value is given out only while the TextView it was picked
 * in is still on screen, so a date picked in one patient's file is never sent for another.
 */
public class DatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static String date;
    private static WeakReference<TextView> pickedIn = new WeakReference<>(null);
    private TextView target;

    public DatePicker() {
    }

    public DatePicker(TextView target, String current) {
        this.target = target;
        if (current != null) {
            date = current;
        }
    }

    public static String getDate() {
        TextView view = pickedIn.get();
        return view != null && view.isAttachedToWindow() ? date : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        pickedIn = new WeakReference<>(target);
        if (target != null) {
            target.setText(date);
        }
    }
}
