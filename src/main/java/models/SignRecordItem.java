/*
 * Holds one recap day of the certify list; a day starts selected exactly when it is not yet
 * certified.
 */
package models;

/** A recap day in the certify list; selected when it still waits for the driver's certification. */
public class SignRecordItem {
    public String date;
    public boolean certified;
    public boolean selected;

    public SignRecordItem(String date, boolean certified) {
        this.date = date;
        this.certified = certified;
        this.selected = !certified;
    }
}
