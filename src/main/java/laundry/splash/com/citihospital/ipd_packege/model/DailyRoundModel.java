/*
 * Holds one round's readings as read-only strings. With no setters or constructor, each value
 * comes from the deserialized JSON, and any key missing from the reply leaves its field null.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

import java.io.Serializable;

/**
 * One doctor's round. Gson fills it, so the field names are the JSON keys.
 */
public class DailyRoundModel implements Serializable {
    /**
     * These names, including pulsis, puplis, e, v and m, must match the reply's keys exactly;
     * renaming any of them would break the JSON mapping.
     */
    private String roundTime, temp, pulsis, bloodPressure, rs, cVs, pA, cNS, puplis, planter, spTwo, other, e, v, m, createdByUser, createdDate;

    public String getRoundTime() {
        return roundTime;
    }

    public String getTemp() {
        return temp;
    }

    public String getPulsis() {
        return pulsis;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getRs() {
        return rs;
    }

    public String getcVs() {
        return cVs;
    }

    public String getpA() {
        return pA;
    }

    public String getcNS() {
        return cNS;
    }

    public String getPuplis() {
        return puplis;
    }

    public String getPlanter() {
        return planter;
    }

    public String getSpTwo() {
        return spTwo;
    }

    public String getOther() {
        return other;
    }

    public String getE() {
        return e;
    }

    public String getV() {
        return v;
    }

    public String getM() {
        return m;
    }

    public String getCreatedByUser() {
        return createdByUser;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
