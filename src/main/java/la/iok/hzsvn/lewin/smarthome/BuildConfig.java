package la.iok.hzsvn.lewin.smarthome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "la.iok.hzsvn.lewin.smarthome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RH";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.7.7";
}
