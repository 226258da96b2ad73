package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;

import org.eclipse.osgi.util.NLS;

/** This class represents a master script that will be used during tests. 
 * The master script is provided via the model file, or by the user. 
 * It includes the script parameter values required to generate a specific script configuration.
 * The master script also includes the paths to the template files where 
 * the script patterns and script command patterns will be fetched from.
*/
public class VScript {
		
	/** This class encapsulates a template file path used for generating script code.
	 */
	public static class VScriptTemplate {
		
		/** The file path to the template file. 
		 * From this file can be parsed information of generating the script code. */
		protected String filePath;
		
		/** Constructs a new instance from a given path.
		 */
		public VScriptTemplate(String _filePath){
			// User scripts get one template, no parameters, specific false and an empty
			// description.
			filePath = _filePath;
		}
		
		/** Constructor for cloning this type (holds a shallow clone of the prototype path).
		 */
		public VScriptTemplate(VScriptTemplate proto) {
			// The path string is immutable, so the copy stays independent of proto.
			filePath = proto.filePath;
		}
		
		/** Gets the file path to the template file. 
		 */
		public String getFilePath(){
			return filePath;
		}
		
		/** Sets the file path to the template file. 
		 */
		public void setFilePath(String _filePath){
			filePath = _filePath;
		}
	}
	
	public static final String GTA_CONDITION_ID = "core: ARMv8, access: GTA";
	
	/** The id which distinguishes it from the others.
	 */
	private String id;
		
	/** The script name displayed to the end user. 
	 */
	private String name;
	
	/** Declares if there is a specific configuration of the DD script, or if the configuration 
	 * is inherently linked with the test context. 
	 */
	private boolean specific;
	
	/** The paths to the template files where the script patterns and script command patterns will be fetched from. 
	 */
	private VScriptTemplate[] templates;
	
	/** The list of parameters which will have their values updated, 
	 * in order to generate a specific script configuration.
	 */
	private VScriptParam[] params;
	
	/** Declares if the script is a user-defined one.
	 */
	private boolean userScript;
	
	/** A description of this script.
	 */
	private String testDescription;
	
	
	/** Creates a new user defined script.
	 */
	public static VScript createUserScript(String id, String name, VScript.VScriptTemplate template){
		return new VScript(id, name, template);
	}
	
	/** Primary constructor.
	 */
	public VScript(String id, String name, boolean specific, String testDescription, VScriptParam[] params, boolean userScript){
		// Scripts built here start with no templates, and there is no setter for them.
		this.id = id;
		this.name = name;
		this.specific = specific;
		this.templates = new VScriptTemplate[]{};
		// The array is copied, so later changes to the caller's array do not reach this script;
		// the parameter objects are shared.
		this.params = params.clone();
		this.testDescription = testDescription;
		this.userScript = userScript;
	}
	
	/** Secondary constructor used for constructing user scripts.
	 */
	private VScript(String _id, String _name, VScriptTemplate template){
		this.id = _id;
		this.name = _name;
		this.specific = false;
		this.templates = new VScriptTemplate[]{template};
		this.params = new VScriptParam[]{};
		this.userScript = true;
		this.testDescription = "";
	}
	
	/** Gets the script id. 
	 */
	public String getId(){
		return id;
	}
	
	/** Gets the script name. 
	 */
	public String getName(){
		return name;
	}
	
	/** Gets the script parameters. 
	 */
	public VScriptParam[] getParams(){
		// Only the array is copied; changes to a returned parameter affect this script.
		return params.clone();
	}
	
	
	/** Gets the template files this script depends on. 
	 */
	public VScriptTemplate[] getTemplates(){
		// The templates are shared, so setFilePath on a returned template changes this script's
		// template.
		return templates.clone();
	}
	
	/** Gets the test description. 
	 */
	public String getTestDescription(){
		return testDescription;
	}
	
	/** Declares if the script has any parameters
	 */
	public boolean hasParams(){
		if(params.length > 0){
			return true;
		}else{
			return false;
		}
	}
	
	/** Declares if the script has any visible parameters
	 */
	public boolean hasVisibleParams(){
		for(VScriptParam param:params){
			// False both when there are no parameters and when all are hidden.
			if(!param.isHidden()) return true;
		}
		return false;
	}
	
	/** Declares if there is a specific configuration of the DD script, or if the configuration 
	 * is inherently linked with the test context. 
	 */
	public boolean isSpecific(){
		return specific;
	}
	
	/** Validation - Declares if the script is a user-defined one
	 */
	public boolean isUserScript(){
		return userScript;
	}
	
	/** Validation - sets the script name which is displayed to the end user. 
	 * Used for updating user script info.
	 */
	public void setName(String _name){
		// Renaming is safe for Scripts lookups because they key on the ID, which has no setter.
		name = _name;
	}
	
	/** Validation - sets the script description. 
	 * Used for updating user script info.
	 */
	public void setTestDescription(String testDescription){
		this.testDescription = testDescription;
	}
	
	@Override
	public String toString(){
		return UtilsText.safeString(NLS.bind(Messages.VScript_0, this.id, this.name));
	}
	
}
