package com.ralvelor.swtools.utils.processors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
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
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.IMfactApiClient;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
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
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 *	Provides update operations for processor data <br>
 *
 */
@NonNullByDefault
public class ProcessorDataUpdateUI {

	//------------------------------------------------------------------------
	// static
	//------------------------------------------------------------------------

	/**
     * The logger owned by this class
     **/
    private static final Logger LOGGER = LogManager.getLogger(ProcessorDataUpdateUI.class);

    //------------------------------------------------------------------------
	// public methods (alphabetical order)
	//------------------------------------------------------------------------

	/**
	 * Downloads or updates all data (config files + processor + components + board + kit) for the given mcu
	 * 
	 * @param displayProvider	The provider of the display used to show progress
	 * @param mcuSelection	The mcu selection to download or update data for
	 * @param subMonitor The progress monitor used for updating
	 * @return The status of the download
	 */
	public static DownloadStatus downloadOrUpdateAllData(DisplayProvider displayProvider, IMcuSelection mcuSelection, SubMonitor subMonitor) {

		final String masterTool = mcuSelection.getMcu();
		final String sdkVersion = mcuSelection.getSdkVersion();

		// Steps run in a fixed order: config files, processor, components, board, kit. Each step
		// runs only while the previous status is not error or cancelled, and the last status set
		// is returned. Monitor weights are 1, 2, 1, 1, 1.
		DownloadStatus status = downloadOrUpdateConfigFiles(displayProvider, subMonitor.newChild(1,0));
		if(!status.isErrorOrCancelled()) {
			// The SDK version is made non-null here because this method requires a String. The
			// components step below takes it unchanged and handles an empty value itself.
			status = downloadOrUpdateProcessor_IgnoreCurrent(displayProvider, masterTool, UtilsText.safeString(sdkVersion),subMonitor.newChild(2,0) );
		}

		if(!status.isErrorOrCancelled()) {
			IProgressMonitor subMon = subMonitor.newChild(1,0);
			status = downloadOrUpdateComponents(displayProvider, masterTool, sdkVersion, subMon);
		}
		// Board and kit are skipped when empty. The status then returned is the one from the last
		// step that ran.
		if(!status.isErrorOrCancelled() && !UtilsText.isEmpty(mcuSelection.getBoard())) {
			IProgressMonitor subMon = subMonitor.newChild(1,0);
			status = downloadOrUpdateBoard(displayProvider, UtilsText.safeString(mcuSelection.getBoard()), sdkVersion, subMon);
		}
		if(!status.isErrorOrCancelled() && !UtilsText.isEmpty(mcuSelection.getKit())) {
			IProgressMonitor subMon = subMonitor.newChild(1,0);
			status = downloadOrUpdateKit(displayProvider, UtilsText.safeString(mcuSelection.getKit()), sdkVersion, subMon);
		}
		return status;
	}

	/**
	 * Lists the processor online and downloads or updates its data, using the current display.
	 * 
	 * @param masterTool The tool ID key of the processor master file
	 * @param sdkVersion The sdk version for processor data
	 * @param monitor The progress monitor used for data downloading
	 * @return The status of the download.
	 * @see ProcessorDataUpdateUI#downloadOrUpdateProcessor_IgnoreCurrent(DisplayProvider, String, String, IProgressMonitor)
	 */
	public static DownloadStatus downloadOrUpdateProcessor_IgnoreCurrent(String masterTool, String sdkVersion, IProgressMonitor monitor) {
		return downloadOrUpdateProcessor_IgnoreCurrent(DisplayProvider.createFromCurrentDisplay(), masterTool, sdkVersion, monitor);
	}


	/**
     * Gets processor information online and downloads or updates the processor data if needed. Upon update it will ask the user whether
     * to update the data or not.
     *
     * @param displayProvider the provider of the display to show UI
     * @param processor the target processor information
     * @param sdkVersion the target SDK information
     * @param monitor the progress monitor to use
     *
     * @return the status of the download
     */
    public static DownloadStatus updateAndGetProcessorStatus(DisplayProvider displayProvider, String processor, String sdkVersion, IProgressMonitor monitor) {
        // Unlike downloadOrUpdateProcessor_IgnoreCurrent, there is no offline check here. A
        // processor that is not listed online is passed on as an empty collection instead of
        // returning NOT_FOUND.
        Collection<@NonNull IProcessorInfo> processors = new ArrayList<>();
        IMfactApiClient client = KExProcessorsProvider.getRestApiClient();

        IProcessorInfo proc = KExProcessorsProvider.listProcessor(processor, client);
        if (proc != null) {

            processors.add(proc);

        }

        return downloadOrUpdateProcessor(displayProvider, processor, sdkVersion, processors, monitor);
    }

	/**
	 * Lists the processor online and downloads or updates its data.
	 * 
	 * @param displayProvider The provider of the display used to show progress
	 * @param masterTool The tool ID key of the processor master file
	 * @param sdkVersion The sdk version for processor data
	 * @param monitor The progress monitor used for data downloading
	 * @return The status of the download. {@link DownloadStatus#NOT_FOUND} if the processor is not listed online.
	 */
	static DownloadStatus downloadOrUpdateProcessor_IgnoreCurrent(DisplayProvider displayProvider, String masterTool, String sdkVersion, IProgressMonitor monitor) {
	    // Both checks return OFFLINE before any online request is made.
	    if(SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
		return DownloadStatus.OFFLINE;
	    }
	    if(KExProcessorsProvider.isOffline()) {
		return DownloadStatus.OFFLINE;
	    }

		Collection<@NonNull IProcessorInfo> processors = new ArrayList<>();
		IMfactApiClient client = KExProcessorsProvider.getRestApiClient();
		IProcessorInfo proc = KExProcessorsProvider.listProcessor(masterTool, client);
		if (proc == null) {
		    // A null result with no recorded client error means the processor is simply not listed
		    // online. A null with an error means the listing failed.
		    return client.getLastError() == null ? DownloadStatus.NOT_FOUND : DownloadStatus.ERROR;
		}
		processors.add(proc);
		return downloadOrUpdateProcessor(displayProvider, masterTool, sdkVersion, processors, monitor);
	}

	/**
	 * Downloads or updates processor data on a separate thread and waits for the thread to finish.
	 * 
	 * @param displayProvider the display provider used to show job progress
	 * @param masterTool The tool ID key of the processor master file
	 * @param sdkVersion The sdk version for processor data
	 * @param processors The online processor information to download or update
	 * @param monitor The progress monitor used for data downloading
	 *
	 * @return The status of the download
	 */
	public static DownloadStatus downloadOrUpdateProcessor(DisplayProvider displayProvider, String masterTool, String sdkVersion,
			Collection<IProcessorInfo> processors, IProgressMonitor monitor) {

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo localProc = derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion);

		// With no local data, the update-available check is skipped. askUserForUpdate always
		// returns true for null local data, so missing data is always downloaded.
		if(localProc != null) {
			boolean isAvailable = KExProcessorsProvider.isProcessorUpdateAvailable(masterTool, sdkVersion, processors);
			if(!isAvailable) {
				return DownloadStatus.CURRENT;
			}
		}

		boolean update = askUserForUpdate(displayProvider, localProc, masterTool);
		if(!update) {
			return DownloadStatus.CURRENT;
		}

		Display displayTmp = displayProvider.getCurrentDisplay();

		// This is a one-element array so the lambda can store the result. It starts as ERROR, so a
		// run that throws or never sets it reports ERROR.
		@NonNull DownloadStatus[] status = new DownloadStatus[] {DownloadStatus.ERROR};

		IRunnableWithProgress runnable = mon -> {

				status[0] = KExProcessorsProvider.downloadOrUpdateProcessor(masterTool, sdkVersion, processors, mon);
			};

		// The dialog is used only on the UI thread, because getCurrentDisplay is null elsewhere
		// and in headless mode, and only outside a job. Otherwise the download runs on the calling
		// thread with the caller's monitor.
		if(displayTmp != null && !JobsHelper.isRunningInJob()) {
			Shell shell = displayTmp.getActiveShell();
			assert shell != null;
			showProgress(shell, runnable);
		} else {
			try {
				// Exceptions are only logged, and the method still returns whatever status[0]
				// holds.
				runnable.run(monitor);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return status[0];
	}

	/**
	 * Runs the download forked off the UI thread in a cancelable progress dialog. Failures and
	 * interruption are only logged, so the caller's preset status stands.
	 */
	private static void showProgress(Shell shell, IRunnableWithProgress runnable) {

		try {

			String taskName = Messages.get().ProcessorDataUpdateUI_DownloadingTask;

			new ToolsProgressMonitorDialog(shell).run(true, true,
					monitor -> {

						// The whole download is reported against this single-unit task on the
						// dialog's monitor.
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
	 * When in manual update mode, to download new data, asks the user if the new data should be downloaded or not
	 * 
	 * @param displayProvider The provider of the display used to show the question
	 * @param localData The local data, <code>null</code> if there is none yet
	 * @param detail The description of the data shown to the user
	 * @return If the new data should be downloaded
	 */
	private static boolean askUserForUpdate(DisplayProvider displayProvider, @Nullable Object localData, String detail) {

		// Returns true without consulting the preference when there is no local data or RAP is
		// active. Otherwise AUTO means true and DISABLED means false. MANUAL asks the user when a
		// display is available; without one, it returns true only in headless mode.
		KEPreferences.DataUpdate dataUpdatePref = KEPreferences.getDataUpdate();

		// The value is atomic so the syncExec lambda can write the user's answer.
		AtomicBoolean update = new AtomicBoolean(true);
		if(localData != null && !Rap.isActive()) {
			switch (dataUpdatePref) {
			case AUTO:
				update.set(true);
				break;
			case MANUAL:
				update.set(false);
				if(!update.get()) {
					// The stored display is used, not the current thread's. This lets a non-UI
					// thread still ask the question through syncExec.
					Display displayTmp = displayProvider.getDisplay();
					if(displayTmp == null) {
						update.set(SWToolsProperties.isHeadlessOn());
						if(!SWToolsProperties.isHeadlessOn()) {
							LOGGER.severe("Cannot update data because manual update is on but the GUI cannot be accessed");
						}
					} else {
						// syncExec blocks this thread until the user closes the question dialog.
						displayTmp.syncExec(
								() ->
								update.set(MessageDialog.openQuestion(displayTmp.getActiveShell(),
										Messages.get().ProcessorDataUpdateUI_NewDataTitle,
										MessageFormat.format(Messages.get().ProcessorDataUpdateUI_NewDataForProcessor, detail)))
								);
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
	 * Downloads or updates board data on a UI thread and shows busy cursor.
	 * 
	 * @param displayProvider The provider for the display for showing downloading progress
	 * @param boardId The board ID
	 * @param sdkVersion The SDK Id
	 * @param monitor The progress monitor used downloading data
	 *
	 * @return The status of the download
	 */
	public static DownloadStatus downloadOrUpdateBoard(DisplayProvider displayProvider, String boardId, String sdkVersion, IProgressMonitor monitor) {
		Collection<IBoardInfo> boards = new ArrayList<>();
		IBoardInfo board = KExProcessorsProvider.listBoard(boardId);
		// A board not listed online becomes an empty collection, which is still passed on.
		if(board != null)
			boards.add(board);
		return downloadOrUpdateBoard(displayProvider, boardId, sdkVersion, monitor, boards);
	}

	/**
	 * Downloads or updates board data on a UI thread and shows busy cursor.
	 * 
	 * @param displayProvider The provider for the display for showing downloading progress
	 * @param boardId The board ID
	 * @param sdkVersion The SDK Id
	 * @param monitor The progress monitor used downloading data
	 * @param boards The online board information
	 *
	 * @return The status of the download
	 */
	public static DownloadStatus downloadOrUpdateBoard(DisplayProvider displayProvider, String boardId, String sdkVersion, IProgressMonitor monitor, Collection <IBoardInfo> boards) {

		if(KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		ITemplateInfo localBoard = derivatives.getBoardById(boardId, sdkVersion);

		// A missing local board is always downloaded, because askUserForUpdate returns true for
		// null. An existing one is downloaded only when an update is available and the user or
		// preference allows it.
		if(localBoard == null || KExProcessorsProvider.isBoardUpdateAvailable(boardId, sdkVersion, boards)) {

			boolean update = askUserForUpdate(displayProvider, localBoard, boardId);
			if(update) {
				// Both branches run the download synchronously on this thread. The display only
				// adds a busy cursor, so res[0] is set before it is read.
				Display displayTmp = displayProvider.getCurrentDisplay();
				// The result stays ERROR if the runnable does not complete.
				DownloadStatus[] res = new DownloadStatus[] {DownloadStatus.ERROR};
				Runnable runnable = () -> res[0] = KExProcessorsProvider.downloadOrUpdateBoard(boardId, sdkVersion, monitor, boards);
				if(displayTmp != null) {
					BusyIndicator.showWhile(displayTmp, runnable);
				} else { // do it synchronously
					runnable.run();
				}
				return res[0];
			}
		}

		return DownloadStatus.CURRENT;
	}

	/**
	 * Downloads or updates kit data on a UI thread and shows busy cursor.
	 * 
	 * @param displayProvider The provider for the display for showing downloading progress
	 * @param kitId The kit ID
	 * @param sdkVersion The SDK Id
	 * @param monitor The progress monitor used downloading data
	 *
	 * @return The status of the download
	 */
	public static DownloadStatus downloadOrUpdateKit(DisplayProvider displayProvider, String kitId, String sdkVersion, IProgressMonitor monitor) {
		Collection<IKitInfo> kits = new ArrayList<>();
		// A kit not listed online becomes an empty collection, which is still passed on.
		IKitInfo kit = KExProcessorsProvider.listKit(kitId);
		if(kit != null)
			kits.add(kit);
		return downloadOrUpdateKit(displayProvider, kitId, sdkVersion, monitor, kits);
	}

	/**
	 * Downloads or updates kit data on a UI thread and shows busy cursor.
	 * 
	 * @param displayProvider The provider for the display for showing downloading progress
	 * @param kitId The kit ID
	 * @param sdkVersion The SDK Id
	 * @param monitor The progress monitor used downloading data
	 * @param kits The online kit information
	 *
	 * @return The status of the download
	 */
	public static DownloadStatus downloadOrUpdateKit(DisplayProvider displayProvider, String kitId, String sdkVersion, IProgressMonitor monitor, Collection <IKitInfo> kits) {

		if(KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		ITemplateInfo localKit = derivatives.getKitById(kitId, sdkVersion);

		// Same rule as for boards: a missing local kit is always downloaded.
		if(localKit == null || KExProcessorsProvider.isKitUpdateAvailable(kitId, sdkVersion, kits)) {

			boolean update = askUserForUpdate(displayProvider, localKit, kitId);
			if(update) {

				Display displayTmp = displayProvider.getCurrentDisplay();

				@NonNull DownloadStatus[] res = new DownloadStatus[] {DownloadStatus.ERROR};
				Runnable runnable = () -> res[0] = KExProcessorsProvider.downloadOrUpdateKit(kitId, sdkVersion, monitor, kits);
				if(displayTmp != null) {
					BusyIndicator.showWhile(displayTmp, runnable);
				} else { // do it synchronously
					runnable.run();
				}

				return res[0];
			}
		}

		return DownloadStatus.CURRENT;
	}

	/**
	 * Downloads or updates components data of the given processor.
	 * 
	 * @param displayProvider The provider for the display used to ask the user
	 * @param processor The processor tool id
	 * @param sdkVersion The SDK version
	 * @param monitor The progress monitor to use
	 * @return The status after {@link KExProcessorsProvider#downloadOrUpdateComponentCollection(Collection, String, String, IProgressMonitor) downloading components}
	 */
	public static DownloadStatus downloadOrUpdateComponents(DisplayProvider displayProvider, String processor, String sdkVersion, IProgressMonitor monitor) {
		if(KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}

		
		// An empty SDK version returns CURRENT rather than an error, so downloadOrUpdateAllData
		// still continues with board and kit.
		if(UtilsText.isEmpty(sdkVersion)) {
			LOGGER.severe("Sdk version not defined");
			return DownloadStatus.CURRENT;
		}
		IProcessorInfo procOnline = KExProcessorsProvider.listProcessor(processor);
		if(procOnline == null) {
		    //nothing was found online
		    return DownloadStatus.CURRENT;
		}
		
		// For example, sdkVersion "2.0" reads the attribute "sdk.2.0.tools.peripherals". A missing
		// attribute, or any value other than "true" ignoring case, counts as not supported.
		boolean isPeripheralSupported =  Boolean.valueOf(procOnline.getAttribute("sdk." + sdkVersion + ".tools.peripherals"));
		if(!isPeripheralSupported) {
			LOGGER.fine(MessageFormat.format("Not downloading components for processor {0} - the Peripherals is not supported for sdk {1}", processor, sdkVersion));
			return DownloadStatus.CURRENT;
		}

		
		String apiVersion = KExProcessorsProvider.getRestApiForInfo(procOnline,sdkVersion);
		
		Collection<IComponentInfo> components = KExProcessorsProvider.listComponents(apiVersion);
		if(components.isEmpty()) { // nothing to update
			return DownloadStatus.CURRENT;
		}

		// only the components of this SDK version that need an update are downloaded
		Collection<IComponentInfo> componentsToBeUpdated = components;

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo localProc = derivatives.getProcessorMasterToolInfo(processor, sdkVersion);

		if(localProc != null) {

			// Components are narrowed first to those referenced by the local SDK components table,
			// then to those that need an update.
			componentsToBeUpdated = KExProcessorsProvider.filterComponentsByReferences(componentsToBeUpdated, derivatives.getSdkComponentsTable(localProc));

			componentsToBeUpdated = KExProcessorsProvider.filterComponentsForUpdate(componentsToBeUpdated, sdkVersion,apiVersion);
			if(componentsToBeUpdated.isEmpty()) {
				return DownloadStatus.CURRENT;
			}
			// The collection is non-null here, so the data update preference is always consulted.
			boolean update = askUserForUpdate(displayProvider, componentsToBeUpdated, "peripheral components");
			if(update) {

				// One unit of work per component.
				SubMonitor subMon = SubMonitor.convert(monitor, componentsToBeUpdated.size());

				DownloadStatus status = KExProcessorsProvider.downloadOrUpdateComponentCollection(componentsToBeUpdated, sdkVersion,apiVersion,subMon);
				// Any status that is not an error or cancellation is reported as CURRENT.
				if(status.isErrorOrCancelled()) {
					return status;
				}
			}
			return DownloadStatus.CURRENT;

		} else {
			// When assertions are disabled, this returns CURRENT and nothing is downloaded.
			assert (false): "Internal error - local processor is not known? " + processor;
			return DownloadStatus.CURRENT;
		}
	}

	/**
	 * Downloads or updates all configuration files using a UI progress monitor
	 * 
	 * @param displayProvider The provider that can supply the display to ask the user
	 * @param monitor The progress monitor to show download progress
	 * 
	 * @return The status of the download. In case of OFFLINE, configurations cannot be updated.
	 * @see KExProcessorsProvider#downloadOrUpdateConfigs(IProgressMonitor, Collection)
	 */
	public static DownloadStatus downloadOrUpdateConfigFiles(DisplayProvider displayProvider, IProgressMonitor monitor) {

		if(KExProcessorsProvider.isOffline()) {
			return DownloadStatus.OFFLINE;
		}

		Collection<IConfigFileInfo> configs = KExProcessorsProvider.listConfigs();
		Collection<IConfigFileInfo> configsToUpdate = configs.stream().filter(KExProcessorsProvider::isConfigUpdateAvailable).collect(Collectors.toList());

		if(configsToUpdate.isEmpty()) {
			return DownloadStatus.CURRENT;
		}
		// A non-null collection is passed, so the preference is consulted even when none of these
		// configs exists locally.
		boolean update = askUserForUpdate(displayProvider, configsToUpdate, "config files");
		if(update) {

			// One unit of work per config file.
			SubMonitor subMon = SubMonitor.convert(monitor, configsToUpdate.size());
			return KExProcessorsProvider.downloadOrUpdateConfigs(subMon, configsToUpdate);
		}

		return DownloadStatus.CURRENT;
	}

	//------------------------------------------------------------------------
	// inner classes
	//------------------------------------------------------------------------

	/**
	 * Enables showing a progress during processor downloading regardless of how it is notified - using a {@link Display} or a
	 * {@link Control}.
	 *
	 */
	public static class DisplayProvider {
		@Nullable
		private final Display display;

		private DisplayProvider(@Nullable Display display) {
			this.display = display;
		}


		public static  DisplayProvider create(@Nullable Control control) {
			// In headless mode the display is null even when a control is given, so no dialogs or
			// busy cursor are shown.
			return new DisplayProvider(control != null && !SWToolsProperties.isHeadlessOn() ? control.getDisplay() : null);
		}

		public static  DisplayProvider createFromCurrentDisplay() {
			return new DisplayProvider(SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent());
		}

		public @Nullable Display getDisplay() {
			return display;
		}

		/**
		 * This reflects the calling thread, not the stored display. It is null off the UI thread
		 * and in headless mode.
		 */
		public @Nullable Display getCurrentDisplay() {
			return createFromCurrentDisplay().display;
		}
	}
}
