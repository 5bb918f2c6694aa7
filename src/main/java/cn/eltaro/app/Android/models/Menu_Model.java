package cn.eltaro.app.Android.models;

/**
 * 首页菜单: read from AppConfig.MenuString; the icon is a drawable id set by the home screen.
 */
public class Menu_Model {

	private int id;
	private String menutitle;
	private String menuurl;
	private Integer menuicon;

	public int getId() {
		return id;
	}

	public String getMenutitle() {
		return menutitle;
	}

	public String getMenuurl() {
		return menuurl;
	}

	public Integer getMenuicon() {
		return menuicon;
	}

	public void setMenuicon(Integer menuicon) {
		this.menuicon = menuicon;
	}

}
