/*
 * Serializable bean of seventeen String fields describing one operation entry: its ids (id, ipdId,
 * patientId), title and findingName, anaesthesia type and name, surgeon, assistant and nurse
 * names, opertionType, startDate, startTime and endTime, and creation details. Every setter stores
 * its argument as given and every getter returns it, with no parsing or validation, so dates and
 * times stay in whatever text format the caller supplied.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * Being Serializable lets it sit in the Array_operation list of Model_IPD_Patients_Details and be
 * written with it.
 */
public class Model_operationRecord implements Serializable {
    /**
     * All fields start null and are package-private, so same-package code can read or write them
     * without the accessors.
     */
    String title,id,ipdId,patientId,findingName,anaesType,anaesName,surgeonName,assistantName,nurseName,opertionType,createdBy,
            createdByUser,createdDate,startTime,endTime,startDate;

    public String getAnaesName() {
        return anaesName;
    }

    public void setAnaesName(String anaesName) {
        this.anaesName = anaesName;
    }

    /**
     * createdByUser is stored apart from createdBy; neither is derived from the other.
     */
    public String getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(String createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getAnaesType() {
        return anaesType;
    }

    public void setAnaesType(String anaesType) {
        this.anaesType = anaesType;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }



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

    /**
     * endTime is not compared with startTime, and startDate is the only date field, so a time
     * range is read against that one date.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFindingName() {
        return findingName;
    }

    public void setFindingName(String findingName) {
        this.findingName = findingName;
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

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public String getOpertionType() {
        return opertionType;
    }

    public void setOpertionType(String opertionType) {
        this.opertionType = opertionType;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSurgeonName() {
        return surgeonName;
    }

    public void setSurgeonName(String surgeonName) {
        this.surgeonName = surgeonName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
