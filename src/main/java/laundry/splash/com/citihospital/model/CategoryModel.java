/*
 * Holds a room category as strings: an id, a name and a count. Fields start as null, and setters
 * store values unchanged without parsing count.
 */
package laundry.splash.com.citihospital.model;

/**
 * A room category offered at admission.
 */
public class CategoryModel {
    private String id, categoryName, count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
