/*
 * Binder interface that produces a LanguageIdentifier; LanguageIdentifierCreatorStub and
 * LanguageIdentifierCreatorProxy carry it as transaction 1.
 */
package mlkit.languageid;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface LanguageIdentifierCreator extends IInterface {
    LanguageIdentifier newLanguageIdentifier(IObjectWrapper wrapper, ConfidenceThreshold confidenceThreshold);
}
