/*
 * Rebuilds a ConfidenceThreshold from a parcel written by its writeToParcel, scanning field
 * headers up to the object's end and keeping only field 1.
 */
package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfidenceThresholdCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 1 is absent, which matches a writer that held null.
        Float threshold = null;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    threshold = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                // Unknown field ids are skipped by their recorded size, so a writer with extra
                // fields still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConfidenceThreshold(threshold);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfidenceThreshold[size];
    }
}
