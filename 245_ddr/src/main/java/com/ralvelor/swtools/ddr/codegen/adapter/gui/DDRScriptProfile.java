/*
 * Gives the code generation scripts read and write access to the DDR tool's state. Nearly every
 * method fetches the DDRController singleton on each call and reads its data model, MCU or file
 * provider, so a script sees the model as it is at the moment it asks. The only state held here is
 * the dependency helper created in the constructor. Failed lookups, such as a missing file or an
 * unknown instance, are logged and return an empty list or null instead of throwing, so scripts
 * must check for empty results.
 */
package com.ralvelor.swtools.ddr.codegen.adapter.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.model.DDRYamlConverter;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * DDR implementation of IScriptProfile.
 */
public class DDRScriptProfile implements IScriptProfile {
	/** The logger for this class. */
	private static final Logger LOGGER = LogManager.getLogger(DDRScriptProfile.class);
	
	/** Dependencies of this profile. */
	private final ScriptDependencyHelper dependencyHelper;
	
	public DDRScriptProfile() {
		// Starts with an empty dependency list, which the scripting layer reaches through
		// getDependencyHelper.
		dependencyHelper = new ScriptDependencyHelper(new ArrayList<>(), false);
	}
	
	
	// Methods needed by scripts
	
	public String buildFile(List<String> lines) {
		// Lines are joined with CRLF whatever the host platform, so generated files have the same
		// line endings everywhere.
		return CollectionsUtils.formatList(lines, "\r\n", null);
	}

	public List<String> getConfiguredComponentInstances() {
		// The names come in the iteration order of the available-components map's key set.
		return DDRController.getInstance().getDataModel().getAvailableComponents().keySet().stream().collect(Collectors.toList());
	}
	
	public String getCPUfamily() {
		return DDRController.getInstance().getMcu().getFamily();
	}
	
	public String getCPUtype() {
		return DDRController.getInstance().getMcu().getPartNumber();
	}

	@Override
	public IScriptDependencyHelper getDependencyHelper() {
		return dependencyHelper;
	}
	
	public List<String> getFileLines(String fileName) {
		// The name is resolved through the same file provider that CodeGenerationController uses
		// to find codegeneration.js.
		File file = DDRController.getInstance().getFileProvider().findScriptFile(fileName);
		
		if (null == file) {
			LOGGER.severe(() -> "Could not find the file:" + fileName + " in getFileLines()"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (file.exists()) {
				// The file is opened through UtilsDecryption rather than a plain stream, and
				// try-with-resources closes it only after all lines have been collected.
				try(InputStream fileContent = UtilsDecryption.getFileInputStream(file)) {
					// The text is decoded as US-ASCII.
					return new BufferedReader(new InputStreamReader(fileContent, StandardCharsets.US_ASCII))
							.lines()
						      .collect(Collectors.toList());
				} catch (IOException e) {
					LOGGER.severe("Error while reading the file:" + file.getName() + e.getMessage()); //$NON-NLS-1$
				}
			} else {
				LOGGER.severe("The required file doesn't exists:" + file.getName()); //$NON-NLS-1$
			}
		}
		// This is reached when the file is not found, does not exist or fails to read; each case
		// returns a new empty mutable list.
		return new ArrayList<String>();
	}

	public @Nullable IComponentInstanceConfig getInstance(String name) {
		IComponentInstanceConfig instance = null;
		try {
			Map<String, IComponentInstanceConfig> components = DDRController.getInstance().getDataModel().getAvailableComponents();
			
			// An unknown name gives null plus an info log rather than an exception.
			if (!components.isEmpty() && components.containsKey(name)) {
				instance = components.get(name);
			} else {
				LOGGER.info("DDR component not loaded yet..."); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
		}
		return instance;
	}
	
	public List<String> getInstanceNames() {
		List<String> components = new ArrayList<>(DDRController.getInstance().getDataModel().getAvailableComponents().keySet());
		
		//sort the list to put current instance as first entry
		CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComponent = DDRController.getInstance().getDataModel().getCurrentComponent();
		if(null != currentComponent) {
			// Swap, not move: with [A, B, C] and current C, the result is [C, B, A], so only the
			// first entry is placed deliberately.
			Collections.swap(components, components.indexOf(currentComponent.getFirst()), 0);
		}
		
		return components;
	}
	
	@Override
	public IMcuInfo getMcuInfo() {
		return DDRController.getInstance().getMcu();
	}
	
	public String getMode() {
		CollectionsUtils.Pair<String, IComponentInstanceConfig> component = DDRController.getInstance().getDataModel().getCurrentComponent();
		// Without a current component, the mode is the empty string.
		return null != component ? UtilsText.safeString(component.getSecond().getMode().getUINameString()) : "";
	}
	
	@Override
	public String getToolName() {
		return "DDR";
	}
	
	@Override
	public String getToolVersion() {
		SwToolsProduct periphTool = SwToolsProductConfiguration.getRegisteredProduct("DDR");
		assert periphTool != null;
		return periphTool.getVersion();
	}
	
	public String getValueOf (String componentId, String id) {
		return DDRController.getInstance().getDataModel().getValueOf(componentId, id);
	}

	
	public String getRegisterData(String id) {
		return DDRController.getInstance().getDataModel().getRegisterData(id);
	}
	
	public List<Long[]> getDdrcConfigSeq() {
		return DDRController.getInstance().getDataModel().getDdrcConfigSeq();
	}
	public void setDdrcConfigSeq(List<List<String>> list) {
		DDRController.getInstance().getDataModel().setDdrcConfigSeq(list);

	}
	
	@Override
	public @Nullable String getYaml() {
		// The YAML is built fresh from the model's profile info on every call.
		return new DDRYamlConverter().createYamlProfile(DDRController.getInstance().getDataModel().getProfileInfo());
	}
	
	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		// This profile offers no registers database, so scripts always receive null here.
		return null;
	}
}
