/*
 * Request for a single ad slot: the adslot string plus the Base fields that the implicit default
 * constructor gathers.
 */
package com.solrezo.dayzw.aivpn.ai_base.request;

public class RequestAdSource extends Base {

    private String adslot;

    public String getAdslot() {
        return adslot;
    }

    public void setAdslot(String adslot) {
        this.adslot = adslot;
    }
}
