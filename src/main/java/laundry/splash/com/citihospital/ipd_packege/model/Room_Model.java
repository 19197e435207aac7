/*
 * Plain bean holding hospitalId, roomName and Room_ID as strings; setters store values unchecked,
 * fields start null, and it does not implement Serializable.
 */
package laundry.splash.com.citihospital.ipd_packege.model;

public class Room_Model {
    String hospitalId,roomName,Room_ID;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getRoom_ID() {
        return Room_ID;
    }

    public void setRoom_ID(String room_ID) {
        Room_ID = room_ID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
