/*
 * Ad tracking record that adds string ad identifiers, two show counters, a request id, currency
 * code, error text and an install time on top of the device and app fields Base fills when it is
 * constructed. Apart from installTime, every added field starts empty and must be set through its
 * setter before the object is used.
 */
package com.solrezo.dayzw.aivpn.ai_base.request;

import app.vpn.KvStore;

public class AdTrack extends Base {

    /**
     * Kept as a String, so no numeric parsing or validation happens here.
     */
    private String adecpm;
    private String adritid;
    private String adtype;
    private String adplatformname;
    private String adslot;
    /**
     * This counter and totalshowcount stay 0 until their setters are called.
     */
    private int akshowcount;
    private String requestId;
    private String currencyCode;
    private String platform;
    private String platslotid;
    private String slotid;
    private int totalshowcount;
    /**
     * Field initializers run after Base's constructor, so the inherited fields are already filled
     * when this read happens. The value is loaded once per instance from the KvStore key
     * appinstalltime, with 0L passed as the default, and setInstallTime can override it later.
     */
    private long installTime = KvStore.getLong("appinstalltime",0L);
    private String errorMsg;

    /**
     * The empty constructor still triggers Base's constructor, so every new AdTrack takes a fresh
     * optime and reads KvStore and VpnManager.
     */
    public AdTrack() {

    }

    public String getAdecpm() {
        return adecpm;
    }

    public String getAdritid() {
        return adritid;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdplatformname() {
        return adplatformname;
    }

    public String getAdslot() {
        return adslot;
    }

    public int getAkshowcount() {
        return akshowcount;
    }

    public void setAkshowcount(int akshowcount) {
        this.akshowcount = akshowcount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatslotid() {
        return platslotid;
    }

    public String getSlotid() {
        return slotid;
    }

    public int getTotalshowcount() {
        return totalshowcount;
    }

    public void setAdecpm(String adecpm) {
        this.adecpm = adecpm;
    }

    public void setAdritid(String adritid) {
        this.adritid = adritid;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setAdplatformname(String adplatformname) {
        this.adplatformname = adplatformname;
    }

    public void setAdslot(String adslot) {
        this.adslot = adslot;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatslotid(String platslotid) {
        this.platslotid = platslotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public void setTotalshowcount(int totalshowcount) {
        this.totalshowcount = totalshowcount;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
