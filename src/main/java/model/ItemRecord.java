/*
 * Holds one drop-down entry's code, display name and country, all set once by the constructor.
 */
package model;

/** A drop-down entry (the stored state list); "Select" with an empty code stands first. */
public class ItemRecord {
    public String code;
    public String name;
    public String country;

    public ItemRecord(String code, String name, String country) {
        this.code = code;
        this.name = name;
        this.country = country;
    }
}
