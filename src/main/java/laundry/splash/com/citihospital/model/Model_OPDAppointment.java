/*
 * Holds one appointment as strings: its id, date-time, patient id, status and a status message.
 * Setters store values unchanged, so opdDateTime keeps whatever text format it was given and
 * compares only as a string unless it is parsed. The class is Serializable with no
 * serialVersionUID, which Model_PatientList's serialized appointment list requires.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * One OPD appointment of a patient. statusMsg is set only by List_Patients and may be null.
 */
public class Model_OPDAppointment implements Serializable {
    private String appointmentId, opdDateTime, patientId, status, statusMsg;

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getOpdDateTime() {
        return opdDateTime;
    }

    public void setOpdDateTime(String opdDateTime) {
        this.opdDateTime = opdDateTime;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
