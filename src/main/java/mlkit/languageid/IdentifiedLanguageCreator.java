package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import shaded.mlkit.play.services.common.internal.parcel.ParcelReader;

public final class IdentifiedLanguageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String language = null;
        float confidence = 0.0F;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    language = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    confidence = ParcelReader.readFloat(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new IdentifiedLanguage(language, confidence);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdentifiedLanguage[size];
    }
}
