/*
 * An immutable card entry; SpinnerSelectionListener2 treats id 0 as the entry that opens the
 * new-card field.
 */
package app.model;

/** A fuel card of the company's list (FuelCardId, masked number); flagged marks the default card. */
public class FlaggedItem {
    public final int id;
    public final String name;
    public final boolean flagged;

    public FlaggedItem(int id, String name, boolean flagged) {
        this.id = id;
        this.name = name;
        this.flagged = flagged;
    }
}
