/*
 * Holds one row of a daily medicine chart as plain strings: the medicine, its route, dose and
 * chosen time, four time-of-day slots, a remark, a status, and who created it and when. Every
 * field starts as null, and each setter stores its argument unchanged with no parsing or checks,
 * so values keep whatever form the caller gives them. The class implements Serializable without a
 * serialVersionUID, so the runtime derives one from the class shape. Adding, removing or renaming
 * a field therefore makes copies serialized earlier fail to load.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One medicine of the daily treatment chart. morning..night hold "true" or "false"; status "1" means given.
 */
public class Model_dailyTreatment implements Serializable {
    /**
     * Every field is a String, including the four slot flags and status, so a slot is read by
     * string comparison. For example, "true".equals(getMorning()) gives false both for "false" and
     * for a row whose morning was never set.
     */
    private String id, ipdId, patientId, medicineName, routeType, dose, selectTime, morning, afternoon, evening, night, remark, status, createdBy, createdByUser, createdDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIpdId() {
        return ipdId;
    }

    public void setIpdId(String ipdId) {
        this.ipdId = ipdId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }

    /**
     * The slot getters return the raw stored string, so a null result means the slot was never
     * set, not that it is off.
     */
    public String getMorning() {
        return morning;
    }

    public void setMorning(String morning) {
        this.morning = morning;
    }

    public String getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(String afternoon) {
        this.afternoon = afternoon;
    }

    public String getEvening() {
        return evening;
    }

    public void setEvening(String evening) {
        this.evening = evening;
    }

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(String createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
