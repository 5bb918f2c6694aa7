package cn.eltaro.app.Android.models;

/**
 * 字典项: id and text of a local choice.
 */
public class Dict_Model {

	private int id;
	private String text;

	public Dict_Model(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

}
