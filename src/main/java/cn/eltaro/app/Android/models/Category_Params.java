/*
 * Declares no fields or methods; its only feature is being Serializable.
 */
package cn.eltaro.app.Android.models;

import java.io.Serializable;

public class Category_Params  implements Serializable{
}
