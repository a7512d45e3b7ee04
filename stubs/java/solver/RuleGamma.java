package solver;

import java.util.ArrayList;

/**
 * Stand-in for the linear solver's variable (ConstraintLayout's solver internals, not served under
 * these names): an id that indexes VariableStore.indexedVariables, a type, the count of rows using
 * it, and the rows that hold it, kept through addToRow/removeFromRow.
 */
public class RuleGamma {
    public final int id;
    public final int type;
    public int usageCount = 0;
    public final ArrayList<LinearEquation> rows = new ArrayList<>();

    public RuleGamma(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public final void addToRow(LinearEquation row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeFromRow(LinearEquation row) {
        rows.remove(row);
    }
}
