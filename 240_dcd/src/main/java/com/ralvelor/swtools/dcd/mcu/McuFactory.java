package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.model.data.settings.DcdConfig;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Factory for the MCU.
 * 
 */
public class McuFactory
{
  // =============================================================
  // Static Data Members
  // =============================================================
  @NonNull
  private final static Logger LOGGER = LogManager.getLogger(McuFactory.class);
  /* Name of the XML file that contains the register definition for DCD */
  @NonNull
  private final static String DCD_MODEL_FILE = "dcd_model.xml";

  // =============================================================
  // Public Static Methods
  // =============================================================

  /**
   * Creates a new <code>IMcu</code> .
   * 
   * @param supportedDerivatives Information about the MCUs supported by the SDK
   * @param mcuSelection Information about the selected MCU
   * @return A new MCU object or null if something went wrong
   */
  @Nullable
  public static IMcu create(@NonNull final ISupportedDerivativesForSwTools supportedDerivatives,
      @NonNull final IMcuIdentification mcuSelection)
  {
    final String sdkVersion = mcuSelection.getSdkVersion();
    final String dcdModelFolder = DataDirectoryUtils.getDbFile(mcuSelection, "dcd_model");
    final String dataDir = supportedDerivatives.getDataDir();
    // For example, data dir "D" and folder "F" give "D/F" on Unix, and the model file is read from
    // "D/F/dcd_model.xml".
    final String dcdModelPath = dataDir + File.separator + dcdModelFolder;
    final String mcuName = mcuSelection.getMcu();

    final File dcdModelFile = new File(dcdModelPath + File.separator + DCD_MODEL_FILE);

    // A missing model file gives null. It is logged only when verification is on, so otherwise it
    // fails silently.
    if (!dcdModelFile.exists())
    {
      if (SWToolsProperties.isVerificationOn())
      {
        LOGGER.severe("Cannot find the DCD model file for: " + mcuSelection);
      }
      return null;
    }
    // Files are read through UtilsDecryption. Try-with-resources closes the stream on every return
    // path, including the early nulls.
    try (InputStream dcdModelFileInStr = UtilsDecryption.getFileInputStream(dcdModelFile))
    {
      final DCDModelFile dcdFile = loadDcdModelFile(dcdModelFileInStr);
      if (dcdFile == null)
      {
        return null;
      }

      // An absolute path from the model file is used as is. A relative path is resolved against
      // the model folder.
      final String registerRelPath = getFilePathByName(dcdFile, "dcd_svd");
      File registersFile = new File(registerRelPath);
      if (!registersFile.isAbsolute())
      {
        registersFile = new File(dcdModelPath + File.separator + registerRelPath);
      }

      if (!registersFile.exists())
      {
        if (SWToolsProperties.isVerificationOn())
        {
          LOGGER.severe("Cannot find the DCD registers file for: " + mcuSelection);
        }
        return null;
      }

      // This absolute registers path, not the model folder, becomes the Mcu's DCD model path.
      final String registersFilePath = registersFile.getAbsolutePath();
      final String dcdConfigPath = getFilePathByName(dcdFile, "dcd_config");
      File dcdDataModelFile = new File(dcdConfigPath);
      if (!dcdDataModelFile.isAbsolute())
      {
        dcdDataModelFile = new File(dcdModelPath + File.separator + dcdConfigPath);
      }

      if (!dcdDataModelFile.exists())
      {
        if (SWToolsProperties.isVerificationOn())
        {
          LOGGER.severe("Cannot find the DCD configuration file for: " + mcuSelection);
        }
        return null;
      }
      // This catch logs the error and falls through to the final return null. The outer catch also
      // covers failures when opening or closing the first stream.
      try (InputStream dcdConfInStr = UtilsDecryption.getFileInputStream(dcdDataModelFile))
      {
        final DcdConfig dcdModel = loadDcdConfiguration(dcdConfInStr);
        if (dcdModel == null)
        {
          return null;
        }
        final SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion,
            supportedDerivatives);
        // Missing cores info gives an empty collection, so the Mcu never holds null cores.
        final Collection<@NonNull ProcessorCore> cores = coresInfo == null ? new ArrayList<>() : coresInfo.cores;
        final IProcessorMasterToolInfo masterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName,
            sdkVersion);
        IMcu foundMcu = null;
        // Without master tool info no Mcu is built, and null is returned even though both files
        // loaded.
        if (masterToolInfo != null)
        {
          foundMcu = new Mcu(mcuSelection, masterToolInfo, cores, UtilsText.safeString(registersFilePath), dcdModel);
        }
        return foundMcu;
      }
      catch (final Exception e)
      {
        LOGGER.severe("Cannot find the DCD configuration file" + e.getMessage());
      }
    }
    catch (final Exception e)
    {
      LOGGER.severe("Cannot load the .xml file with the DCD model" + e.getMessage());
    }
    return null;
  }

  // =============================================================
  // Helper Methods
  // =============================================================

  /**
   * Loads an <code>DcdConfig</code> from an XML file.
   * 
   * @param xmlFile The XML file to load
   * @return A representation of the XML file content
   */
  @Nullable
  private static DcdConfig loadDcdConfiguration(@NonNull final InputStream xmlFile)
  {
    try
    {
      // Any parse or mapping failure is logged and turned into null, so callers only need a null
      // check.
      final Serializer serializer = new Persister();
      return serializer.read(DcdConfig.class, xmlFile);

    }
    catch (final Exception ex)
    {
      LOGGER.severe("Cannot load the .xml file with the DCD data model" + ex.getMessage());
    }
    return null;
  }

  /**
   * Loads an <code>DCDModelFile</code> from an XML file.
   * 
   * @param xmlFile The XML file to load
   * @return A representation of the XML file content
   */
  @Nullable
  private static DCDModelFile loadDcdModelFile(@NonNull final InputStream xmlFile)
  {
    try
    {
      final Serializer serializer = new Persister();
      return serializer.read(DCDModelFile.class, xmlFile);

    }
    catch (final Exception ex)
    {
      LOGGER.severe("Cannot load the .xml file with the DCD data model" + ex.getMessage());
    }
    return null;
  }

  /**
   * Searches for a path of a file in a <code>DCDModelFile</code>, by the name of the file.
   * 
   * @param dcdModelFile The <code>DCDModelFile</code> in which to search
   * @param name The name of the file
   * @return The path of the specified file, an empty string if no file are found
   */
  @NonNull
  private static String getFilePathByName(@NonNull final DCDModelFile dcdModelFile, @NonNull final String name)
  {
    // The first entry whose name matches exactly (case sensitive) wins. If no entry matches, the
    // result is an empty string, never null.
    for (final UctToolModelFile dcdFile : dcdModelFile.getFiles())
    {
      if (dcdFile.getName().equals(name))
      {
        return dcdFile.getPath();
      }
    }
    return "";
  }
}
