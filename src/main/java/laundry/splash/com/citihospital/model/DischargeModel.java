/*
 * Carries a discharge summary as read-only strings: consulting, investigation, diagnosis,
 * progress, condition, treatment and advice text, plus the discharge type and date. It has no
 * setters and no constructor arguments, so every field holds null until the deserializer writes
 * it. A field whose key is absent from the JSON stays null, so each getter may return null. The
 * class is Serializable with no serialVersionUID.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * The discharge summary of an IPD stay. Gson fills it, so the field names are the JSON keys.
 */
public class DischargeModel implements Serializable {
    private String id, consultinCharge, bloodInvestigation, diagnosis, progress, conditionAtDischarge, treatmentAdvice, treatmentGiven, advice, dischargeType, dischargeDate;

    public String getId() {
        return id;
    }

    public String getConsultinCharge() {
        return consultinCharge;
    }

    public String getBloodInvestigation() {
        return bloodInvestigation;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getProgress() {
        return progress;
    }

    public String getConditionAtDischarge() {
        return conditionAtDischarge;
    }

    public String getTreatmentAdvice() {
        return treatmentAdvice;
    }

    public String getTreatmentGiven() {
        return treatmentGiven;
    }

    public String getAdvice() {
        return advice;
    }

    public String getDischargeType() {
        return dischargeType;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }
}
