/*
 * Records one IV fluid entry as plain strings: fluid type, quantity, flow rate, remark, status,
 * start and end times with who started and finished it, and who created it and when. Fields start
 * as null and setters store values unchanged. Nothing here links endTime to startTime or checks
 * that one comes after the other. The class is Serializable with no serialVersionUID, so changing
 * its fields changes the derived one and older serialized copies no longer load.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One IV fluid given during an IPD stay.
 */
public class Model_ivFluidList implements Serializable {
    /**
     * quantity and flowRate are Strings with no unit or number check, so "500" and "500 ml" are
     * both kept as given, and any arithmetic must parse them first.
     */
    private String id, ipdId, patientId, ivFluidType, quantity, flowRate, remark, status, startTime, startBy, endTime, finishedBy, createdBy, createdByUser, createdDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpdId(String ipdId) {
        this.ipdId = ipdId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIvFluidType() {
        return ivFluidType;
    }

    public void setIvFluidType(String ivFluidType) {
        this.ivFluidType = ivFluidType;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(String flowRate) {
        this.flowRate = flowRate;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartBy() {
        return startBy;
    }

    public void setStartBy(String startBy) {
        this.startBy = startBy;
    }

    /**
     * endTime and finishedBy stay null until set, so null here marks a fluid whose end has not
     * been recorded through this object.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFinishedBy() {
        return finishedBy;
    }

    public void setFinishedBy(String finishedBy) {
        this.finishedBy = finishedBy;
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
