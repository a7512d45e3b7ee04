package solver;

import java.util.Arrays;

/**
 * Stand-in for the linear solver's variable cache (ConstraintLayout's solver internals): the
 * variables by id, which ArrayRow reads through indexedVariables.
 */
public class VariableStore {
    public RuleGamma[] indexedVariables = new RuleGamma[32];
    public int count = 0;

    /** Makes a variable of the given type with the next free id and stores it under that id. */
    public final RuleGamma newVariable(int type) {
        if (count == indexedVariables.length) {
            indexedVariables = Arrays.copyOf(indexedVariables, count * 2);
        }
        RuleGamma variable = new RuleGamma(count, type);
        indexedVariables[count++] = variable;
        return variable;
    }
}
