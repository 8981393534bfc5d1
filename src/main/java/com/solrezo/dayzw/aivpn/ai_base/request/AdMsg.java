/*
 * Mutable holder that pairs a numeric code and message with an IP string and a connect flag,
 * filled through setters and read back through getters. The no-argument constructor leaves code at
 * 0, both strings null and the flag false.
 */
package com.solrezo.dayzw.aivpn.ai_base.request;

public class AdMsg {
    private int code;
    private String msg;
    private String ip;
    private boolean isConnect;

    public AdMsg() {

    }

    /**
     * Accessors are named isConnect and setConnect, so bean-style tools see this property as
     * connect rather than isConnect.
     */
    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
