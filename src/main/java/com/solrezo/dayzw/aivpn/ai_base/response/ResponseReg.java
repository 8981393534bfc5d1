/*
 * Gson maps a reply carrying BaseResponse's code and msg plus a "data" object with isAttr, regtime
 * and userid into ResponseReg and its nested ResponseData.
 */
package com.solrezo.dayzw.aivpn.ai_base.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseReg extends BaseResponse {

	public static class ResponseData implements Serializable {

		@SerializedName("isAttr")
		private int isAttr;

		public int getIsAttr() {
			return isAttr;
		}

		public long getRegtime() {
			return regtime;
		}

		public String getUserid() {
			return userid;
		}

		/**
		 * Gson matches fields by their annotation, not by where they sit in the class, so
		 * declaring these after the getters changes nothing.
		 */
		@SerializedName("regtime")
		private long regtime;

		@SerializedName("userid")
		private String userid;

		public void setIsAttr(int isAttr) {
			this.isAttr = isAttr;
		}

		public void setRegtime(long regtime) {
			this.regtime = regtime;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}
	}

	@SerializedName("data")
	private ResponseData data;

	public ResponseData getData() {
		return data;
	}

	public void setData(ResponseData data) {
		this.data = data;
	}
}
