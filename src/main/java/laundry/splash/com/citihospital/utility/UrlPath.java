/*
 * Defines each server endpoint the app calls as a string constant. Each one is built once, when
 * the class loads, by concatenating the base URL, the "rest" segment and a service path. Entries
 * ending in "/" or "=" are prefixes that callers extend with a further segment or a search term
 * before sending a request. Because the values are static finals computed at load time, changing
 * the base afterwards has no effect on them.
 */
package laundry.splash.com.citihospital.utility;

public class UrlPath {

    public static final String baseNameProduction ="hospital-api/rest";
    /**
     * Read from the JVM system property citihospital.baseUrl, falling back to the built-in
     * default. The property must be set before this class is first touched, and it must end with
     * "/", because baseName is appended with no separator.
     */
    public static final String baseUrl=System.getProperty("citihospital.baseUrl", "https://203.0.113.10:8080/Citi/");
    /**
     * Joined directly after baseUrl, so with the default base the login endpoint ends in
     * Citi/rest/loginservice/login.
     */
    public static final String baseName="rest";
    public static final String login=baseUrl+baseName+"/loginservice/login";
    public static final String getUsers=baseUrl+baseName+"/users/";
    public static final String roomList=baseUrl+baseName+"/room/roominfo";
    public static final String blockList=baseUrl+baseName+"/room/1";
    public static final String getAllTypeRegister=baseUrl+baseName+"/ipdservice/getAllTypeRegister";
    public static final String removequalityregister=baseUrl+baseName+"/ipdservice/removequalityregister";
    public static final String getRouteType=baseUrl+baseName+"/config/getroutelist";
    public static final String getDose=baseUrl+baseName+"/config/getdoselist";
    public static final String getIVFluid=baseUrl+baseName+"/config/getivlist";
    public static final String bills=baseUrl+baseName+"/ipdservice/billdetails";
    public static final String changePassword=baseUrl+baseName+"/ipdservice/changepass";
    public static final String savedailyround=baseUrl+baseName+"/ipdservice/savedailyround";
    public static final String saveinvestigation=baseUrl+baseName+"/ipdservice/saveinvestigation";
    public static final String editUserInfo=baseUrl+baseName+"/patientservice/editpatient";
    public static final String tempdischarge=baseUrl+baseName+"/ipdservice/tempdischarge";
    public static final String discharge=baseUrl+baseName+"/ipdservice/discharge";
    /**
     * IPD_PATIENTS_LIST and IPD_Details share the path ipdservice/0 and differ only by
     * IPD_Details' trailing slash, which lets a further segment be appended. The discharge pair
     * below follows the same pattern with 1.
     */
    public static final String IPD_PATIENTS_LIST=baseUrl+baseName+"/ipdservice/0";
    public static final String DISCHARGES_PATIENTS_LIST=baseUrl+baseName+"/ipdservice/1";
    public static final String DISCHARGE_PATIENTS_LIST=baseUrl+baseName+"/ipdservice/1/";
    public static final String descriptionsearch=baseUrl+baseName+"/ipdservice/getlogdata";
    public static final String stopmedicine=baseUrl+baseName+"/ipdservice/stopmedicine";
    public static final String getiotype=baseUrl+baseName+"/ipdservice/getiotype";
    public static final String saveinoutchart=baseUrl+baseName+"/ipdservice/saveinoutchart";
    public static final String updateIOChart=baseUrl+baseName+"/ipdservice/updateiochart";
    public static final String saveIOChart=baseUrl+baseName+"/ipdservice/saveiochart";
    public static final String updateDailyTreat=baseUrl+baseName+"/ipdservice/updatemedicine";
    public static final String savequalityregister=baseUrl+baseName+"/ipdservice/savequalityregister";
    public static final String saveadvicetreatment=baseUrl+baseName+"/ipdservice/saveadvicetreatment";
    public static final String getcharges=baseUrl+baseName+"/ipdservice/getcharges";
    public static final String dailyTreatment=baseUrl+baseName+"/ipdservice/savetreatment";
    public static final String savenotes=baseUrl+baseName+"/ipdservice/savenotes";
    public static final String saveBills=baseUrl+baseName+"/ipdservice/savebill";
    public static final String saveDailyTPR=baseUrl+baseName+"/ipdservice/savedailytpr";
    public static final String saveIVFLuid=baseUrl+baseName+"/ipdservice/saveivfluid";
    public static final String savePatient=baseUrl+baseName+"/file/save-patient";
    public static final String updateUserImage=baseUrl+baseName+"/file/update-patient-image";

    /**
     * Media uploads go to the file service, while uploadReport below targets the separate
     * mediaservice path.
     */
    public static final String audioVideoFileUpload=baseUrl+baseName+"/file/upload-media";
    public static final String IPD_operation=baseUrl+baseName+"/operation";


    public static final String getcategory=baseUrl+baseName+"/ipdservice/getcategory";
    public static final String getAllAppointmentList=baseUrl+baseName+"/patientservice/getallappimentlist";
    public static final String chargesType=baseUrl+baseName+"/ipdservice/getchargestype";
    /**
     * Ends in "/" so callers append a further path segment before use; patientDetails,
     * opdCheckDetails, audioVideoList and showReport work the same way.
     */
    public static final String opdchecklist= baseUrl+baseName+"/opdservice/opdchecklist/";
    public static final String updateoperation= baseUrl+baseName+"/ipdservice/updateoperation";
    public static final String patientDetails=baseUrl+baseName+"/patientservice/patient/";
    public static final String saveOpdCheck=baseUrl+baseName+"/opdservice/saveopdcheck";
    public static final String opdCheckDetails=baseUrl+baseName+"/opdservice/opdcheckdetails/";
    /**
     * Query-string prefix: the search text is appended directly after searchKey=, so characters
     * that are not URL-safe have to be encoded by the caller.
     */
    public static final String medicineSearch= baseUrl+baseName+"/ipdservice/getmedicine?searchKey=";
    public static final String patientList=baseUrl+baseName+"/patientservice/getpatientlist";
    public static final String todayPatientList=baseUrl+baseName+"/appointmentservice/gettodaypatientlist";
    public static final String saveOPD= baseUrl+baseName+"/opdservice/saveopd";
    public static final String update_room= baseUrl+baseName+"/ipdservice/update-room";
    public static final String updateiv= baseUrl+baseName+"/ipdservice/updateiv";
    public static final String updatedose= baseUrl+baseName+"/ipdservice/updatedose";
    public static final String searchPatient=baseUrl+ baseName+"/patientservice/searchpatient";
    /**
     * patientInfo and patientinfo hold the identical URL.
     */
    public static final String patientInfo=baseUrl+ baseName+"/patientservice/patientinfo/";
    public static final String patientinfo=baseUrl+ baseName+"/patientservice/patientinfo/";
    public static final String upcomingAppointment=baseUrl+ baseName+"/appointmentservice/upcoming";
    public static final String saveAppointment=baseUrl+ baseName+"/appointmentservice/saveappointment";
    public static final String IPD_Details=baseUrl+ baseName+"/ipdservice/0/";
    public static final String updateAppointment=baseUrl+ baseName+"/appointmentservice/updateappointment";
    public static final String uploadReport= baseUrl+baseName+"/mediaservice/upload-report";
    public static final String audioVideoList=baseUrl+ baseName+"/mediaservice/media/";
    public static final String showReport=baseUrl+ baseName+"/mediaservice/report/";
    public static final String saveIPDAdmission=baseUrl+ baseName+"/ipdservice/saveadmission";



}
