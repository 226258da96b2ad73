package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * The class contains specific part of function (a dialog) content.<br>
 *  
 * This content is handled specifically (e.g. saving/loading from memory) in order this open/save function operation
 * function works. So if a function has specific content, it should provide another object, which create copy
 * of iteself implementing this interface. 
 * A function is responsible for deep copy of such member variable.   
 */
public interface ISpecificContent {
  
  /**
   * Creates a copy of this content.
   * @return copy of this object.
   */
  @NonNull
  public ISpecificContent createCopy();
}
