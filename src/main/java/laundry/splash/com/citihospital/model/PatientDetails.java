/*
 * Groups one patient's basic record with lists of their check-ups, reports, audio files and video
 * files. Every field is null until its setter runs, and setters store each list by reference
 * without copying it. The class itself is not Serializable, even though Model_PatientList,
 * OPDModel and MediaModel are. Writing a PatientDetails to an ObjectOutputStream therefore throws
 * NotSerializableException.
 */
package laundry.splash.com.citihospital.model;

import java.util.ArrayList;

/**
 * Everything GetPatientDetails reads about one OPD patient.
 */
public class PatientDetails {
    private Model_PatientList patientBasicInfo;
    private ArrayList<OPDModel> opdList;
    private ArrayList<ReportModel> reportList;
    private ArrayList<MediaModel> audioList;
    private ArrayList<MediaModel> videoList;

    public Model_PatientList getPatientBasicInfo() {
        return patientBasicInfo;
    }

    public void setPatientBasicInfo(Model_PatientList patientBasicInfo) {
        this.patientBasicInfo = patientBasicInfo;
    }

    public ArrayList<OPDModel> getOpdList() {
        return opdList;
    }

    public void setOpdList(ArrayList<OPDModel> opdList) {
        this.opdList = opdList;
    }

    public ArrayList<ReportModel> getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList<ReportModel> reportList) {
        this.reportList = reportList;
    }

    public void setAudioList(ArrayList<MediaModel> audioList) {
        this.audioList = audioList;
    }

    public void setVideoList(ArrayList<MediaModel> videoList) {
        this.videoList = videoList;
    }
}
