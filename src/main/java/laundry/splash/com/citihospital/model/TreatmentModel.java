package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * One medicine of the IPD treatment list. Gson fills it, so the field names are the JSON keys.
 */
public class TreatmentModel implements Serializable {
    private String medicineName, routeType, dose, totalDaysCount;

    public String getMedicineName() {
        return medicineName;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getDose() {
        return dose;
    }

    public String getTotalDaysCount() {
        return totalDaysCount;
    }
}
