/*
 * Holds a BottomSheetBehavior reference for the m_2.a_2 interface; nothing else is declared here.
 */
package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import m4.m_2;

public final class SheetStateHolder implements m_2.a_2 {
	public final BottomSheetBehavior behavior;

	public SheetStateHolder(BottomSheetBehavior bottomSheetBehavior) {
		this.behavior = bottomSheetBehavior;
	}
}
