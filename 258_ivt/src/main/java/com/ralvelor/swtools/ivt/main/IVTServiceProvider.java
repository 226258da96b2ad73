package com.ralvelor.swtools.ivt.main;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Provide command state information about task pane 'Configuration'<br>
 * Task pane commands addressed here: 'Lock All', 'Unlock All'
 *
 * Command state update mechanism used here is based on {@linkplain org.eclipse.ui.ISourceProvider ISourceProvider} service.<br>
 * The 'state' is stored in a property ('sourceName') where the value is compared with the one associated with the ISource.<br>
 * If the ISource is true then the command becomes enabled else command is disabled 
 *
 */
public class IVTServiceProvider extends AbstractSourceProvider {
	@NonNull public static final String CONFIGURATION_IS_LOCKABLE = "com.ralvelor.swtools.ivt.isLockable";
	@NonNull public static final String CONFIGURATION_IS_UNLOCKABLE = "com.ralvelor.swtools.ivt.isUnlockable";

	@Override
	@SuppressWarnings("null")
	public Map<@NonNull String, Object> getCurrentState() {
		// This is only a capacity hint. It matches the two names returned by
		// getProvidedSourceNames.
		final int SOURCES_NUM = 2;
		
		Map<@NonNull String, Object> map = new HashMap<>(SOURCES_NUM);
		
        // "Lockable" means at least one item is unlocked, and "unlockable" means at least one item
        // is locked. With no image, both are false.
        map.put(CONFIGURATION_IS_LOCKABLE, existsPointerOfLockState(false));
        map.put(CONFIGURATION_IS_UNLOCKABLE, existsPointerOfLockState(true));

		
		return map;
	}
	
	/**
	 * Checks if any memory segment of the image or any pointer has the given lock state
	 * @param state lock state to look for
	 * @return true if such a segment or pointer exists
	 */
	private static boolean existsPointerOfLockState(boolean state) {
		IVTImage image = IVTController.getInstance().getIVTImage();
		if (image != null) {
			// The image and life cycle memory segments count only when the image setting is not
			// read-only. Pointers are checked in either case.
			if (!image.getIvtImageSetting().getReadOnly()) {
				if (image.getIvtImageMemSeg().isLocked() == state) {
					return true;
				}

				MemorySegment lifeCycle = image.getLifeCycleMemSeg();
				if (lifeCycle != null && lifeCycle.isLocked()== state) {
					return true;
				}
			}
			for (IVTPointer ivtPointer : image.getPointersList()) {
				APointerModule pointerConfig = ivtPointer.getPointerModule();
				// For a PointerConfiguration module, the system image pointer segment and its
				// backup both count, in addition to the pointer itself.
				if (pointerConfig instanceof PointerConfiguration) {
					MemorySegment sysImgAddrSegment = ((PointerConfiguration) pointerConfig).getSysImgPointerSegment();
					if (sysImgAddrSegment.isLocked() == state) {
						return true;
					}
					MemorySegment sysImgAddrBackupSegment = ((PointerConfiguration) pointerConfig)
							.getSysImgBackupPointerSegment();
					if (sysImgAddrBackupSegment.isLocked() == state) {
						return true;
					}
				}
				if (ivtPointer.isLocked() == state) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Call this after any lock change so the 'Lock All' and 'Unlock All' commands are re-enabled
	 * or disabled.
	 */
	public void updateConfigurationState() {
		fireSourceChanged(ISources.WORKBENCH, getCurrentState());
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[]{CONFIGURATION_IS_LOCKABLE, CONFIGURATION_IS_UNLOCKABLE};
	}

	@Override
	public void dispose() {}
}
