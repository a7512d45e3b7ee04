/*
 * Holds the text of one page of the notification dialog.
 */
package model;

/** One page of the notification dialog: the text it shows. */
public class Notification {
    public String text;

    public Notification(String text) {
        this.text = text;
    }
}
