package app.sync;

/** Checks, conversions and formatting shared by the screens. */
public class ValidationHelper {
}
