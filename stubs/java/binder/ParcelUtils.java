// Stand-in for Play services' parcel helpers.
package binder;

import android.os.IInterface;
import android.os.Parcel;

public class ParcelUtils {
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
