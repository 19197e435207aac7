package laundry.splash.com.citihospital.model;

/**
 * An item of the route or dose list. Gson fills it, so the field names are the JSON keys.
 */
public class ModelValues {
    private String routeType, doseType;

    public String getRouteType() {
        return routeType;
    }

    public String getDoseType() {
        return doseType;
    }
}
