package coroutines;

/**
 * Stand-in for a kotlinx.coroutines internal (a named marker object, Symbol; kotlinx-coroutines is
 * not on the class path): compared by identity, printed as &lt;NAME&gt;.
 */
public final class DecisionType {
    public final String symbol;

    public DecisionType(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
