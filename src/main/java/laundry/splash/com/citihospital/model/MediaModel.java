/*
 * Holds one listed media file as strings: id, patient, file type, path, remark, creator and date.
 * Unlike the upload form, the ids and file type are Strings, so a type check is a string
 * comparison such as "1".equals(getFileType()), which is also false when the type is null. The
 * class is Serializable with no serialVersionUID.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * A listed audio or video file of a patient. fileType "1" is audio.
 */
public class MediaModel implements Serializable {
    private String id, patientId, fileType, filePath, remark, createdBy, createdDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * The path is returned exactly as it was stored; whether it is relative or absolute depends
     * only on what was set.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
}
