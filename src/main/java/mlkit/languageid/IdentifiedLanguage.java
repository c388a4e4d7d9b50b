package mlkit.languageid;

import android.os.Parcel;
import android.os.Parcelable;

import shaded.mlkit.play.services.common.internal.parcel.AbstractParcelable;
import shaded.mlkit.play.services.common.internal.parcel.ParcelWriter;

public final class IdentifiedLanguage extends AbstractParcelable {
    public static final Parcelable.Creator<IdentifiedLanguage> CREATOR = new IdentifiedLanguageCreator();
    public final String language; // tag #1
    public final float confidence; // tag #2

    public IdentifiedLanguage(String language, float confidence) {
        this.language = language;
        this.confidence = confidence;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, language, false);
        ParcelWriter.writeFloat(parcel, 2, confidence);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
