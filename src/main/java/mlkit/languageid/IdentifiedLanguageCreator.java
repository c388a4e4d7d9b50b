/*
 * Decodes an IdentifiedLanguage from the layout that IdentifiedLanguage.writeToParcel produces,
 * accepting fields that are missing, reordered or unknown.
 */
package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdentifiedLanguageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String language = null;
        // Defaults fill in absent fields: a parcel holding only field 2 with 0.9 yields language
        // null and confidence 0.9.
        float confidence = 0.0F;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    language = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    confidence = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // Skipping by the header's size keeps the position aligned for the next field
                    // header.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws when the loop has passed the end recorded in the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IdentifiedLanguage(language, confidence);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdentifiedLanguage[size];
    }
}
