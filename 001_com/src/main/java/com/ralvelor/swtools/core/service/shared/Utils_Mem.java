/*
 * Frees a TStringList together with the objects attached to its entries. clearStringsWithObjects
 * destroys each non-null attached object, from the last index to the first, and then clears the
 * list. freeStringsWithObjects does that and then destroys the list itself. initializeModule runs
 * the dependent initializers only on its first call.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Utils_Mem
{
	static boolean Utils_Mem_loaded = false;

	//------------------------------------------------------------------------------  
	// Clear StringList including its attached objects.
	public static void clearStringsWithObjects(final TStringList List)
	{
		// A null list is ignored without error.
		if (List != null)
		{
			try
			{
				int i = List.count();
				TObject Tmp = null;
				// The objects are destroyed before clear(), because clear() drops the entries that
				// refer to them.
				while (i > 0)
				{
					i--;
					if (List.getObject(i) != null)
					{
						Tmp = (TObject) List.getObject(i);
						SysUtils.DestroyNotNil(Tmp);
						Tmp = null;
					}
				}
				List.clear();
			}
			catch (final Exception e)
			{
				PEDebug.printStackTraceForDebug(e);
			}
		}
	}

	//------------------------------------------------------------------------------  
	// Free StringList including its attached objects.
	public static void freeStringsWithObjects(final @Nullable TStringList StrList)
	{
		if (StrList != null)
		{
			clearStringsWithObjects(StrList);
			// The list is destroyed even when clearing failed, since clearStringsWithObjects
			// catches its own exceptions.
			StrList.Destroy();
		}
	}

	//------------------------------------------------------------------------------  
	public static void initializeModule()
	{
		if (Utils_Mem_loaded)
			return;
		Utils_Mem_loaded = true;

		SYSTEM.initializeModule();
		Classes.initializeModule();
		Utils_System.initializeModule();
		SysUtils.initializeModule();
	}

	//------------------------------------------------------------------------------  
	@Deprecated
	public static void main(final String[] args)
	{
		initializeModule();
	}

}
