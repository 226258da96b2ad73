/*
 * Holds an int array whose length can change, where a null array stands for length zero, so len()
 * gives 0 both after setLen(0) and before any allocation.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.shared.Utils_Array;

public class TCompIdDArray extends TObject    {
	public int []  a;
	@Override
	public void      _init() {
		// Later calls do nothing, so a is set to null only the first time.
		if(_init_called) {
			return ;
		}
		super._init();
		a = null  ;
	}
	public TCompIdDArray  ()  {
		_init();
	}
	public TCompIdDArray  (int       Alen)  {
		_init();
		if(Alen == 0)  {
			a = null  ;
		} else  {
			a = new  int[Alen] ;
		}
	}
	@Override
	public void Destroy()  {
		a = null;
	}
	public void setLen(int newLen)   {
		if(newLen == 0)  {
			a = null;
			return ;
		}
		if(a == null)  {
			a = new  int[newLen] ;
		} else  {
			// An existing array is resized through Utils_Array.resizeArray.
			a =  Utils_Array.resizeArray(a, newLen);
		}
	}
	public int len()   {
		int Result = 0;
		if(a == null) {
			Result = 0;
		} else {
			Result =  a.length;
		}
		return Result;
	}
}
