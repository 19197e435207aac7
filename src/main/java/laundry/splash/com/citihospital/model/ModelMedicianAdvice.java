/*
 * Holds one advised medicine as strings: its name, dose, number of days and a description.
 * noOfDays is text, so a course of "5" days must be parsed before any date arithmetic, and a
 * missing key leaves it null. The class is Serializable without a serialVersionUID, so changing
 * its fields breaks older serialized copies.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * One medicine advised at discharge. Gson fills it, so the field names are the JSON keys.
 */
public class ModelMedicianAdvice implements Serializable {
    private String medicine, dose, noOfDays, description;

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
