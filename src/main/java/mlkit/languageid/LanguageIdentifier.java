/*
 * Binder interface whose initialize, close and identify calls LanguageIdentifierStub serves as
 * transaction codes 1, 2 and 3.
 */
package mlkit.languageid;

import android.os.IInterface;

import java.util.List;

public interface LanguageIdentifier extends IInterface {
    void initialize();
    void close();
    List<IdentifiedLanguage> identify(String text, float confidenceThreshold);
}
