package cn.eltaro.app.Android.httphelper.response;

import cn.eltaro.app.Android.models.BaseBody;

/**
 * Reply body "d": {"map":…,"list":…}.
 */
public class ResponseBody<M, L> extends BaseBody<M, L> {
}
