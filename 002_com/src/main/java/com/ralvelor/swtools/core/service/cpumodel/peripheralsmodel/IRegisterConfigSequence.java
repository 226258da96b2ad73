/*
 * Describes register configuration as an ordered list of steps, each holding register
 * modifications. The nested types extend the script API's step and modification interfaces.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterConfigurationStepAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterModificationAPI;

import java.util.List;
import java.util.Set;

public interface IRegisterConfigSequence
{
  /**
   * Returns the register configuration sequence.
   * 
   * @return Returns the register configuration sequence.
   */
  public @NonNull
  List<IRegisterConfigurationStep> getConfigSequence();

  public static interface IRegisterConfigurationStep extends IPExRegisterConfigurationStepAPI
  {
    /**
     * A step's modifications form a Set and so carry no order; only the steps are ordered.
     */
    public @NonNull
    Set<IRegisterModification> getRegsModitications();
  };


  public static interface IRegisterModification extends IPExRegisterModificationAPI
  {

  }
}
