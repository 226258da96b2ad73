/*
 * Reports whether any SDK in a project context's SDK list is an ISDK whose isPex() is true.
 */
package com.ralvelor.s32ds.cle.arm.core;

import com.elnerix.s32ds.cross.core.model.IModelSDK;
import com.elnerix.s32ds.cross.core.model.context.CProjectContext;
import com.elnerix.s32ds.cross.sdk.ISDK;

import java.util.List;

public class SDKContextUtil {
	
	public static boolean isPex(CProjectContext projectContext) {
		List<? extends IModelSDK> sdkList = projectContext.getSdkList();
		for (IModelSDK modelSdk : sdkList) {
			// Entries that are not ISDK are skipped instead of cast.
			if (modelSdk instanceof ISDK && ((ISDK)modelSdk).isPex()) {
				return true;
			}
		}
		// An empty list also yields false.
		return false;
	}
	
}
