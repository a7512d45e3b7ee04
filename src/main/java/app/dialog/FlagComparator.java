/*
 * Compares FlaggedItem objects for sorting; swapping the arguments to Boolean.compare reverses its
 * false-before-true order.
 */
package app.dialog;

import java.util.Comparator;

import app.model.FlaggedItem;

// Orders flagged items before unflagged ones.
public final class FlagComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		FlaggedItem a = (FlaggedItem) o1;
		return Boolean.compare(((FlaggedItem) o2).flagged, a.flagged);
	}
}
