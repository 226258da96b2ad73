package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * This factory handles copying of various model types
 */
public class ConfigCopyFactory
{

  /**
   * Provides a copy of the source model element
   * @param input the source model element
   * @return a copy of the element, or null for an unsupported type
   */
  public static @Nullable ISettingConfig getCopyOf(ISettingConfig input)
  {
    ISettingConfig result = null;
    // These are separate checks rather than else-ifs, so the last matching type decides the copy.
    // Any other ISettingConfig implementation falls through and the method returns null.
    if (input instanceof ScalarConfig)
    {
      result = new ScalarConfig((ScalarConfig) input);
    }

    if (input instanceof SetConfig)
    {
      result = new SetConfig((SetConfig) input);
    }

    if (input instanceof StructConfig)
    {
      result = new StructConfig((StructConfig) input);
    }

    if (input instanceof ArrayConfig)
    {
      result = new ArrayConfig((ArrayConfig) input);
    }

    return result;
  }

}
