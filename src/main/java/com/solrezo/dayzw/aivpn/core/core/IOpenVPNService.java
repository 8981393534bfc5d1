/*
 * Binder interface through which screens stop the VPN or toggle auto-reconnect on OpenVPNService;
 * ServiceStub supplies the Binder plumbing, and asInterface recovers the service's own object from
 * a bound IBinder.
 */
package com.solrezo.dayzw.aivpn.core.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What a bound screen may ask of OpenVPNService (bound with the START_SERVICE action, in this
 * process).
 */
public interface IOpenVPNService extends IInterface {

    void stopVpn(boolean replaceConnection) throws RemoteException;

    void setAutoReconnect(boolean on) throws RemoteException;

    abstract class ServiceStub extends Binder implements IOpenVPNService {
        private static final String DESCRIPTOR = "com.solrezo.dayzw.aivpn.core.core.IOpenVPNService";

        public ServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * queryLocalInterface returns the object only within the same process; otherwise this
         * yields null, and a null binder also gives null.
         */
        public static IOpenVPNService asInterface(IBinder binder) {
            return binder == null ? null : (IOpenVPNService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
