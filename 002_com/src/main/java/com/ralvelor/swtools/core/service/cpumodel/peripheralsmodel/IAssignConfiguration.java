package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;

/**
 * getRegistersSettings accepts a null direction and must still return non-null settings; isActive
 * reports whether the assignment is currently active.
 */
public interface IAssignConfiguration
{

  /**
   * Updates the parent configuration value with the newly computed value.
   */
  public void updateParentConfigValue();


  /**
   * @param dir - direction, may be <code>null</code>
   * @return Returns the register settings.
   * @see RegistersSettings
   */
  @NonNull
  public RegistersSettings getRegistersSettings(@Nullable Direction dir);


  /**
   * @return Returns the register settings for no particular direction.
   * @see #getRegistersSettings(Direction)
   */
  @NonNull
  public default RegistersSettings getRegistersSettings()
  {
    return getRegistersSettings(null);
  }


  /*
   * Returns whether assign activity.
   * @return Returns whether assign activity.
   *
   */
  public boolean isActive();
}
