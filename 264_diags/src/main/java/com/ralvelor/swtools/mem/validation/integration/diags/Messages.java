/*
 * Loads the user-visible texts of the diagnostics view from the properties bundle named by
 * BUNDLE_NAME. The static initializer hands the class to NLS, which fills each public static
 * String field from the bundle entry whose key equals the field name. The empty-string initial
 * values are the fields' contents until that initializer runs. Adding a text means adding a field
 * and a bundle key with the same name.
 */
package com.ralvelor.swtools.mem.validation.integration.diags;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.mem.validation.integration.diags.messages";

  public static String StrobeDelayLabel = "";
  public static String TimeDelayLabel = "";
  public static String VrefLabel = "";
  public static String DiagsTabName = "";
  public static String DefaultDq = "";
  public static String CollectingDataLabel = "";
  public static String NoDataCollectedLabel = "";
  public static String CoordinatesLabel = "";
  public static String InvalidDataMessage = "";
  public static String CenterVrefColumn = "";
  public static String GoldenVrefObject = "";
  public static String CenterDelayColumn = "";
  public static String GoldenDelayObject = "";
  public static String MarginPointVrefColumn = "";
  public static String ClosestVrefMarginObject = "";
  public static String MarginPointDelayColumn = "";
  public static String ClosestDelayMarginObject = "";
  public static String DeltaVrefColumn = "";
  public static String DeltaVrefObject = "";
  public static String DeltaDelayColumn = "";
  public static String DeltaDelayObject = "";
  public static String ByteLaneColumn = "";
  public static String ByteLaneObject = "";
  public static String BitLaneColumn = "";
  public static String BitLaneObject = "";
  public static String OxAxisUnitLabel = "";
  public static String ImageDecodeFailed = "";
  public static String CenterVrefTooltip = "";
  public static String CenterDelayTooltip = "";
  public static String DeltaVrefTooltip = "";
  public static String DeltaDelayTooltip = "";
  public static String VrefMarginPointTooltip = "";
  public static String DelayMarginPointTooltip = "";
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private so the class serves only as a holder of static texts and cannot be instantiated.
   */
  private Messages()
  {
  }

}
