/*
 * Plain holder for one day of the cycle recap, each value kept as display text.
 */
package models;

/** One day of the cycle recap: day name, date and hours worked. */
public class CycleDay {
    public String day;
    public String date;
    public String hoursWorked;

    public CycleDay(String day, String date, String hoursWorked) {
        this.day = day;
        this.date = date;
        this.hoursWorked = hoursWorked;
    }
}
