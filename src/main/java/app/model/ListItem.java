/*
 * Pairs a File with its last path segment, read once in the constructor.
 */
package app.model;

import java.io.File;

/** A saved PDF log in the documents list: its file and the name shown. */
public class ListItem {
    public final File file;
    public final String name;

    public ListItem(File file) {
        this.file = file;
        this.name = file.getName();
    }
}
