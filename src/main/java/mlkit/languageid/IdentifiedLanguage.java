/*
 * Holds one language result with its confidence score and writes it as a SafeParcel object, with
 * the language as field 1 and the confidence as field 2. IdentifiedLanguageCreator decodes the
 * same layout, and LanguageIdentifierStub returns lists of these.
 */
package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IdentifiedLanguage extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IdentifiedLanguage> CREATOR = new IdentifiedLanguageCreator();
    public final String language; // tag #1
    public final float confidence; // tag #2

    public IdentifiedLanguage(String language, float confidence) {
        this.language = language;
        this.confidence = confidence;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // A null language is left out of the parcel rather than written as null.
        SafeParcelWriter.writeString(parcel, 1, language, false);
        SafeParcelWriter.writeFloat(parcel, 2, confidence);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
