package functions;

/**
 * Stand-in for a Firebase datatransport internal (its retry helper's function type): one step that
 * turns an input into a result.
 */
public interface RequestFunction {
    Object apply(Object input);
}
