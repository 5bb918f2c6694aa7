/*
 * Order detail record: summary fields for amount, status and recipient plus a list of item
 * entries, with getters, setters and a toString that also prints the items.
 */
package cn.eltaro.app.Android.models;

import java.util.List;

public class OrderInfo_Model {

	/**
	 * The amount is kept as a String, so it must be parsed before arithmetic:
	 * Double.parseDouble("12.50") gives 12.5.
	 */
	private String recAmt;
	/**
	 * count is stored separately from list, and nothing here keeps it equal to list.size().
	 */
	private int count;
	private String status;
	/**
	 * status and statusCode are two independent Strings; nothing here derives one from the other.
	 */
	private String statusCode;
	private String custAdrress;
	private String custName;
	private String distType;
	private String mobile;
	/**
	 * Null until set, in which case toString prints list=null; an ArrayList prints its items' own
	 * toString in the form [a, b].
	 */
	private List<OrderInfoItem_Model> list;

	public String getRecAmt() {
		return recAmt;
	}

	public void setRecAmt(String recAmt) {
		this.recAmt = recAmt;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getCustAdrress() {
		return custAdrress;
	}

	public void setCustAdrress(String custAdrress) {
		this.custAdrress = custAdrress;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getDistType() {
		return distType;
	}

	public void setDistType(String distType) {
		this.distType = distType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<OrderInfoItem_Model> getList() {
		return list;
	}

	public void setList(List<OrderInfoItem_Model> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "OrderInfo_Model{" +
				"recAmt='" + recAmt + '\'' +
				", count=" + count +
				", status='" + status + '\'' +
				", statusCode='" + statusCode + '\'' +
				", custAdrress='" + custAdrress + '\'' +
				", custName='" + custName + '\'' +
				", distType='" + distType + '\'' +
				", mobile='" + mobile + '\'' +
				", list=" + list +
				'}';
	}
}
