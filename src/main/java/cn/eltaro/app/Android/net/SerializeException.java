package cn.eltaro.app.Android.net;

/**
 * The net filters' name for httphelper.filter.SerializeException.
 */
public class SerializeException extends cn.eltaro.app.Android.httphelper.filter.SerializeException {
}
