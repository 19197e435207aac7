package laundry.splash.com.citihospital.ipd_packege.model;

/**
 * An intake/output type of the configuration list. Gson fills it, so the field names are the JSON keys.
 */
public class IOTypeModel {
    private String types, ioTypeId;

    public String getTypes() {
        return types;
    }

    public String getIoTypeId() {
        return ioTypeId;
    }
}
