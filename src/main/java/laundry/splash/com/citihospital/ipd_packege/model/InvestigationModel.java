package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One investigation of an IPD stay. Gson fills it, so the field names are the JSON keys.
 */
public class InvestigationModel implements Serializable {
    private String id, reportName, details, firstName, lastName, createdDate;

    public String getId() {
        return id;
    }

    public String getReportName() {
        return reportName;
    }

    public String getDetails() {
        return details;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
