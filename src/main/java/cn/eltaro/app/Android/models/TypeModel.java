/*
 * Carries one product category's name and id, which Gson maps from the JSON keys typeName and
 * typeId.
 */
package cn.eltaro.app.Android.models;

import com.google.gson.annotations.SerializedName;

/**
 * 商品分类--字段
 */
public class TypeModel {

    //分类名称
    @SerializedName("typeName")
    public String typeName;

    //分类ID
    @SerializedName("typeId")
    public String typeId;

    /**
     * Takes the id first and then the name, the reverse of the field order.
     */
    public TypeModel(String typeId, String typeName) {

        super();

        this.typeName = typeName;
        this.typeId = typeId;
    }
}
