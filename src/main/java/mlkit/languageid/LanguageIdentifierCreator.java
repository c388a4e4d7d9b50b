package mlkit.languageid;

import android.os.IInterface;

import shaded.mlkit.play.services.wrapper.ObjectWrapper;

public interface LanguageIdentifierCreator extends IInterface {
    LanguageIdentifier newLanguageIdentifier(ObjectWrapper wrapper, ConfidenceThreshold confidenceThreshold);
}
