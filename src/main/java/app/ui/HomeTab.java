/*
 * Holds one shared tab index, read and written statically.
 */
package app.ui;

/** The tab TabAct shows now (0 is home); TabAct keeps it current. */
public final class HomeTab {
    public static int currentTab;
}
