/*
 * Holds one sales record row: the sale time as a string, the buyer's nickname and the count sold,
 * with accessors and a toString for logging.
 */
package cn.eltaro.app.Android.models;

/**
 * 商品销售记录-返回参数
 *
 */
public class ProductSalesRecord_Model {
	/**
	 * These fields are package-private, so classes in this package can read them directly without
	 * the accessors.
	 */
	String saleTime;
	String nickName;
	int saleCount;
	public String getSaleTime() {
		return saleTime;
	}
	public void setSaleTime(String saleTime) {
		this.saleTime = saleTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	@Override
	public String toString() {
		return "ProductSalesRecord_Models [saleTime=" + saleTime + ", nickName=" + nickName + ", saleCount=" + saleCount + "]";
	}

}
