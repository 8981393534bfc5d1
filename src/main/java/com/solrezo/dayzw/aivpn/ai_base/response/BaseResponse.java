/*
 * Holds the integer code and the msg text that Gson reads from a reply; the shown response classes
 * extend it and add their own "data" field.
 */
package com.solrezo.dayzw.aivpn.ai_base.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

	@SerializedName("code")
	private int code;

	@SerializedName("msg")
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
