/*
 * Reports the Play install referrer once per device. When the stored ATTRIBUTE_EVENT flag is
 * unset, it queries InstallReferrerClient and posts the referrer string and click time as an
 * encrypted event_attribute event through HttpPoster. The flag is set only in the post's success
 * callback, so a failed connection, exception or request leaves it unset, and the next call tries
 * again. A referrer marked organic with no click time is also recorded under the ATTRIBUTE key.
 */
package app.vpn;

import android.app.Application;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.solrezo.dayzw.aivpn.ai_base.request.ReqEvent;

import app.utils.AesCipher;
import app.utils.GsonHelper;

import java.util.HashMap;
import java.util.Map;

public class ReferrerTracker {
    public static volatile ReferrerTracker instance;

    public static ReferrerTracker getInstance() {
        if (instance == null) {
            synchronized (ReferrerTracker.class) {
                if (instance == null) {
                    instance = new ReferrerTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 每台设备首次安装后仅上报一次 Google 安装来源
     * 适用于 organic / 非 organic 所有渠道
     */
    public void trackInstallReferrer(Application application) {

        // Defaults to false, so a fresh install or a cleared store goes on to query the referrer.
        boolean isAttributed = KvStore.getBoolean("ATTRIBUTE_EVENT",false);

        // 已上报，直接退出
        if (isAttributed==false) {

            InstallReferrerClient referrerClient = InstallReferrerClient
                    .newBuilder(application)
                    .build();

            // The connection is asynchronous, so trackInstallReferrer returns before the listener
            // runs or anything is sent.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String deeplink = response.getInstallReferrer();
                                long clickTime = response.getReferrerClickTimestampSeconds();
                                // An install counts as organic only with a zero click timestamp
                                // and "organic" in the referrer in any letter case; a null
                                // referrer throws here, and the catch below drops the event.
                                if (clickTime == 0 && deeplink.toLowerCase().contains("organic")) {
                                    KvStore.putString("ATTRIBUTE", "organic");
                                }

                                Map<String, Object> map = new HashMap<>();
                                map.put("deeplink", deeplink);
                                map.put("clickTime", clickTime);

                                ReqEvent reqEvent = new ReqEvent();
                                reqEvent.setEvent("event_attribute");
                                // The map is serialized to its own JSON string, which is then
                                // nested inside the serialized ReqEvent and encrypted as a whole.
                                reqEvent.setEventMsg(GsonHelper.getInstance().toJson(map));

                                String json = GsonHelper.getInstance().toJson(reqEvent);
                                AppLog.warn(json);
                                HttpPoster.getInstance().post("https://events.example/api1/vpnEventSave.php", AesCipher.encrypt(json), new ResponseCallback() {

                                    @Override
                                    public void onSuccess(String res) {
                                        KvStore.putBoolean("ATTRIBUTE_EVENT", true);
                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            } catch (Throwable t) {

                            }
                            // This runs once the post is queued, since the referrer values have
                            // already been read; it also runs when the try block threw.
                            referrerClient.endConnection();
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }
}
