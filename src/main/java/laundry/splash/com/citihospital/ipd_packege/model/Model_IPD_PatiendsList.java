/*
 * Holds one stay as plain strings: patient identity and contact details, admission date, room and
 * bed, doctors, MLC and reimbursement fields, and the clinical notes. Each value is stored through
 * its setter while a reply is parsed by hand. Being Serializable lets a whole object be put into
 * an Intent or Bundle.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One admitted (or discharged) IPD patient stay, filled by hand from the JSON replies.
 */
public class Model_IPD_PatiendsList implements Serializable {
    /**
     * Every field starts null and stays null until its setter is called. Nothing is converted, so
     * age, dates and flags stay as the text that was received.
     */
    private String patientId, ipdId, billId, patientName, age, gender, address, contactNumber, alternateContactNo, imagePath, dateOfAddmission, roomId, roomName, roomTypeId, bedId, bedNumber, consultantName, refDoctorName, nameOfPerson, isMLC, mlcNumber, reimbusiral, history, pastHistory, findings, localExamination, provisional, treatmentGiven;

    /**
     * patientId and ipdId have the same names as the extras IVFluid reads and sends.
     */
    public String getPatientId() {
        return patientId;
    }

    /**
     * Setters store the value as given, including null, without trimming or checking it.
     */
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIpdId() {
        return ipdId;
    }

    public void setIpdId(String ipdId) {
        this.ipdId = ipdId;
    }

    /**
     * billId has the same name as the extra AddBilling sends with each bill line.
     */
    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * gender has a setter but no getter in this class, so its value is only carried when the
     * object is serialized.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAlternateContactNo() {
        return alternateContactNo;
    }

    public void setAlternateContactNo(String alternateContactNo) {
        this.alternateContactNo = alternateContactNo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Kept as the text received; nothing here parses it, so its format is whatever the reply used.
     */
    public String getDateOfAddmission() {
        return dateOfAddmission;
    }

    public void setDateOfAddmission(String dateOfAddmission) {
        this.dateOfAddmission = dateOfAddmission;
    }

    /**
     * roomId and roomName can be set but have no getter here, unlike roomTypeId, bedId and
     * bedNumber.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getBedId() {
        return bedId;
    }

    public void setBedId(String bedId) {
        this.bedId = bedId;
    }

    public String getBedNumber() {
        return bedNumber;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getRefDoctorName() {
        return refDoctorName;
    }

    public void setRefDoctorName(String refDoctorName) {
        this.refDoctorName = refDoctorName;
    }

    public String getNameOfPerson() {
        return nameOfPerson;
    }

    public void setNameOfPerson(String nameOfPerson) {
        this.nameOfPerson = nameOfPerson;
    }

    /**
     * Stored as a string; nothing here turns it into a boolean or ties it to mlcNumber.
     */
    public String getIsMLC() {
        return isMLC;
    }

    public void setIsMLC(String isMLC) {
        this.isMLC = isMLC;
    }

    public String getMlcNumber() {
        return mlcNumber;
    }

    public void setMlcNumber(String mlcNumber) {
        this.mlcNumber = mlcNumber;
    }

    public String getReimbusiral() {
        return reimbusiral;
    }

    public void setReimbusiral(String reimbusiral) {
        this.reimbusiral = reimbusiral;
    }

    /**
     * The clinical text fields from history through treatmentGiven are free text and are stored
     * exactly as they were set.
     */
    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(String pastHistory) {
        this.pastHistory = pastHistory;
    }

    public String getFindings() {
        return findings;
    }

    public void setFindings(String findings) {
        this.findings = findings;
    }

    public String getLocalExamination() {
        return localExamination;
    }

    public void setLocalExamination(String localExamination) {
        this.localExamination = localExamination;
    }

    public String getProvisional() {
        return provisional;
    }

    public void setProvisional(String provisional) {
        this.provisional = provisional;
    }

    public String getTreatmentGiven() {
        return treatmentGiven;
    }

    public void setTreatmentGiven(String treatmentGiven) {
        this.treatmentGiven = treatmentGiven;
    }
}
