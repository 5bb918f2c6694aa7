package cn.eltaro.app.Android;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.eltaro.app.Android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yingyongbao";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "2.4.2";
    // Fields from build type: release
    public static final boolean LOG_DEBUG = false;
}
