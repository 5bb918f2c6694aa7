package cn.eltaro.app.Android.models;

import cn.eltaro.app.Android.httphelper.response.ResponseHeader;

/**
 * Reply header of BaseModel (mod, cmd, msg, code).
 */
public class BaseHeader extends ResponseHeader {
}
