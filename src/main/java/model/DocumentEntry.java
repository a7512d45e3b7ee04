/*
 * Holds one listed document as public fields and derives the file name from the title.
 */
package model;

/** A PDF document: its server id, title (name, without ".pdf"), file name, date and type. */
public class DocumentEntry {
    public int id;
    public String name;
    public String fileName;
    public String date;
    public String type;

    public DocumentEntry(int id, String name, String date, String type) {
        this.id = id;
        this.name = name;
        // Appends the extension: a name of "Report" gives "Report.pdf", and a name that already
        // ends in .pdf gets it twice.
        this.fileName = name + ".pdf";
        this.date = date;
        this.type = type;
    }
}
