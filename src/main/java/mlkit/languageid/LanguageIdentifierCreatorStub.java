/*
 * Server side of the creator interface. After RemoteStub.onTransact checks the token,
 * dispatchTransaction reads the wrapper binder and then the threshold, in the order
 * LanguageIdentifierCreatorProxy wrote them. It then calls the subclass's newLanguageIdentifier
 * and writes the result's binder into the reply.
 */
package mlkit.languageid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class LanguageIdentifierCreatorStub extends RemoteStub implements LanguageIdentifierCreator {
    public LanguageIdentifierCreatorStub() {
        super("com.google.mlkit.nl.languageid.aidls.ILanguageIdentifierCreator");
    }

    public static LanguageIdentifierCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.mlkit.nl.languageid.aidls.ILanguageIdentifierCreator");
            // In the same process the binder is this stub itself, registered by attachInterface,
            // so calls skip parceling; otherwise they go through a proxy.
            return (localInterface instanceof LanguageIdentifierCreator) ? (LanguageIdentifierCreator)localInterface : new LanguageIdentifierCreatorProxy(binder);
        }
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            // Returning false reports the code as not handled.
            return false;
        } else {
            LanguageIdentifier identifier = this.newLanguageIdentifier(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), ParcelHelper.readTypedObject(data, ConfidenceThreshold.CREATOR));
            reply.writeNoException();
            ParcelHelper.writeStrongInterface(reply, identifier);
            return true;
        }
    }
}
