/*
 * Node of a category tree built by Gson. JSON keys such as catId and catName map onto differently
 * named fields, and childs nests further nodes of the same type, so the tree is as deep as the
 * JSON.
 */
package cn.eltaro.app.Android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Category_Model implements Serializable {
	
	

	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("catId")
	private String categoryid;//分类ID
	@Expose
	@SerializedName("catName")
	private String categoryname;//分类名称
	@SerializedName("parentCid")
	private String parentCid;
	@SerializedName("sortOrder")
	private int sortOrder;//分类排序
	@SerializedName("catGrade")
	private int catGrade;
	private String imgUrl;//图片链接	

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getParentCid() {
		return parentCid;
	}

	public void setParentCid(String parentCid) {
		this.parentCid = parentCid;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getCatGrade() {
		return catGrade;
	}

	public void setCatGrade(int catGrade) {
		this.catGrade = catGrade;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public ArrayList<Category_Model> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<Category_Model> childs) {
		this.childs = childs;
	}

	/**
	 * Declared after its accessors, which does not matter to Gson. childs stays null when a node's
	 * JSON has no childs key.
	 */
	@SerializedName("childs")
	private ArrayList<Category_Model> childs;
	
	
}
