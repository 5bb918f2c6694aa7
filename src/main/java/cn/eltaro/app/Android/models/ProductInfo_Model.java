/*
 * Holds one product's details as a plain bean: identity, category, vendor, prices, stock and sales
 * counts, listing dates, images and categories, plus a second group of activity fields. Each
 * private field has a matching getter and setter that stores or returns the value exactly as
 * given, with no checks and no derived values. toString prints every field on one line for
 * logging.
 */
package cn.eltaro.app.Android.models;

import java.sql.Date;
import java.util.List;

/**
 * 商品信息-商品信息
 * 
 * 
 */
public class ProductInfo_Model {
	/** 商品编号 **/
	private String itemId;
	/** 商品名称 **/
	private String itemTitle;
	/** 商品SKU **/
	private String skuId;
	/** 商品分类编号 **/
	private String catId;
	/** 商品分类名称 **/
	private String catName;
	/** 供应商编号 **/
	private String vendId;
	/** 供应商名称 **/
	private String vendName;
	/** 商品价值（倍数） **/
	private Double distAmount;
	/**
	 * No code here reads or interprets this value; it is only stored, returned and printed by
	 * toString.
	 */
	private String propsName;
	/** 零售价格 **/
	private Double price;
	/** 指导价格 **/
	private Double mPrice;
	/** 商品库存 **/
	private Integer whse;
	/** 商品最小倍数 **/
	private Integer saleMutl;
	/** 商品销售数量 **/
	private Integer saleQty;
	/** 商品评论数量 **/
	private Integer commentSum;
	/** 商品销售记录数量 **/
	private Integer saleRecordSum;
	/** 是否收藏_y收藏_n未关注 **/
	private String isCollect;
	/** 企业编号 **/
	private String comId;
	/** 上架时间 **/
	private Date listDate;
	/** 下架时间 **/
	private Date delistDate;
	/** 商品图片url列表 **/
	private List<ProductImg_Model> imgUrlList;
	/** 规格倍数 **/
	private int standardMult;
	/** 购买数量 **/
	private int qty;

	private String standard;

	/**
	 * The getter returns this same list object, so changes made through it show up in this model
	 * and in toString.
	 */
	private List<Category_Model> catList;

	/**
	 * standardMult and qty are primitive ints, so an unset value reads as 0, while boxed counts
	 * such as whse read as null.
	 */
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

	public List<Category_Model> getCatList() {
		return catList;
	}

	public void setCatList(List<Category_Model> catList) {
		this.catList = catList;
	}

	/**
	 * These accessors sit above the nowTime field declaration; Java lets methods use fields
	 * declared later in the class.
	 */
	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}

	/* ---------以下为拼购参数 ------------- */
	/** 是否是活动商品 0:否;1:是 **/
	private String isAct;
	/** 活动类型 **/
	private String actType;
	/** 活动库存 **/
	private int actWhse;
	/** 活动价名称 **/
	private String actPriceName;
	/** 活动截止时间 **/
	private String actDesc;
	/** 活动价 **/
	private double actPrice;
	/** 当前时间 **/
	private Date nowTime;
	/** 活动开始时间 **/
	private Date startTime;
	/** 活动结束时间 **/
	private Date endTime;
	/** 活动限购数量 **/
	private int limitQty;

	/** 商品图片地址 **/
	private String itemImgUrl;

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

	/**
	 * actPrice is a primitive double and reads 0.0 when never set, while price and mPrice are
	 * Double and stay null, so a 0.0 here cannot be told apart from an unset value.
	 */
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

	/* ------end------- */

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getVendId() {
		return vendId;
	}

	public void setVendId(String vendId) {
		this.vendId = vendId;
	}

	public String getVendName() {
		return vendName;
	}

	public void setVendName(String vendName) {
		this.vendName = vendName;
	}

	/**
	 * Returns the boxed Double as stored; when unset it is null, and assigning it to a primitive
	 * double unboxes it and throws NullPointerException.
	 */
	public Double getDistAmount() {
		return distAmount;
	}

	public void setDistAmount(Double distAmount) {
		this.distAmount = distAmount;
	}

	public String getPropsName() {
		return propsName;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * The accessor keeps the field's lowercase m, so the names are getmPrice and setmPrice; code
	 * that looks for getMPrice will not find them.
	 */
	public Double getmPrice() {
		return mPrice;
	}

	public void setmPrice(Double mPrice) {
		this.mPrice = mPrice;
	}

	/**
	 * Integer counts such as whse may be null if never set, so check for null before doing
	 * arithmetic on them.
	 */
	public Integer getWhse() {
		return whse;
	}

	public void setWhse(Integer whse) {
		this.whse = whse;
	}

	public Integer getSaleMutl() {
		return saleMutl;
	}

	public void setSaleMutl(Integer saleMutl) {
		this.saleMutl = saleMutl;
	}

	public Integer getSaleQty() {
		return saleQty;
	}

	public void setSaleQty(Integer saleQty) {
		this.saleQty = saleQty;
	}

	public Integer getCommentSum() {
		return commentSum;
	}

	public void setCommentSum(Integer commentSum) {
		this.commentSum = commentSum;
	}

	public Integer getSaleRecordSum() {
		return saleRecordSum;
	}

	public void setSaleRecordSum(Integer saleRecordSum) {
		this.saleRecordSum = saleRecordSum;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	/**
	 * These dates are java.sql.Date, whose toString gives only the year-month-day form; the getter
	 * hands back the same mutable object, so calling setTime on it changes this model.
	 */
	public Date getListDate() {
		return listDate;
	}

	public void setListDate(Date listDate) {
		this.listDate = listDate;
	}

	public Date getDelistDate() {
		return delistDate;
	}

	public void setDelistDate(Date delistDate) {
		this.delistDate = delistDate;
	}

	public List<ProductImg_Model> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<ProductImg_Model> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public String getItemImgUrl() {
		return itemImgUrl;
	}

	public void setItemImgUrl(String itemImgUrl) {
		this.itemImgUrl = itemImgUrl;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so null fields print as the word null and lists
		// print through their elements' own toString; the order differs slightly from the
		// declaration order.
		return "ProductInfo_Model{" +
				"itemId='" + itemId + '\'' +
				", itemTitle='" + itemTitle + '\'' +
				", skuId='" + skuId + '\'' +
				", catId='" + catId + '\'' +
				", catName='" + catName + '\'' +
				", vendId='" + vendId + '\'' +
				", vendName='" + vendName + '\'' +
				", distAmount=" + distAmount +
				", propsName='" + propsName + '\'' +
				", price=" + price +
				", mPrice=" + mPrice +
				", whse=" + whse +
				", saleMutl=" + saleMutl +
				", saleQty=" + saleQty +
				", commentSum=" + commentSum +
				", saleRecordSum=" + saleRecordSum +
				", isCollect='" + isCollect + '\'' +
				", comId='" + comId + '\'' +
				", listDate=" + listDate +
				", delistDate=" + delistDate +
				", imgUrlList=" + imgUrlList +
				", isAct='" + isAct + '\'' +
				", actType='" + actType + '\'' +
				", actWhse=" + actWhse +
				", actPriceName='" + actPriceName + '\'' +
				", actDesc='" + actDesc + '\'' +
				", actPrice=" + actPrice +
				", nowTime=" + nowTime +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", limitQty=" + limitQty +
				", qty=" + qty +
				", itemImgUrl='" + itemImgUrl + '\'' +
				", standardMult=" + standardMult +
				", standard='" + standard + '\'' +
				", catList=" + catList +
				'}';
	}
}
