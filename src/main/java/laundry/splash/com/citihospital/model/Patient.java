/*
 * Carries a patient's details for a save or edit as strings, plus a numeric creator id. It has no
 * patient id, registration id or age field, so on its own it cannot identify a stored patient.
 * createdBy is an int that defaults to 0 until it is set, while every String starts as null. The
 * class is not Serializable.
 */
package laundry.splash.com.citihospital.model;

/**
 * The patient sent when a patient is saved or edited.
 */
public class Patient {
    /**
     * Each setter stores its argument unchanged, so dob keeps the caller's format, and no field is
     * trimmed or checked.
     */
    private String firstName, middleName, lastName, dob, adharNumber, gender, contactNumber, otherNumber, city, address, imagePath;
    private int createdBy;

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

    public String getAdharNumber() {
        return adharNumber;
    }

    public void setAdharNumber(String adharNumber) {
        this.adharNumber = adharNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public int getCreatedBy() {
        return createdBy;
    }

    /**
     * Takes the creator id as an int, so an id held as text must be parsed before this call.
     */
    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }
}
