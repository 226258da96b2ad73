/*
 * Models one processor power rail. The id, description, voltage limits and optional list of
 * discrete voltages are set at construction, while the current voltage is kept in the pins model
 * under the rail id and is read and written through it. getHint builds an HTML tooltip from the
 * rail name, the current voltage and, when that voltage lies outside the range, an error note.
 * getExtendedHint adds the range and allowed-values lines to it. A voltage of 0 counts as "not
 * set" and a high limit of 0 as "no range", so the matching checks are skipped. Writing a voltage
 * also marks the owning project dirty when one exists.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICpuPowerRail;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;

import java.text.MessageFormat;
import java.util.List;

public class CpuPowerRail implements ICpuPowerRail {

	@NonNull
	final String id;

	@NonNull
	final String name;

	@NonNull
	IPinsModel pinsModel;

	@Nullable
	String description;

	private double voltageRangeLoLimit = 0.;
	/**
	 * A high limit of 0 means the rail is unbounded: isVoltageRangeLimited returns false,
	 * getRangeLimitHint omits the range line, and getHint skips the upper-bound check.
	 */
	private double voltageRangeHiLimit = 0.;
    /**
     * When non-null, getVoltageLevelValue returns its first element instead of the stored voltage,
     * so the list must not be empty.
     */
    @Nullable
    private List<@NonNull Double> voltageAllowedValues = null;

	@NonNull
	protected TCpu processor;


	public CpuPowerRail(@NonNull String id, @NonNull IPinsModel pinsModel, @NonNull TCpu processor){
		assert !UtilsText.isEmpty(id);
		this.pinsModel = pinsModel;
		this.processor = processor;
		this.id = id;
    	// No constructor takes a separate name, so the name always equals the id.
    	name = id;
	}

	public CpuPowerRail(@NonNull String id, @Nullable String desc, @NonNull IPinsModel pinsModel, @NonNull TCpu processor, double voltageLoLimit, double voltageHiLimit, @Nullable List<@NonNull Double> voltageAllowedValues) {
		this(id, pinsModel, processor);
    	this.description = desc;
		this.voltageRangeLoLimit = voltageLoLimit;
		this.voltageRangeHiLimit = voltageHiLimit;
		this.voltageAllowedValues = voltageAllowedValues;
    }

    /**
     * Calculates the hint for the power rail.
     */
	public String getHint(){
		StringBuilder tooltip = new StringBuilder();
	    // PowerGroupName
		tooltip.append(MessageFormat.format(Messages.get().PowerRailsToolTip_PowerGroupName, this.name));

		// actual info
		tooltip.append(getActualValueHint());


		double voltageLevel = getVoltageLevelValue();
		// Example with limits 1.7 and 3.6: a voltage of 3.3 adds nothing and 1.2 adds the error
		// lines. A voltage of 0 (unset) never does. With a high limit of 0, only the lower bound
		// is checked.
		if( voltageLevel != 0 && ( (voltageLevel < voltageRangeLoLimit) || (voltageRangeHiLimit!=0 && voltageLevel > voltageRangeHiLimit) ) ){
		    tooltip.append("<br/>").append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().PowerRailsToolTip_ErrorsInfo), "red"));
		    tooltip.append("<br/>").append(Messages.get().PowerRailsToolTip_ErrorsUnsupportedValue);
		}
		return tooltip.toString();
	}

	/**
	 * @return extended hint that contains allowed values or range string,
	 * if allowed values are not defined
	 */
	public String getExtendedHint() {
		StringBuilder tooltip = new StringBuilder();
		// Each appended part starts with its own "<br/>" or is empty, so the parts can be
		// concatenated directly in this order.
		tooltip.append(getHint());
		tooltip.append(getRangeLimitHint());
		tooltip.append(getAllowedValuesHint());
		return tooltip.toString();
	}

	public boolean isInConflict() {
		// Power rails never report a conflict.
		return false;
	}

	public boolean isVoltageRangeLimited() {
		return voltageRangeHiLimit != 0;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		assert this.name != null;
		return this.name;
	}

	/**
	 * \return String with power rail description or empty string if it is not specified.
	 */
	public String getDescription() {
		return this.description != null? this.description : "";
	}

	public double getVoltageRangeLoLimitValue() {
		return this.voltageRangeLoLimit;
	}

	public double getVoltageRangeHiLimitValue() {
		return this.voltageRangeHiLimit;
	}

	/**
	 * @return List of voltage values that are supported.
	 */
    public @Nullable List<@NonNull Double> getVoltageAllowedValues(){
		return this.voltageAllowedValues;
	}

	/**
	 * \return Voltage of the power rail.
	 * In case of discrete voltage value, it is the first allowed value.
	 */
    public double getVoltageLevelValue() {
		double voltageLevel = pinsModel.getPowerRailVoltage(this.id);
		List<@NonNull Double> voltageAllowedValuesLoc = this.voltageAllowedValues;
		if (voltageAllowedValuesLoc != null) {
			// For discrete rails the stored model value is ignored, so a value written by
			// setVoltageLevelValue does not show up here while the allowed-values list is
			// non-null.
			voltageLevel = voltageAllowedValuesLoc.get(0);
		}
		return voltageLevel;
	}

	/**
	 * Sets voltage of the power rail.
	 * Does mark the processor project dirty to save the change.
	 * @param value - voltage of the power rail.
	 * @param update - true to set the voltage, false to clear the voltage
	 */
    public void setVoltageLevelValue(double value, boolean update) {
        // Clearing stores 0.0, which the hint methods treat as "no voltage set".
        pinsModel.setPowerRailVoltage(getId(), update ? value : 0.0);
        IPEProject prj = processor.getProject();
        // Without a project the model still changes, but nothing is flagged for saving.
        if (prj != null) {
            prj.setDirty();
        }
	}


	private @NonNull String getActualValueHint() {
		StringBuilder tooltip = new StringBuilder();

		double voltageLevel = getVoltageLevelValue();
		// An unset (0) voltage yields an empty string, so getHint shows no status section.
		if( voltageLevel != 0 ){
	        tooltip.append("<br/>").append(UtilsText.htmlB(Messages.get().PowerRailsToolTip_StatusInfo));
	        tooltip.append("<br/>")
            .append(MessageFormat.format(Messages.get().PowerRailsToolTip_ActualVoltageLevelHint, String.valueOf(voltageLevel)));
    		return UtilsText.safeString(tooltip.toString());
		}
		return "";
	}

	private @NonNull String getRangeLimitHint(){
		StringBuilder tooltip = new StringBuilder();

		if( voltageRangeHiLimit != 0 ){
			tooltip.append("<br/>").append(MessageFormat.format(
					Messages.get().PowerRailsToolTip_AllowedRangeHint, String.valueOf(this.voltageRangeLoLimit), String.valueOf(this.voltageRangeHiLimit)));
    		return UtilsText.safeString(tooltip.toString());
		}
		return "";
	}

	private @NonNull String getAllowedValuesHint() {
		StringBuilder tooltip = new StringBuilder();
		if(voltageAllowedValues != null){
			tooltip.append("<br/>")
				.append(Messages.get().PowerRailsTooltip_AllowedValues + " " + getVoltageAllowedValues());
    		return UtilsText.safeString(tooltip.toString());
		}
		return "";
	}

}
