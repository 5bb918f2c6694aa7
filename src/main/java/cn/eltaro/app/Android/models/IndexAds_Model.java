package cn.eltaro.app.Android.models;

/**
 * 首页广告--返回参数: image, title and link (split by Reg.getAdsURI).
 */
public class IndexAds_Model {

	private String assetFile;
	private String assetName;
	private String assetUrl;

	public String getAssetFile() {
		return assetFile;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getAssetUrl() {
		return assetUrl;
	}

}
