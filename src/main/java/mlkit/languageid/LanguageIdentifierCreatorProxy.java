package mlkit.languageid;

import android.os.IBinder;

public final class LanguageIdentifierCreatorProxy extends RemoteProxy implements LanguageIdentifierCreator {
    public LanguageIdentifierCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.nl.languageid.aidls.ILanguageIdentifierCreator");
    }
}
