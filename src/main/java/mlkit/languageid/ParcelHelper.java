package mlkit.languageid;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers for the binder stubs: a typed object is written as a presence int (1 or 0) and
 * then the object, as the proxies write it.
 */
public final class ParcelHelper {

    public static <T extends Parcelable> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        // A leading 0 means null and nothing more is read; any other int comes before the object.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface iface) {
        // A null interface is written as a null binder, which reads back as null.
        parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
    }
}
