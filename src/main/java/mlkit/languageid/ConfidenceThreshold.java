package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import shaded.mlkit.play.services.common.internal.parcel.AbstractParcelable;
import shaded.mlkit.play.services.common.internal.parcel.ParcelWriter;

// options for Language Identification
public final class ConfidenceThreshold extends AbstractParcelable {
    public static final Parcelable.Creator<ConfidenceThreshold> CREATOR = new ConfidenceThresholdCreator();
    public final Float value; // field 1

    public ConfidenceThreshold(Float value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int size = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeFloatObject(parcel, 1, value, false);
        ParcelWriter.finishObjectHeader(parcel, size);
    }
}
