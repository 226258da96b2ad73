/*
 * Returns the bit-field content of the Controller singleton's registers, fetched again on each
 * call without caching.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.IRegistersContentProvider;

import java.util.Collection;

public class RegistersContentProvider implements IRegistersContentProvider {

  @Override
  public Collection<BitFieldInfo> getContent() {
    return Controller.getInstance().getRegisters().getBitFieldContent();
  }

}
