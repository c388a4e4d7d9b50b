/*
 * Sends each call to a remote language identifier over binder. Every request parcel starts with
 * the interface token, followed by the arguments, and transact checks the reply's exception header
 * and recycles the request. The replies to initialize and close are recycled unread. identify
 * reads a typed list of IdentifiedLanguage before recycling its reply.
 */
package mlkit.languageid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of LanguageIdentifierStub: transactions 1 initialize, 2 close, 3 identify.
 */
public final class LanguageIdentifierProxy extends RemoteProxy implements LanguageIdentifier {
    public LanguageIdentifierProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.nl.languageid.aidls.ILanguageIdentifier");
    }

    @Override
    public void initialize() {
        transact(1, obtainData()).recycle();
    }

    @Override
    public void close() {
        transact(2, obtainData()).recycle();
    }

    @Override
    public List<IdentifiedLanguage> identify(String text, float confidenceThreshold) {
        Parcel data = obtainData();
        data.writeString(text);
        data.writeFloat(confidenceThreshold);
        // Text is written before the threshold; this is the wire order of transaction 3.
        Parcel reply = transact(3, data);
        List<IdentifiedLanguage> result = reply.createTypedArrayList(IdentifiedLanguage.CREATOR);
        reply.recycle();
        return result;
    }

    private Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.mlkit.nl.languageid.aidls.ILanguageIdentifier");
        return data;
    }

    // returns the reply positioned after its exception header
    private Parcel transact(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make a two-way call that blocks until the reply arrives.
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; otherwise leaves the
            // reply positioned at the result.
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw new IllegalStateException(e);
        } finally {
            // The request is recycled on every path, so callers must not reuse it after transact.
            data.recycle();
        }
    }
}
