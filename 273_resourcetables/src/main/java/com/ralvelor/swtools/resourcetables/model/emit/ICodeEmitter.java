package com.ralvelor.swtools.resourcetables.model.emit;

import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;

/**
 * Interface to code emitter.
 */
public interface ICodeEmitter {

  /**
   * Parameter prefix for template strings.
   */
  String PARAM_PREFIX="$param.";
  
  /**
   * Method emits string from template according to interface.
   */
  StringBuffer emit(String template);
  
  /**
   * @return configuration to be used during emission.
   */
  IConfigSetConfig getConfig();
  
}
