package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import shaded.mlkit.play.services.common.internal.parcel.ParcelReader;

public final class ConfidenceThresholdCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        Float threshold = null;

        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    threshold = ParcelReader.readFloatObject(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new ConfidenceThreshold(threshold);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfidenceThreshold[size];
    }
}
