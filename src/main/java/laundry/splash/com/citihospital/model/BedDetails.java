/*
 * Holds one bed as strings: its id, the room it belongs to, its number and an availability flag.
 * Fields start as null, setters store values unchanged, and the class is not Serializable.
 */
package laundry.splash.com.citihospital.model;

/**
 * A bed of a room.
 */
public class BedDetails {
    private String id, roomId, bedNumber, available;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getBedNumber() {
        return bedNumber;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
