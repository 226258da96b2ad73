package com.ralvelor.swtools.mem.validation.model.scripts;

/** This class represents a parameter of a master script configuration that can accept a file path as value,
 *  with the boolean specifying if the file is enabled for the script configuration associated with it.
*/
public class VScriptFileParamValue extends VScriptParamValue {

	//Indicates if the script is enabled/disabled
	boolean enabledState;
	
	//Path to the binary to be loaded into the test memory
	String filePath;
	
	
	/** Constructor which sets the binary file name in the disabled state.
	 */
	public VScriptFileParamValue(VScriptParam param, Object value){
		super(param, value);
		// A new value starts disabled with an empty path, whatever value is passed in.
		this.enabledState = false;
		this.filePath = ""; //$NON-NLS-1$
	}
	
	/** Constructor used for clone creation (shallow clone).
	 */
	public VScriptFileParamValue(VScriptFileParamValue proto){
		super(proto);
		this.enabledState = proto.enabledState;
		this.filePath = proto.filePath;
	}
	
	/** Sets the value and updates the enabled state of the binary file.
	 */
	@Override
	public void setValue(Object value){
		//A false value disables the script
		if(value.equals(false)){
			// Reached only for a Boolean false; the string "false" or any other value enables the
			// file. A null value throws NullPointerException.
			this.enabledState = false;
		}else{
			this.enabledState = true;
		}
		// The enabled state is updated before the value is stored.
		super.setValue(value);
	}
	
	/** Gets the enabled state of this script parameter.
	 */
	public boolean isEnabled(){
		return this.enabledState;
	}
	
	/** Gets the path to the binary file that can be burned into test memory.
	 */
	public String getPath(){
		return this.filePath;
	}
	
	/** Sets the path to the binary file that can be burned into test memory.
	 */
	public void setPath(String path){
		this.filePath = path;
	}

}
