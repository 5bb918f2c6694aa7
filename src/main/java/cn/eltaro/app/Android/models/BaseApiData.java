package cn.eltaro.app.Android.models;

import java.util.List;
import java.util.Map;

/**
 * The whole reply object "d": map values stay Gson's plain types (numbers are Double), list rows
 * are T.
 */
public class BaseApiData<T> extends BaseBody<Map<String, Object>, List<T>> {
}
