package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * A quality indicator type, or one entry of the quality register (removeBy "0" means still running).
 * Gson fills it, so the field names are the JSON keys.
 */
public class QualityTypeList_Model implements Serializable {
    private String id, qualityType, insertionDate, startBy, removeBy, removableDate, stopBy, totalTime, remark;

    public String getId() {
        return id;
    }

    public String getQualityType() {
        return qualityType;
    }

    public String getInsertionDate() {
        return insertionDate;
    }

    public String getStartBy() {
        return startBy;
    }

    public String getRemoveBy() {
        return removeBy;
    }

    public String getRemovableDate() {
        return removableDate;
    }

    public String getStopBy() {
        return stopBy;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getRemark() {
        return remark;
    }
}
