/*
 * Describes a media upload with a remark, a numeric patient id, a numeric file type and a numeric
 * creator id. Because patientId, fileType and createdBy are primitives, they default to 0 rather
 * than null, so an unset value cannot be told apart from a real 0. The class is not Serializable.
 */
package laundry.splash.com.citihospital.model;

/**
 * An audio or video file to upload for a patient.
 */
public class Media {
    private String remark;
    private long patientId;
    private int fileType;
    private int createdBy;

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
