/*
 * Holds a listed patient's details as strings, together with a list of their appointments. Scalar
 * fields start as null and setters store values unchanged. age and dob are separate fields, and
 * neither is computed from the other. The class is Serializable, and serializing it also writes
 * the appointment list and each Model_OPDAppointment in it.
 */
package laundry.splash.com.citihospital.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A patient as listed by the OPD screens; filled by hand from the JSON replies.
 * arraylist holds the patient's appointments and is empty until setArraylist is called.
 */
public class Model_PatientList implements Serializable {
    /**
     * All contact and identity values are Strings, so a number such as contactNumber keeps leading
     * zeros or a plus sign exactly as it was set.
     */
    private String patientId, regi_id, firstName, middleName, lastName, dob, age, gender, adharNumber, contactNumber, otherNumber, city, address, imagePath;
    /**
     * Because the list starts empty, getArraylist returns null only after setArraylist(null), so
     * callers can loop over it or add to it without a null check.
     */
    private ArrayList<Model_OPDAppointment> arraylist = new ArrayList<>();

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getRegi_id() {
        return regi_id;
    }

    public void setRegi_id(String regi_id) {
        this.regi_id = regi_id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAdharNumber() {
        return adharNumber;
    }

    public void setAdharNumber(String adharNumber) {
        this.adharNumber = adharNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing through it changes this
     * patient's appointments directly.
     */
    public ArrayList<Model_OPDAppointment> getArraylist() {
        return arraylist;
    }

    /**
     * Replaces the list by reference, so later changes the caller makes to that same list also
     * show up here.
     */
    public void setArraylist(ArrayList<Model_OPDAppointment> arraylist) {
        this.arraylist = arraylist;
    }
}
