/*
 * Rebuilds a GoogleSignInAccount from a Parcel in the SafeParcelable format. createFromParcel
 * reads the object header to learn where this object's bytes end, then reads one tagged field at a
 * time until that end, sending each to a typed SafeParcelReader call chosen by its id. Fields
 * absent from the parcel keep their defaults of null or 0, and the values go to the
 * GoogleSignInAccount constructor in id order. newArray lets Parcel build typed arrays of
 * accounts.
 */
package app.auth.account;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position just past this object, so reading stops there even
        // when more data follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri uri = null;
        String field7 = null;
        String field9 = null;
        ArrayList scopes = null;
        String field11 = null;
        String field12 = null;
        long field8 = 0L;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            // The header also encodes the field's size, which the readers below use to consume
            // exactly that field.
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (0xffff & header) {
                default: {
                    // Ids not listed below are passed over by their size, so a parcel carrying
                    // extra fields still decodes.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 12: {
                    field12 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 11: {
                    field11 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 10: {
                    scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                }
                case 9: {
                    field9 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 8: {
                    field8 = SafeParcelReader.readLong(parcel, header);
                    break;
                }
                case 7: {
                    field7 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 6: {
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                }
                case 5: {
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 4: {
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 3: {
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 2: {
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 1: {
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                }
            }
        }
        // ensureAtEnd throws unless reading stopped exactly at end, for example when a field's
        // size did not match its data.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(field1, field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
