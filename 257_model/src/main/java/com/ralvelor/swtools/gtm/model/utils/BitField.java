package com.ralvelor.swtools.gtm.model.utils;

/**
 * Represents a bit field of an HW register: its position in the register, its reset and current
 * value and the expression that computes the current value.
 *
 */
public class BitField
{
  private String            name;
  private int               offset;
  private int               size;
  private long              resetValue;
  private long              currentValue;
  /**
   * Empty when no assignment sets the field; the current value is then kept.
   */
  private String            valueExpression = "";

  /**
   * Constructor where the bit field is instantiated with all its parameters
   *
   * @param name        the bit field name
   * @param offset      the position of the lowest bit of the field in the register
   * @param size        the number of bits of the field
   * @param resetValue  the reset value, also used as the initial current value
   */
  public BitField(String name, int offset, int size, long resetValue)
  {
    this.name = name;
    this.offset = offset;
    this.size = size;
    this.resetValue = resetValue;
    this.currentValue = resetValue;
  }

  public String getName()
  {
    return name;
  }

  public int getOffset()
  {
    return offset;
  }

  public int getSize()
  {
    return size;
  }

  public long getResetValue()
  {
    return resetValue;
  }

  public long getCurrentValue()
  {
    return currentValue;
  }

  public void setCurrentValue(long currentValue)
  {
    this.currentValue = currentValue;
  }

  public String getValueExpression()
  {
    return valueExpression;
  }

  public void setValueExpression(String valueExpression)
  {
    this.valueExpression = valueExpression;
  }
}
