/*
 * Serializable holder pairing one createdDate string with a list of IODataValues; the getter and
 * setter pass the same list reference through without copying, so callers share and can change it.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InOutChartDetailsList implements Serializable {
    String createdDate;
    ArrayList<IODataValues>inOutChartList;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<IODataValues> getInOutChartList() {
        return inOutChartList;
    }

    public void setInOutChartList(ArrayList<IODataValues> inOutChartList) {
        this.inOutChartList = inOutChartList;
    }
}
