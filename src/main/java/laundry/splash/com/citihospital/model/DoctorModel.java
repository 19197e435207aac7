/*
 * Holds one user as strings: ids, first and last name, phone numbers, an identity number, role id
 * and name, and status. Each setter stores its value unchanged, and fields missing from the source
 * stay null. The class is not Serializable, so it cannot be put into a Bundle as a Serializable
 * extra and has to travel in another form.
 */
package laundry.splash.com.citihospital.model;

/**
 * A user record: the doctors of /users/5 and the logged-in user stored as JSON at login.
 * Gson fills it, so the field names are the JSON keys.
 */
public class DoctorModel {
    private String id, userId, firstName, lastName, mobileno, altNumber, adharNumber, roleId, roleName, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The first and last names are returned separately, so a full name is built by the caller. A
     * null part joined with + appears as the text "null".
     */
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setAltNumber(String altNumber) {
        this.altNumber = altNumber;
    }

    public void setAdharNumber(String adharNumber) {
        this.adharNumber = adharNumber;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
