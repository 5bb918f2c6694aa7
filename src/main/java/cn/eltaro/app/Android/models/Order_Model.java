package cn.eltaro.app.Android.models;

import java.io.Serializable;

public class Order_Model implements Serializable{
	    public int Id; //ID
	    public String coNum; //订单号
	    public String vendName; //供应商名称
	    public String crtTime; //创建订单时间
	    /**
	     * Boxed Double, so the value is null when absent rather than 0.
	     */
	    public Double orderAmt; //订单金额
	    public String status; //订单状态
	    public String itemImgUrl; //商品图片

}
