/*
 * Decides whether processor, board, kit or peripheral component data must be downloaded, asks the
 * user according to the data-update preference, and runs the download through
 * KExProcessorsProvider. Each entry point compares local data from the supported-derivatives
 * database with what the provider reports. Missing or outdated data leads to askUserForUpdate,
 * whose answer chooses between CURRENT and a real download. Processor downloads run directly
 * without a display or inside a job, and otherwise under a progress dialog; board and kit
 * downloads run under a busy indicator. Headless mode counts as having no display.
 */
package com.ralvelor.swtools.utils.processors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IComponentInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.IMfactApiClient;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.provider.processors.DownloadStatus;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProcessorDataUpdateUI {
	private static final Logger LOGGER = LogManager.getLogger(ProcessorDataUpdateUI.class);
	
	/**
	 * Can be called from job.
	 */
	public static DownloadStatus downloadOrUpdateProcessor_IgnoreCurrent(@NonNull String masterTool, @NonNull String sdkVersion,
			@Nullable IProgressMonitor monitor) {
		// Uses the calling thread's display, which is null in headless mode or off the UI thread.
		return downloadOrUpdateProcessor_IgnoreCurrent(getCurrentDisplay(), masterTool, sdkVersion, monitor);
	}

	/**
	 * Can be called from job.<br>
	 * Get processors and their updates as one operation
	 */
	public static DownloadStatus updateAndGetProcessorStatus(@Nullable Display display, @NonNull String processor, @NonNull String sdkVersion,
			@Nullable IProgressMonitor monitor) {
		// Unlike the _IgnoreCurrent variant, a missing online listing does not stop the flow, and
		// an empty collection is passed on.
		Collection<@NonNull IProcessorInfo> processors = new ArrayList<>();
		IMfactApiClient client = KExProcessorsProvider.getRestApiClient();
		IProcessorInfo proc = KExProcessorsProvider.listProcessor(processor, client);
		if (proc != null) {
			processors.add(proc);
		}
		return downloadOrUpdateProcessor(display, processor, sdkVersion, processors, monitor);
	}

	/**
	 * Display.getCurrent returns null on threads without a display, so callers get null both in
	 * headless mode and on non-UI threads.
	 */
	public static @Nullable Display getCurrentDisplay() {
		// detect headless mode
		return SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();
	}
		

	/**
	 * Can be called from job.
	 * Ignore processors already obtained
	 */
	static DownloadStatus downloadOrUpdateProcessor_IgnoreCurrent(@Nullable Display display, @NonNull String masterTool, @NonNull String sdkVersion,
			@Nullable IProgressMonitor monitor) {

		// Both checks return OFFLINE before any network call, so a development switch that
		// disables data updates is reported the same way as being offline.
		if (SWToolsProperties.isDevelopmentWithNoDataUpdateOn())
			return DownloadStatus.OFFLINE;
		if (KExProcessorsProvider.isOffline())
			return DownloadStatus.OFFLINE;

		Collection<@NonNull IProcessorInfo> processors = new ArrayList<>();
		IMfactApiClient client = KExProcessorsProvider.getRestApiClient();
		IProcessorInfo proc = KExProcessorsProvider.listProcessor(masterTool, client);
		// A null listing with no recorded client error means the server does not know this
		// processor (NOT_FOUND); if an error was recorded, the result is ERROR.
		if (proc == null) {
			return client.getLastError() == null ? DownloadStatus.NOT_FOUND : DownloadStatus.ERROR;
		}
		processors.add(proc);
		return downloadOrUpdateProcessor(display, masterTool, sdkVersion, processors, monitor);
	}

	/**
	 * Complete processor data load process.
	 * @param display - uses current if null
	 */
	public static @NonNull DownloadStatus downloadOrUpdateProcessor(@Nullable Display display, @NonNull String masterTool, @NonNull String sdkVersion,
			@NonNull Collection<@NonNull IProcessorInfo> processors, @Nullable IProgressMonitor monitor) {
	
		ISupportedDerivativesForSwTools dbs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		
		IProcessorMasterToolInfo localProc = dbs.getProcessorMasterToolInfo(masterTool, sdkVersion);
		// With local data and no update available, this returns CURRENT without asking. With no
		// local data, askUserForUpdate always returns true, because localData is null.
		if (localProc != null) {
			if (!KExProcessorsProvider.isProcessorUpdateAvailable(masterTool, sdkVersion, processors)) {
				return DownloadStatus.CURRENT;
			}
		}
	
		// A refusal is reported as CURRENT, so callers can't tell it apart from data that is up to
		// date.
		boolean update = askUserForUpdate(display, localProc, masterTool);
		if (!update) {
			return DownloadStatus.CURRENT;
		}

		final Display displayT = display != null ? display : getCurrentDisplay();
		// The single-element array lets the lambda store its result. It starts at ERROR, so an
		// exception inside the runnable leaves ERROR as the returned status.
		final @NonNull DownloadStatus[] status = new @NonNull DownloadStatus[] { DownloadStatus.ERROR };
		IRunnableWithProgress runnable = mon -> {
			status[0] = KExProcessorsProvider.downloadOrUpdateProcessor(masterTool, sdkVersion, processors, mon);
		};
		
		// Inside a job or without a display, no dialog is opened: the caller's monitor is passed
		// straight through, and a NullProgressMonitor is used when none was given.
		if (displayT == null || JobsHelper.isRunningInJob()) {
			try {
				runnable.run(monitor != null ? monitor : new NullProgressMonitor());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		} else {
			Shell shell = displayT.getActiveShell();
			assert shell != null;
			showProgress(shell, runnable);
		}
		
		return status[0];
	}


	/**
	 * Runs the download forked and cancelable in a progress dialog with one unit of work. Failures
	 * and interruptions are only logged, so the caller's status keeps its last value.
	 */
	private static void showProgress(@NonNull Shell shell, @NonNull IRunnableWithProgress runnable) {
		try {
			String taskName = Messages.get().ProcessorDataUpdateUI_DownloadingTask;
			new ToolsProgressMonitorDialog(shell).run(true, true, monitor -> {
						monitor.beginTask(taskName, 1);						
						runnable.run(monitor);
					});
		} catch (InvocationTargetException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} catch (InterruptedException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		
	}
	
	/**
	 * Returns true by default. Only when local data exists and RAP is not active does the
	 * preference decide: AUTO gives true, DISABLED gives false, and MANUAL asks a yes/no question.
	 * Under MANUAL, headless mode gives true and a null display without headless mode gives false.
	 * The AtomicBoolean lets the syncExec lambda set the answer.
	 */
	private static boolean askUserForUpdate(@Nullable Display display, @Nullable Object localData, @NonNull String detail) {
		KEPreferences.DataUpdate dataUpdatePref = KEPreferences.getDataUpdate();
		AtomicBoolean update = new AtomicBoolean(true);
		
		if (localData != null && !Rap.isActive()) {
			switch (dataUpdatePref) {
			case AUTO:
				update.set(true);
				break;
			case MANUAL:
				update.set(false);

				String message = MessageFormat.format(Messages.get().ProcessorDataUpdateUI_NewDataForProcessor, detail);
				
				if (!update.get()) {
					Display displayT = SWToolsProperties.isHeadlessOn() ? null : display;
					if (displayT == null) {
						update.set(SWToolsProperties.isHeadlessOn());
					} else {
						// syncExec blocks until the user answers, so the value is set before it is
						// read on return.
						displayT.syncExec(() -> update.set(MessageDialog.openQuestion(displayT.getActiveShell(),
								Messages.get().ProcessorDataUpdateUI_NewDataTitle, message)));
					}
				}
				break;
			case DISABLED:
				update.set(false);
				break;
			default:
				break;
			}
		}
		return update.get();
	}

	
	
	/**
	 * Same flow as for processors, applied to boards: offline check, local lookup, update check
	 * and user question. The display argument only affects the question; the download uses
	 * getCurrentDisplay, showing a busy cursor when a display exists and otherwise running on this
	 * thread.
	 */
	public static DownloadStatus downloadOrUpdateBoard(@Nullable Display display, @NonNull String boardId, @NonNull String sdkVersion, @NonNull IProgressMonitor monitor,
			@NonNull Collection<@NonNull IBoardInfo> boards) {
		
		if (KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}
		
		ISupportedDerivativesForSwTools dbs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		ITemplateInfo localBoard = dbs.getBoardById(boardId, sdkVersion);
		if (localBoard != null) {
			if (!KExProcessorsProvider.isBoardUpdateAvailable(boardId, sdkVersion, boards)) {
				return DownloadStatus.CURRENT;
			}
		}

		boolean update = askUserForUpdate(display, localBoard, boardId);
		if (update) {
			@Nullable Display displayT = getCurrentDisplay();
			// The result starts at ERROR and is overwritten by the provider's download status.
			DownloadStatus[] res = { DownloadStatus.ERROR };
			Runnable runnable = () -> {
				res[0] = KExProcessorsProvider.downloadOrUpdateBoard(boardId, sdkVersion, monitor, boards);
			};
			if (displayT != null) {
				BusyIndicator.showWhile(displayT, runnable);
			} else {
				runnable.run();
			}
			return res[0];
		} else {
			return DownloadStatus.CURRENT;
		}
	}

	/**
	 * Mirrors downloadOrUpdateBoard for kits, with the same offline, CURRENT and ERROR handling.
	 */
	public static @NonNull DownloadStatus downloadOrUpdateKit(@Nullable Display display, @NonNull String kitId, @NonNull String sdkVersion, @NonNull IProgressMonitor monitor,
			@NonNull Collection<@NonNull IKitInfo> kits) {
		
		if (KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}
		
		ISupportedDerivativesForSwTools dbs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		ITemplateInfo localKit = dbs.getKitById(kitId, sdkVersion);
		if (localKit != null) {
			if (!KExProcessorsProvider.isKitUpdateAvailable(kitId, sdkVersion, kits)) {
				return DownloadStatus.CURRENT;
			}
		}

		boolean update = askUserForUpdate(display, localKit, kitId);
		if (update) {
			@Nullable Display displayT = getCurrentDisplay();			
			@NonNull DownloadStatus[] res = { DownloadStatus.ERROR };
			Runnable runnable = () -> {
				res[0] = KExProcessorsProvider.downloadOrUpdateKit(kitId, sdkVersion, monitor, kits);
			};
			if (displayT != null) {
				BusyIndicator.showWhile(displayT, runnable);
			} else {			
				runnable.run();
			}
			return res[0];
		} else {
			return DownloadStatus.CURRENT;
		}
	}

	/**
	 * Downloads or updates the peripheral components for the given SDK version.
	 * @return status of the first failed or cancelled download, otherwise CURRENT
	 */
	public static DownloadStatus downloadOrUpdateComponents(@Nullable Display display, @Nullable String processor, @NonNull String sdkVersion, @NonNull IProgressMonitor monitor) {
		
		if (KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}		
		
		// An empty SDK version is logged and reported as CURRENT, not as an error.
		if (UtilsText.isEmpty(sdkVersion)) {
			LOGGER.severe("Sdk version not defined");
			return DownloadStatus.CURRENT;
		}
		
		Collection<@NonNull IComponentInfo> components = KExProcessorsProvider.listComponents();
		if (components.isEmpty()) {
			return DownloadStatus.CURRENT;
		}
		
		IProcessorInfo procOnline = processor == null ? null : KExProcessorsProvider.listProcessor(processor);
		if (procOnline != null) {
			// For example, with sdkVersion 2.9 the key is sdk.2.9.tools.peripherals; a missing or
			// non-true value stops the component download.
			if (!Boolean.valueOf(procOnline.getAttribute("sdk." + sdkVersion + ".tools.peripherals"))) { //$NON-NLS-1$ //$NON-NLS-2$
				LOGGER.fine(MessageFormat.format("Not downloading components for processor {0} - the Peripherals is not supported for sdk {1}", processor, sdkVersion)); //$NON-NLS-1$
				return DownloadStatus.CURRENT;
			}
		}
		
		// With a processor that has local data, the list is first narrowed to the components its
		// SDK component table refers to, and then filtered again for this SDK version.
		Collection<@NonNull IComponentInfo> componentsToBeUpdated = components;
		
		if (processor != null) {
			ISupportedDerivativesForSwTools dbs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
			IProcessorMasterToolInfo localProc = dbs.getProcessorMasterToolInfo(processor, sdkVersion);
			
			if (localProc != null) {
				componentsToBeUpdated = KExProcessorsProvider.filterComponentsForUpdateByReferences(componentsToBeUpdated, dbs.getSdkComponentsTable(localProc));
			}
		}
		componentsToBeUpdated = KExProcessorsProvider.filterComponentsForUpdate(componentsToBeUpdated, sdkVersion);
		
		if (componentsToBeUpdated.isEmpty()) {
			return DownloadStatus.CURRENT;
		}
		
		// The collection is passed as localData, so it is non-null and the data-update preference
		// governs the answer.
		boolean update = askUserForUpdate(display, componentsToBeUpdated, "peripheral components"); //$NON-NLS-1$
		if (update) {
			// The monitor is split into one unit per component; for example, with 3 components
			// each child gets a third of the progress. The loop returns the first error or
			// cancelled status, and the remaining components are skipped.
			SubMonitor subMon = SubMonitor.convert(monitor, componentsToBeUpdated.size());
			for (IComponentInfo component : componentsToBeUpdated) {
				DownloadStatus status = KExProcessorsProvider.downloadOrUpdateComponent(component.getName(), sdkVersion, subMon.newChild(1), components);
				if (status.isErrorOrCancelled()) {
					return status;
				}
			}
			return DownloadStatus.CURRENT;
		} else {
			return DownloadStatus.CURRENT;
		}
	}
	
	
}
