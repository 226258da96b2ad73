package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.data.settings.DcdConfig;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.util.Collection;

/**
 * Information about the selected mcu.
 * 
 */
public interface IMcu extends IMcuInfo
{
  // =============================================================
  // IMcu
  // =============================================================

  /**
   * Returns an object that represents the MCU.
   * 
   * @return an object that represents the MCU
   */
  @NonNull
  IMcuIdentification getMcuIdentification();

  /**
   * @return A collection containing all the cores in the selected processor.
   */
  @NonNull
  Collection<@NonNull ProcessorCore> getCores();

  /**
   * Provides the path to the .xml file that contains the register definition of the DCD.
   * 
   * @return The path to the .xml file that contains the register definition of the DCD.
   */
  @NonNull
  String getDCDModelPath();

  /**
   * @return A <code>DcdConfig</code> object from the <code>dcd_config.xml</code> data model file
   */
  @NonNull
  DcdConfig getDcdConfig();

}
