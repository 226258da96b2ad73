/*
 * Refreshes the local processor, board, kit and component data for every derivative the
 * supported-derivatives source lists, reporting through one progress monitor split 65/20/5/10
 * across the four stages. Each item goes through tryDownload for retries, and a failure is only
 * logged, so one bad item does not stop the rest. The derivative data is recalculated after the
 * kit stage, so the component stage loops over SDK and API versions taken from the refreshed data.
 * Cancellation is checked before each item.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.common.ui.utils.Messages;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.api.IProcessorInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class DataUpdater {
	static Logger LOGGER = LogManager.getLogger(DataUpdater.class);
	@SuppressWarnings("synthetic-access")
	public static void updateAllData(IProgressMonitor monitor) {
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.beginTask(Messages.get().KExProgressMonitorDialog_DownloadingProcessor, 100);
		
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// The processor list is fetched once here and handed to every processor download below,
		// rather than once per processor.
		SubMonitor subP = subMonitor.newChild(65,0);
		List<IProcessorInfo> processors = new ArrayList<>();
		processors.addAll(KExProcessorsProvider.listProcessors());
		// An empty result gets exactly one more fetch; if that is also empty, the downloads
		// receive an empty list.
		if (processors.isEmpty()) {
			processors.addAll(KExProcessorsProvider.listProcessors());  // try again
		}		
		derivatives.getAllProcessorMasterToolInfos().forEach(proc -> {
			// Inside forEach this return only skips the current item, so after cancellation the
			// remaining items are still visited but each returns at once.
			if (subMonitor.isCanceled()) {
				return;
			}
			LOGGER.fine("Updating processor " + proc.getId());
			DownloadStatus status = tryDownload(() -> KExProcessorsProvider.downloadOrUpdateProcessor(proc.getId(), proc.getSdkVersion(), processors,  subP));
			// NOT_FOUND counts as a failure along with error and cancellation, but nothing is
			// thrown and the loop goes on.
			if (status.isErrorOrCancelled() || status == DownloadStatus.NOT_FOUND) {
				LOGGER.log(Level.SEVERE, "Updating processor failed: {0}", proc.getId());
			}
		});
		SubMonitor subB = subMonitor.newChild(20,0);
		assert subB != null;
		derivatives.getAllBoardsInfos().forEach(brd -> {
			if (subMonitor.isCanceled()) {
				return;
			}
			LOGGER.fine("Updating board " + brd.getId());
			DownloadStatus status = tryDownload(() -> KExProcessorsProvider.downloadOrUpdateBoard(brd.getId(), brd.getSdkVersion(),  subB));
			if ( status.isErrorOrCancelled() || status == DownloadStatus.NOT_FOUND) {
				LOGGER.log(Level.SEVERE, "Updating board failed: {0}", brd.getId());
			}
		});
		SubMonitor subK = subMonitor.newChild(5,0);
		assert subK != null;
		derivatives.getAllKitsInfos().forEach(kit -> {
			if (subMonitor.isCanceled()) {
				return;
			}
			LOGGER.fine("Updating kit " + kit.getId());
			DownloadStatus status = tryDownload(() -> KExProcessorsProvider.downloadOrUpdateKit(kit.getId(), kit.getSdkVersion(),  subK));
			if (status.isErrorOrCancelled() || status == DownloadStatus.NOT_FOUND) {
				LOGGER.log(Level.SEVERE, "Updating kit failed: {0}", kit.getId());
			}
		});
		//re-calculate supported derivatives
		derivatives.refreshSupportedDerivatives();
		SubMonitor subC = subMonitor.newChild(10,0);
		assert subC != null;		
		for (String sdkVersion : derivatives.getAllSdkIDs()) {
			for (String api : derivatives.getAllComponentsApiVersions()) {
				// Here the loops are plain for loops, so this return leaves the whole method at
				// once.
				if (subMonitor.isCanceled()) {
					return;
				}
				LOGGER.log(Level.FINE, () -> MessageFormat.format("updating components for SDK: {0}, API: {1}", sdkVersion, api));
				// One call is made per SDK/API pair, all drawing on the same 10 units of subC; for
				// example, 2 SDKs and 3 API versions give 6 calls.
				DownloadStatus status = tryDownload(() -> KExProcessorsProvider.downloadOrUpdateComponents(sdkVersion, null, api, subC));
				if (status.isErrorOrCancelled() || status == DownloadStatus.NOT_FOUND) {
					LOGGER.log(Level.SEVERE, () -> MessageFormat.format("Updating components failed for SDK: {0}, API: {1}", sdkVersion, api));
				}
			}
		}
	}
	
	/**
	 * Runs the action up to 3 times and stops at the first CURRENT or UPDATED. Otherwise it
	 * returns the last attempt's status; CANCELLED stops the retries at once. The loop always
	 * runs at least once, so the initial NOT_FOUND is never returned.
	 */
	private static DownloadStatus tryDownload(Supplier<DownloadStatus> action) {
		int tries = 3;
		DownloadStatus status = DownloadStatus.NOT_FOUND;
		// The post-decrement compares the old value, so the body runs with tries at 3, 2 and 1;
		// two failing results followed by UPDATED return UPDATED on the third pass.
		while (tries-- > 0) {
			status = action.get();
			if (status.isCurrentOrUpdated() || status == DownloadStatus.CANCELLED) {
				break;
			}
		}
		return status;
	}

}
