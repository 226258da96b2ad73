package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;

import java.util.Objects;

/** This class represents a master script configuration, 
which contains values for all parameters of that particular script.
It also stores how many loops need to run the given configuration.
*/
public class VScriptConfig {

	/** The parameter ID used for the start address parameter in a script config.
	 */
	public static final String START_ADDRESS_PARAM_ID = "app.test_params.start_addr";

	/** The parameter ID used for the test size parameter in a script config.
	 */
	public static final String SIZE_PARAM_ID = "app.test_params.size";
	
	/** Optional reference to the owner of the parameter values.
	 */
	private @Nullable Object owner;
	
	/** A reference to the actual script which is fully defined by this configuration.
	 */
	private VScript parent;
	
	/** The list of parameter values that make a specific script configuration.
	 */
	private VScriptParamValue[] paramValues;
	
	/** Indicates if the configuration is an active one, which will run at the next execution.
	 */
	private boolean selected;
	
	/** Indicates how many loops need to run the given configuration.
	 */
	private int numRuns;
	
	/** Indicates if the configuration had the enabled selection option in the latest running session.
	 */
	private boolean prevSelected;
	
	/** Indicates how many loops ran the given configuration in the latest running session.
	 */
	private int prevNumRuns;
	
	/** Constructs a configuration of the given script; the previous selection state starts equal to the current one.
	 */
	public VScriptConfig(
			VScript _parent, 
			VScriptParamValue[] _paramValues, 
			boolean _selected, 
			int _numRuns
	) {
		this.parent = _parent;
		// Only the array is copied; the value objects are shared with the caller.
		this.paramValues = _paramValues.clone();
		this.selected = _selected;
		this.numRuns = _numRuns;
		// The previous state starts equal to the current one, so a new configuration shows no
		// pending change.
		this.prevSelected = _selected;
		this.prevNumRuns = _numRuns;
	}
	
	/** Constructor used for clone creation 
	 * - a shallow clone of the reference parent, as well as a deep clone of the param values, are stored; 
	 * the owner is not cloned.
	 */
	public VScriptConfig(
			VScriptConfig proto
	) {
		this.parent = proto.parent;
		this.paramValues = new VScriptParamValue[proto.paramValues.length];
		for (int i = 0; i < this.paramValues.length; i++) {
			// Each value is rebuilt through the factory, so edits to the clone's values leave
			// proto untouched; the script is shared and the owner stays null.
			this.paramValues[i] = VScriptParamValueFactory.create(proto.paramValues[i]);
		}
		this.selected = proto.selected;
		this.numRuns = proto.numRuns;
		this.prevSelected = proto.prevSelected;
		this.prevNumRuns = proto.prevNumRuns;
	}
	
	/** Stores the current script execution selection as the previous selection state.
	 */
	public void applyCurrentSelection(){
		// After this, isPrevSelected and getPrevNumRuns match the current selection until it
		// changes again.
		this.prevSelected = this.selected;
		this.prevNumRuns = this.numRuns;
	}
	
	/** Gets the name of the configuration.
	 */
	public String getName(){
		// Uses prevNumRuns, so setting numRuns from 1 to 5 still shows 1 until
		// applyCurrentSelection runs.
		return String.format(Messages.VScriptConfig_0, this.parent.getName(), new Integer(this.prevNumRuns));
	}
	
	/** Returns the required number of loops for the current configuration.
	 */
	public int getNumRuns(){
		return this.numRuns;
	}
	
	/** Gets the reference to the optional instance that owns these parameters.
	 */
	public @Nullable Object getOwner() {
		return owner;
	}
	
	/** Gets a specific parameter value of the current configuration.
	 */
	public @Nullable VScriptParamValue getParamValue(String paramId){
		// Returns the first value whose parameter ID matches, or null if none matches.
		for(VScriptParamValue paramValue:paramValues){
			if(paramValue.getParam().getId().equals(paramId)){
				return paramValue;
			}
		}
		return null;
	}
	
	/** Gets the parameter values list of the current configuration.
	 */
	public VScriptParamValue[] getParamValues(){
		// The values are shared, so changing one changes this configuration.
		return this.paramValues.clone();
	}
	
	/** Returns the previous number of loops for the current configuration.
	 */
	public int getPrevNumRuns(){
		return this.prevNumRuns;
	}
	
	
	/** Returns the reference of the script.
	 */
	public VScript getScript(){
		return this.parent;
	}
	
	/** Checks if the configuration was selected to run during the previous execution.
	 */
	public boolean isPrevSelected(){
		return this.prevSelected;
	}
	
	/** Checks if that script config will run at next execution.
	 */
	public boolean isSelected(){
		return this.selected;
	}
	
	/** Defines how many times a script configuration will execute during a test.
	 */
	public void setNumRuns(int _numRuns){
		// No range check; zero or negative counts are stored as given.
		this.numRuns = _numRuns;
	}
	
	/** Sets the optional instance that owns these parameters.
	 */
	public void setOwner(Object _owner) {
		this.owner = _owner;
	}

	/** Sets if this configuration is selected 
	 * to run at the next execution.
	 */
	public void setSelected(boolean _selected){
		this.selected = _selected;
	}
	
	/**
	 * Get the size parameter of this configuration.
	 * @return the first parameter of decimal size type, or null if there is none.
	 */
	public  @Nullable VScriptParam getSizeParam() {

		VScriptParam sizeParam = null;
		for (VScriptParamValue pv: this.paramValues) {
			// Matches on the parameter type, not on SIZE_PARAM_ID, and returns the parameter
			// definition, not its value.
			if (VScriptParam.VScriptParamType.INT_SIZE_DEC.equals(pv.getParam().getType())) {
				sizeParam = pv.getParam();
				break;
			}					
		}
		
		return sizeParam;
	}
	
	@Override
	public String toString() {
		// The owner is checked for null and then passed through requireNonNull to satisfy the
		// nullness annotations.
		return this.owner == null ? this.parent.getName() : this.parent.getName() + " from " + Objects.requireNonNull(this.owner).toString(); //$NON-NLS-1$
	}

}
