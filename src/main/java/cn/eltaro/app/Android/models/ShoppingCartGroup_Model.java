/*
 * Serializable vendor group in the cart: public vendor fields, a distribution amount and its list
 * of cart lines.
 */
package cn.eltaro.app.Android.models;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartGroup_Model implements Serializable {

    public String vendId, vendName, vendAmt;
    //满足配送费的金额
    public String  distAmount;
    public List<ShoppingCart_Model> cartList;
}
