package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.service.ServiceActivator;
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
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.utils.scripting.SharedScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IProfile;
import com.ralvelor.swtools.utils.scripting.api.IScriptApi;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.logging.Logger;

import javax.script.ScriptException;

/**
 * This class represents main API, which is accessible from the js scripts
 */
public class PExScriptContextAPI implements IPExScriptContextAPI, IScriptApi {

  /**
   * Logger to store macro script results
   */
  private static final @NonNull Logger DATA_LOGGER = LogManager.getVerificationLogger(PExScriptContextAPI.class);

  /**
   * Object to be evaluated by JavaScript engine, meaning a .js file
   */
  private @NonNull JavaScriptHandler scriptHandler;
  /**
   * Component "owner" of the executed script
   */
  final @NonNull TCompnt component;
  /**
   * Component Interface
   */
  private @NonNull PExComponentAPI componentAPI;

  /**
   * CPU Interface
   */
  private @Nullable PExProcessorAPI cpuAPI;
  /**
   * Context from which this object was created when a script was included
   */
  private @Nullable PExScriptContextAPI parentContext = null;
  /**
   * Used for message boxes
   */
  private @Nullable JavaScriptOutput scriptOutput;

  /**
   * Project for which the script executes
   */
  private @Nullable PExProjectAPI project;
  /**
   * Arguments passed from the script
   */
  private @Nullable Collection<@NonNull Object> arguments;

  /**
   * constructor of class
   */
  public PExScriptContextAPI(final @NonNull JavaScriptHandler script,
      final @Nullable TProject project,
      final @NonNull TCompnt component) {
    // Scripts may run without a project. In that case the project API and CPU API stay null, and
    // only the component API is set.
    super();
    this.scriptHandler = script;

    if (project != null) {
      this.project = (PExProjectAPI) APITable.getProjectAPI(this, project);

      // The CPU API exists only when the project has a target processor, so getCpuAPI can return
      // null even when a project is set.
      TCpu targetCpu = project.getTargetProcessor();
      if (targetCpu != null) {
        this.cpuAPI = (PExProcessorAPI) APITable.getProcessorAPI(this, targetCpu);
      }
    }
    // The component is assigned before the table lookup, which receives this context while it is
    // still being built.
    this.component = component;
    this.componentAPI = APITable.getComponentAPI(this, component);
  }

  /**
   * @see IPExScriptContextAPI#getPExComponentAPI()
   */
  @Override
  public @NonNull PExComponentAPI getPExComponentAPI() {
    return this.componentAPI;
  }

  /**
   * _clone uses this to give the child context the same component API object as its parent.
   */
  public void setPExComponentAPI(final @NonNull PExComponentAPI component) {
    this.componentAPI = component;
  }

  /**
   * Getter of the CPU interface
   */
  public @Nullable IPExProcessorAPI getCpuAPI() {
    return this.cpuAPI;
  }

  /**
   * Type of the script
   * @return DRV
   */
  public @NonNull String getScriptType() {
    return "DRV"; //$NON-NLS-1$
  }

  /**
   * Returns the value of the given macro symbol
   */
  public @Nullable Object getMacroSymbol(final @NonNull String name) {
    // TODO Add more symbols when needed
    if (name.equals("CPUvariant")) { //$NON-NLS-1$
      // This is returned unchanged only when there is no project. With assertions enabled, the
      // check below fails before that happens.
      String cpuVariant = ""; //$NON-NLS-1$
      /*
       * The scripts can be executed without the project. In
       * such case, if user calls this command, an error should be shown because it
       * presumably interacts with CPU variant It is not an exception since the could
       * handle the error
       */
      if (this.project != null) {

        // With a project, the result is null when no target processor is set, so callers must
        // handle both null and "".
        TCpu targetCpu = this.project.getServiceProject().getTargetProcessor();
        return targetCpu != null ? targetCpu.getCpuVariantInternalName() : null;
      }
      /* Assertion has still some value for internal development */
      assert !UtilsText.isEmpty(cpuVariant) : "CPU variant not set.";
      return cpuVariant;
    }

    // Returns the string "true" only when the project's generation type equals this symbol name
    // itself. Otherwise, or without a project, it returns null.
    if (name.equals("GENERATE_ALL_CONFIGURATIONS")) { //$NON-NLS-1$
      /*
       * The project is expected to be set here
       */
      assert (!Objects.isNull(this.project));

      return name.equals(this.project != null ? this.project.getGenerationType() : null)
          ? Boolean.TRUE.toString()
          : null;
    }
    // Any other symbol name gives null.
    return null;
  }

  /**
   * @see IPExScriptContextAPI#includeScript(String)
   */
  @Override
  public @Nullable IPExScriptContextAPI includeScript(final @NonNull String newScript) {
    /*
     * In case the script is included, it is child context, which "handles" the
     * dialogs, errors, macrolanguage, etc.
     */
    PExScriptContextAPI newContext = _clone();
    // The parent link lets launchScript copy the child's error back to this context.
    newContext.parentContext = this;
    // The output is shared only if this context has one, because _clone never copies it.
    if (this.scriptOutput != null) {
      newContext.setJavaScriptOutput(this.scriptOutput);
    }
    final TCompnt comp = this.component;

    // The family stays empty unless the target CPU is a TProcessorForPinsTool. It becomes part of
    // the resolved script file name.
    String family = ""; //$NON-NLS-1$
    if (comp.peSts.TgtCpu != null && comp.peSts.TgtCpu instanceof TProcessorForPinsTool) {

      TProcessorForPinsTool proc = (TProcessorForPinsTool) comp.peSts.TgtCpu;
      family = proc.getFamily();
    }
    // The path is converted to the OS format before it is resolved against the "components\\"
    // folder of the component.
    String newScriptLocation = UtilsFile.convertToOSPathFormat(newScript);
    String scriptFullName = CompntUtils.getComponentScriptRelFileName(newScriptLocation, comp, "components\\", //$NON-NLS-1$
        comp.getCompType(), family, false, false);

    // A missing script or one that fails to load gives null. The launchScript and launchFunction
    // overloads that take a script name then do nothing and return null.
    if (comp.existsDriverScript(scriptFullName)) {
      // TODO add output message
      JavaScriptHandler newScriptHandler = new JavaScriptHandler(scriptFullName, comp, true, newContext);
      if (!newScriptHandler.isLoaded()) {
        /* script not loaded, e.g. error is already set by parent */
        return null;
      }
      return newContext;
    }
    return null;
  }

  /**
   * @see IPExScriptContextAPI#launchScript(Object[])
   */
  @Override
  public void launchScript(final @NonNull Object[] args) {
    /* If the script is included it has parent */
    PExScriptContextAPI parCntxt = this.parentContext;
    // Arguments are stored only on included child contexts. Null args keep the arguments the child
    // shared from its parent through _clone.
    if (parCntxt != null) {
      if (args != null) {
        this.arguments = Arrays.asList(args);
      }
    }
    this.scriptHandler.runScript();
    /* Cloned script and main object has the output initialised */
    if (parCntxt != null) {
      /*
       * Because the script context was cloned the parent might not know anything about
       * potential error
       */
      String lastError = parCntxt.scriptHandler.getLastError();
      // The child's error is copied up only when the parent has none, so the first error recorded
      // in the chain is kept.
      if (UtilsText.isEmpty(lastError)) {
        lastError = this.scriptHandler.getLastError();
        if (!UtilsText.isEmpty(lastError)) {
          parCntxt.scriptHandler.setLastError(lastError);
        }
      }
    }
  }

  /**
   * @see IPExScriptContextAPI#launchScript()
   */
  @Override
  public void launchScript() {
    // The cast picks the Object[] overload over launchScript(String), which a bare null would make
    // ambiguous.
    launchScript((@Nullable Object @Nullable[]) null);
  }

  /**
   * Includes the given script and launches it with the given arguments
   */
  public void launchScript(final @NonNull String script, final @NonNull Object[] args) {
    // The script runs in a new child context. If it cannot be included, nothing runs and no error
    // is raised here.
    IPExScriptContextAPI context = includeScript(script);

    if (context != null) {
      context.launchScript(args);
    }

    // TODO add possibility to execute the function contained in the script
  }

  /**
   * Includes the given script and launches it without arguments
   */
  public void launchScript(final @NonNull String script) {
    // With null args, the child keeps the arguments it inherited from this context.
    launchScript(script, (@Nullable Object @Nullable[]) null);
  }

  /**
   * @see IPExScriptContextAPI#launchFunction(String, Object[])
   */
  @Override
  public @Nullable Object launchFunction(final @NonNull String function, final @Nullable @SuppressWarnings("null") Object[] params) {
    // The script is evaluated once, on first use, so its functions are defined before one is
    // called.
    if (!this.scriptHandler.isEvaluated()) {
      this.scriptHandler.runScript();
    }
    // TODO return proper value
    return this.scriptHandler.callFunction(function, params);
  }

  /**
   * Includes the given script and calls the given function from it
   */
  public @Nullable Object launchFunction(final @NonNull String script, final @NonNull String function, final @Nullable Object[] params) {
    // A null result here cannot be told apart from a function that itself returned null.
    IPExScriptContextAPI context = includeScript(script);

    if (context != null) {
      return context.launchFunction(function, params);
    }
    return null;
  }

  /**
   * Returns the content of the given text file, cached once read
   */
  public @NonNull String getTextFile(final @NonNull String file) {
    // The cache is static on JavaScriptHandler, so a file read through any context is served to
    // all of them. The cache is checked before the repository check.
    String textFile = JavaScriptHandler.getTextFile(file);

    if (textFile != null) {
      return textFile;
    }

    // A file outside the repository is logged as an error and gives "", not an exception.
    if (!this.component.existsDriverScript(file)) {
      ServiceActivator.logError(new RuntimeException("It is possible to open files from Processor Expert repository only")); //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }

    textFile = UtilsFile.readString(JavaScriptHandler.getFileReader(file, this.component));

    // A failed read gives "" and is not cached, so a later call tries to read it again.
    if (textFile == null) {
      return ""; //$NON-NLS-1$
    }

    JavaScriptHandler.putTextFile(file, textFile);

    return textFile;
  }

  /**
   * Returns the arguments of the script or {@code null} if there are none
   */
  public @NonNull Object @Nullable [] getArguments() {
    // toArray gives a fresh array on each call, per the Collection contract, so changing it does
    // not alter the stored arguments.
    if (this.arguments != null) {
      final @NonNull Object[] array = this.arguments.toArray();
      assert array != null;
      return array;
    }
    return null;
  }

  @Override
  public IPExScriptOutputAPI getScriptOutput() {
    return this.scriptOutput;
  }

  /**
   * Setter of the JavaScript or .js object handler
   *
   * @param script
   *          object handler
   */
  public void setScript(final @NonNull JavaScriptHandler script) {
    this.scriptHandler = script;
  }

  /**
   * Setter of the {@link PExProjectAPI} object
   *
   * @param project
   */
  public void setPExProjectAPI(final @Nullable PExProjectAPI project) {
    this.project = project;
  }

  /**
   * Getter of the {@link PExProjectAPI} object
   *
   * @return {@link PExProjectAPI} object or {@code null} in case the project API
   *         is not initialised
   */
  public @Nullable IPExProjectAPI getPExProjectAPI() {
    return this.project;
  }

  /**
   * Setter of the {@link JavaScriptOutput} object for message boxes in the scripts
   *
   * @param scriptOutput
   *          object
   */
  public void setJavaScriptOutput(final @NonNull JavaScriptOutput scriptOutput) {
    this.scriptOutput = scriptOutput;
  }

  /**
   * Setter of the arguments for the script
   *
   * @param arguments
   *          to the script launcher function
   */
  public void setArguments(final @NonNull Collection<@NonNull Object> arguments) {
    this.arguments = arguments;
  }

  /**
   * Method returns clone of the context, but without the
   * {@link #parentContext} and {@link #scriptOutput}. The arguments are shared
   * with this context.
   *
   * @return newly created and cloned context
   */
  public @NonNull PExScriptContextAPI _clone() {
    // The null project skips the APITable lookups. The project and CPU APIs are then copied from
    // this context instead.
    final PExScriptContextAPI newContext = new PExScriptContextAPI(this.scriptHandler, (TProject) null, this.component);
    newContext.setPExProjectAPI(this.project);
    newContext.setPExComponentAPI(this.componentAPI);
    newContext.cpuAPI = this.cpuAPI;
    // The arguments collection is shared by reference with the clone, not copied.
    if (this.arguments != null) {
      newContext.setArguments(this.arguments);
    }
    return newContext;
  }

  /**
   * @see IPExScriptContextAPI#isPropertyWriteAccessAllowed(IPExComponentAPI, boolean)
   */
  @Override
  public boolean isPropertyWriteAccessAllowed(final IPExComponentAPI compnt, final boolean ignoreScriptType) {
    // This is an identity comparison. Writes are allowed only for this context's own component
    // API, and only when ignoreScriptType is true.
    if (this.componentAPI != compnt) {
      return false;
    }
    if (!ignoreScriptType) {
      return false;
    }
    return true;
  }

  /**
   * @see IPExScriptContextAPI#wasPropertyChanged(IPExInspectorItemAPI)
   */
  @Override
  public boolean wasPropertyChanged(final IPExInspectorItemAPI item) {
    return false;
  }

  /*
   * IScriptApi methods
   */

  public @NonNull IProfile getProfile() {
    return new IProfile() {

      public @NonNull String getYaml() {
        return ""; //$NON-NLS-1$
      }

      public @NonNull String getToolVersion() {
        return ""; //$NON-NLS-1$
      }

      public @NonNull String getToolName() {
        return "Pins"; //$NON-NLS-1$
      }

      public @NonNull IMcuInfo getMcuInfo() {
        // This casts the CPU API to IMcuInfo. Without a target processor it is null, and the
        // assertion catches that only when assertions are enabled.
        IMcuInfo mcuInfo = (IMcuInfo) PExScriptContextAPI.this.getCpuAPI();
        assert mcuInfo != null;
        return mcuInfo;
      }

      public @NonNull IScriptDependencyHelper getDependencyHelper() {
        return PExScriptContextAPI.this.component.getDependencyProvider();
      }
    };
  }

  public @NonNull IOutWriter createFile(final @NonNull String name) throws IOException {
    throw new IOException("createFile not implemented"); //$NON-NLS-1$
  }

  public @NonNull IOutWriter createFile(final @NonNull String name, final @NonNull String coreId)
      throws IOException {
    throw new IOException("createFile not implemented"); //$NON-NLS-1$
  }

  public void requireScript(final @NonNull String file) throws ScriptException, IOException {
    throw new IOException("requireScript not implemented"); //$NON-NLS-1$
  }

  public void logError(final @NonNull String message) {
    DATA_LOGGER.severe(message);
  }

  public void logWarning(final @NonNull String message) {
    DATA_LOGGER.warning(message);
  }

  public void logInfo(final @NonNull String message) {
    DATA_LOGGER.info(message);
  }

  public void logDebug(final @NonNull String message) {
    // java.util.logging has no debug level, so debug messages go to CONFIG.
    DATA_LOGGER.config(message);
  }

  public @NonNull IScriptDependencyHelper getDependencyHelper() {
    return this.component.getDependencyProvider();
  }

  public boolean isImxPinsToolProduct() {
    return SwToolsProduct.isImxProduct();
  }

  public @Nullable String getDriverVersion(final @NonNull String driver) {
    return SharedScriptUtils.getDriverVersion(driver);
  }

  /**
   * Without a project or shared configuration, this falls back to a new default preferences
   * object. With assertions enabled, the assertion fails first.
   */
  public @NonNull IStorageConfigurationPreferencesRead getMexPreferences() {
    IPEProject prj = this.component.getProject();
    ISharedConfiguration sharedConfig = prj != null ? prj.getSharedConfiguration() : null;
    if (sharedConfig != null) {
      return sharedConfig.getPreferences();
    }

    assert false : "SharedConfiguration not set on the project."; //$NON-NLS-1$
    return new StorageConfigurationPreferences();
  }

}
