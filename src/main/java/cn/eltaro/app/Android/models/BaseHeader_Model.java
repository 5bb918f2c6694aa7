package cn.eltaro.app.Android.models;

import cn.eltaro.app.Android.httphelper.response.ResponseHeader;

/**
 * Reply header "h" of Base_Model (mod, cmd, msg, code).
 */
public class BaseHeader_Model extends ResponseHeader {
}
