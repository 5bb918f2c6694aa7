/*
 * Serializable product record with pricing, stock, promotion and collection fields, exposed
 * through getters and setters and printed in full by toString. The class keeps no relations
 * between fields: nothing derives price from actPrice or checks startTime against endTime.
 */
package cn.eltaro.app.Android.models;

import java.io.Serializable;
import java.util.Date;

public class GoodsInfo_Model implements Serializable {
	/**
	 * Fixed at 1L so Java serialization accepts instances written before compatible field changes;
	 * changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String itemId;
	/**
	 * With default Gson settings, fields are matched by field name, so the JSON key is mPrice
	 * regardless of the getmPrice accessor name.
	 */
	private double mPrice;
	private  double price;
	private  int whse;
	/**
	 * isUsed, isCollect and isAct are Strings rather than booleans, so their values are compared
	 * as text.
	 */
	private  String isUsed;
	private  String imgUrl;
	private  String itemTitle;
	private  int saleMutl;
	private  String skuId;
	private  String vendName;
	private  double earn;
	private  String isCollect;
	/**
	 * collected is a separate boolean defaulting to false, and nothing here keeps it in step with
	 * isCollect.
	 */
	private  boolean collected;
	private  int productSum;
	private  String isAct;
	private  String actType;
	private  int actWhse;
	private  String actPriceName;
	private  String actDesc;
	private  double actPrice;
	/**
	 * The getters and setters hand out the same Date object, and Date is mutable, so changing a
	 * returned Date changes this record.
	 */
	private  Date startTime;
	private  Date endTime;
	private  int limitQty;
	private int standardMult;//标准售后倍数
	private String  standard;
	public int getStandardMult() {
		return standardMult;
	}
	public void setStandardMult(int standardMult) {
		this.standardMult = standardMult;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public boolean isCollected() {
		return collected;
	}
	public void setCollected(boolean collected) {
		this.collected = collected;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getEarn() {
		return earn;
	}
	public void setEarn(double earn) {
		this.earn = earn;
	}
	public String getIsAct() {
		return isAct;
	}
	public void setIsAct(String isAct) {
		this.isAct = isAct;
	}
	public String getActType() {
		return actType;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public int getActWhse() {
		return actWhse;
	}
	public void setActWhse(int actWhse) {
		this.actWhse = actWhse;
	}
	public String getActPriceName() {
		return actPriceName;
	}
	public void setActPriceName(String actPriceName) {
		this.actPriceName = actPriceName;
	}
	public String getActDesc() {
		return actDesc;
	}
	public void setActDesc(String actDesc) {
		this.actDesc = actDesc;
	}
	public double getActPrice() {
		return actPrice;
	}
	public void setActPrice(double actPrice) {
		this.actPrice = actPrice;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public int getLimitQty() {
		return limitQty;
	}
	public void setLimitQty(int limitQty) {
		this.limitQty = limitQty;
	}
	public int getProductSum() {
		return productSum;
	}
	public void setProductSum(int productSum) {
		this.productSum = productSum;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getVendName() {
		return vendName;
	}
	public void setVendName(String vendName) {
		this.vendName = vendName;
	}
	public String getIsUsed() {
		return isUsed;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public double getmPrice() {
		return mPrice;
	}
	public void setmPrice(double mPrice) {
		this.mPrice = mPrice;
	}
	public int getWhse() {
		return whse;
	}
	public void setWhse(int whse) {
		this.whse = whse;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public int getSaleMutl() {
		return saleMutl;
	}
	public void setSaleMutl(int saleMutl) {
		this.saleMutl = saleMutl;
	}
	/**
	 * Static, so it reports the class-wide value 1 rather than any per-instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// String fields print inside quotes, so a null title appears as itemTitle='null', while
		// numbers, booleans and dates print bare.
		return "GoodsInfo_Model{" +
				"itemId='" + itemId + '\'' +
				", mPrice=" + mPrice +
				", price=" + price +
				", whse=" + whse +
				", isUsed='" + isUsed + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", itemTitle='" + itemTitle + '\'' +
				", saleMutl=" + saleMutl +
				", skuId='" + skuId + '\'' +
				", vendName='" + vendName + '\'' +
				", earn=" + earn +
				", isCollect='" + isCollect + '\'' +
				", collected=" + collected +
				", productSum=" + productSum +
				", isAct='" + isAct + '\'' +
				", actType='" + actType + '\'' +
				", actWhse=" + actWhse +
				", actPriceName='" + actPriceName + '\'' +
				", actDesc='" + actDesc + '\'' +
				", actPrice=" + actPrice +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", limitQty=" + limitQty +
				", standardMult=" + standardMult +
				", standard='" + standard + '\'' +
				'}';
	}
}
