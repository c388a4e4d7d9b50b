/*
 * Client side of the creator interface. It packs the arguments in the order
 * LanguageIdentifierCreatorStub reads them, sends the transaction over the remote binder and wraps
 * the returned binder in a LanguageIdentifierProxy. Both pooled parcels are recycled on every exit
 * path.
 */
package mlkit.languageid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class LanguageIdentifierCreatorProxy extends RemoteProxy implements LanguageIdentifierCreator {
    public LanguageIdentifierCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.nl.languageid.aidls.ILanguageIdentifierCreator");
    }

    // transaction 1 of LanguageIdentifierCreatorStub: wrapper binder and typed threshold in, identifier binder out
    @Override
    public LanguageIdentifier newLanguageIdentifier(IObjectWrapper wrapper, ConfidenceThreshold confidenceThreshold) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The stub's enforceInterface rejects the call unless this token equals its own
            // descriptor string.
            data.writeInterfaceToken("com.google.mlkit.nl.languageid.aidls.ILanguageIdentifierCreator");
            data.writeStrongInterface(wrapper);
            if (confidenceThreshold != null) {
                // The 1 or 0 marker tells the receiver whether a threshold object follows.
                data.writeInt(1);
                confidenceThreshold.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(1, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply, before any result
            // is read.
            reply.readException();
            IBinder identifier = reply.readStrongBinder();
            return identifier == null ? null : new LanguageIdentifierProxy(identifier);
        } catch (RemoteException e) {
            // Wrapped because the interface method declares no checked exceptions.
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
