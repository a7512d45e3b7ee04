package solver;

/**
 * Stand-in for the linear solver's system (ConstraintLayout's solver internals): rows give it a
 * pivot candidate through Rule, and it creates the error variables that LinearEquation.addError
 * puts into a row. An error variable has type 3, which ArrayRow.pickPivot prefers.
 */
public class CertifyDialog {
    public interface Rule {
        RuleGamma getPivotCandidate(boolean[] mustNotBeInBase);
    }

    public static final int ERROR = 3;
    public final VariableStore cache;

    public CertifyDialog(VariableStore cache) {
        this.cache = cache;
    }

    /**
     * The strength is ignored in this stub, unlike ConstraintLayout's LinearSystem, which records
     * it on the new error variable.
     */
    public RuleGamma createErrorVariable(int strength) {
        return cache.newVariable(ERROR);
    }
}
