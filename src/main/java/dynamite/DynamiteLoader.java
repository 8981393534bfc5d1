/*
 * Client-side Binder proxy for the interface named in its constructor. Each method takes a parcel
 * from performDirectTransact, writes its arguments in a fixed order and sends them with that
 * method's transaction code, 2 through 8, through transactAndReadReply. It then reads a single
 * value from the reply and recycles the reply. The write order and the codes must match what the
 * remote side reads, because reordering any write would make it read the wrong fields.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelUtils;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoader extends BaseProxy {

    /**
     * The descriptor string goes to BaseProxy, and the remote implementation must declare the same
     * name.
     */
    public DynamiteLoader(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final IObjectWrapper loadModule(
            IObjectWrapper wrapper, String s, int version) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        parcel.writeInt(version);
        // Code 2, and the returned binder goes through IObjectWrapper.Stub.asInterface, so a null
        // binder yields null.
        parcel = this.transactAndReadReply(2, parcel);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * Code 3 writes the wrapper, the string and then the flag through ParcelUtils, and the reply
     * holds one int.
     */
    public final int getRemoteVersion(IObjectWrapper wrapper, String s, boolean flag) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        ParcelUtils.writeBoolean(parcel, flag);
        Parcel reply = this.transactAndReadReply(3, parcel);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    /**
     * Same argument layout as loadModule, sent as code 4.
     */
    public final IObjectWrapper loadLocalModule(
            IObjectWrapper wrapper, String s, int version) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        parcel.writeInt(version);
        parcel = this.transactAndReadReply(4, parcel);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * Code 5, with the same argument layout as getRemoteVersion.
     */
    public final int getModuleVersion(
            IObjectWrapper wrapper, String s, boolean flag) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        ParcelUtils.writeBoolean(parcel, flag);
        Parcel reply = this.transactAndReadReply(5, parcel);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    /**
     * Code 6 sends no arguments and reads back one int.
     */
    public final int getVersion() throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        parcel = this.transactAndReadReply(6, parcel);
        int version = parcel.readInt();
        parcel.recycle();
        return version;
    }

    /**
     * Code 7 writes the long timeout after the flag, matching the parameter order.
     */
    public final IObjectWrapper loadModuleWithTimeout(
            IObjectWrapper wrapper, String s, boolean flag, long timeout) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        ParcelUtils.writeBoolean(parcel, flag);
        parcel.writeLong(timeout);
        Parcel reply = this.transactAndReadReply(7, parcel);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Code 8 writes the second wrapper last, after the int version.
     */
    public final IObjectWrapper loadModuleWithFallback(
            IObjectWrapper wrapper, String s, int version, IObjectWrapper wrapper2) throws RemoteException {
        Parcel parcel = this.performDirectTransact();
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString(s);
        parcel.writeInt(version);
        ParcelUtils.writeInterface(parcel, wrapper2);
        parcel = this.transactAndReadReply(8, parcel);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }
}
