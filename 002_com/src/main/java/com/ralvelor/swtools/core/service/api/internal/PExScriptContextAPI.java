/*
 * Gives a script that runs for one component a context object through which it can reach that
 * component's API and, when a project is known, the project and target processor APIs. Context
 * objects form a chain: includeScript clones the current context, links the clone back as its
 * parent, shares the output, and loads another driver script against it. Running a child script
 * with launchScript passes the first error back up to the parent. Text files read through
 * getTextFile are cached in JavaScriptHandler. getMexPreferences builds preferences that read a
 * global option each time they are asked.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.application.StorageConfigurationPreferencesWrapper;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.macrolanguage.JavaScriptHandler;
import com.ralvelor.swtools.core.service.macrolanguage.JavaScriptOutput;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptOutputAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.SharedScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.api.IScriptApi;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.logging.Logger;

import javax.script.ScriptException;

/**
 * Class that exposes [methods / functions] connected to the script context. It contains API for plugin elements where
 * function calls are executed. The scripts usually very tightly coupled to specific driver/plugin element
 *
 */
public class PExScriptContextAPI implements IPExScriptContextAPI, IScriptApi {
	
	/**
	 * The DATA_LOGGER is used for informing about some problematic situations in evaluating MEX
	 */
	@NonNull
	private static final Logger DATA_LOGGER = LogManager.getVerificationLogger(PExScriptContextAPI.class);
	
    /**
     * Handler whose runScript and callFunction perform the work of launchScript and
     * launchFunction; setScript can replace it after construction.
     */
    @NonNull
    private JavaScriptHandler scriptHandler;
    
    /**
     * Context that created this one through includeScript; stays null for a top-level context, and
     * launchScript only stores arguments and passes errors upward when it is set.
     */
    @Nullable
    private PExScriptContextAPI parentContext = null;
    
    /**
     * Output shared with every context derived through includeScript; getScriptOutput returns null
     * until setJavaScriptOutput has been called.
     */
    @Nullable
    private JavaScriptOutput scriptOutput;
    
    /**
     * Component whose driver scripts, dependency provider and project this context resolves
     * against.
     */
    @NonNull
    final TCompnt component;
    
    /**
     * API wrapper obtained from APITable for the component; isPropertyWriteAccessAllowed compares
     * against it by identity.
     */
    @NonNull
    private PExComponentAPI componentAPI;
    
    /**
     * Stays null when there is no project or the project has no target processor, so
     * getRegistersDB and getMcuInfo depend on it.
     */
    @Nullable
    private PExProcessorAPI cpuAPI;
    
    /**
     * Required by getMacroSymbol, which throws NullPointerException when it is null.
     */
    @Nullable
    private PExProjectAPI project;
    
    /*
     * arguments the incoming arguments, for instance when the script is to be called as an event.
     */
    @Nullable
    private Collection<@NonNull Object> arguments;
    
    /**
	 * Creates the script context.
	 *
	 * @param script
	 *            is the script used.
	 * @param project
	 *            is the project for which the API is created
	 * @param component
	 *            is the component for which the API is created
	 */
    public PExScriptContextAPI(@NonNull JavaScriptHandler script, @Nullable TProject project, @NonNull TCompnt component) {
        // The project and processor APIs are registered in APITable with this context as owner, so
        // they are looked up only after the handler is stored.
        scriptHandler = script;
        if(project != null) {
        	// A null project skips both lookups, which _clone relies on so it can copy the
        	// parent's existing APIs instead of creating new ones.
        	this.project = (PExProjectAPI)APITable.getProjectAPI(this, project);
        	TCpu targetCpu = project.getTargetProcessor();
        	// A project without a target processor leaves cpuAPI null.
        	if(targetCpu != null) {
            	this.cpuAPI = (PExProcessorAPI)APITable.getProcessorAPI(this, targetCpu);
            }
        }
        this.component = component;
        this.componentAPI = APITable.getComponentAPI(this, component);
    }
    
    /**
     * Get the MEX description of this component.
     */
    @Override
	public @NonNull PExComponentAPI getPExComponentAPI() {
		return this.componentAPI;
	}
    
    /**
     * Set the MEX description of this component.
     */
    public void setPExComponentAPI(@NonNull PExComponentAPI component) {
        this.componentAPI = component;
	}
    
    /**
     * Get MEX CPU associated by the script context.
     */
	public @Nullable IPExProcessorAPI getCpuAPI() {
		return this.cpuAPI;
	}
    
	public @NonNull String getScriptType() {
		return "DRV";
	}
    
	public @Nullable Object getMacroSymbol(@NonNull String name) {
		// Every symbol, even an unknown name, needs a project API; a context without one throws
		// here rather than returning null.
		PExProjectAPI projectLoc = Objects.requireNonNull(this.project, "CPU variant not set.");
		// CPUvariant resolves through the live service project, so a target changed after
		// construction is still seen; with no target the method falls through to null.
		if(name.equals("CPUvariant")) {
			TCpu targetCpu = projectLoc.getServiceProject().getTargetProcessor();
			if(targetCpu != null) {
				return targetCpu.getCpuVariantInternalName();
			}
		} else if(name.equals("GENERATE_ALL_CONFIGURATIONS")) {
			String generationType = projectLoc.getGenerationType();
			// Either generation type turns this symbol on; for example
			// "GENERATE_ALL_CONFIGURATIONS_INCLUDE_PROPERTIES" yields "true" both here and for the
			// INCLUDE_PROPERTIES symbol, while "GENERATE_ALL_CONFIGURATIONS" yields "true" here
			// and null there.
			if("GENERATE_ALL_CONFIGURATIONS".equals(generationType) 
					|| "GENERATE_ALL_CONFIGURATIONS_INCLUDE_PROPERTIES".equals(generationType)) {
				return Boolean.TRUE.toString();
			}
		} else if(name.equals("GENERATE_ALL_CONFIGURATIONS_INCLUDE_PROPERTIES")) {
			String generationType = projectLoc.getGenerationType();
			if("GENERATE_ALL_CONFIGURATIONS_INCLUDE_PROPERTIES".equals(generationType)) {
				return Boolean.TRUE.toString();
			}
		}
		// Unknown names and flags that are not set both give null rather than "false".
		return null;
	}
    
	@Override
	public @Nullable IPExScriptContextAPI includeScript(@NonNull String newScript) {
		// The child starts as a copy of this context, so it sees the same project, CPU and
		// component APIs and the same arguments collection.
		PExScriptContextAPI newContext = this._clone();
        newContext.parentContext = this;
        if(this.scriptOutput != null) {
        	newContext.setJavaScriptOutput(this.scriptOutput);
        }
        
        TCompnt comp = this.component;
        String family = "";
        // The family is used only for Pins-tool processors; for any other target an empty family
        // goes into the script path lookup.
        if(comp.peSts.TgtCpu != null && comp.peSts.TgtCpu instanceof TProcessorForPinsTool) {
        	TProcessorForPinsTool proc = (TProcessorForPinsTool)comp.peSts.TgtCpu;
            family = proc.getFamily();
            
        }
        // The requested name is converted to the OS path format before it is resolved under the
        // components folder by component type and family.
        String newScriptLocation = UtilsFile.convertToOSPathFormat(newScript);
        String scriptFullName = CompntUtils.getComponentScriptRelFileName(newScriptLocation, comp, "components\\", comp.getCompType(), family, false, false);
        // Only scripts that exist in the component's driver repository are loaded; otherwise null
        // is returned and nothing runs.
        if(comp.existsDriverScript(scriptFullName)) {
        	// The handler is constructed with the child context, so the loaded script runs against
        	// the clone rather than against this context.
        	JavaScriptHandler newScriptHandler = new JavaScriptHandler(scriptFullName, comp, true, newContext);
        	// A script that fails to load also returns null, so callers treat it the same as a
        	// missing script.
        	if(!newScriptHandler.isLoaded()) {
        		return null;
        	}
        	return newContext;
        }
		return null;
	}
    
	@Override 
	public void launchScript(@NonNull Object[] args) {
		// Arguments are stored only for an included context with a non-null array; otherwise the
		// arguments copied at cloning stay in place.
		PExScriptContextAPI parCntxt = this.parentContext;
		if (parCntxt != null) {
			if (args != null) {
				this.arguments = Arrays.asList(args);
			}
		}
	
		this.scriptHandler.runScript();
		
		// Errors go upward only: the parent keeps its own error if it already has one, so the
		// first failure in a chain is the one reported.
		if (parCntxt != null) {
			// Pass this script's error to the parent unless the parent already has one
			String lastError = parCntxt.scriptHandler.getLastError();
			if (UtilsText.isEmpty(lastError)) {
				String currentError = this.scriptHandler.getLastError();
				if (!UtilsText.isEmpty(currentError)) {
					parCntxt.scriptHandler.setLastError(currentError);
				}
			}
		}
	}
	
	@Override
	public void launchScript() {
		// The cast picks the Object[] overload; without it a bare null would be ambiguous with
		// launchScript(String).
		this.launchScript((@Nullable Object[])null);
	}


	public void launchScript(@NonNull String script, @NonNull Object[] args) {
		// Runs a different script in a child context; if the script cannot be found or loaded, the
		// call does nothing.
		IPExScriptContextAPI context = this.includeScript(script);
        if(context != null) {
        	context.launchScript(args);
        }
	}
	
	public void launchScript(@NonNull String script) {
		// Passing null arguments means the child keeps whatever arguments it copied from this
		// context.
		this.launchScript(script, null);
	}

	@Override
	public @Nullable Object launchFunction(@NonNull String function, @Nullable Object[] params) {
		// The script body is evaluated once before the first function call so that its top-level
		// function definitions exist; later calls reuse that evaluation.
		if(!this.scriptHandler.isEvaluated()) {
			this.scriptHandler.runScript();
		}
		return this.scriptHandler.callFunction(function, params);
	}
	

	/**
	 * Returns null both when the script cannot be included and when the function itself returns
	 * null, so callers cannot tell the two apart.
	 */
	public @Nullable Object launchFunction(@NonNull String script, @NonNull String function, Object[] params) {
		IPExScriptContextAPI context = this.includeScript(script);
        if(context != null) {
        	return context.launchFunction(function, params);
        }
        return null;
	}

	
	public @NonNull String getTextFile(@NonNull String file) {
		// The shared JavaScriptHandler cache is checked first, so a file read once is not read
		// again.
		String textFile = JavaScriptHandler.getTextFile(file);
        if(textFile != null) {
        	return textFile;
        }
        // Files outside the component's driver repository are refused: an error is logged and an
        // empty string is returned.
        if(!this.component.existsDriverScript(file)) {
        	ServiceActivator.logError(new RuntimeException("It is possible to open files from Processor Expert repository only"));
            return "";
        }
		textFile = UtilsFile.readString(JavaScriptHandler.getFileReader(file, this.component));
        // A failed read returns an empty string and is not cached, so a later call tries again.
        if(textFile == null) {
            return "";
        }
        JavaScriptHandler.putTextFile(file, textFile);
        return textFile;
	}

	public @NonNull Object @Nullable [] getArguments() {
		if(this.arguments != null) {
			// Each call copies the arguments into a new array; null means no arguments were ever
			// set.
			@NonNull Object[] array = this.arguments.toArray();
			assert array != null;
        	return array;
        }
		return null;
	}
	
	/**
     * Gets the JavaScriptOutput.
     * @return the JavaScriptOutput.
     */
	@Override
    public IPExScriptOutputAPI getScriptOutput() {
    	return scriptOutput;
    }


	/**
     * Sets the script code.
     * 
     * @param script
     */
    public void setScript(@NonNull JavaScriptHandler script){
    	this.scriptHandler = script;
    }
    
    /**
     * Sets the project API associated with this script context.
     *
     * @param project is the project API.
     */
    public void setPExProjectAPI(@Nullable PExProjectAPI project){
        this.project = project;
    }

    /**
     * @return {@link PExProjectAPI}.
     */
    public @Nullable IPExProjectAPI getPExProjectAPI() {
        return this.project;
	}

    /**
     * Sets the JavaScriptOutput.
     * 
     * @param scriptOutput is the JavaScriptOutput.
     */
	public void setJavaScriptOutput(@NonNull JavaScriptOutput scriptOutput) {
		this.scriptOutput = scriptOutput;
	}
	
	public void setArguments(@NonNull Collection<@NonNull Object> arguments) {
		this.arguments = arguments;
	}
	
	public @NonNull PExScriptContextAPI _clone() {
		// A null project skips the APITable lookups in the constructor; the parent's API objects
		// are then copied in directly, and the arguments collection is shared rather than copied.
		PExScriptContextAPI newContext = new PExScriptContextAPI(this.scriptHandler, null, this.component);
		newContext.setPExProjectAPI(this.project);
		newContext.setPExComponentAPI(this.componentAPI);
		newContext.cpuAPI = this.cpuAPI;
		if(this.arguments != null) {
			newContext.setArguments(this.arguments);
		}
		return newContext;
	}

	@Override
	public boolean isPropertyWriteAccessAllowed(IPExComponentAPI compnt, boolean ignoreScriptType) {
		// Write access needs both the identical component API object and a caller that ignores the
		// script type; any other combination is refused.
		if(this.componentAPI != compnt) {
			return false;
		}
		if(!ignoreScriptType) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean wasPropertyChanged(IPExInspectorItemAPI item) {
		return false;
	}
	
	public @NonNull IScriptProfile getProfile() {
		// Each call builds a new profile object that reads this context's fields when asked, so
		// later changes to cpuAPI are seen.
		return new IScriptProfile() {
		
		public @NonNull String getYaml() {
			return "";
		}
		
		public @NonNull
		String getToolVersion() {
			return "";
		}
		
		public @NonNull
		String getToolName() {
			return "Pins";
		}
		
		@Override
		public @NonNull
		IMcuInfo getMcuInfo() {
			// The CPU API doubles as the MCU info; the assertion catches a context without a
			// target processor when assertions are enabled.
			IMcuInfo mcuInfo = (IMcuInfo) PExScriptContextAPI.this.getCpuAPI();
			assert mcuInfo != null;
			return mcuInfo;
		}
		
		public @NonNull IScriptDependencyHelper getDependencyHelper() {
			return PExScriptContextAPI.this.component.getDependencyProvider();
		}

		public IRegistersDatabaseAPI getRegistersDB() {
			// Without a target processor there is no registers database and null is returned.
			if(PExScriptContextAPI.this.cpuAPI != null) {
				return PExScriptContextAPI.this.cpuAPI.getRegistersDB();
			}
			return null;
		}
		
	};
	}
	
	public @NonNull IOutWriter createFile(@NonNull String name) throws IOException {
		throw new IOException("createFile not implemented");
	}

	public @NonNull IOutWriter createFile(@NonNull String name, @NonNull String coreId) throws IOException {
		throw new IOException("createFile not implemented");
	}
	
	public @NonNull IOutWriter createFile(@NonNull String name, @NonNull String coreId, IOutWriterFactory.FileType type) throws IOException {
		throw new IOException("createFile not implemented");
	}
	
	public void requireScript(@NonNull String file) throws ScriptException, IOException {
		throw new IOException("requireScript not implemented");
	}
	
	public void logError(@NonNull String message) {
		PExScriptContextAPI.DATA_LOGGER.severe(message);
	}
	
	public void logWarning(@NonNull String message) {
		PExScriptContextAPI.DATA_LOGGER.warning(message);
	}
	
	public void logInfo(@NonNull String message) {
		PExScriptContextAPI.DATA_LOGGER.info(message);
	}

	public void logDebug(@NonNull String message) {
		// Debug messages are logged at the java.util.logging CONFIG level, which lies between INFO
		// and FINE.
		PExScriptContextAPI.DATA_LOGGER.config(message);
	}
	
	public @NonNull IScriptDependencyHelper getDependencyHelper() {
		return component.getDependencyProvider();
	}
	
	public boolean isImxPinsToolProduct() {
		return SwToolsProduct.isImxProduct();
	}
	
	public @Nullable String getDriverVersion(@NonNull String driver) {
		return SharedScriptUtils.getDriverVersion(driver);
	}
	
	public @NonNull IStorageConfigurationPreferencesRead getMexPreferences() {
		IPEProject prj = this.component.getProject();
		ISharedConfiguration sharedConfig = prj != null ? prj.getSharedConfiguration() : null;
		if (sharedConfig != null) {
			final Supplier<@NonNull Boolean> getGenExtendedInfo;
			if(prj != null) {
				final IGlobalOptions globalOptions = prj.getGlobalOptions();
				// The supplier looks the option up each time it is called, so changes to the
				// global options after this method returns are still picked up.
				getGenExtendedInfo = () -> {
					AtomicReference<@NonNull Boolean> atomicValue = new AtomicReference<>(Boolean.FALSE);
					if (globalOptions != null) {
						globalOptions.getOptions().stream()
								.filter(o -> "generateExtendedInformation".equals(o.getId())).findAny()
								.ifPresent(o -> {
									Object v = o.getValue();
									if (v instanceof Boolean) {
										// Only a Boolean value is taken; a missing option or a
										// value of another type leaves the default FALSE.
										atomicValue.set((Boolean) v);
									}
								});
					}
					return atomicValue.get();
				};
			} else {
				getGenExtendedInfo = () -> Boolean.FALSE;
			}
			return new StorageConfigurationPreferencesWrapper(sharedConfig.getPreferences(), getGenExtendedInfo);
		} else {
			// A project without shared configuration trips the assertion when assertions are
			// enabled; otherwise a fresh StorageConfigurationPreferences object is returned.
			assert false : "SharedConfiguration not set on the project.";
			return new StorageConfigurationPreferences();
		}
	}


	public @NonNull ScriptUtils getUtils() {
		return new ScriptUtils();
	}
	
	public @NonNull String getFilePath(String fileType) {
		// The database file is chosen from the MCU info of the profile, so this method needs a
		// target processor to be set.
		return DataDirectoryUtils.getDbFileWithPath(DataDirectoryUtils.getDbFile(this.getProfile().getMcuInfo(), fileType), null);
	}
	
	public @NonNull String readFile(@NonNull String filePath) {
		File file = new File(filePath);
		// Only absolute paths are read; a relative path gives an empty string without touching the
		// disk.
		if (file.isAbsolute()) {
			return UtilsText.safeString(UtilsFile.readFileToString(filePath, StandardCharsets.UTF_8));
		}
		return "";
	}

	public void reportError(@NonNull String message) {
	}
	
	public void reportWarning(@NonNull String message) {
	}

	public String getMexFileName() {
		IPEProject projectPE = this.component.getProject();
		// A component without a project passes null shared configuration on to ConfigurationUtils.
		ISharedConfiguration sharedConfiguration = projectPE != null ? projectPE.getSharedConfiguration() : null;
		return ConfigurationUtils.getMexFileName(sharedConfiguration);
	}

}
