/*
 * Answers dependency queries about "SWComponent" resources for the five features declared in the
 * annotation. query first looks the component up in the configuration's toolchain project, and if
 * it is there, the project supplies the value. Otherwise the processor's SDK components table,
 * read through getSdkComponentsTable, separates a missing table from an unsupported component and
 * produces FALSE or a null value, together with an explanatory message. A successful query yields
 * one DependencyQueryResult bound to the toolchain project tool storage and the selected core. An
 * unknown resource type or feature gives an empty collection, and so does "enabled" when there is
 * no project.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.version.VersionRevision;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryAnnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyResourceAnotation;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQuery;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyQueryResult;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.projectgenerator.StorageProjectConfig;
import com.ralvelor.swtools.provider.configuration.storage.sdkproject.StorageToolchainProjectTool;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Version;

/**
 * Query for the SW component.<br>
 */
@DependencyQueryAnnotation (resources = {
		@DependencyResourceAnotation(resourceType = "SWComponent", features = {"exists", "enabled", "version", "revision", "versionRevision"}),
		})
public class ToolchainProjectQuery implements IDependencyQuery {
	// MessageFormat pattern whose {0} is the MCU name; it is also passed to LOGGER.log as a
	// parameterized message.
	private static final String MISSING_SDK_COMPONENTS_XML_MESSAGE = "sdk_components.xml not found for the processor: {0}";
	private static final String VERSION_OF_UNSUPPORTED_SDK_COMPONENT_MESSAGE = "Tool asks version of unsupported SDK component (such component not found in sdk_components.xml)";

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ToolchainProjectQuery.class);
	
    // The table is chosen by the MCU and SDK version of the common configuration. The result is
    // null when the processor info is unknown or has no table.
    private static @Nullable SdkComponentsTable getSdkComponentsTable(@NonNull ISharedConfiguration configuration) {
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

        ICommonConfig commonConfig = configuration.getCommonConfig();
        IProcessorMasterToolInfo prcsorInfo = derivatives.getProcessorMasterToolInfo(commonConfig.getMcu(), commonConfig.getSdkVersion());
        
        return (prcsorInfo == null) ? null : derivatives.getSdkComponentsTable(prcsorInfo);
	}
	
    @Override
    public @NonNull Collection<@NonNull IDependencyQueryResult> query(@NonNull ISharedConfiguration configuration, @NonNull String resourceType, @NonNull String resourceId,
            @NonNull String featureName) {
    	ArrayList<@NonNull IDependencyQueryResult> result = new ArrayList<>();
    	
    	// Besides the annotation, this check turns away other types: it logs at severe level and
    	// returns the empty list.
    	if(!resourceType.equals("SWComponent")) {
			LOGGER.severe(new StringBuilder("Unsupported resource-type: ")
					.append(resourceType)
					.toString());
			return result;
    	}
    	
    	// evaluate feature values
    	// try to find the resource(component) in the toolchain project
		IToolchainProjectWithSdk toolchainProject = configuration.getToolchainProject();
		// resComp is null both when there is no project and when the project lacks the component;
		// the branches below tell these apart only for "enabled".
		ISdkComponentInProject resComp = (toolchainProject != null) ? toolchainProject.getSdkComponent(resourceId) : null;
		Object resultValue;
		// Set only when a null value has a known cause; it travels inside the result so the
		// consumer can explain the null.
		String msgForesultNullValueErrorMsg = null;
    	if(featureName.equals("exists")) {
    		// component is in the toolchain project
    		if(resComp != null) {
    			resultValue = Boolean.TRUE;
    		}
    		else {
    			// check if the component is supported by the selected processor
    			SdkComponentsTable supportedSdkComps = getSdkComponentsTable(configuration);
    			if(supportedSdkComps == null) {
        			resultValue = Boolean.FALSE;
    			}
    			else {
        			// A component absent from the project still "exists" when the processor's
        			// table lists its id. For example, a listed but unadded component gives TRUE,
        			// while a missing table gives FALSE.
        			resultValue = Boolean.valueOf(supportedSdkComps.findById(resourceId).findAny().isPresent());
    			}
    		}
    	}
    	else if(featureName.equals("version")) {
    		// component is in the toolchain project
    		if(resComp != null) {
    			resultValue = resComp.getVersion();
    		}
    		else {
    			// Value is null here; the message names a missing table or an unknown component,
    			// and stays null when the component is listed but simply not added.
    			resultValue = null;
    			SdkComponentsTable supportedSdkComps = getSdkComponentsTable(configuration);
    			if(supportedSdkComps == null) {
    				msgForesultNullValueErrorMsg = MessageFormat.format(MISSING_SDK_COMPONENTS_XML_MESSAGE, configuration.getCommonConfig().getMcu());
    			}
    			else if(!supportedSdkComps.findById(resourceId).findAny().isPresent()) {
    				msgForesultNullValueErrorMsg = VERSION_OF_UNSUPPORTED_SDK_COMPONENT_MESSAGE;
    			}
    		}
    	}
    	else if(featureName.equals("versionRevision")) {
    		// component is in the toolchain project
    		Version version = null;
    		String revision = null;
    		if(resComp != null) {
    			 version = resComp.getVersion();
    			 revision = resComp.getRevision();
    			 // A VersionRevision is built only when a version is known; a revision with a null
    			 // version still yields a null value.
    			 resultValue = (version == null) ? null : new VersionRevision(version, revision);
    		}
    		else {
    			resultValue = null;
    			SdkComponentsTable supportedSdkComps = getSdkComponentsTable(configuration);
    			if(supportedSdkComps == null) {
    				msgForesultNullValueErrorMsg = MessageFormat.format(MISSING_SDK_COMPONENTS_XML_MESSAGE, configuration.getCommonConfig().getMcu());
    			}
    			else if(!supportedSdkComps.findById(resourceId).findAny().isPresent()) {
    				msgForesultNullValueErrorMsg = VERSION_OF_UNSUPPORTED_SDK_COMPONENT_MESSAGE;
    			}
    		}
    	}
    	else if(featureName.equals("revision")) {
    		// component is in the toolchain project
    		if(resComp != null) {
    			resultValue = resComp.getRevision();
    		}
    		else {
    			// Same fallback as "version": null value with a message telling why.
    			resultValue = null;
    			SdkComponentsTable supportedSdkComps = getSdkComponentsTable(configuration);
    			if(supportedSdkComps == null) {
    				msgForesultNullValueErrorMsg = MessageFormat.format(MISSING_SDK_COMPONENTS_XML_MESSAGE, configuration.getCommonConfig().getMcu());
    			}
    			else if(!supportedSdkComps.findById(resourceId).findAny().isPresent()) {
    				msgForesultNullValueErrorMsg = VERSION_OF_UNSUPPORTED_SDK_COMPONENT_MESSAGE;
    			}
    		}
    	}
    	// enabled (used by the tool)
    	else if(featureName.equals("enabled")) {
    		// While RAP is active, "enabled" is reported as unknown (null) without consulting the
    		// project.
    		if(Rap.isActive()) {
    			resultValue = null;
    		}
    		else {
    			if(resComp != null) {
        			resultValue = Boolean.TRUE;
        		}
        		else {
        			// Unlike the other features, a missing project here yields no result at all
        			// rather than a result with a null value.
        			if(toolchainProject == null) {
        				LOGGER.warning("Null toolchain project for the configuration");	
        				return result;
        			}
        			// An undetected project leaves the state unknown (null) rather than FALSE.
        			if(!toolchainProject.wasProjectDetected()) {
    					resultValue = null;
        			}
        			else {
	        			// A detected project without the component gives FALSE. The table checks
	        			// below only log and never change the value or set a message.
	        			resultValue = Boolean.FALSE;
	        			// check the state of component declared in dependency: consider is at least present in sdk_components.xml
	        			SdkComponentsTable supportedSdkComps = getSdkComponentsTable(configuration);
	        			if(supportedSdkComps == null) {
	        				LOGGER.log(Level.SEVERE, MISSING_SDK_COMPONENTS_XML_MESSAGE, configuration.getCommonConfig().getMcu());
	        			}
	        			else if(!supportedSdkComps.findById(resourceId).findAny().isPresent()) {
	        				LOGGER.log(Level.SEVERE, "Tool requires unsupported SDK component: {0} (such component not found in sdk_components.xml)", resourceId);
	        			}
        			}
        		}
    		}
    	}
    	else {
    		// Unrecognized feature names return the empty list without creating a result.
    		return result;
    	}
    	
    	// create result
    	ProcessorCore selCore = configuration.getCommonConfig().getSelectedCore();
		// With no selected core, the storage config gets an empty core id.
		StorageProjectConfig cfg = new StorageProjectConfig(selCore != null ? selCore.getID() : ""); 
        // resultValue may be null here; msgForesultNullValueErrorMsg explains it when one of the
        // branches above set it.
        result.add(new DependencyQueryResult(resultValue, StorageToolchainProjectTool.STORAGE_TOOLCHAIN_PROJECT_TOOL, cfg, msgForesultNullValueErrorMsg));
    	
        return result;
    }

}
