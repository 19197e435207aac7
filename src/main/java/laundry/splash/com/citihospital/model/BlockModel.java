/*
 * Holds one room as strings: its name and number, bed count, charges, booked and special flags,
 * and the hospital and creator ids. Every field starts as null, each setter stores its argument
 * unchanged, and the class is not Serializable.
 */
package laundry.splash.com.citihospital.model;

/**
 * A room (block) offered at admission.
 */
public class BlockModel {
    /**
     * noOfBed and charges are Strings, so a bed count of "3" or a charge of "1500" must be parsed
     * before any count or sum.
     */
    private String id, roomName, roomNumber, noOfBed, charges, booked, specialRoom, hospitalId, createdBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setNoOfBed(String noOfBed) {
        this.noOfBed = noOfBed;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setBooked(String booked) {
        this.booked = booked;
    }

    public void setSpecialRoom(String specialRoom) {
        this.specialRoom = specialRoom;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
