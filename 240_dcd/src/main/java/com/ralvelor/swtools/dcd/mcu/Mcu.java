/*
 * Describes one selected MCU by combining its identification, the processor database entry, its
 * cores, a register file path and the loaded DCD configuration, all fixed at construction. Series,
 * family and data version come from the database entry. Part number, package, SDK version, board,
 * kit and variant come from the identification. getCoresList turns the stored cores into a JSON
 * object for callers that need that form.
 */
package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.data.settings.DcdConfig;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class Mcu implements IMcu
{
  // =============================================================
  // Members
  // =============================================================
  @NonNull
  private final IMcuIdentification mcuIdentification;
  @NonNull
  private final Collection<@NonNull ProcessorCore> cores;
  @NonNull
  private final IProcessorMasterToolInfo masterToolInfo;
  @NonNull
  private final String dcdModelPath;
  @NonNull
  private final DcdConfig dcdConfig;

  // =============================================================
  // Constructors
  // =============================================================

  public Mcu(@NonNull final IMcuIdentification mcuIdentification, @NonNull final IProcessorMasterToolInfo masterToolInfo,
      @NonNull final Collection<@NonNull ProcessorCore> cores, @NonNull final String dcdModelPath,
      @NonNull final DcdConfig dcdConfig)
  {
    this.mcuIdentification = mcuIdentification;
    this.masterToolInfo = masterToolInfo;
    // The collection is stored by reference, and getCores returns that same object, so a change
    // made through either is seen by every later caller.
    this.cores = cores;
    this.dcdModelPath = dcdModelPath;
    this.dcdConfig = dcdConfig;
  }

  // =============================================================
  // IMcu
  // =============================================================

  @Override
  @NonNull
  public IMcuIdentification getMcuIdentification()
  {
    return mcuIdentification;
  }

  @Override
  public Collection<@NonNull ProcessorCore> getCores()
  {
    return cores;
  }

  @NonNull
  public String getSeries()
  {
    return masterToolInfo.getSeries();
  }

  @NonNull
  public String getFamily()
  {
    return masterToolInfo.getFamily();
  }

  @NonNull
  public String getDataVersion()
  {
    return masterToolInfo.getVersion();
  }

  @NonNull
  public String getPackage()
  {
    return mcuIdentification.getPackage();
  }

  @NonNull
  public String getSdkVersion()
  {
    return mcuIdentification.getSdkVersion();
  }

  @Nullable
  public String getBoard()
  {
    return mcuIdentification.getBoard();
  }

  @Nullable
  public String getKit()
  {
    return mcuIdentification.getKit();
  }

  @Nullable
  public String getMexVariant()
  {
    return mcuIdentification.getMexVariant();
  }

  @NonNull
  public JSONObject getCoresList()
  {
    final JSONObject res = new JSONObject();

    // Each core becomes one entry keyed by its ID, holding name, ID, description and an enabled
    // flag that is always true. Two cores with IDs A and B give an object with keys A and B. Two
    // cores that share an ID leave only the later one, because put replaces an existing key.
    for (@NonNull
    final ProcessorCore onecore : cores)
    {
      final JSONObject core = new JSONObject();
      try
      {
        core.put(ProcessorCore.KWD_NAME, onecore.getName());
        core.put(ProcessorCore.KWD_ID, onecore.getID());
        core.put(ProcessorCore.KWD_DESCRIPTION, onecore.getDescription());
        core.put(ProcessorCore.KWD_ENABLED, true); // by default all cores are enabled
        res.put(onecore.getID(), core);
      }
      catch (final JSONException e)
      {
        // The core is added to res only after all its fields are put, so a JSONException leaves it
        // out. With assertions enabled, the loop stops here with the exception message.
        assert false : e.getMessage();
      }
    }
    return res;
  }

  // =============================================================
  // Public Methods
  // =============================================================

  @NonNull
  public String getPartNumber()
  {
    return mcuIdentification.getMcu();
  }

  @Override
  @NonNull
  public String getDCDModelPath()
  {
    // McuFactory passes the absolute path of the registers file named in the DCD model file.
    return dcdModelPath;
  }

  @Override
  @NonNull
  public DcdConfig getDcdConfig()
  {
    return dcdConfig;
  }
}
