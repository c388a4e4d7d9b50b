/*
 * Carries an optional confidence threshold across a Binder call as a SafeParcel object.
 * writeToParcel wraps field 1 in an object header, and ConfidenceThresholdCreator reads it back
 * into a new instance.
 */
package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// options for Language Identification
public final class ConfidenceThreshold extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConfidenceThreshold> CREATOR = new ConfidenceThresholdCreator();
    public final Float value; // field 1

    public ConfidenceThreshold(Float value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(parcel);
        // With the last argument false, a null value writes no field at all, so the reader keeps
        // its null default.
        SafeParcelWriter.writeFloatObject(parcel, 1, value, false);
        SafeParcelWriter.finishObjectHeader(parcel, size);
    }
}
