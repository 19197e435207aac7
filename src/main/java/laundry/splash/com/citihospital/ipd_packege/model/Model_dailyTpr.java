/*
 * Serializable bean of twenty String fields: identifiers (id, ipdId, patientId), reading values
 * such as temp, pulsis, bloodPressure, spTwo, cvp, urineOutPut, rbs, insulin and rtFeeding, the
 * fields e, v and m, and creation details. Every value, numeric or not, is kept as text; nothing
 * is parsed, validated or unit-checked, so callers must convert values and handle null or empty
 * strings themselves. Each setter stores its argument as given and each getter returns it.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * Being Serializable, it can be placed in the Array_dailytrp list of Model_IPD_Patients_Details
 * and written along with it.
 */
public class Model_dailyTpr implements Serializable {
 String ipdId,temp,pulsis,e,v,m,bloodPressure,patientId,respritorSystem,spTwo,id,cvp,urineOutPut,rbs
         ;
 /**
  * createdDate and createdTime are separate strings; nothing combines them, so sorting or
  * comparing entries by time must use both.
  */
 String createdBy,createdByUser,createdDate,insulin,rtFeeding,createdTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getRtFeeding() {
        return rtFeeding;
    }

    public void setRtFeeding(String rtFeeding) {
        this.rtFeeding = rtFeeding;
    }

    public String getInsulin() {
        return insulin;
    }

    public void setInsulin(String insulin) {
        this.insulin = insulin;
    }

    public String getRbs() {
        return rbs;
    }

    public void setRbs(String rbs) {
        this.rbs = rbs;
    }

    public String getUrineOutPut() {
        return urineOutPut;
    }

    public void setUrineOutPut(String urineOutPut) {
        this.urineOutPut = urineOutPut;
    }

    public String getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(String createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    /**
     * createdBy and createdByUser are independent fields; setting one does not fill the other.
     */
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCvp() {
        return cvp;
    }

    public void setCvp(String cvp) {
        this.cvp = cvp;
    }

    /**
     * e, v and m have plain accessors like the others; no check or combination of them happens
     * here.
     */
    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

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

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPulsis() {
        return pulsis;
    }

    public void setPulsis(String pulsis) {
        this.pulsis = pulsis;
    }

    public String getRespritorSystem() {
        return respritorSystem;
    }

    public void setRespritorSystem(String respritorSystem) {
        this.respritorSystem = respritorSystem;
    }

    public String getSpTwo() {
        return spTwo;
    }

    public void setSpTwo(String spTwo) {
        this.spTwo = spTwo;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
