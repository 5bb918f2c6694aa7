/*
 * Generic envelope with status header h and data part d typed by T. toString joins the output of
 * both parts' own toString, so a missing part prints as null.
 */
package cn.eltaro.app.Android.models;

/**
 * 用于数据序列化基本模块
 *
 * 请求后的返回值为一个 声明H的服务器状态 D设置为常用的基本数据返回模块，当D为null值时候请看泛型对象T
 *
 * @param <T>
 *            不确定类型的泛型对象
 * 
 */
public class Base_Model<T> {
	/**
	 * 标识服务器返回状态
	 */
	private BaseHeader_Model h;
	/**
	 * 定义的数据基本类形
	 */
	private BaseApiData<T> d;

	public BaseHeader_Model getH() {
		return h;
	}

	public void setH(BaseHeader_Model h) {
		this.h = h;
	}

	public BaseApiData<T> getD() {
		return d;
	}

	public void setD(BaseApiData<T> d) {
		this.d = d;
	}

	@Override
	public String toString() {
		return "Base_Model [h=" + h + ", d=" + d + "]";
	}

}
