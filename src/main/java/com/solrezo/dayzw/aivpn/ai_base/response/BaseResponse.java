package com.solrezo.dayzw.aivpn.ai_base.response;

import u9b11u9b7f.JsonField;

/**
 * Common envelope: every response carries a numeric code and a message.
 */
public class BaseResponse {

	@JsonField("code")
	private int code;

	@JsonField("msg")
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
