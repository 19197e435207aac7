package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One intake or output entry; createdDate is "date time", inOut "1" means intake.
 * Gson fills it, so the field names are the JSON keys.
 */
public class IODataValues implements Serializable {
    private String type, quantity, createdDate, inOut;

    public String getType() {
        return type;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getInOut() {
        return inOut;
    }
}
