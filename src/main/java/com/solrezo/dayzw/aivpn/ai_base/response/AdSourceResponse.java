/*
 * Gson maps this reply: the code and msg fields inherited from BaseResponse, plus a "data" object
 * whose "adsources" array becomes a list of AdSource entries, each holding adtype, platform,
 * slotid and style strings.
 */
package com.solrezo.dayzw.aivpn.ai_base.response;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AdSourceResponse extends BaseResponse {

	public static class AdSource implements Serializable {

		@SerializedName("adtype")
		private String adtype;

		@SerializedName("platform")
		private String platform;

		@SerializedName("slotid")
		private String slotid;

		@SerializedName("style")
		private String style;

		/**
		 * Returns adtype lowercased with the default locale, so "Banner" comes back as "banner";
		 * if the reply left adtype out, the field is null and toLowerCase throws.
		 */
		public String getAdtype() {
			return adtype.toLowerCase();
		}

		public String getPlatform() {
			return platform;
		}

		public String getSlotid() {
			return slotid;
		}

		public String getStyle() {
			return style;
		}

		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}

		public void setPlatform(String platform) {
			this.platform = platform;
		}

		public void setSlotid(String slotid) {
			this.slotid = slotid;
		}

		public void setStyle(String style) {
			this.style = style;
		}
	}

	public static class AdSourceData implements Serializable {
		@SerializedName("adsources")
		private List<AdSource> adSourceList;

		public List<AdSource> getAdSourceList() {
			return adSourceList;
		}

		public void setAdSourceList(List<AdSource> adSourceList) {
			this.adSourceList = adSourceList;
		}
	}

	@SerializedName("data")
	private AdSourceData data;

	public AdSourceData getData() {
		return data;
	}

	public void setData(AdSourceData data) {
		this.data = data;
	}
}
