package cn.eltaro.app.Android.httphelper.request;

import cn.eltaro.app.Android.models.BaseBody;

/**
 * Request body sent as form field "d": {"map":…,"list":…}.
 */
public class RequestBody<M, L> extends BaseBody<M, L> {
}
