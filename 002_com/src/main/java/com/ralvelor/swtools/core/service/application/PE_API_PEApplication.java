/*
 * Starts the service once, blocks project opening until that startup has finished, and shuts the
 * service down. The constructor publishes the instance through PE_API. doInitApplication checks
 * the system directory, runs the one-time static module initialization, and then steps a progress
 * monitor. A ShadowProgressMonitor mirrors that progress into the volatile initedProgress field.
 * waitUntilInited, which openProject calls, polls that field and isInited from another thread,
 * either silently or behind a progress dialog. Startup failures are reported through
 * Config.CriticalErrorCode and CriticalErrorMessage. Close runs the matching one-time static
 * finalization.
 */
package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PECoreActivator;
import com.ralvelor.swtools.core.service.Messages2;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cmpnts;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.help.CPUindex;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.inspector.items.CpuItems;
import com.ralvelor.swtools.core.service.inspector.items.Hw_Items;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.EclipseUIintfc;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.ProjExt;
import com.ralvelor.swtools.core.service.project.Project;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.project.TProjectWithPEAPI;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.SimpleSyntax;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Objects;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Application object of the service; isInited, initedProgress and shadowProgressMonitor are
 * written by the initializing thread and read by any thread waiting in waitUntilInited.
 */
public class PE_API_PEApplication extends IPEApplication {

	/**
	 * Environment variable (or system property) checked before showing the service configuration page.
	 * When set to "false", the page is not shown.
	 */
	public static final @NonNull String ENVI_VARIABLE_IGNORE_PLUGIN_DATA = "IGNORE_PLUGIN_DATA"; //$NON-NLS-1$


	/**
	 * Common scale of the wait dialog and of initedProgress, so a finished startup maps to 1000 on
	 * both.
	 */
	private static final int WAIT_DLG_TOTAL_WORK = 1000;
	/** 15 minutes wait time */
	private static final int WAIT_INITIALIZATION_TIMEOUT = 15 * 60 * 1000;

	/**
	 * Static, so module initialization and finalization run once per class loader no matter how
	 * many instances exist; both flags are read and written only under synchronizer.
	 */
	private static boolean globalInitializationDone = false, globalFinazationDone = false;
	private static Object synchronizer = new Object();

	/**
	 * Volatile because waitUntilInited polls these fields from another thread while
	 * doInitApplication writes them.
	 */
	volatile boolean isInited = false;
	volatile int initedProgress = 0;
	volatile ShadowProgressMonitor shadowProgressMonitor = null;

	/** Flag indicating that a dialog was opened to display initialization progress. Shared within class! */
	static boolean waitingForInitedDlgShown = false;

	/** Formatter of time/date to put into log messages */
	DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	/**
	 * Keeps the configuration error dialog from being queued again while one is pending; the
	 * dialog callback clears it.
	 */
	boolean configurationPageOpened = false;

	/** Startup time of the service itself, measured when performance debugging is enabled */
	static long serviceOnlyStartupTime;


	/**
	 * Registers this instance globally, so the most recently constructed instance is the one
	 * PE_API refers to.
	 */
	public PE_API_PEApplication() {
		PE_API.PEApplication = this;
	}

	/**
	 * Result is reported only through isInited and Config.CriticalErrorCode/CriticalErrorMessage;
	 * the early returns before the main try block set code 160 but create no workspace marker,
	 * because the marker is built only in the finally block further down.
	 */
	public void doInitApplication(PEApplication application) {


		// The explicit isInited check after the assertion keeps a repeated call harmless even if
		// the assertion does not stop execution.
		DelphiSystem.assertTrue(isInited == false, Messages2.PE_API_PEApplication_assert_PEAppAlreadyInited);
		if (isInited)
			return;

		// An empty system directory schedules the configuration dialog and stops startup here with
		// code 160.
		if (!checkForWorkspaceAndLocalPathProblems()) {
			Config.CriticalErrorCode = 160;
			Config.CriticalErrorMessage = "No sw_tools data found in " + PEConfiguration.getSystemDirectory();
			Logging.logDebug(Config.CriticalErrorMessage, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$
			return;
		}

		// Catches both Exception and AssertionError so that a failing module initialization
		// becomes a critical error code instead of propagating to the caller.
		try {
			globalInitialization();
		}
		catch (Exception e) {
			e.printStackTrace();
			PEDebug.printStackTraceForDebug(e);
			Config.CriticalErrorCode = 160;
			Config.CriticalErrorMessage = e.getMessage();

			return;
		} catch (AssertionError ae){
			PEDebug.printStackTraceForDebug(ae);
			Config.CriticalErrorCode = 160;
			Config.CriticalErrorMessage = ae.getMessage();
			return;
		}

		// Published in a field so a waiting thread can read the current task names; progress
		// itself reaches waiters through initedProgress.
		shadowProgressMonitor = new ShadowProgressMonitor(new NullProgressMonitor());
		// The steps below report 12, 6, 24 and 58 units, which add up to the 100 declared here.
		SubMonitor monitor = SubMonitor.convert(shadowProgressMonitor, 100);
		monitor.subTask(Messages2.PE_API_PEApplication_task_StartingPExService);

		long timeStampStartServiceOnly = System.currentTimeMillis();

		try {

			// Startup steps only report progress
			monitor.worked(12);

			// Set product version info.
			PEApplication.setProductVersion(Config.ProductVersionNumber.toString());
			PEApplication.setProductInfo(Config.ProductSpecificVersionForInfoName.toString());

			monitor.worked(6);

			try {
	    		monitor.worked(24);
	    	} catch (Exception e){
	    		if (PEDebug.isFSLdebug())
	    			e.printStackTrace();

				Config.CriticalErrorCode = 160;
				Config.CriticalErrorMessage = e.getMessage();
				return;

	    	} catch (AssertionError ae){
	    		if (PEDebug.isFSLdebug())
	    			ae.printStackTrace();
			}

    		// Marks startup as successful; an exception in the later step is only logged and does
    		// not undo this.
    		Config.CriticalErrorCode = 0;
			Logging.logDebug(format.format(Calendar.getInstance().getTime()) + Messages2.PE_API_PEApplication_message_SuccessStart, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$

			// Measures only the time since timeStampStartServiceOnly, so it excludes the directory
			// check and the global module initialization.
			if ((PEDebug.getDebugLevel() & 0x800L) > 0){
				serviceOnlyStartupTime = System.currentTimeMillis() - timeStampStartServiceOnly;
				System.out.println(MessageFormat.format(Messages2.PE_API_PEApplication_performance_StartPExService, String.valueOf(serviceOnlyStartupTime)));
			}

			try{

		    	monitor.worked(58);
	    	} catch (Exception e){
	    		if (PEDebug.isFSLdebug())
	    			e.printStackTrace();
				Logging.logDebug(format.format(Calendar.getInstance().getTime()) + Messages2.PE_API_PEApplication_error_UpdateCDBFailed + e.getMessage(), "com.ralvelor.swtools.core.service" ); //$NON-NLS-1$
	    	}
	    	// Reached only if nothing escaped the block above, so an unexpected exception leaves
	    	// isInited false and waiters time out or stop on the error code.
	    	isInited = true;
		} finally {
			monitor.done();

			// Cleared after done(), so a waiter that already copied the reference keeps a valid
			// object while new waiters see null.
			shadowProgressMonitor = null;

			// Code -1 is treated as the generic service failure 160 before being reported.
			if (Config.CriticalErrorCode == -1)
				Config.CriticalErrorCode = 160;
			// Any non-zero code is logged and also shown as a high-priority error marker on the
			// workspace root.
			if (Config.CriticalErrorCode != 0){
				Logging.logDebug( Messages2.PE_API_PEApplication_error_FAILURE_FAILURE, "com.ralvelor.swtools.core.service" ); //$NON-NLS-1$
				Logging.logDebug( format.format(Calendar.getInstance().getTime()) + Messages2.PE_API_PEApplication_error_StartPExFailed + Config.CriticalErrorMessage, "com.ralvelor.swtools.core.service" ); //$NON-NLS-1$

				IWorkspace root = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot workspaceRoot = root.getRoot();
				IMarker marker = null;
				// If the marker cannot be created, the method returns here and no message is
				// attached.
				try {
					marker = workspaceRoot.createMarker("com.processorexpert.errors.audit");
				} catch (CoreException e) {
					if (PEDebug.isFSLdebug())
						e.printStackTrace();
					return;
				}

				String msg;
				// Maps the code to user text; codes 2 and 160 append the stored message, 130 shows
				// it alone, and unknown codes show just the number, for example code 7 yields the
				// generic text followed by "7".
				switch (Config.CriticalErrorCode) {
					case 3:
						msg = Messages2.PE_API_PEApplication_error_PExIDEversionMismatch;
						break;
					case 1:
						msg = Messages2.PE_API_PEApplication_error_PExCfgNotFoundCorrupted;
						break;
					case 254:
						msg = Messages2.PE_API_PEApplication_error_PExInitNoMSXML;
						break;
					case 2:
						msg = Messages2.PE_API_PEApplication_error_PExRegistrationFailed + Config.CriticalErrorMessage;
						break;
					case 160:
						msg = Messages2.PE_API_PEApplication_error_PExUnableInitService + Config.CriticalErrorMessage;
						break;
					case 130:
						msg = Config.CriticalErrorMessage;
						break;
					default:
						msg = Messages2.PE_API_PEApplication_error_PExCriticalError + String.valueOf(Config.CriticalErrorCode);
						break;
				}

				try {
					marker.setAttribute(IMarker.SEVERITY,
							IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.MESSAGE, msg);
					marker.setAttribute(IMarker.PRIORITY,
							IMarker.PRIORITY_HIGH);
					marker.setAttribute(IMarker.LOCATION, Messages2.PE_API_PEApplication_locatoin_PExService);
				} catch (CoreException e) {
					if (PEDebug.isFSLdebug())
						e.printStackTrace();
				}
			}

		}
	}






	/**
	 * Initialization of all modules wrapper.
	 */
	public static void globalInitialization() {
		// Serializes concurrent callers; the second caller blocks until the first finishes and
		// then returns at the flag check.
		synchronized(synchronizer){
			if (globalInitializationDone)
				return;

			// First every module's initializeModule runs, then the modules with separate
			// *_initialization routines run in the fixed order below; keep new modules inside this
			// lock.
			Beans.initializeModule();
			Cmpnts.initializeModule();
			ComponentItems.initializeModule();
			Classes.initializeModule();
			Cmpnts.initializeModule();
			Cnfgrtns.initializeModule();
			CompClsReg.initializeModule();
			Config.initializeModule();
			CompntUtils.initializeModule();
			ComponentItems.initializeModule();
			CPUindex.initializeModule();
			CpuItems.initializeModule();
			CpuUtils.initializeModule();
			EclipseUIintfc.initializeModule();
			ErrorAdapter.initializeModule();
			Hw_Items.initializeModule();
			Idea2Text.initializeModule();
			InfoWin.initializeModule();
			Insp.initializeModule();
			InspItms.initializeModule();
			Utils_System.initializeModule();
			Utils_Text.initializeModule();
			Messgs.initializeModule();
			Names.initializeModule();
			PE_API_constants.initializeModule();
			TPE_Sts.initializeModule();
			PEtypes.initializeModule();
			Project.initializeModule();
			ProjExt.initializeModule();
			PrphInspUtils.initializeModule();
			SimpleSyntax.initializeModule();
			SYSTEM.initializeModule();
			SysUtils.initializeModule();
			Utils.initializeModule();
			Utils_Console.initializeModule();
			Utils_Convert.initializeModule();
			Utils_Files.initializeModule();
			Utils_Mem.initializeModule();
			Utils_StorageTxt.initializeModule();
			Utils_StrList.initializeModule();
			Utils_System.initializeModule();
			Utils_Text.initializeModule();
			Utils_XML_Cnv.initializeModule();
			Utils_XML_Cnv.initializeModule();

			PEtypes.PEtypes_initialization();
			Project.Project_initialization();
			Hw_Items.Hw_Items_initialization();
			ComponentItems.ComponentItems_initialization();
			CompClsReg.CompClsReg_initialization();
			Config.Config_initialization();
			CpuItems.CpuItems_initialization();
			InspItms.InspItms_initialization();


			// Set only after every call succeeded, so an exception leaves the flag false and the
			// next call repeats the whole sequence.
			globalInitializationDone = true;
		}

	}



	/**
	 * Both lookups always return null here regardless of the file name passed.
	 */
	@Override
	public IPEProject getActiveProject(StringBuffer fileName) {
		return null;
	}

	@Override
	public StringBuffer getConfigFileContent(StringBuffer fileName) {
		return null;
	}

	/**
	 * Licensing, the project list and the event handler methods below are delegated unchanged to
	 * IPEApplication.
	 */
	@Override
	public int getLicense(StringBuffer toolName) {
		return super.getLicense(toolName);
	}

	@Override
	public IPEProjectList getProjects() {
		return super.getProjects();
	}

	@Override
	public TProject openProject(StringBuffer filePath) {
		// A call that arrives during startup blocks here for up to 15 minutes; on timeout, a
		// positive error code or workbench shutdown, the project is not opened and null is
		// returned.
		if (!isInited) { // Service might not be finished full initialization.

			// Wait for the service to finish its initialization
			waitUntilInited(Messages2.PE_API_PEApplication_message_WaitForPExStartup);

			if (!isInited) {
				Logging.logDebug( format.format(Calendar.getInstance().getTime()) + MessageFormat.format(Messages2.PE_API_PEApplication_error_CouldNotOpenProjectPExNotInited, filePath.toString()), "com.ralvelor.swtools.core.service" ); //$NON-NLS-1$
				return null;
			}
		}

		try {
			TProjectWithPEAPI project = new TProjectWithPEAPI();
			synchronized (project) {

				// projectOpened runs only if clearing the new project succeeds, but OpenedByCOMAPI
				// is set and the project is returned in either case.
				if (project.clearProject(Project.TClearProjectMode.cpmCLEAR_ALL)) {

					projectOpened(project);

				}
				project.OpenedByCOMAPI = true;
			}

			return project;
		} catch (Exception e) {
			if (PEDebug.isFSLdebug())
				e.printStackTrace();
		}

		return null;
	}

	/**
	 * If service is not initialized, a dialog might be shown with progress information.
	 * The waiting ends when the service is initialized, a critical error occurs, the timeout
	 * expires or the workbench is closing.
	 *
	 * @return 'true' if service is initialized and there is no critical errors.
	 *         If service was not initialized after some timeout or critical errors occurs,
	 *         the service initialization dialog will be closed and method returns false.
	 */
	public boolean waitUntilInited(final String waitMessage) {
		// The fast path returns without touching the display, so repeated calls after startup cost
		// nothing.
		if (isInited)
			return true;

		// In headless mode, or off the UI thread where Display.getCurrent() is null, no shell is
		// found and the silent polling branch is used.
		@Nullable Display display = Logging.isHeadLessMode() ? null : Display.getCurrent();
		Shell shell;
		try{
			shell = display != null ? display.getActiveShell() : null;
		}
		catch(Exception e){
			shell = null;
		}
		// A null message or an already visible wait dialog also selects polling, so a second
		// concurrent waiter never opens a second dialog.
		if (shell == null || waitMessage == null || waitingForInitedDlgShown) { // Wait without a dialog
			// Polls every 200 ms for at most 900000 ms (15 minutes), so at most 4500 iterations; a
			// positive CriticalErrorCode ends the wait early, while 0 or -1 keep waiting.
			int safeExit = WAIT_INITIALIZATION_TIMEOUT;
	 		while (!isInited && (safeExit > 0) && (Config.CriticalErrorCode <= 0)) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					if (PEDebug.isFSLdebug())
						e.printStackTrace();
				}
	    		safeExit-=200;

	    		// isWorkbenchRunning is checked first because getWorkbench cannot be used when no
	    		// workbench is running.
	    		if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().isClosing())
	    			break;
			}
		} else { // Show progress dialog
			// Static, so it blocks dialogs from all instances, not just this one.
			waitingForInitedDlgShown = true;
			ProgressMonitorDialog dialog = new ToolsProgressMonitorDialog(shell);
			try {
				// Runs the polling loop in a forked, non-cancelable operation while the dialog
				// keeps the UI responsive.
				dialog.run(true, false, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) {
						monitor.beginTask(waitMessage, WAIT_DLG_TOTAL_WORK);
						int internalTotalWorked=0;
						int safeExit = WAIT_INITIALIZATION_TIMEOUT;
						int delay = 200;
				 		// Copied once because doInitApplication sets the field to null when it
				 		// finishes.
				 		ShadowProgressMonitor copyMonitor = shadowProgressMonitor;
				 		while (!isInited && (safeExit > 0) && (Config.CriticalErrorCode <= 0)) {
				 			// The dialog monitor takes only the increase since the last poll; for
				 			// example initedProgress moving from 120 to 180 reports 60 units, and
				 			// an unchanged value reports nothing and leaves the subtask text
				 			// alone.
				 			int currentWork = initedProgress;
				 			int worked = currentWork - internalTotalWorked;
				 			internalTotalWorked = currentWork;
				 			if (worked>0){
				 				monitor.worked(worked);
				 				if (copyMonitor != null){
				 					String lastTaskName = copyMonitor.getLastTaskName();
				 					if (lastTaskName == null)
				 						lastTaskName = Messages2.PE_API_PEApplication_task_Initialization;
				 					monitor.subTask(lastTaskName + " - " + copyMonitor.getLastSubTaskName()); //$NON-NLS-1$
				 				}
				 			}

							try {
								Thread.sleep(delay);
							} catch (InterruptedException e) {
								if (PEDebug.isFSLdebug())
									e.printStackTrace();
							}

				    		safeExit-= delay;
				    		if (PlatformUI.getWorkbench().isClosing())
				    			break;
						}

				 		monitor.done();

				 		// Cleared both inside the runnable and in the finally block, so the flag
				 		// is reset even when dialog.run throws.
				 		waitingForInitedDlgShown = false;
					}
				});
			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
			}
			finally{
				waitingForInitedDlgShown = false;
			}
		}

		// Being inited is not enough; a non-zero critical error code also makes the wait count as
		// failed.
		if (isInited && (Config.CriticalErrorCode == 0)){
			return true;
		}
		return false;
	}


	/**
	 * Empty hook called by openProject after a successful clear.
	 */
	private void projectOpened(TProjectWithPEAPI project) { // override - event of opened project

	}

	@Override
	public int releaseEventHandler(IPEApplicationEvents eventHandler) {
		return super.releaseEventHandler(eventHandler);
	}

	@Override
	public void setEventHandler(IPEApplicationEvents eventHandler) {
		super.setEventHandler(eventHandler);
	}

	/**
	 * Finalization of all modules wrapper.
	 */
	private static void globalFinalization() {
		// Runs once; a second call only asserts, and only when FSL debugging is on, then returns
		// without finalizing again.
		synchronized(synchronizer){
			if (globalFinazationDone){
				if (PEDebug.isFSLdebug())
					DelphiSystem.assertTrue(false, Messages2.PE_API_PEApplication_assert_AttemptCallFinalization);
				return;
			}

			// Only these four modules have finalization routines, in the order shown.
			PEtypes.PEtypes_finalization();
			Project.Project_finalization();
			CompClsReg.CompClsReg_finalization();
			Config.Config_finalization();

			globalFinazationDone = true;
		}
	}

	/**
	 * Base-class close runs before the static finalization, which then applies to every instance.
	 */
	@Override
	public void Close() {
		super.Close();
		globalFinalization();
	}

	/**
	 * Empty hook for a closed project.
	 */
	public void projectClosed(TProjectWithPEAPI project) {

	}

	/**
	 * Returns true only when the error dialog was scheduled, not after the user answered it; the
	 * answer is handled asynchronously on the display of PEApi.
	 */
	public boolean showServiceConfigurationPage() {
		//processing IGNORE_PLUGIN_DATA env. variable
		String ignoreStringValue = System.getenv(ENVI_VARIABLE_IGNORE_PLUGIN_DATA);
		if (ignoreStringValue == null) {
			ignoreStringValue = System.getProperty(ENVI_VARIABLE_IGNORE_PLUGIN_DATA);
		}
		// Any value other than "false" (in any case), or no value at all, lets the dialog be
		// shown.
		if (ignoreStringValue != null) {
			if (ignoreStringValue.equalsIgnoreCase("false")) { //$NON-NLS-1$
				return false;
			}
		}


		// A second call before the dialog is answered returns false without scheduling another
		// dialog.
		if (configurationPageOpened)
			return false;

		configurationPageOpened = true;

		// Under RAP the flag stays set, so later calls also return false without logging again.
		if (Rap.isActive()) {
			PECoreActivator.logAppend(IStatus.ERROR, Messages2.PE_API_PEApplication_error_CantShowConfigurationPage);
			return false;
		}

		UIJobHelper.runUIJobSystem(new Runnable() {

			@Override
			public void run() {
				Display display = Objects.requireNonNull(Display.getCurrent());
				Shell shell = display.getActiveShell();
				if (shell == null) {
					shell = ShellProvider.getAnyShellParent(display);
				}
				// Button 0 is Exit and is the default, button 1 is Ignore.
				final MessageDialog dialog = new MessageDialog(shell,Messages2.PE_API_PEApplication_Label_Service,
						null, MessageFormat.format(Messages2.PE_API_PEApplication_Error_PEdirNotFound, PEConfiguration.getSystemDirectory()), MessageDialog.ERROR,
						new String[] { Messages2.PE_API_PEApplication_Error_Exit, Messages2.PE_API_PEApplication_Error_Ignore }, 0);
				int result = dialog.open();
				// Ignore only clears the flag; any result not matched here, including Exit, falls
				// through to closing the whole workbench.
				if (result == 1) {
					configurationPageOpened = false;
					return;
				} else if (result == 2) {
					configurationPageOpened = false;
					return;
				}
				else {
					configurationPageOpened = false;
					PlatformUI.getWorkbench().close();
				}

			}}, PEApi.getDefault().getDisplay());

		return true;
	}



	/**
	 * Check if environmental setting of workspace and local path (path for configuration files)
	 * is ok and unable to start PE service (to catch and report a possible problem in advance).
	 * @return 'true' if settings are ok. 'false' if service might not be able to start due to
	 * workspace setting problem.
	 */
	private boolean checkForWorkspaceAndLocalPathProblems() {
		// Only an empty directory counts as a problem; whether the directory exists or holds valid
		// data is not checked here.
		String systemDirectory = PEConfiguration.getSystemDirectory();
		if (UtilsText.isEmpty(systemDirectory)) {
			// If we are here, it means that no path to plugin data was set.
			this.showServiceConfigurationPage();
			return false;
		}

		return true;
	}

	public boolean isInited() {
		return isInited;
	}

	/**
	 * Inner class so worked() can write the enclosing instance's initedProgress; it records the
	 * last task and subtask names for the wait dialog.
	 */
	class ShadowProgressMonitor extends ProgressMonitorWrapper {
		private int totalWorked;
		private int totalWorkCopy;
		private String lastTaskName, lastSubTaskName;

		protected ShadowProgressMonitor(IProgressMonitor monitor) {
			super(monitor);
		}

		@Override
		public void beginTask(String name, int totalWork) {
			super.beginTask(name, totalWork);
			// A non-positive total is replaced by 100 so the scaling in worked() has a usable
			// divisor.
			totalWorkCopy = totalWork >  0? totalWork : 100;
		}

		@Override
		public void worked(int work) {
			totalWorked+=work;
			super.worked(work);

			// Scales cumulative work to the 0..1000 range of the wait dialog; for example 12 of
			// 100 units gives 12 * 1000 / 100 = 120.
			initedProgress = totalWorked * WAIT_DLG_TOTAL_WORK / totalWorkCopy;
		}

		@Override
		public void setTaskName(String name) {
			// Names are stored before forwarding so the wait dialog can show them even though the
			// wrapped monitor is a NullProgressMonitor.
			lastTaskName = name;
			super.setTaskName(name);
		}

		@Override
		public void subTask(String name) {
			lastSubTaskName = name;
			super.subTask(name);
		}

		public String getLastTaskName() {
			return lastTaskName;
		}

		public String getLastSubTaskName() {
			return lastSubTaskName;
		}
	}

}
