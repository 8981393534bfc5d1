/*
 * Confirms and performs a VPN disconnect: each onResume binds to OpenVPNService and shows a cancel
 * dialog, and each onPause unbinds. Confirming stops the service and, if the binder has connected
 * by then, turns off auto-reconnect, reports a disconnect event with the selected server's IP and
 * posts code 1006 on the RxBus. Any outcome of the dialog finishes the activity.
 */
package com.solrezo.dayzw.aivpn.ai_app_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.solrezo.dayzw.aivpn.R;
import com.solrezo.dayzw.aivpn.core.core.OpenVPNService;
import com.solrezo.dayzw.aivpn.core.core.VpnLog;
import com.solrezo.dayzw.aivpn.core.core.VpnController;
import com.solrezo.dayzw.aivpn.core.core.IOpenVPNService;

import app.utils.RxBus;
import app.vpn.ValueHolder;
import app.vpn.VpnManager;

public class AiDisconnect extends Activity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    public IOpenVPNService vpnService;

    @Override
    public void onPause() {
        super.onPause();
        // Balances the bind done in onResume so that every resume and pause pair leaves exactly
        // one binding.
        unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Runs on every resume, so returning to this activity shows the confirmation again.
        showDisconnectDialog();
    }

    public final void showDisconnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_cancel);
        builder.setMessage(R.string.cancel_connection_query);
        builder.setNegativeButton(android.R.string.cancel, this);
        builder.setPositiveButton(R.string.cancel_connection, this);
        builder.setOnCancelListener(this);
        builder.show();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The negative button does nothing but reach the finish below.
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // Stopping the service does not depend on the binding, so it runs even when vpnService
            // is still null.
            VpnController.stopVpnService(this);
            // A confirmation made before onServiceConnected fires skips the reconnect change, the
            // report and the 1006 post.
            if (vpnService != null) {
                try {
                    vpnService.setAutoReconnect(false);
                    VpnManager.getInstance().reportEvent("event_vpn_disconnect", VpnManager.getInstance().getSelectedVpn().getIp());
                } catch (RemoteException e) {
                    VpnLog.logException(e);
                } finally {
                    // event 1006 is posted whether or not the remote calls succeeded
                    ValueHolder<Integer> valueHolder = new ValueHolder<>();
                    valueHolder.setValue(1006);
                    RxBus.getInstance().post(valueHolder);
                }
            }
        }

        finish();
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the raw binder in the AIDL proxy whose remote calls can throw RemoteException.
            vpnService = IOpenVPNService.ServiceStub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            vpnService = null;
        }
    };
}
