/*
 * Shared request header whose constructor snapshots app identity and registration data from
 * VpnManager, stored values from KvStore and device facts from android.os.Build. AdTrack, ReqEvent
 * and RequestAdSource inherit it, so every instance of those classes runs this constructor first.
 * The fields are public and also have getters, and userid is the only one with a setter.
 */
package com.solrezo.dayzw.aivpn.ai_base.request;

import android.os.Build;

import app.vpn.AppContext;
import app.vpn.KvStore;
import app.vpn.VpnManager;

public class Base {
    public String androidid;
    public String appkey;
    public String appname;
    public String chn;
    public String model;
    public String brand;
    public String manufacturer;
    public long optime;
    public int osver;
    public String pkg;
    public String userid;
    public long regtime;
    public int sdkv;
    public int appvc;
    public String appvn;

    /**
     * AppContext.getContext() must already return a context when any subclass is built, because
     * getPackageName is called on it directly.
     */
    public Base() {
        appkey = VpnManager.getAppKey();
        userid = VpnManager.getUserId();
        regtime = VpnManager.getRegisterTime();
        appname = KvStore.getString("appName","");
        pkg = AppContext.getContext().getPackageName();
        // 100 is passed as the default for appvc, and an empty string for appvn.
        appvc = KvStore.getInt("appvc",100);
        appvn = KvStore.getString("appvn","");
        // Records when the object was created, in milliseconds since the epoch, not when it is
        // sent.
        optime = System.currentTimeMillis();
        // Channel and SDK version are fixed constants rather than read from storage.
        chn = "Google";
        // Taken live from the running device's API level, whereas RequestReg reads a stored
        // osversion value.
        osver = Build.VERSION.SDK_INT;
        sdkv = 2;
        androidid = KvStore.getString("androidid","");
        model = Build.MODEL;
        brand = Build.BRAND;
        manufacturer = Build.MANUFACTURER;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAppname() {
        return appname;
    }

    public String getPkg() {
        return pkg;
    }

    public int getAppvc() {
        return appvc;
    }

    public String getAppvn() {
        return appvn;
    }

    public long getOptime() {
        return optime;
    }

    public String getChn() {
        return chn;
    }

    public int getOsver() {
        return osver;
    }

    public int getSdkv() {
        return sdkv;
    }

    public long getRegtime() {
        return regtime;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
