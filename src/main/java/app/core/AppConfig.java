/*
 * Holds fixed build settings as compile-time constants: an application id, the build type, debug
 * and feature flags, a market package name, a provider class name and version values.
 */
package app.core;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.tencent.letsgojygj";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final boolean ENABLE_FEATURE = false;

  public static final String MARKET_PACKAGE = "com.lion.market";

  public static final String NET_PROVIDER_CLASS = "com.tencent.letsgojygj.provider.NetProvider";

  public static final String VERSION_NAME = "1.0";

  public static final int VERSION_CODE = 2023121915;
}
