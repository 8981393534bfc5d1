/*
 * Binder client for the remote interface named in the constructor, with two module-loading calls.
 * Both calls write the same arguments and read one IObjectWrapper from the reply.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelUtils;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderV2 extends BaseProxy {

    public DynamiteLoaderV2(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    /**
     * Arguments are written in a fixed order: wrapper, string, int, wrapper. The remote side reads
     * them in that order, so reordering these writes breaks the call. Sent as transaction code 3.
     */
    public final IObjectWrapper loadModule(
            IObjectWrapper wrapper, String s, int version, IObjectWrapper wrapper2) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        parcel.writeInt(version);
        ParcelUtils.writeInterface(parcel, wrapper2);
        parcel = this.transactAndReadReply(3, parcel);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * Same payload as loadModule but sent as transaction code 2.
     */
    public final IObjectWrapper loadModuleFallback(
            IObjectWrapper wrapper, String s, int version, IObjectWrapper wrapper2) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        parcel.writeInt(version);
        ParcelUtils.writeInterface(parcel, wrapper2);
        parcel = this.transactAndReadReply(2, parcel);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The reply parcel is recycled only after the binder has been read from it.
        parcel.recycle();
        return result;
    }
}
