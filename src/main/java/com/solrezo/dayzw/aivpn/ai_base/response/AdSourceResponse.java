package com.solrezo.dayzw.aivpn.ai_base.response;

import java.io.Serializable;
import java.util.List;

import u9b11u9b7f.JsonField;

/**
 * Ad source list sits under "data", beside the code and msg inherited from BaseResponse.
 */
public class AdSourceResponse extends BaseResponse {

	public static class AdSource implements Serializable {

		@JsonField("adtype")
		private String adtype;

		@JsonField("platform")
		private String platform;

		@JsonField("slotid")
		private String slotid;

		@JsonField("style")
		private String style;

		public String getAdtype() {
			// Lower-cases on every read so ad types compare without regard to case. Throws
			// NullPointerException when "adtype" was never set.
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
		@JsonField("adsources")
		private List<AdSource> adSourceList;

		public List<AdSource> getAdSourceList() {
			return adSourceList;
		}

		public void setAdSourceList(List<AdSource> adSourceList) {
			this.adSourceList = adSourceList;
		}
	}

	@JsonField("data")
	private AdSourceData data;

	public AdSourceData getData() {
		return data;
	}

	public void setData(AdSourceData data) {
		this.data = data;
	}
}
