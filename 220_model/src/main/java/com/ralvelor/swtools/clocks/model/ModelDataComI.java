/*
 * Exposes a device description through ModelCreationI and takes a root Node to set it.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;

public interface ModelDataComI {
  public @NonNull ModelCreationI getDevice();
  public void setDevice(@NonNull final Node root);
}
