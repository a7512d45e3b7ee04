/*
 * Carries a view's parent saved state plus a map of named Bundles across a Parcel. writeToParcel
 * writes the parent state, then the entry count, then the keys as a string array, then the Bundles
 * as a typed array. The Parcel constructor reads them back in that same order, so the two must
 * change together. CREATOR lets Android rebuild the object with or without a class loader.
 */
package app.savestate;

import app.ble.BleUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import androidx.collection.ArrayMap;

public final class ExtendableSavedState extends AbsSavedState {
    /**
     * Named Bundles kept beside the parent state. writeToParcel pairs keyAt(i) with valueAt(i), so
     * each key and its Bundle travel at the same array index.
     */
    public final ArrayMap<String, Bundle> states;

    public String toString() {
        StringBuilder builder = BleUtils.newBuilder("ExtendableSavedState{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.states);
        builder.append("}");
        return builder.toString();
    }

    public void writeToParcel(Parcel destination, int flags) {
        // The parent state goes first because AbsSavedState's Parcel constructor reads it before
        // this class reads anything else.
        destination.writeParcelable(getSuperState(), flags);
        int size = this.states.size();
        // The count comes before both arrays so the reader can size them. For example, two entries
        // write 2, then two keys, then two Bundles.
        destination.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; ++i) {
            keys[i] = this.states.keyAt(i);
            values[i] = this.states.valueAt(i);
        }
        destination.writeStringArray(keys);
        destination.writeTypedArray(values, 0);
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new ArrayMap<String, Bundle>();
    }

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Reads in the order written: count, keys, Bundles. Both arrays are allocated at the count
        // first because these read methods fill arrays that already exist.
        int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        source.readTypedArray(values, Bundle.CREATOR);
        this.states = new ArrayMap<String, Bundle>(size);
        for (int i = 0; i < size; ++i) {
            this.states.put(keys[i], values[i]);
        }
    }

    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel parcel) {
            // The plain variant passes a null loader to the same constructor that the loader-aware
            // variant uses.
            return new ExtendableSavedState(parcel, null);
        }

        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
}
