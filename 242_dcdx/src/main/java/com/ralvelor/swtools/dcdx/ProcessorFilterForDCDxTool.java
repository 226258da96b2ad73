/*
 * Decides whether a selected processor can run the DCDx tool. The singleton filter requires the
 * register database and the DCDx model database, and the parent class checks a configuration
 * against these requirements. Static helpers expose that check, list the unmet requirements for a
 * selection and resolve the DCDx model database file for an MCU.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.List;
import java.util.logging.Logger;

public class ProcessorFilterForDCDxTool extends AProcessorFilterForSwTools {
  /**
   * Created during class loading, so both requirements are registered before any static helper
   * runs.
   */
  private static final ProcessorFilterForDCDxTool INSTANCE = new ProcessorFilterForDCDxTool();
  private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForDCDxTool.class);

  private ProcessorFilterForDCDxTool() {
    addRequrement(AProcessorFilterForSwTools.DB_TYPE_REGISTERS);
    addRequrement(AProcessorFilterForSwTools.DB_TYPE_DCDX_MODEL);
  }

  @Override
  protected Logger getLogger() {
    return LOGGER;
  }

  public static boolean isSupported(final ICommonConfig mcuSelection) {
    return INSTANCE.isConfigurationSupported(mcuSelection);
  }

  public static List<@NonNull String> getMissingRequirements(final ICommonConfig mcuSelection) {
    ISupportedDerivativesForSwTools dbm = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
    String mcu = UtilsText.safeString(mcuSelection.getMcu());
    String rev = UtilsText.safeString(mcuSelection.getSdkVersion());
    IProcessorMasterToolInfo procInfo = dbm.getProcessorMasterToolInfo(mcu, rev);
    // The lookup must find the pair of MCU and SDK version; this is checked only when assertions
    // are enabled, and the selection's package is then passed to the parent's check.
    assert procInfo != null;
    return INSTANCE.getMissingRequirements(procInfo, mcuSelection.getPackage(), dbm);
  }

  @Override
  public String getToolId() {
    return "DCDx";
  }

  public static String getDbFileDcdxModel(final IMcuIdentification mcu) {
    return INSTANCE.getRequiredDbFile(mcu, AProcessorFilterForSwTools.DB_TYPE_DCDX_MODEL);
  }
}
