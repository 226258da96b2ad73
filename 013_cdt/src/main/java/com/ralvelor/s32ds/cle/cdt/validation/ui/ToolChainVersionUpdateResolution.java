/*
 * Builds quick fixes for a toolchain-version marker. It looks up each of a fixed list of migration
 * sequence ids in the migration sequence registry and wraps each descriptor it finds, together
 * with the marker, in a ToolChainVersionUpdateQuickFix. Ids with no registered descriptor are
 * logged and skipped, so the result holds zero, one or two resolutions.
 */
package com.ralvelor.s32ds.cle.cdt.validation.ui;

import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.cdt.validation.internal.ui.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.core.MigrationRegistries;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptorRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class ToolChainVersionUpdateResolution implements IMarkerResolutionGenerator {

	/**
	 * Migration sequence ids looked up in this order, which is also the order of the returned
	 * resolutions.
	 */
	private final String[] migrationProviderIdList = { "compatibility.com.nxp.s32ds.cle.cdt.migration.arm32.tclh.63.92.migration.provider", //$NON-NLS-1$
														"s32ds.toolchain.migration.sequence_6.3_or_9.2_to_10.2", //$NON-NLS-1$
													};

	@Override
	public IMarkerResolution[] getResolutions(final IMarker marker) {
		MigrationSequenceDescriptorRegistry migrationSequenceDescriptorRegistry = MigrationRegistries.getSequenceDescriptorRegistry();
		List<IMarkerResolution> iMarkerResolutions = new ArrayList<IMarkerResolution>();

		for (String migrationProviderId : migrationProviderIdList) {
			MigrationSequenceDescriptor migrationSequenceDescriptor = migrationSequenceDescriptorRegistry.getDescriptor(migrationProviderId);

			if (migrationSequenceDescriptor != null) {
				ToolChainVersionUpdateQuickFix toolChainVersionUpdateQuickFix = new ToolChainVersionUpdateQuickFix(marker, migrationSequenceDescriptor);
				iMarkerResolutions.add(toolChainVersionUpdateQuickFix);
			} else {
				// A missing descriptor only produces a logged error naming the id. The remaining
				// ids are still processed.
				CdtUiActivator.getInstance().logError(Messages.bind(Messages.ToolChainVersionUpdateResolution_descriptor_not_found_error, migrationProviderId));
			}
		}

		// May be an empty array when neither id is registered.
		return iMarkerResolutions.toArray(new IMarkerResolution[iMarkerResolutions.size()]);
	}

}
