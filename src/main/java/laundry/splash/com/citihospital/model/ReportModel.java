/*
 * Holds one uploaded patient report as five strings that are set and read through accessors.
 * Serializable lets a whole instance be written with Java serialization. patientId has a setter
 * but no getter, so this class only writes it.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * An uploaded report of a patient; reportPath is the image address.
 */
public class ReportModel implements Serializable {
    private String id, patientId, reportName, reportPath, remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
