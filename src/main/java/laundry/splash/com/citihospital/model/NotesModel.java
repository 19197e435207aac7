package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * One note of an IPD stay. Gson fills it, so the field names are the JSON keys.
 */
public class NotesModel implements Serializable {
    private String id, notes, createdName, createdDate;

    public String getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public String getCreatedName() {
        return createdName;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
