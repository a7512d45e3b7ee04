/*
 * Mutable holder for a contact's name, email, free-text note and integer rank.
 */
package app.obd;

public final class ContactInfo {
    public String name;
    public String email;
    public String note;
    public int rank;
}
