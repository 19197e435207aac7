/*
 * Holds one prescribed medicine line as strings: id, name, quantity, three time-of-day flags and a
 * status. The flags are compared as text, so equals on "Yes" is false both for "No" and for an
 * unset null. The class is Serializable, so it can sit inside OPDModel's serialized medicine list.
 * With no serialVersionUID, changing its fields breaks older serialized copies.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * One prescribed medicine line. morning, afternoon and night hold "Yes" or "No".
 */
public class Model_medicine implements Serializable {
    private String id, medicineName, quty, morning, afternoon, night, status;

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getQuty() {
        return quty;
    }

    public void setQuty(String quty) {
        this.quty = quty;
    }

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

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
