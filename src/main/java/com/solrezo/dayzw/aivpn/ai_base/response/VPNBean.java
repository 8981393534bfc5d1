/*
 * Gson fills one VPNBean per server entry from the annotated keys, with coordinates as doubles and
 * the port kept as a string. The unannotated fields hold data limit, time limit, selection state
 * and measured delay. Callers set these through the setters, and getDelayString turns delay into
 * display text.
 */
package com.solrezo.dayzw.aivpn.ai_base.response;

import java.io.Serializable;
import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

/**
 * VPN服务器列表返回实体类
 */
public class VPNBean implements Serializable {

	@SerializedName("ca")
	private String ca;

	@SerializedName("country")
	private String country;

	@SerializedName("region")
	private String region;

	@SerializedName("city")
	private String city;

	@SerializedName("ip")
	private String ip;

	@SerializedName("port")
	private String port;

	@SerializedName("user")
	private String user;

	@SerializedName("pwd")
	private String pwd;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("ovpn")
	private String ovpn;

	/**
	 * dataLimit, timeLimit, isChosen and delay carry no @SerializedName key, unlike the fields above.
	 */
	private int dataLimit;

	private int timeLimit;

	private boolean isChosen;

	private float delay;

	/**
	 * Mutates the bean. A delay of exactly 0 is overwritten with 20 before formatting, so later
	 * getDelay calls return 20 too. The value is then truncated toward zero, so 35.8 becomes "35
	 * ms".
	 */
	public String getDelayString() {
		if (delay == 0) {
			setDelay(20);
		}
		return new BigDecimal(delay).setScale(0, BigDecimal.ROUND_DOWN).intValue() + " ms";
	}

	public String getCa() {
		return ca;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public int getDataLimit() {
		return dataLimit;
	}

	public float getDelay() {
		return delay;
	}

	public String getIp() {
		return ip;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getOvpn() {
		return ovpn;
	}

	public String getPort() {
		return port;
	}

	public String getPwd() {
		return pwd;
	}

	public String getRegion() {
		return region;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public String getUser() {
		return user;
	}

	public boolean isChosen() {
		return isChosen;
	}

	public void setCa(String ca) {
		this.ca = ca;
	}

	public void setChosen(boolean chosen) {
		isChosen = chosen;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDataLimit(int dataLimit) {
		this.dataLimit = dataLimit;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setOvpn(String ovpn) {
		this.ovpn = ovpn;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Prints every field except ovpn, with string fields single-quoted and numeric and boolean
	 * fields bare.
	 */
	@Override
	public String toString() {
		return "VPNBean{" +
				"ca='" + ca + '\'' +
				", country='" + country + '\'' +
				", region='" + region + '\'' +
				", city='" + city + '\'' +
				", ip='" + ip + '\'' +
				", port='" + port + '\'' +
				", user='" + user + '\'' +
				", pwd='" + pwd + '\'' +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", dataLimit=" + dataLimit +
				", timeLimit=" + timeLimit +
				", isChosen=" + isChosen +
				", delay=" + delay +
				'}';
	}
}
