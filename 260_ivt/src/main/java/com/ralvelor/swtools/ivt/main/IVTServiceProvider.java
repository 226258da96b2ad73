/*
 * Publishes two boolean workbench source variables. Lockable is true when the current IVT image
 * has at least one pointer whose locked property is false, and unlockable is true when at least
 * one is locked. Both are recomputed on each getCurrentState call. Nothing here watches the
 * pointers, so listeners only see changes when updateConfigurationState fires them.
 */
package com.ralvelor.swtools.ivt.main;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public class IVTServiceProvider extends AbstractSourceProvider {

	@NonNull
	public final static String CONFIGURATION_IS_LOCKABLE = "com.ralvelor.swtools.ivt.isLockable";
	@NonNull
	public final static String CONFIGURATION_IS_UNLOCKABLE = "com.ralvelor.swtools.ivt.isUnlockable";

	@Override
	public Map<String, Object> getCurrentState() {
		Map<@NonNull String, Object> map = new HashMap<>(2);
		map.put(CONFIGURATION_IS_LOCKABLE,
				existsPointerOfLockState(false));
		map.put(CONFIGURATION_IS_UNLOCKABLE,
				existsPointerOfLockState(true));
		return map;
	}

	/**
	 * Returns on the first pointer whose locked value equals state. With no image or no pointers,
	 * it returns false, so both variables are then false.
	 */
	private static boolean existsPointerOfLockState(boolean state) {
		IVTImage image = IVTController.getInstance().getIVTImage();
		if(image != null) {
			for (IVTPointer ivtPointer : image.getPointersList()) {
				if(ivtPointer.getLockedProperty().get() == state) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void dispose() {
	}

	/**
	 * Notifies listeners about the current lockable/unlockable state
	 */
	public void updateConfigurationState() {
		fireSourceChanged(ISources.WORKBENCH, getCurrentState());
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[] {CONFIGURATION_IS_LOCKABLE, CONFIGURATION_IS_UNLOCKABLE};
	}

}
