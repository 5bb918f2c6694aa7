package cn.eltaro.app.Android.models;

/**
 * Body of a request or reply: the JSON keys "map" and "list".
 */
public class BaseBody<M, L> {

	private M map;
	private L list;

	public M getMap() {
		return map;
	}

	public void setMap(M map) {
		this.map = map;
	}

	public L getList() {
		return list;
	}

	public void setList(L list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "{map=" + map + ", list=" + list + "}";
	}

}
