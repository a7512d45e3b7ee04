package app.imagepost;

/**
 * Stand-in for Universal Image Loader's image loader engine, which UIL 1.9.5 keeps package-private;
 * ImagePostProcessor only holds a reference to it.
 */
public final class RuleGamma {
}
