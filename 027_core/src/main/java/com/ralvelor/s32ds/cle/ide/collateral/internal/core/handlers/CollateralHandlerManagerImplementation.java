/*
 * Adapts the software manifest change check to this bundle. It supplies the collateral manifest
 * paths given at construction. It reads and writes the checksum string under the
 * storedSoftwareFilesMD5 key of the activator's configuration-scope preferences. It routes
 * substitution and file-not-found errors to the activator's log.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers;

import com.ralvelor.s32ds.cle.ide.collateral.internal.core.CollateralCoreActivator;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManifestFilesManager;

import java.util.Set;

import org.osgi.service.prefs.Preferences;

public class CollateralHandlerManagerImplementation implements SoftwareManifestFilesManager{
	
	private final Set<String> actualLocations;
	
	public CollateralHandlerManagerImplementation(Set<String> actualLocations) {
		this.actualLocations = actualLocations;
	}

	@Override
	public Set<String> getCurrentFilesLocation() {
		return actualLocations;
				
	}

	@Override
	public String getMD5Properties() {
		Preferences preferenceForSoftwareManager = CollateralCoreActivator.getInstance().getPreferenceForSoftwareManager();
		// Returns an empty string when no checksum has been stored yet.
		return preferenceForSoftwareManager.get("storedSoftwareFilesMD5", "");
	}

	@Override
	public void storeMD5SumPropirties(String prefsString) {
		Preferences configurationScopePreferences = CollateralCoreActivator.getInstance().getPreferenceForSoftwareManager();
		configurationScopePreferences.put("storedSoftwareFilesMD5", prefsString);
		// Flushes at once so the checksum persists; put alone changes only the in-memory node.
		CollateralCoreActivator.getInstance().savePreferences();
	}

	@Override
	public void stringSubstitutionErrorHandling(String errorMessage) {
		CollateralCoreActivator.getInstance().logError(errorMessage);
		
	}

	@Override
	public void fileNotExistsErrorHandling(String fileLocation) {
		CollateralCoreActivator.getInstance().logError(Messages.bind(Messages.CollateralManifestParserHandler_NotExistFile, fileLocation));
		
	}

}
