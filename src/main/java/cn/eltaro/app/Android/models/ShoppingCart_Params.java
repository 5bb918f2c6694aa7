/*
 * Cart request parameters that add nothing beyond BaseParams except a serialization version.
 */
package cn.eltaro.app.Android.models;

import java.io.Serializable;

/**
 * 购物车请求参数.
 *
 */
public class ShoppingCart_Params extends BaseParams implements Serializable{

    private static final long serialVersionUID = 1L;
}
