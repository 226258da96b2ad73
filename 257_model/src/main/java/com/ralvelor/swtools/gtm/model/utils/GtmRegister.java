package com.ralvelor.swtools.gtm.model.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an HW register with a reference to all its bit fields, address, etc.
 *
 */
public class GtmRegister
{
  private String            name;
  private long              address;
  private int               size;
  private long              currentValue;
  private long              resetValue;
  /**
   * Starts empty, and entries are added only through the map returned by getBitFields.
   */
  private Map<String, BitField> bitfields = new HashMap<>();

  /**
   * Constructor where the register is instantiated with all its parameters
   *
   * @param name        the register name
   * @param address     the register address
   * @param size        the register size
   * @param resetValue  the reset value, also used as the initial current value
   */
  public GtmRegister(String name, long address, int size, long resetValue)
  {
    this.name = name;
    this.address = address;
    this.size = size;
    this.resetValue = resetValue;
    // A new register reads as freshly reset. A later setResetValue does not change currentValue.
    this.currentValue = resetValue;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public long getAddress()
  {
    return address;
  }

  public void setAddress(long address)
  {
    this.address = address;
  }

  public int getSize()
  {
    return size;
  }

  public void setSize(int size)
  {
    this.size = size;
  }

  public long getResetValue()
  {
    return resetValue;
  }

  public void setResetValue(long resetValue)
  {
    this.resetValue = resetValue;
  }

  public long getCurrentValue()
  {
    return currentValue;
  }

  public void setCurrentValue(long currentValue)
  {
    this.currentValue = currentValue;
  }

  public Map<String, BitField> getBitFields()
  {
    // Returns the backing map itself, so changes made through it change this register.
    return bitfields;
  }
}
