/*
 * Compares FuelEntry objects by their insertedDate strings, parsed with the format given at
 * construction, so that a sort puts later dates first.
 */
package app.ui;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import app.model.FuelEntry;

// Ordena do mais recente para o mais antigo; datas inválidas contam como iguais
public final class DateDescComparator implements Comparator {
    public final SimpleDateFormat dateFormat;

    public DateDescComparator(SimpleDateFormat format) {
        this.dateFormat = format;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        DateFormat format = this.dateFormat;
        FuelEntry first = (FuelEntry) o1;
        FuelEntry second = (FuelEntry) o2;
        int initialValue = 0;
        try {
            Date firstDate = format.parse(first.insertedDate);
            // Comparing the second date against the first reverses natural order: when the first
            // entry is later, the result is negative and that entry sorts ahead.
            initialValue = format.parse(second.insertedDate).compareTo(firstDate);
        } catch (ParseException ex) {
            ex.fillInStackTrace();
        }
        return initialValue;
    }
}
