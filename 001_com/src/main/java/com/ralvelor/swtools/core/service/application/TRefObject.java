/*
 * Base class for reference-counted objects. _addRef and _release change FRefCount, and _release
 * calls Destroy once the count reaches zero or lower. _copy and _clone carry the count over to the
 * new object.
 */
package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.util.logging.Logger;

public class TRefObject extends TObject {
	
	@NonNull public static final Logger LOGGER = LogManager.getLogger(TRefObject.class);
	
  public int FRefCount;

  public void _init(){
    if( _init_called ) return; super._init(); 
  }
  
  public void _copy ( final TRefObject _origin){
    // A clone starts with the original's count value.
    FRefCount = _origin.FRefCount;
  }
  
  public Object _clone(){
    TRefObject _result = new TRefObject();
    _result._copy( this);
    return _result;
  }
  
  public TRefObject(){_init();}

  /*-----------------------------------------------------------------------------
  *  TRefObject._addRef()
  *----------------------------------------------------------------------------*/
    /**
     TRefObject.addRef()
    
    Increments the reference count to this object. 

    **/
  public int _addRef(
  ){
    
    
    FRefCount++;
    return FRefCount;
  }

  /**
   TRefObject._release()
   
   Decrements the reference count to this object and destroys it when the
   count drops to zero. 

   **/
  
  public int _release(
  ){
    
    int Result = 0;

    
    
    FRefCount --;
    // The count is read before Destroy runs, so the caller gets the decremented count.
    Result = FRefCount;
    // A count of 1 drops to 0, so Destroy runs and 0 is returned; any further release leaves the
    // count negative and calls Destroy again.
    if( FRefCount <= 0 ) 
    {
      Destroy();
    }
    return Result;
  }

}
