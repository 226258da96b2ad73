/*
 * Keeps a local verification switch that callers can turn off, and combines it with the global
 * SWToolsProperties switch.
 */
package com.ralvelor.swtools.resourcetables.properties;

import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

/**
 *
 * Properties Class for accessing system properties
 *
 */
public class Properties {

  /**
   * Starts true, so only the global setting decides until verification is disabled.
   */
  private static boolean verificationOn = true;

  public static boolean isVerificationOn() {

    if(SWToolsProperties.isVerificationOn() && verificationOn)
      return true;
    return false;
  }

  public static void enableVerification() {
    verificationOn  = true;
  }

  public static void disableVerification() {
    verificationOn  = false;
  }


}
