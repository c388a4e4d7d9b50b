package mlkit.languageid;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for client proxies. It holds the remote binder that their transactions go through, which
 * asBinder hands back when the proxy is parcelled.
 */
public class RemoteProxy implements IInterface {
    public final IBinder binder;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder; // descriptor not used
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
