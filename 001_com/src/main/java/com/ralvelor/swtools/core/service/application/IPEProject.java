package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;

import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

/**
 * The <code>IPEProject</code> interface represents a currently open Processor
 * Expert Project.
 */

public abstract class IPEProject extends TRefObject {

  /**
   * The chain is skipped once _init_called is set.
   */
  public void _init() {
    if (_init_called)
      return;
    super._init();
  }

  /**
   * Every concrete project runs _init through this constructor.
   */
  public IPEProject() {
    _init();
  }

  /*
   * Methods
   */
  public int Close() {
    // These base project commands return 0 or null. Subclasses override the ones they support.
    return 0;
  }

  /**
   * Subclasses must supply event handler registration and release.
   */
  public abstract void setEventHandler(IPEProjectEvents eventHandler);

  public abstract int releaseEventHandler(IPEProjectEvents eventHandler);

  /**
   * Adds a new Project object.
   */
  public TPrjNode addProjectObject(int objectType, // one of the ot-Constants
      @NonNull Element xmlElem, @Nullable IComponentReference reference) {
    return null;
  }

  /**
   * Removes the Project object.
   *
   * @param _ObjectType
   */
  public int removeProjectObject(
      int _ObjectType, // one of the ot-Constants (an object type)
      StringBuffer _ID) {
    return 0;
  }

  /**
   * Checks the Project.
   */
  public int checkProject() {
    return 0;
  }

  /**
   * Executes a command related to the CPU.
   */
  public int command(
      String controlCommand, // the <b>controlCommand</b> contains the PE
      // command to be executed
      String moduleID, // the <b>moduleID</b> parameter is currently ignored
      // (should be '')
      IProgressMonitor monitor) {
    return 0;
  }

  /**
   * Sets the Project directory and/or name.
   */
  public int setProjectDirAndName(
      int _DType,
      @NonNull StringBuffer _NewValue) {

    return 0;
  }

  /**
   * Sets the macro-symbols.
   */
  public int setMacroSymbols(
      String _Macros // pointer to a list of macro symbol definitions. The
      // expected format is: <Key1>=<Value1>|<Key2>=<Value2>...
  ) {
    return 0;
  }

  /**
   * Sets the active configuration.
   */
  public int setActiveConfiguration(
      int _ConfIndex // configuration index
  ) {
    return 0;
  }

  /**
   * Load a project yaml file.
   */
  public abstract boolean importFromYaml(@Nullable IYamlStorable yaml, int options,
      @Nullable IProgressMonitor monitor, @NonNull StringBuffer msg);

  /**
   * This method loads a project in the old Rumba Pins tool internal format (or
   * older Mex format)
   */
  public abstract boolean loadProject(@NonNull StoragePinsTool storage, @NonNull ICommonConfig iniOptions,
      @Nullable HashMap<String, String[]> optionsMap, int options,
      @NonNull IProgressMonitor monitor, @NonNull StringBuffer errMsgs);

  /**
   * Saves the project configuration into a storage object.
   */
  public abstract @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int options);

}
