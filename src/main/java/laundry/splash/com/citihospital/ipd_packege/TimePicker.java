package laundry.splash.com.citihospital.ipd_packege;

public class TimePicker {

}
