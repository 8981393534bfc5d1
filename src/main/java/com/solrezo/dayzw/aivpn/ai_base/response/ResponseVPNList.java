/*
 * Gson response whose data array holds the VPN server entries, on top of the BaseResponse fields.
 */
package com.solrezo.dayzw.aivpn.ai_base.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server list of getvpninfo.php.
 */
public class ResponseVPNList extends BaseResponse {

	@SerializedName("data")
	private List<VPNBean> data;

	public List<VPNBean> getData() {
		return data;
	}
}
