/*
 * Holds one bill line as strings exactly as the server sent them. With only getters and no
 * constructor, every value comes from deserialization, and totalCharges is read from the reply,
 * not computed from charges and noOfQuanity.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One bill line. Gson fills it, so the field names are the JSON keys.
 */
public class BillingModel implements Serializable {
    private String typeOFCharges, itemDetails, charges, noOfQuanity, totalCharges, createdByName, createdDate;

    public String getTypeOFCharges() {
        return typeOFCharges;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public String getCharges() {
        return charges;
    }

    public String getNoOfQuanity() {
        return noOfQuanity;
    }

    public String getTotalCharges() {
        return totalCharges;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
