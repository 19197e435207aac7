/*
 * Holds one check-up as strings: ids, who did the check-up, complaint, examination notes, blood
 * pressure, temperature, weight, prescription text, and the last and next check dates. It also
 * holds a list of Model_medicine lines. Scalar fields start as null and setters store values
 * unchanged, so vital signs keep whatever units or format they were given. Serializing it also
 * writes the medicine list and each Model_medicine in it.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One OPD check-up record. medicainArraylist is null until set.
 */
public class OPDModel implements Serializable {
    /**
     * lastCheckUpDate and nextCheckDate are independent strings, and nothing here checks that the
     * next date falls after the last.
     */
    private String id, appointmentId, patientid, checkUpby, complaint, onExamination, bloodPressure, temp, weight, prescription, lastCheckUpDate, nextCheckDate;
    private ArrayList<Model_medicine> medicainArraylist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public void setCheckUpby(String checkUpby) {
        this.checkUpby = checkUpby;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getOnExamination() {
        return onExamination;
    }

    public void setOnExamination(String onExamination) {
        this.onExamination = onExamination;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public String getLastCheckUpDate() {
        return lastCheckUpDate;
    }

    public void setLastCheckUpDate(String lastCheckUpDate) {
        this.lastCheckUpDate = lastCheckUpDate;
    }

    public String getNextCheckDate() {
        return nextCheckDate;
    }

    public void setNextCheckDate(String nextCheckDate) {
        this.nextCheckDate = nextCheckDate;
    }

    /**
     * Returns the held list itself, so changes made through it reach this record; callers need a
     * null check first.
     */
    public ArrayList<Model_medicine> getMedicainArraylist() {
        return medicainArraylist;
    }

    /**
     * Stores the given list by reference, and passing null returns the field to its initial state.
     */
    public void setMedicainArraylist(ArrayList<Model_medicine> medicainArraylist) {
        this.medicainArraylist = medicainArraylist;
    }
}
