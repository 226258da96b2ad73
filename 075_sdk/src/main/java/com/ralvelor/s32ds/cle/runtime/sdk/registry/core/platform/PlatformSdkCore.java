package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform;

/**
 * Represents the Java class model of the <b>platform</b> extension point.
 * 
 */
public class PlatformSdkCore {

  /**
   * The name of the platform element in the <b>platform</b> extension point definition.
   */
  public static final String PLATFORM_SDK_PLATFORM_ELEMENT = "platform";

  /**
   * The name of the target attribute in the <b>platform</b> extension point definition.
   */
  public static final String PLATFORM_SDK_TARGET_ATTRIBUTE = "target";

  /**
   * The name of the host attribute in the <b>platform</b> extension point definition.
   */
  public static final String PLATFORM_SDK_HOST_ATTRIBUTE = "host";

  /**
   * The platform "target" identifier.
   */
  public static final String PLATFORM_SDK_TARGET_ID = "com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.target";

  /**
   * The platform "host" identifier.
   */
  public static final String PLATFORM_SDK_HOST_ID = "com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.host";

  /**
   * Constructor.
   *
   * It is private, so that it cannot be instantiated from outside of this class because there is
   * no need for the constructor to exist.
   */
  private PlatformSdkCore() {
    // Does nothing, there is no need to have a constructor.
  }
}
