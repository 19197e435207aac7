package laundry.splash.com.citihospital.ipd_packege.Class;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Asks for a time (starting at the current time) and writes it, as "H:m:00", into the given
 * TextView and into the value returned by getTime(). That value is given out only while the TextView it
 * was picked in is still on screen, so a time picked in one patient's file is never sent for another.
 */
public class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private static String time;
    private static WeakReference<TextView> pickedIn = new WeakReference<>(null);
    private TextView target;

    public TimePicker() {
    }

    public TimePicker(TextView target, String current) {
        this.target = target;
        if (current != null) {
            time = current;
        }
    }

    public static String getTime() {
        TextView view = pickedIn.get();
        return view != null && view.isAttachedToWindow() ? time : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
        time = hourOfDay + ":" + minute + ":" + "00";
        pickedIn = new WeakReference<>(target);
        if (target != null) {
            target.setText(time);
        }
    }
}
