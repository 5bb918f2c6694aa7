package cn.eltaro.app.Android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "cn.eltaro.app.Android.permission.MAPS_RECEIVE";
    }
}
