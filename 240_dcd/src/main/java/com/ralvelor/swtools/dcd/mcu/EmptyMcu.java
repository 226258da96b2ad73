/*
 * Stands in as an IMcu when no real MCU data is available, keeping only the reason it was created.
 * Its descriptive getters return empty strings or null, and the constructor builds the
 * identification from those same getters, so the identification always matches them. Methods that
 * return objects create new ones on each call, so nothing but the reason and the identification is
 * shared between callers.
 */
package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.data.settings.DcdConfig;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class EmptyMcu implements IMcu
{

  // =============================================================
  // Members
  // =============================================================

  @NonNull
  private final String reason;
  @NonNull
  private final IMcuIdentification mcuIdentification;

  // =============================================================
  // Constructors
  // =============================================================
  public EmptyMcu(@NonNull final String reason)
  {
    this.reason = reason;
    // None of these getters reads an instance field, so calling them before the constructor
    // finishes gives the same constant results as calling them later.
    mcuIdentification = new McuIdentification(getPartNumber(), getPackage(), getSdkVersion(), getBoard(), getKit());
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

  // =============================================================
  // IMcuInfo
  // =============================================================

  @NonNull
  public String getPartNumber()
  {
    return "";
  }

  @NonNull
  public String getReason()
  {
    return reason;
  }

  @NonNull
  public String getSeries()
  {
    return "";
  }

  @NonNull
  public String getFamily()
  {
    return "";
  }

  @NonNull
  public String getDataVersion()
  {
    return "";
  }

  @NonNull
  public String getPackage()
  {
    return "";
  }

  @NonNull
  public String getSdkVersion()
  {
    return "";
  }

  @Nullable
  public String getBoard()
  {
    return null;
  }

  @Nullable
  public String getKit()
  {
    return null;
  }

  @Nullable
  public String getMexVariant()
  {
    return null;
  }

  @NonNull
  public JSONObject getCoresList()
  {
    // A new empty object is returned on each call, so no cores are listed here.
    return new JSONObject();
  }

  // =============================================================
  // IMcu
  // =============================================================

  @Override
  @NonNull
  public Collection<@NonNull ProcessorCore> getCores()
  {
    // The list is rebuilt on every call and holds one default-constructed core. It is never empty,
    // and a caller that changes it does not affect later calls.
    final ArrayList<@NonNull ProcessorCore> cores = new ArrayList<>();
    cores.add(new ProcessorCore());
    return cores;
  }

  @Override
  @NonNull
  public String getDCDModelPath()
  {
    return "";
  }

  @Override
  @NonNull
  public DcdConfig getDcdConfig()
  {
    // A new default DcdConfig is returned on every call, so edits made to one returned object are
    // not seen by the next call.
    return new DcdConfig();
  }
}
