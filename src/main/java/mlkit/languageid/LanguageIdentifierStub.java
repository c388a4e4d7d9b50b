/*
 * Server side of LanguageIdentifier. After RemoteStub checks the token, codes 1, 2 and 3 invoke
 * initialize, close and identify on the subclass, and any other code is reported unhandled.
 */
package mlkit.languageid;

import android.os.Parcel;

import java.util.List;

public abstract class LanguageIdentifierStub extends RemoteStub implements LanguageIdentifier {
    public LanguageIdentifierStub() {
        super("com.google.mlkit.nl.languageid.aidls.ILanguageIdentifier");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                initialize();
                reply.writeNoException();
                break;
            case 2:
                close();
                reply.writeNoException();
                break;
            case 3:
                // Reads the text before the float threshold, so the sender must write them in this
                // order.
                List<IdentifiedLanguage> result = this.identify(data.readString(), data.readFloat());
                reply.writeNoException();
                reply.writeTypedList(result);
                break;
            default:
                return false;
        }
        return true;
    }
}
