/*
 * Gathers one Model_IPD_PatiendsList record, one DischargeModel and many typed record lists (IV
 * fluids, operations, Model_dailyTpr entries, daily treatments, round reports, reports, billing,
 * notes, treatments, medicine advice, investigations, quality items, in/out charts) into a single
 * Serializable object. Every getter hands back the stored reference and every setter replaces it,
 * so no list is copied and any field never set stays null. Callers therefore share and can change
 * the same lists, and should check for null before iterating.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;
import java.util.ArrayList;

import laundry.splash.com.citihospital.model.DischargeModel;
import laundry.splash.com.citihospital.model.KeyValue;
import laundry.splash.com.citihospital.model.ModelMedicianAdvice;
import laundry.splash.com.citihospital.model.NotesModel;
import laundry.splash.com.citihospital.model.ReportModel;
import laundry.splash.com.citihospital.model.TreatmentModel;

/**
 * Java serialization writes each non-null field and every list element, so every element type
 * stored here, and the types nested inside them, must be Serializable or writing the object throws
 * NotSerializableException.
 */
public class Model_IPD_Patients_Details implements Serializable {
    ArrayList<Model_ivFluidList>Array_IvFluidList;
    ArrayList<Model_operationRecord>Array_operation;
    ArrayList<Model_dailyTpr>Array_dailytrp;
    ArrayList<Model_dailyTreatment>Array_dailytreatment;
    Model_IPD_PatiendsList IPD_patiends;
    /**
     * dailyTreatmentMap, dailyTrpMap, operationMap, fluidMap and dailyReportMap are separate
     * KeyValue lists; nothing in this class ties any of them to a record list or keeps sizes or
     * order in step, so whoever fills the object must set each one.
     */
    ArrayList<KeyValue>dailyTreatmentMap;
    ArrayList<KeyValue>dailyTrpMap;
    ArrayList<KeyValue>operationMap;
    ArrayList<KeyValue>fluidMap;
    /**
     * Uses the IOModel type from the model package by its full name; this list is stored apart
     * from inOutChartDetailsLists and neither is derived from the other.
     */
    ArrayList<laundry.splash.com.citihospital.model.IOModel>ioModel;
    ArrayList<KeyValue> dailyReportMap;
    ArrayList<DailyRoundModel>dailyReports;
    ArrayList<ReportModel>reportList;
    ArrayList<BillingModel>billingModels;
    ArrayList<NotesModel> notesModel;
    ArrayList<TreatmentModel> treatmentlist;
    ArrayList<ModelMedicianAdvice> MedicianAdvice;
    /**
     * A single DischargeModel rather than a list; it is null until setDischargeModel is called.
     */
    DischargeModel dischargeModel;
    ArrayList<InvestigationModel>investigationModels;
    ArrayList<QualityTypeList_Model> qualityList;
    /**
     * Each entry groups IODataValues under one createdDate string, as InOutChartDetailsList
     * defines.
     */
    ArrayList<InOutChartDetailsList> inOutChartDetailsLists;
    /**
     * Returns the live list, so adding to it changes this object's state too.
     */
    public ArrayList<InOutChartDetailsList> getInOutChartDetailsLists() {
        return inOutChartDetailsLists;
    }

    public void setInOutChartDetailsLists(ArrayList<InOutChartDetailsList> inOutChartDetailsLists) {
        this.inOutChartDetailsLists = inOutChartDetailsLists;
    }

    public ArrayList<TreatmentModel> getTreatmentlist() {
        return treatmentlist;
    }

    public void setTreatmentlist(ArrayList<TreatmentModel> treatmentlist) {
        this.treatmentlist = treatmentlist;
    }

    public ArrayList<ModelMedicianAdvice> getMedicianAdvice() {
        return MedicianAdvice;
    }

    public void setMedicianAdvice(ArrayList<ModelMedicianAdvice> medicianAdvice) {
        MedicianAdvice = medicianAdvice;
    }

    public ArrayList<QualityTypeList_Model> getQualityList() {
        return qualityList;
    }

    public void setQualityList(ArrayList<QualityTypeList_Model> qualityList) {
        this.qualityList = qualityList;
    }

    public ArrayList<InvestigationModel> getInvestigationModels() {
        return investigationModels;
    }

    public void setInvestigationModels(ArrayList<InvestigationModel> investigationModels) {
        this.investigationModels = investigationModels;
    }

    public DischargeModel getDischargeModel() {
        return dischargeModel;
    }

    public void setDischargeModel(DischargeModel dischargeModel) {
        this.dischargeModel = dischargeModel;
    }

    public ArrayList<NotesModel> getNotesModel() {
        return notesModel;
    }

    public void setNotesModel(ArrayList<NotesModel> notesModel) {
        this.notesModel = notesModel;
    }

    public ArrayList<BillingModel> getBillingModels() {
        return billingModels;
    }

    public void setBillingModels(ArrayList<BillingModel> billingModels) {
        this.billingModels = billingModels;
    }

    public ArrayList<ReportModel> getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList<ReportModel> reportList) {
        this.reportList = reportList;
    }

    /**
     * dailyReports holds DailyRoundModel entries while reportList holds ReportModel entries from
     * the model package; the two lists are independent.
     */
    public ArrayList<DailyRoundModel> getDailyReports() {
        return dailyReports;
    }

    public void setDailyReports(ArrayList<DailyRoundModel> dailyReports) {
        this.dailyReports = dailyReports;
    }

    public ArrayList<KeyValue> getDailyReportMap() {
        return dailyReportMap;
    }

    public void setDailyReportMap(ArrayList<KeyValue> dailyReportMap) {
        this.dailyReportMap = dailyReportMap;
    }

    public ArrayList<laundry.splash.com.citihospital.model.IOModel> getIoModel() {
        return ioModel;
    }

    public void setIoModel(ArrayList<laundry.splash.com.citihospital.model.IOModel> ioModel) {
        this.ioModel = ioModel;
    }

    public ArrayList<KeyValue> getFluidMap() {
        return fluidMap;
    }

    public void setFluidMap(ArrayList<KeyValue> fluidMap) {
        this.fluidMap = fluidMap;
    }

    public ArrayList<KeyValue> getOperationMap() {
        return operationMap;
    }

    public void setOperationMap(ArrayList<KeyValue> operationMap) {
        this.operationMap = operationMap;
    }

    public ArrayList<KeyValue> getDailyTrpMap() {
        return dailyTrpMap;
    }

    public void setDailyTrpMap(ArrayList<KeyValue> dailyTrpMap) {
        this.dailyTrpMap = dailyTrpMap;
    }

    public ArrayList<KeyValue> getDailyTreatmentMap() {
        return dailyTreatmentMap;
    }

    public void setDailyTreatmentMap(ArrayList<KeyValue> dailyTreatmentMap) {
        this.dailyTreatmentMap = dailyTreatmentMap;
    }

    /**
     * IPD_patiends and dischargeModel are the only single-object fields; all the others are lists.
     */
    public Model_IPD_PatiendsList getIPD_patiends() {
        return IPD_patiends;
    }

    public void setIPD_patiends(Model_IPD_PatiendsList IPD_patiends) {
        this.IPD_patiends = IPD_patiends;
    }

    public ArrayList<Model_ivFluidList> getArray_IvFluidList() {
        return Array_IvFluidList;
    }

    /**
     * Like every setter here it stores the argument as is, including null, with no copy.
     */
    public void setArray_IvFluidList(ArrayList<Model_ivFluidList> array_IvFluidList) {
        Array_IvFluidList = array_IvFluidList;
    }

    public ArrayList<Model_operationRecord> getArray_operation() {
        return Array_operation;
    }

    public void setArray_operation(ArrayList<Model_operationRecord> array_operation) {
        Array_operation = array_operation;
    }

    public ArrayList<Model_dailyTpr> getArray_dailytrp() {
        return Array_dailytrp;
    }

    public void setArray_dailytrp(ArrayList<Model_dailyTpr> array_dailytrp) {
        Array_dailytrp = array_dailytrp;
    }

    public ArrayList<Model_dailyTreatment> getArray_dailytreatment() {
        return Array_dailytreatment;
    }

    public void setArray_dailytreatment(ArrayList<Model_dailyTreatment> array_dailytreatment) {
        Array_dailytreatment = array_dailytreatment;
    }
}
