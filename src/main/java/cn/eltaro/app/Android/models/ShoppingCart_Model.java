/*
 * Describes one line in the shopping cart: the item, its prices, stock, quantity, activity pricing
 * and two selection flags. Because it extends ShoppingCartGroup_Model, each line also carries the
 * public vendor fields and a cartList of its own, and it is Serializable through that parent. Each
 * private field is read and written only through a plain getter and setter, and toString prints
 * most of them for logging.
 */
package cn.eltaro.app.Android.models;

/**
 * 购物车产品属性参数.
 *
 */
public class ShoppingCart_Model extends ShoppingCartGroup_Model{

    /**
     * Fixes the serialized class version, so stored or passed instances stay readable while the
     * field layout stays compatible; change it only when that layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 购物车编号
     */
    private String cartId;
    /**
     * 商品编号
     */
    private String itemId;
    /**
     * SKU编号
     */
    private String skuId;
    /**
     * 企业编号
     */
    private String comId;
    /**
     * 用户编号
     */
    private String userId;

    /**
     * 商品描述
     */
    private String itemTitle;
    /**
     * 商品零售价
     */
    private double price;
    /**
     * 商品市场价
     */
    private double mPrice;
    /**
     * 商品库存
     */
    private int whse;
    /**
     * 商品购买最小倍数
     */
    private int saleMult;
    //商品规格
    private String standard;
    /**
     * 商品购买数量
     */
    private int qty;
    /**
     * 商品积分
     */
    private double point;
    /**
     * 是否是活动商品 0:否;1:是
     **/
    private String isAct;
    /**
     * 活动编号
     **/
    private String activeId;
    /**
     * 活动名称
     **/
    private String activeName;
    /**
     * 活动类型
     **/
    private String activeType;
    /**
     * 活动限购数量
     **/
    private int limitQty;
    /**
     * 特卖价
     **/
    private double favPrice;
    /**
     * 特卖数量
     **/
    private int favCnt;
    //配送费描述
    private String  distSum;
    //活动类型名称
    private String  activeTypeName;

    /**
     * checked and groupchecked start as false, so a new line reads as unselected; they are boxed
     * Boolean, so setChecked(null) stores null and a later if (getChecked()) throws
     * NullPointerException on unboxing.
     */
    private Boolean checked = false;
    private Boolean groupchecked = false;
    /**
     * 是否下架，1:在售 0：下架
     */
    private String isList;
    /**
     * 商品图片
     */
    private String iconUrl;
    //商品规格乘数
    private int standardMult;

    /**
     * standard and standardMult are stored independently; nothing here multiplies qty or price by
     * standardMult.
     */
    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public int getStandardMult() {
        return standardMult;
    }

    public void setStandardMult(int standardMult) {
        this.standardMult = standardMult;
    }

    //配送费描述
    public String getDistSum() {
        return distSum;
    }

    public void setDistSum(String distSum) {
        this.distSum = distSum;
    }
    public String getActiveTypeName() {
        return activeTypeName;
    }
    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }
    /**
     * favPrice and favCnt are primitives, so a line without special pricing reads 0.0 and 0 rather
     * than null.
     */
    public double getFavPrice() {
        return favPrice;
    }

    public void setFavPrice(double favPrice) {
        this.favPrice = favPrice;
    }

    public int getFavCnt() {
        return favCnt;
    }

    public void setFavCnt(int favCnt) {
        this.favCnt = favCnt;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getIsAct() {
        return isAct;
    }

    public void setIsAct(String isAct) {
        this.isAct = isAct;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public int getLimitQty() {
        return limitQty;
    }

    public void setLimitQty(int limitQty) {
        this.limitQty = limitQty;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getGroupchecked() {
        return groupchecked;
    }

    public void setGroupchecked(Boolean groupchecked) {
        this.groupchecked = groupchecked;
    }

    /**
     * isList is a string flag, not a boolean; callers compare it with the values its field doc
     * gives.
     */
    public String getIsList() {
        return isList;
    }

    public void setIsList(String isList) {
        this.isList = isList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * As in the product model, the accessor names keep the lowercase m: getmPrice and setmPrice.
     */
    public double getmPrice() {
        return mPrice;
    }

    public void setmPrice(double mPrice) {
        this.mPrice = mPrice;
    }

    /**
     * qty is not checked here against whse, saleMult or limitQty; any int, including zero or a
     * negative value, is stored as given.
     */
    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSaleMult() {
        return saleMult;
    }

    public void setSaleMult(int saleMult) {
        this.saleMult = saleMult;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public int getWhse() {
        return whse;
    }

    public void setWhse(int whse) {
        this.whse = whse;
    }

    /**
     * Prints the core and activity fields only; standard, standardMult, distSum, activeTypeName
     * and the inherited vendor fields and cartList do not appear in this output.
     */
    @Override
    public String toString() {
        return "ShoppingCart_Model [checked=" + checked + ", groupchecked="
                + groupchecked + ", isList=" + isList + ", iconUrl=" + iconUrl
                + ", mPrice=" + mPrice + ", qty=" + qty + ", cartId=" + cartId
                + ", itemTitle=" + itemTitle + ", itemId=" + itemId
                + ", point=" + point + ", price=" + price + ", saleMult="
                + saleMult + ", userId=" + userId + ", skuId=" + skuId
                + ", comId=" + comId + ", whse=" + whse + ", isAct=" + isAct
                + ", activeId=" + activeId + ", activeName=" + activeName
                + ", activeType=" + activeType + ", limitQty=" + limitQty
                + ", favPrice=" + favPrice + ", favCnt=" + favCnt + "]";
    }


}
