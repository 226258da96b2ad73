package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.codgen.Template;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

/** This class represents a group of scripts, each with a unique id.
*/
public class Scripts {
	
	/**
	 * Copies made with the copy constructor share the script list, script map, default list and
	 * validators, but each keeps its own visibility map.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Scripts.class);
	
	/** List used for containing all default scripts.
	*/
	private List<VScript> scriptList;
	
	/** Map used for containing all default scripts by id.
	*/
	private Map<String, VScript> scriptMap;
		
	/** Map used for containing the visibility of all default scripts by id.
	 */
	private Map<String, Boolean> visibilityMap;
	
	/** List used for containing all scripts from the golden group.
	 */
	private List<DefaultVScript> defaultScriptList;
	
	/** Map including reference implementations of script config validators for each script.
	 */
	private Map<String, IScriptConfigValidator> validators;
	
	/** Constructs an instance from the given scripts and default scripts.
	 */
	public Scripts(List<VScript> scripts, List<DefaultVScript> defaultScripts){
		// The caller's lists are copied, so later changes to them do not reach this instance. A
		// duplicate ID replaces the earlier entry in scriptMap while both stay in scriptList.
		// Visibility starts empty, so every script counts as hidden until update runs.
		scriptList = new ArrayList<>();
		scriptMap = new HashMap<>();
		visibilityMap = new HashMap<>();
		defaultScriptList = new ArrayList<>();
		validators = new HashMap<>();
		scriptList.addAll(scripts);
		for(VScript script:scriptList){
			scriptMap.put(script.getId(), script);
		}
		defaultScriptList.addAll(defaultScripts);
	}
	
	/** Constructs an instance from a reference implementation - (uses a shallow clone but provides independent visibility state).
	 */
	public Scripts(Scripts proto){
		scriptList = new ArrayList<>();
		scriptMap = new HashMap<>();
		visibilityMap = new HashMap<>();
		defaultScriptList = new ArrayList<>();
		validators = new HashMap<>();
		// From here on, adds and removes through either instance show in both, since these
		// collections are shared with proto.
		scriptList = proto.scriptList;
		scriptMap = proto.scriptMap;
		defaultScriptList = proto.defaultScriptList;
		validators = proto.validators;
		for(VScript script:scriptList){
			// Every script starts visible in the copy.
			visibilityMap.put(script.getId(), new Boolean(true));
		}
	}
	
	/** Adds a user-defined script to the test list.
	 */
	public void addScript(VScript userScript){
		scriptList.add(userScript);
		scriptMap.put(userScript.getId(), userScript);
		// Only this instance's visibility map gets the entry; instances sharing the list report
		// the new script as hidden.
		visibilityMap.put(userScript.getId(), new Boolean(true));
	}
	
	/** Adds the reference implementation of a script config validator for a given script.
	 */
	public void addValidator(String scriptId, IScriptConfigValidator validator){
		validators.put(scriptId, validator);
	}
	
	/** Retrieves the golden variant of each script.
	 */
	public List<VScriptConfig> getDefaultScriptConfigs(ValidationContext vContext){
		List<VScriptConfig> scriptConfigs = new ArrayList<VScriptConfig>();
		for(DefaultVScript defaultScript:defaultScriptList){
			// Each default script becomes a selected configuration with its loop count; the empty
			// option map means every parameter takes its default.
			VScriptConfig scriptConfig = VScriptConfigBuilder.assembleScriptConfig(
					Objects.requireNonNull(defaultScript.getScript()), 
					defaultScript.getCount(), 
					new HashMap<>()
			);
			scriptConfigs.add(scriptConfig);
		}
		return scriptConfigs;
	}
	
	/** Retrieves the reference implementation of a given script given its ID.
	 */
	public @Nullable VScript getScript(String scriptId){
		return scriptMap.get(scriptId);
	}
	
	/** Gets the list of scripts.
	 */
	public List<VScript> getScripts(){
		return scriptList;
	}
	
	/** Generates a map containing all templates for each script.
	 */
	public Map<String, Template.TemplateFile[]> getScriptTemplateMap(){
		Map<String, Template.TemplateFile[]> templateMap = new HashMap<String, Template.TemplateFile[]>();
		for(VScript script:scriptList){
			VScript.VScriptTemplate[] templates = script.getTemplates();
			Template.TemplateFile[] templFiles = new Template.TemplateFile[templates.length];
			int i = 0;
			for(VScript.VScriptTemplate template:templates){
				// Template files keep the script's template order and are tagged with the script
				// ID.
				templFiles[i] = new Template.TemplateFile(script.getId(), template.getFilePath()); 
				i++;
			}
			templateMap.put(script.getId(), templFiles);
		}
		return templateMap;
	}
	
	/** Gets the reference implementation of the script config validator for a given script ID.
	 */
	public @Nullable IScriptConfigValidator getValidator(String scriptId){
		return validators.get(scriptId);
	}
	
	/** Checks whether a given script is visible.
	 */
	public boolean isScriptVisible(VScript script){
		Boolean visibility = visibilityMap.get(script.getId());
		if( visibility != null ) {
			return visibility.booleanValue();
		}else {
			LOGGER.severe(Messages.VisibilityForScriptNotFound);
			// A script without a visibility entry counts as hidden.
			return false;
		}
	}
	
	/** Removes the reference implementation of a script.
	 */
	public void removeScript(VScript userScript){
		// VScript does not override equals, so the list removes this exact object; the maps are
		// cleared by ID.
		scriptList.remove(userScript);
		scriptMap.remove(userScript.getId());
		visibilityMap.remove(userScript.getId());
	}
	
	/** Updates the visibility attributes of the Scripts instance; all scripts are made visible.
	 */
	public void update(ValidationContext vContext) {
		for (VScript script : scriptList) {
			// Entries for IDs no longer in the list are left in place.
			visibilityMap.put(script.getId(), Boolean.TRUE);
		}			
	}
	
	/** Updates the reference implementation of a script.
	 */
	public void updateScript(String oldId, VScript userScript){
		// Moves the map and visibility entries from oldId to the new ID and makes the script
		// visible; scriptList is not changed here.
		scriptMap.remove(oldId);
		scriptMap.put(userScript.getId(), userScript);
		visibilityMap.remove(oldId);
		visibilityMap.put(userScript.getId(), new Boolean(true));
	}
	
}
