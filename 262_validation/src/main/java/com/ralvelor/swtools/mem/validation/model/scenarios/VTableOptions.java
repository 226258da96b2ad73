/*
 * Holds the display and behaviour settings of one validation table: identifying text (id, name,
 * description and two axis labels), boolean switches for visible panes and permitted actions, the
 * results display type, and a free-form map of named parameters. The constructor fixes every
 * switch to its default. After that, this class's own methods change only the vertical label and
 * the parameter map; every other setting is exposed read-only through its getter.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

/** This class handles the cases of visibility,
allowed actions and other displayed properties of the validation tables. */
public class VTableOptions {
	protected String id = ""; //$NON-NLS-1$
	protected String name = ""; //$NON-NLS-1$
	protected String description = ""; //$NON-NLS-1$
	protected String hLabel = ""; //$NON-NLS-1$
	protected String vLabel = ""; //$NON-NLS-1$
	protected boolean showScripts;
	protected boolean showLogs;
	protected boolean showConfig;
	protected boolean showExtra;
	protected boolean allowUserVariation;
	protected boolean allowCellSkip;
	protected boolean allowTableSkip;
	protected boolean precomputeGoldenVariation;
	protected VTable.TableResultsType displayResultsType;
	protected boolean applyDefaultParamValues;
	protected boolean applyCellCustomData;
	/**
	 * Values may be null, so a present key can still map to null.
	 */
	protected Map<String, @Nullable Object> params = new HashMap<>();
	protected boolean genCodeEnabled;
	protected boolean showMenuEnabled;
	protected boolean restoreConfigEnabled;
	
	/**
	 * Turns eight switches on and five off (extra pane, table skip, cell custom data, menu, config
	 * restore); strings stay empty and params stays empty.
	 */
	public VTableOptions() {
		showScripts = true;
		showLogs = true;
		showConfig = true;
		showExtra = false;
		allowUserVariation = true;
		allowCellSkip = true;
		allowTableSkip = false;
		precomputeGoldenVariation = true;
		applyDefaultParamValues = true;
		applyCellCustomData = false;
		displayResultsType = VTable.TableResultsType.DEFAULT;
		genCodeEnabled = true;
		showMenuEnabled = false;
		restoreConfigEnabled = false;
	}
	
	public boolean allowCellSkip() {
		return allowCellSkip;
	}
	
	public boolean allowTableSkip() {
		return allowTableSkip;
	}
	
	public boolean allowUserVariation() {
		return allowUserVariation;
	}
	
	public String getDescription() {
		return description;
	}
			
	public String gethLabel() {
		return hLabel;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	/** Retrieves a parameter with a given name.
	 */
	public @Nullable Object getParam(String _name){
		// Returns null both for a missing name and for a name stored with a null value; hasParam
		// tells these apart.
		return params.get(_name);
	}

	public String getvLabel() {
		return vLabel;
	}

	public boolean hasParam(String name) {
		return params.containsKey(name);
	}

	public boolean precomputeGoldenVariation() {
		return precomputeGoldenVariation;
	}

	/** Sets a parameter with a given name and value.
	 */
	public void setParam(String name, @Nullable Object value){
		// Replaces any earlier value under the same name; storing null still makes hasParam true.
		params.put(name, value);
	}
	
	public boolean showConfig() {
		return showConfig;
	}
	
	public boolean showExtra() {
		return showExtra;
	}
	
	public boolean showLogs() {
		return showLogs;
	}
	
	public boolean showScripts() {
		return showScripts;
	}
		
	/**
	 * Only label with a setter here; hLabel keeps its initial value.
	 */
	public void updateVLabel(String vLabel) {
		this.vLabel = vLabel;
	}
	
	public VTable.TableResultsType getDisplayResultsType() {
		return displayResultsType;
	}
	
	/**
	 * Reads applyDefaultParamValues, which the constructor sets to true.
	 */
	public boolean useDefaultParamValues(){
		return applyDefaultParamValues;
	}
	
	public boolean applyCellCustomData() {
		return applyCellCustomData;
	}

	public boolean genCodeEn() {
		return genCodeEnabled;
	}

	public boolean showMenuEn() {
		return showMenuEnabled;
	}

	public boolean restoreConfigEn() {
		return restoreConfigEnabled;
	}
}
