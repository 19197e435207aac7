/*
 * Plain mutable bean of nine String fields: medicine name, type and route, CVS, CNS and RS, and
 * Temp, pulse and BP; each setter stores the value as given and each getter returns it unparsed.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

/**
 * It does not implement Serializable, unlike most models here, so it cannot be written with Java
 * object serialization.
 */
public class Model_Expantable {
    /**
     * Fields start null and are package-private, so same-package code can reach them directly.
     */
    String MediceneName,MediceneType,MediceneRoute,CVS,CNS,RS;
String Temp,pulse,BP;
    public String getTemp() {
        return Temp;
    }

    public void setTemp(String temp) {
        Temp = temp;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getBP() {
        return BP;
    }

    public void setBP(String BP) {
        this.BP = BP;
    }

    public String getCVS() {
        return CVS;
    }

    public void setCVS(String CVS) {
        this.CVS = CVS;
    }

    public String getCNS() {
        return CNS;
    }

    public void setCNS(String CNS) {
        this.CNS = CNS;
    }

    public String getRS() {
        return RS;
    }

    public void setRS(String RS) {
        this.RS = RS;
    }

    public String getMediceneName() {
        return MediceneName;
    }

    public void setMediceneName(String mediceneName) {
        MediceneName = mediceneName;
    }

    public String getMediceneType() {
        return MediceneType;
    }

    public void setMediceneType(String mediceneType) {
        MediceneType = mediceneType;
    }

    public String getMediceneRoute() {
        return MediceneRoute;
    }

    public void setMediceneRoute(String mediceneRoute) {
        MediceneRoute = mediceneRoute;
    }
}
