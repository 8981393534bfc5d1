/*
 * Registration payload that does not extend Base, so it repeats Base's app and device fields and
 * adds stored device, network and install details. The constructor fills every field in one pass:
 * most values come from KvStore by key, identity comes from VpnManager, device names come from
 * Build, and several fields are fixed constants. Only googleId has a getter and a setter.
 */
package com.solrezo.dayzw.aivpn.ai_base.request;

import android.os.Build;

import java.util.UUID;

import app.utils.AppUtils;

import app.vpn.AppContext;
import app.vpn.KvStore;
import app.vpn.VpnManager;

public class RequestReg {

    private String googleId;
    private String timezone;
    private String country;
    private int hour;
    private String devmac;
    private String imsi;
    private String imei;
    private int root;
    private String net;
    private int sim;
    /**
     * These time fields and bootime are boxed Long values, assigned from autoboxed getLong
     * results.
     */
    private Long installtime;
    private Long updatetime;
    private String ua;
    private String wifimac;
    private String wifiname;
    private int proxy;
    private int adb;
    private String oaid;
    private String lgt;
    private String ltd;
    private int power;
    private int firstopen;
    private int width;
    private int height;
    private String density;
    private Long bootime;
    private String os;
    private String osrom;
    private String did;
    private int iswx;
    private String androidid;
    private String appkey;
    private String appname;
    private int appvc;
    private String appvn;
    private String brand;
    private String manufacturer;
    private String model;
    private long optime;
    private int osver;
    private String pkg;
    private long regtime;
    private int sdkv;
    private String userid;

    public RequestReg() {
        googleId = KvStore.getString("googleId","");
        timezone = KvStore.getString("timeZone","");
        country = KvStore.getString("country","");
        // The hour is taken when the object is built, so it reflects construction time, as optime
        // does.
        hour = AppUtils.getCurrentHour();
        devmac = KvStore.getString("mac","");
        // imsi, imei, lgt, ltd and did are always set to empty strings, and root and iswx are
        // always set to 0, without any lookup.
        imsi = "";
        imei = "";
        root = 0;
        // The defaults passed here are "wifi" for network, 100 for electric and 0 for the counters
        // and sizes.
        net = KvStore.getString("network","wifi");
        sim = KvStore.getInt("simstatus",0);
        installtime = KvStore.getLong("appinstalltime",0L);
        updatetime = KvStore.getLong("appupdatetime",0L);
        ua = KvStore.getString("ua","");
        wifimac = KvStore.getString("wifimac","");
        wifiname = KvStore.getString("wifiname","");
        proxy = KvStore.getInt("vpnuse",0);
        adb = KvStore.getInt("enableadb",0);
        // A new random UUID is generated on every construction, so oaid differs between instances
        // and is not read from storage.
        oaid = UUID.randomUUID().toString();
        lgt = "";
        ltd = "";
        power = KvStore.getInt("electric",100);
        firstopen = KvStore.getInt("OPEN_TIMES",0);
        width = KvStore.getInt("dewidth",0);
        height = KvStore.getInt("deheight",0);
        density = KvStore.getString("dedensity","");
        bootime = KvStore.getLong("boottime",0L);
        os = "Android";
        osrom = KvStore.getString("osrom","");
        did = "";
        iswx = 0;
        androidid = KvStore.getString("androidid","");

        appkey = VpnManager.getAppKey();
        appname = KvStore.getString("appName","");
        appvc = KvStore.getInt("appvc",100);
        // The appvn default here is "1.0.0", while Base passes an empty string for the same key.
        appvn = KvStore.getString("appvn","1.0.0");
        brand = Build.BRAND;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        optime = System.currentTimeMillis();
        // Unlike Base, osver comes from the stored osversion key, with a default of 0, not from
        // Build.VERSION.SDK_INT.
        osver = KvStore.getInt("osversion",0);
        // Like Base, this requires AppContext.getContext() to return a context at construction
        // time.
        pkg = AppContext.getContext().getPackageName();
        // regtime comes from the KvStore key registerTime, whereas Base asks
        // VpnManager.getRegisterTime(), so the two can differ if the sources are not kept in sync.
        regtime = KvStore.getLong("registerTime",0L);
        sdkv = 2;
        userid = VpnManager.getUserId();
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }
}
