package com.ralvelor.swtools.framework.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsBoardInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsKitInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsProcessorInfo;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Processor data export wizard
 */
public class ExportProcessorDataWizard extends KExWizard implements IExportWizard {

	/** Main page */
	ExportProcessorDataPage mainPage;

	/** Logger object */
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(ExportProcessorDataWizard.class);

	@NonNull
	private static final String COUNT_FORMAT = " ({0}/{1})";  //$NON-NLS-1$

	/**
	 * Default constructor
	 */
	public ExportProcessorDataWizard() {
		super();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(Messages.get().ExportProcessorDataWizard_WindowTitle);
		setNeedsProgressMonitor(true);
		// The page is built here because init runs before addPages, which adds it.
		mainPage = new ExportProcessorDataPage(
				UtilsText.safeString(Messages.get().ExportProcessorDataWizard_WindowTitle));
	}

	@Override
	public void addPages() {
		super.addPages();

		addPage(mainPage);
	}

	@Override
	public boolean canFinish() {
		// The page exists only after init, so before that the base rule applies.
		if (mainPage != null) {
			// A custom directory must be non-empty and at least one series must be selected.
			if ((!mainPage.isUseDefaultDir()) && (UtilsText.isEmpty(mainPage.getSelectedDir()))) {
				return false;
			}
			if (mainPage.getSelectedSeries().isEmpty()) {
				return false;
			}
			return true;
		}
		return super.canFinish();
	}

	@Override
	public boolean performFinish() {
		Collection<@NonNull IProcessorInfo> allProcessors = mainPage.getAllProcessors();
		List<String> selectedSeries = mainPage.getSelectedSeries();

		/*
		 * Filter out unselected families and sub-families
		 */
		Collection<@NonNull IProcessorInfo> processorsToDownload = new ArrayList<>();
		Collection<@NonNull IBoardInfo> allBoards = KExProcessorsProvider.listBoards();
		Collection<@NonNull IBoardInfo> boardsToDownload = new ArrayList<>();
		Collection<@NonNull IKitInfo> allKits = KExProcessorsProvider.listKits();
		Collection<@NonNull IKitInfo> kitsToDownload = new ArrayList<>();

		// With nothing available or nothing selected, no download starts and the wizard simply
		// closes.
		if ((!allProcessors.isEmpty()) && (!selectedSeries.isEmpty())) {

			ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
					.getSupportedDerivativesForSwTools();

			boolean useDefaultDir = mainPage.isUseDefaultDir();
			String dataDir;
			if (useDefaultDir) {
				dataDir = derivatives.getDataDir();
			} else {
				dataDir = mainPage.getSelectedDir();
				// The chosen folder is remembered only when the user picked one, not for the
				// default folder.
				KEPreferences.setLastSaveFolderPath(UtilsText.safeString(dataDir));
			}
			// With assertions enabled an empty target directory stops here; otherwise returning
			// false keeps the wizard open.
			if (UtilsText.isEmpty(dataDir)) {
				assert false;
				return false;
			}

			for (IProcessorInfo processor : allProcessors) {
				// Items are kept only when their sub-family matches a selected series name
				// exactly.
				if (selectedSeries.contains(processor.getSubFamily())) {
					processorsToDownload.add(processor);
				}
			}
			for (IBoardInfo board : allBoards) {
				if (selectedSeries.contains(board.getSubFamily())) {
					boardsToDownload.add(board);
				}
			}
			for (IKitInfo kit : allKits) {
				if (selectedSeries.contains(kit.getSubFamily())) {
					kitsToDownload.add(kit);
				}
			}
			/*
			 * Fetch master tool info
			 */
			Collection<IProcessorMasterToolInfo> procMTInfos = KExProcessorsProvider
					.listSWTProcessors(processorsToDownload);
			Collection<ITemplateInfo> boardMTInfos = new ArrayList<>(KExProcessorsProvider.listSWTBoards(boardsToDownload));
			Collection<ITemplateInfo> kitMTInfos = new ArrayList<>(KExProcessorsProvider.listSWTKits(kitsToDownload));

			final String processorsTaskName = Messages.get().ExportProcessorDataWizard_DownloadingProcessors;

			ProgressMonitorDialog pmd = new KExProgressMonitorDialog(getShell());
			pmd.setCancelable(true);
			pmd.create();

			try {
				// Runs forked off the UI thread and cancellable. The monitor total is the sum of
				// all three list sizes, and each item adds one unit, e.g. 4 processors, 2 boards
				// and 1 kit give a total of 7.
				pmd.run(true, true, new IRunnableWithProgress() {

					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						monitor.beginTask(processorsTaskName,
								procMTInfos.size() + boardMTInfos.size() + kitMTInfos.size());
						// SWT FW Package download
						boolean isRefreshNeeded = false;
						File dataDirectory = new File(dataDir);
						boolean dirExists = dataDirectory.exists();
						// mkdirs also creates missing parent folders. If it fails, the task ends
						// without downloading anything.
						if (!dirExists) {
							dirExists = dataDirectory.mkdirs();
						}
						Path dataPath = dataDirectory.toPath();
						if (dirExists) {
							assert dataPath != null;
							// Each compound assignment always runs its download call, so boards
							// and kits are still fetched after processors report a change. A
							// cancel stops each later loop before its first item, not mid-item.
							isRefreshNeeded |= downloadProcessors(procMTInfos, dataPath, useDefaultDir, allProcessors,
									monitor);
							isRefreshNeeded |= downloadBoards(boardMTInfos, dataPath, useDefaultDir, allBoards,
									monitor);
							isRefreshNeeded |= downloadKits(kitMTInfos, dataPath, useDefaultDir, allKits, monitor);
							// The supported-derivatives list is reloaded only when data went into
							// its own folder and at least one item reported a change.
							if (useDefaultDir && isRefreshNeeded) {
								derivatives.refreshSupportedDerivatives();
							}
						} else {
							// This only logs, so the dialog closes normally and no error reaches
							// the user.
							LOGGER.severe("Unable to create directory " + dataDir); //$NON-NLS-1$
							return;
						}
					}
				});
			} catch (InvocationTargetException | InterruptedException e) {
				// Errors and interruption from the worker are logged and shown; the wizard stays
				// open.
				LOGGER.log(Level.WARNING, "Unable to download processors ", e); //$NON-NLS-1$
				Throwable cause = (e instanceof InvocationTargetException)
						? ((InvocationTargetException) e).getTargetException() : e;
				MessageDialog.openError(getShell(), Messages.get().ExportProcessorDataWizard_WindowTitle,
						String.valueOf(cause));
				return false;
			}

		}
		// The wizard closes when the download succeeded or was cancelled. Failures thrown by the
		// worker keep it open.
		return true;
	}

	/**
	 * @param procMTInfos
	 *            info about processors
	 * @param dataPath
	 *            path to data folder
	 * @param useDefaultDir
	 *            use default data folder ?
	 * @param allProcessors
	 *            all available processors
	 * @param monitor
	 *            progress monitor
	 * @return true if at least 1 processor was downloaded or updated
	 */
	static boolean downloadProcessors(@NonNull Collection<IProcessorMasterToolInfo> procMTInfos,
			@NonNull Path dataPath, boolean useDefaultDir,
			@NonNull Collection<@NonNull IProcessorInfo> allProcessors, IProgressMonitor monitor) {
		boolean isRefreshNeeded = false;
		NullProgressMonitor nullMonitor = new NullProgressMonitor();
		int idx = 0;
		// Boxed for MessageFormat, so the suffix reads e.g. " (3/10)" for the third of ten items.
		// Counts of 1000 or more get locale grouping, such as "1,000".
		Integer count = procMTInfos.size();
		for (IProcessorMasterToolInfo procMTInfo : procMTInfos) {
			// Cancellation is checked only between items; an item already being fetched runs to
			// its end.
			if (monitor.isCanceled()) {
				break;
			}
			String mcuName = procMTInfo.getId();
			String sdkId = procMTInfo.getSdkVersion();
			monitor.setTaskName(Messages.get().ExportProcessorDataWizard_DownloadingProcessors
					+ MessageFormat.format(COUNT_FORMAT, ++idx, count));
			monitor.subTask(MessageFormat.format(Messages.get().ExportProcessorDataWizard_DownloadingProcessor, mcuName));
			// Each item gets a null monitor, so its own progress reporting cannot disturb the
			// one-unit-per-item count of the outer monitor.
			isRefreshNeeded |= downloadOrUpdateProcessor(mcuName, sdkId, dataPath, useDefaultDir, allProcessors,
					nullMonitor);
			monitor.worked(1);
		}
		return isRefreshNeeded;
	}

	/**
	 * @param boardMTInfos
	 *            info about boards
	 * @param dataPath
	 *            path to data folder
	 * @param useDefaultDir
	 *            use default data folder ?
	 * @param allBoards
	 *            all available boards
	 * @param monitor
	 *            progress monitor
	 * @return true if at least 1 board was downloaded or updated
	 */
	static boolean downloadBoards(@NonNull Collection<ITemplateInfo> boardMTInfos, @NonNull Path dataPath,
			boolean useDefaultDir, @NonNull Collection<@NonNull IBoardInfo> allBoards, IProgressMonitor monitor) {
		boolean isRefreshNeeded = false;
		NullProgressMonitor nullMonitor = new NullProgressMonitor();
		int idx = 0;
		Integer count = boardMTInfos.size();
		for (ITemplateInfo boardMTInfo : boardMTInfos) {
			if (monitor.isCanceled()) {
				break;
			}
			String name = boardMTInfo.getId();
			String sdkId = boardMTInfo.getSdkVersion();
			monitor.setTaskName(Messages.get().ExportProcessorDataWizard_DownloadingBoards
					+ MessageFormat.format(COUNT_FORMAT, ++idx, count));
			monitor.subTask(MessageFormat.format(Messages.get().ExportProcessorDataWizard_DownloadingBoard, name));
			isRefreshNeeded |= downloadOrUpdateBoard(name, sdkId, dataPath, useDefaultDir, allBoards, nullMonitor);
			monitor.worked(1);
		}
		return isRefreshNeeded;
	}

	/**
	 * @param kitMTInfos
	 *            info about kits
	 * @param dataPath
	 *            path to data folder
	 * @param useDefaultDir
	 *            use default data folder ?
	 * @param allKits
	 *            all available kits
	 * @param monitor
	 *            progress monitor
	 * @return true if at least 1 kit was downloaded or updated
	 */
	static boolean downloadKits(@NonNull Collection<ITemplateInfo> kitMTInfos, @NonNull Path dataPath,
			boolean useDefaultDir, @NonNull Collection<@NonNull IKitInfo> allKits, IProgressMonitor monitor) {
		boolean isRefreshNeeded = false;
		NullProgressMonitor nullMonitor = new NullProgressMonitor();
		int idx = 0;
		Integer count = kitMTInfos.size();
		for (ITemplateInfo kitMTInfo : kitMTInfos) {
			if (monitor.isCanceled()) {
				break;
			}
			String name = kitMTInfo.getId();
			String sdkId = kitMTInfo.getSdkVersion();
			monitor.setTaskName(Messages.get().ExportProcessorDataWizard_DownloadingKits
					+ MessageFormat.format(COUNT_FORMAT, ++idx, count));
			monitor.subTask(MessageFormat.format(Messages.get().ExportProcessorDataWizard_DownloadingKit, name));
			isRefreshNeeded |= downloadOrUpdateKit(name, sdkId, dataPath, useDefaultDir, allKits, nullMonitor);
			monitor.worked(1);
		}
		return isRefreshNeeded;
	}

	/** Download or update a processor file from the network.
	 * 
	 * @param masterTool
	 *            name of the processor master tool to be downloaded
	 * @param sdkVersion
	 *            SWT FW data folder name
	 * @param dataPath
	 *            path to SWT FW data folder
	 * @param useDefaultDir
	 *            should default dir be used ?
	 * @param allProcessors
	 *            all available processors
	 * @param monitor
	 *            progress monitor
	 * 
	 * @return <code>true</code> if the download or update ended without error or cancellation
	 */
	private static boolean downloadOrUpdateProcessor(@NonNull String masterTool, @NonNull String sdkVersion,
			@NonNull Path dataPath, boolean useDefaultDir,
			@Nullable Collection<@NonNull IProcessorInfo> allProcessors, @NonNull IProgressMonitor monitor) {

		ISWToolsProcessorInfo procOnline = KExProcessorsProvider.getProcessorMasterToolInfo(masterTool, sdkVersion,
				allProcessors);
		// An item with no online info counts as unchanged and nothing is fetched.
		if (procOnline == null) {
			return false;
		}
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo procLocal = null;
		// Local info is looked up only in the default folder; for a custom folder null is passed
		// as the local copy.
		if (useDefaultDir) {
			procLocal = derivatives.getProcessorMasterToolInfo(masterTool, sdkVersion);
		}
		// The call yields a status object, so success means neither error nor cancellation.
		return !KExProcessorsProvider.downloadOrUpdateProcessor(procOnline, procLocal, dataPath, monitor)
				.isErrorOrCancelled();
	}

	/** Download or update a board file from the network.
	 * 
	 * @param masterTool
	 *            name of the board master tool to be downloaded
	 * @param sdkVersion
	 *            SWT FW data folder name
	 * @param dataPath
	 *            path to SWT FW data folder
	 * @param useDefaultDir
	 *            should default folder be used ?
	 * @param allBoards
	 *            all available boards
	 * @param monitor
	 *            progress monitor
	 * 
	 * @return <code>true</code> if the download or update ended without error or cancellation, <code>false</code> if the board is not available online
	 */
	private static boolean downloadOrUpdateBoard(@NonNull String masterTool, @NonNull String sdkVersion,
			@NonNull Path dataPath, boolean useDefaultDir,
			@Nullable Collection<@NonNull IBoardInfo> allBoards, @NonNull IProgressMonitor monitor) {

		ISWToolsBoardInfo boardOnline = KExProcessorsProvider.getBoardMasterToolInfo(masterTool, sdkVersion,
				allBoards);
		if (boardOnline == null) {
			return false;
		}
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		ITemplateInfo boardLocal = null;
		if (useDefaultDir) {
			boardLocal = derivatives.getBoardById(masterTool, sdkVersion);
		}
		return !KExProcessorsProvider.downloadOrUpdateBoard(boardOnline, boardLocal, dataPath, monitor).isErrorOrCancelled();
	}

	/** Download or update a kit file from the network.
	 * 
	 * @param masterTool
	 *            name of the kit master tool to be downloaded
	 * @param sdkVersion
	 *            SWT FW data folder name
	 * @param dataPath
	 *            path to SWT FW data folder
	 * @param useDefaultDir
	 *            should default folder be used ?
	 * @param allKits
	 *            all available kits
	 * @param monitor
	 *            progress monitor
	 * 
	 * @return <code>true</code> if the download or update ended without error or cancellation, <code>false</code> if the kit is not available online
	 */
	private static boolean downloadOrUpdateKit(@NonNull String masterTool, @NonNull String sdkVersion,
			@NonNull Path dataPath, boolean useDefaultDir,
			@Nullable Collection<@NonNull IKitInfo> allKits, @NonNull IProgressMonitor monitor) {

		ISWToolsKitInfo kitOnline = KExProcessorsProvider.getKitMasterToolInfo(masterTool, sdkVersion, allKits);
		if (kitOnline == null) {
			return false;
		}
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		ITemplateInfo kitLocal = null;
		if (useDefaultDir) {
			kitLocal = derivatives.getKitById(masterTool, sdkVersion);
		}
		return !KExProcessorsProvider.downloadOrUpdateKit(kitOnline, kitLocal, dataPath, monitor).isErrorOrCancelled();
	}

}
