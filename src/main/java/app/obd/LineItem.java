/*
 * Mutable holder for one item's name, float unit price and integer quantity.
 */
package app.obd;

public final class LineItem {
    public String itemName;
    public float price;
    public int quantity;
}
