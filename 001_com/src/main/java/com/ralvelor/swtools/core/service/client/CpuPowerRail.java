/*
 * Describes a processor power rail by its id, with an optional description, a chosen voltage, an
 * allowed voltage range and an optional list of allowed values, and builds HTML tooltips from
 * them. A value of 0 means "not set": a zero voltage shows no status and raises no range error,
 * and a zero upper limit means the range has no upper bound. setVoltageLevelValue is the only
 * mutator, and it also pushes the voltage to the processor's pins model.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICpuPowerRail;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;

import java.text.MessageFormat;
import java.util.List;

public class CpuPowerRail implements ICpuPowerRail {
  @NonNull final String id;
  @NonNull final String name;

  @NonNull TCpu processor;

  @Nullable String description;

  private double voltageLevel = 0;
  private double voltageRangeLoLimit = 0;
  private double voltageRangeHiLimit = 0;
  @Nullable private List<@NonNull Double> voltageAllowedValues = null;

  public CpuPowerRail(@NonNull String id, @NonNull TCpu processor, double voltageLevel) {
    assert !UtilsText.isEmpty(id);
    this.processor = processor;
    this.id = id;
    // The name is always the id; no constructor takes a separate name.
    this.name = id;
    
    this.voltageLevel = voltageLevel;
  }

  public CpuPowerRail(@NonNull String id, @Nullable String desc, 
    @NonNull TCpu processor, double voltageLevel, double voltageLoLimit, double voltageHiLimit,
    @Nullable List<@NonNull Double> voltageAllowedValues) {
    
    // With the short constructor, the range stays at 0 and the allowed values stay null, which
    // turns off the range and allowed-values hints.
    this(id, processor, voltageLevel);
    
    this.description = desc;
    this.voltageRangeLoLimit = voltageLoLimit;
    this.voltageRangeHiLimit = voltageHiLimit;
    this.voltageAllowedValues = voltageAllowedValues;
  }

  public String getHint() {
    StringBuffer tooltip = new StringBuffer();

    // Header
    tooltip.append(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().PowerRailsToolTip_PowerGroupName, this.name));
    tooltip.append (getActualValueHint()); // append current power rail voltage value to our hint
    
    // Error information if the chosen voltage value is outside the allowed range
    if ((this.voltageLevel != 0) &&
        ((this.voltageLevel < this.voltageRangeLoLimit) ||
         ((this.voltageRangeHiLimit != 0) &&
          (this.voltageLevel > this.voltageRangeHiLimit)))) {
      tooltip.append("<br/>") //$NON-NLS-1$
          .append (PeripheralsPinsUtils.htmlColorize (
                  UtilsText.htmlB (com.ralvelor.swtools.core.service.Messages.get().PowerRailsToolTip_ErrorsInfo), "red")); //$NON-NLS-1$
      tooltip.append("<br/>") //$NON-NLS-1$
          .append (com.ralvelor.swtools.core.service.Messages.get().PowerRailsToolTip_ErrorsUnsupportedValue);
    }
    
    return tooltip.toString ();
  }

  /**
   * After the full getHint text, adds the range hint only when an upper limit is set, and the
   * allowed-values hint only when a list was given.
   */
  public String getExtendedHint() {
    StringBuffer tooltip = new StringBuffer();

    tooltip.append(getHint()); // append info from getHint() to our hint
    tooltip.append(getRangeLimitHint()); // append allowed range information to our hint
    tooltip.append(getAllowedValuesHint()); // append allowed values information to our hint
    
    return tooltip.toString();
  }

  public boolean isInConflict() {
    // A power rail never reports a conflict here.
    return false;
  }

  public boolean isVoltageRangeLimited() {
    // Whether the range counts as limited depends on the upper limit alone; a lower limit with a
    // zero upper limit does not count.
    return (this.voltageRangeHiLimit != 0);
  }

  public String getId() {
    return this.id;
  }

  public String getName() {
    assert this.name != null;
    return name;
  }

  public String getDescription() {
    return this.description != null ? this.description : ""; //$NON-NLS-1$
  }

  public double getVoltageRangeLoLimitValue() {
    return this.voltageRangeLoLimit;
  }

  public double getVoltageRangeHiLimitValue() {
    return this.voltageRangeHiLimit;
  }
  
  public @Nullable List<@NonNull Double> getVoltageAllowedValues() {
    return this.voltageAllowedValues;
  }

  public double getVoltageLevelValue() {
    return this.voltageLevel;
  }
  
  /**
   * The local voltage always takes the value, but the pins model receives it only when update is
   * true and gets 0 otherwise. If there is no pins model, only the local field changes.
   */
  public void setVoltageLevelValue(double value, boolean update) {
    this.voltageLevel = value;
    IPinsModel pinsModel = processor.getPinsModel();
    if (null != pinsModel) {
      pinsModel.setPowerRailVoltage(this.getId(), update ? value : 0);
    }
  }

  /**
   * Returns the status heading and current voltage only for a non-zero voltage, otherwise an empty
   * string.
   */
  private @NonNull String getActualValueHint() {
    StringBuffer tooltip = new StringBuffer();

    if (this.voltageLevel != 0) {
      tooltip.append("<br/>") //$NON-NLS-1$
          .append (UtilsText.htmlB (com.ralvelor.swtools.core.service.Messages.get().PowerRailsToolTip_StatusInfo));
      tooltip.append("<br/>") //$NON-NLS-1$
          .append (MessageFormat.format (
              com.ralvelor.swtools.core.service.Messages.get().PowerRailsToolTip_ActualVoltageLevelHint, String.valueOf (this.voltageLevel)));
      return UtilsText.safeString(tooltip.toString());
    }
    return ""; //$NON-NLS-1$
  }

  private @NonNull String getRangeLimitHint() {
    StringBuffer tooltip = new StringBuffer();

    if (this.voltageRangeHiLimit != 0) {
      tooltip.append("<br/>") //$NON-NLS-1$
          .append (MessageFormat.format (
              com.ralvelor.swtools.core.service.Messages.get().PowerRailsToolTip_AllowedRangeHint, String.valueOf (this.voltageRangeLoLimit), String.valueOf (this.voltageRangeHiLimit)));
      return UtilsText.safeString(tooltip.toString());
    }
    return ""; //$NON-NLS-1$
  }
  
  private @NonNull String getAllowedValuesHint() {
    StringBuffer tooltip = new StringBuffer();

    if (this.voltageAllowedValues != null) {
      tooltip.append("<br/>") //$NON-NLS-1$
          .append (com.ralvelor.swtools.core.service.Messages.get().PowerRailsTooltip_AllowedValues + " " + getVoltageAllowedValues());
      return UtilsText.safeString(tooltip.toString());
    }
    return ""; //$NON-NLS-1$
  }
}
