/*
 * Starts and stops the service behind this application object and lets other callers wait until
 * startup has finished. doInitApplication runs the one-time static module setup, loads the
 * configuration and records the outcome in Config.CriticalErrorCode and isInited. It reports
 * progress through a ShadowProgressMonitor, which copies that progress into the shared
 * initedProgress field. waitUntilInited polls that field and isInited from another thread, either
 * behind a modal progress dialog or in a plain sleep loop. Close runs the static finalization
 * once, and openProject refuses to open anything until initialization has succeeded.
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
import com.ralvelor.swtools.core.service.cpumodel.Devices;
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
import com.ralvelor.swtools.core.service.runtime.system.Contnrs;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.InfoWin;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.SimpleSyntax;
import com.ralvelor.swtools.core.service.shared.StringTokenizer;
import com.ralvelor.swtools.core.service.shared.UtilsArrays;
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

import java.io.File;
import java.net.URL;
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
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Application object whose init, wait and shutdown state is kept in the fields below; isInited and
 * the progress fields are volatile because a waiting thread reads them while another thread writes
 * them.
 */
public class PE_API_PEApplication extends IPEApplication {

	public static final @NonNull String ENVI_VARIABLE_IGNORE_PLUGIN_DATA = "IGNORE_PLUGIN_DATA"; //$NON-NLS-1$
	/**
	 * Scale of the waiting dialog's progress bar; initedProgress is expressed in these units.
	 */
	private static final int WAIT_DLG_TOTAL_WORK = 1000;
	/**
	 * Upper bound for both wait loops, in milliseconds; at 200 ms per poll that is at most 4500
	 * polls.
	 */
	private static final int WAIT_INITIALIZATION_TIMEOUT = 900000; // 15 min
    /**
     * Becomes true only after doInitApplication passes every step; openProject and waitUntilInited
     * test it.
     */
    volatile boolean isInited = false;
	/**
	 * Startup progress scaled to 0..WAIT_DLG_TOTAL_WORK, written by ShadowProgressMonitor.worked
	 * and read by the waiting dialog.
	 */
	volatile int initedProgress = 0;
	/**
	 * Non-null only while doInitApplication is running; the finally block sets it back to null.
	 */
	volatile ShadowProgressMonitor shadowProgressMonitor = null;
	/**
	 * Static, so at most one waiting dialog is open at a time, across all instances.
	 */
	static boolean waitingForInitedDlgShown = false;
	DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	/**
	 * Blocks a second configuration dialog from being scheduled while one is already pending or
	 * shown.
	 */
	boolean configurationPageOpened = false;

	/**
	 * Set only when debug level bit 0x800 is on; holds the milliseconds the startup took.
	 */
	static long serviceOnlyStartupTime;

	/**
	 * Registers itself as the instance that PE_API.PEApplication refers to.
	 */
	public PE_API_PEApplication() {
		PE_API.PEApplication = this;
	}

	/**
	 * Can be called only once per instance: the assert and the isInited check stop a repeated
	 * call. Every failure path leaves isInited false and a non-zero Config.CriticalErrorCode.
	 */
	public void doInitApplication(PEApplication application) {
		DelphiSystem.Assert(!isInited, Messages2.PE_API_PEApplication_assert_PEAppAlreadyInited);
		if (isInited)
			return;

		// An empty system directory stops startup with code 160. This return comes before the
		// try/finally below, so no workspace error marker is made for this case.
		if (false == checkForWorkspaceAndLocalPathProblems()) {
			Config.CriticalErrorCode = 160;
			Config.CriticalErrorMessage = "No sw_tools data found in " + PEConfiguration.getSystemDirectory(); //$NON-NLS-1$
			Logging.logDebug(Config.CriticalErrorMessage, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$
			return;
		}

		// A failure in the static module setup also returns before the try/finally, so it is
		// recorded only in Config and gets no marker.
		try {
			globalInitialization();
		} catch (Exception e) {
			e.printStackTrace();

			PEDebug.printStackTraceForDebug(e);

			Config.CriticalErrorCode = 160;
			Config.CriticalErrorMessage = e.getMessage();

			return;
		} catch (AssertionError ae) {
			PEDebug.printStackTraceForDebug(ae);

			Config.CriticalErrorCode = 160;
			Config.CriticalErrorMessage = ae.getMessage();

			return;
		}

		// The shadow monitor wraps a NullProgressMonitor, so the progress reaches no UI directly;
		// waitUntilInited reads it through initedProgress and the last task names.
		shadowProgressMonitor = new ShadowProgressMonitor(new NullProgressMonitor());

		// The worked() calls below are 12 + 6 + 24 + 58, which adds up to the 100 ticks given
		// here, so a full run fills the waiting dialog's bar.
		SubMonitor monitor = SubMonitor.convert(shadowProgressMonitor, 100);
		monitor.subTask(Messages2.PE_API_PEApplication_task_StartingPExService);

        long timeStampStartServiceOnly = System.currentTimeMillis();

		try {
			monitor.worked(12);			

			final TPE_Sts peSts = TPE_Sts.createPE_Status();
			// If the configuration cannot be loaded, the code is 1, and the finally block still
			// runs and creates the marker. An AssertionError is only traced, and startup goes on.
			try {
				Config.loadPE_Config(peSts);
			} catch (Exception e) {

				PEDebug.printStackTraceForDebug(e);

				Config.CriticalErrorCode = 1;
				Config.CriticalErrorMessage = e.getMessage();

				return;

			} catch (AssertionError ae) {
				PEDebug.printStackTraceForDebug(ae);
			}

			PEApplication.setProductVersion(Config.ProductVersionNumber.toString());
			PEApplication.setProductInfo(Config.ProductSpecificVersionForInfoName.toString());

			// The third-party tools summary is offered only when the configuration and the user's
			// stored setting both allow it and a URL is set. The dialog is handed to a UI job, so
			// startup does not wait for the user's answer.
			if(Config.CnfShowThirdPartyToolsSummary==true && PEApplication.allowShowThirdPartyToolsSummary==true) {
				if (Config.ThirdPartyToolsSummaryURL != null && !Config.ThirdPartyToolsSummaryURL.isEmpty()) {
					UIJobHelper.runUIJobSystem(new Runnable() {
						@Override
						public void run() {
							final Display display = PEApi.getDefault().getDisplay();
							assert (display != null);
							final MessageDialogWithToggle messageDialog = MessageDialogWithToggle.openYesNoQuestion(display.getActiveShell(), Messages2.PE_API_PEApplication_title_Configure3rdPartyTools, 
									MessageFormat.format(Messages2.PE_API_PEApplication_message_Configure3rdPartyTools, Config.ThirdPartyToolsSummaryURL) , Messages2.PE_API_PEApplication_dontShowAgain, true, null, null);
							// The "don't show again" toggle starts checked, so the prompt is
							// turned off and the setting saved unless the user unchecks it.
							if(messageDialog.getToggleState()) {
								PEApplication.allowShowThirdPartyToolsSummary = false;
								PEApplication.saveSettings();
							}
							// For MessageDialogWithToggle, return code 2 is the Yes button's id.
							if (messageDialog.getReturnCode() == 2) {
								try {
									// The value is tried first as a file path under the system
									// directory. If no such file exists, it is parsed as an
									// absolute URL, and a malformed value ends in the error
									// dialog.
									File f = new File(PEConfiguration.SystemDirectory + File.separator + Config.ThirdPartyToolsSummaryURL);
									if (f.exists())
										PEApi.showHtmlInExternalBrowser(f.toURI().toURL());
									else
										PEApi.showHtmlInExternalBrowser(new URL(Config.ThirdPartyToolsSummaryURL));
								} catch (Exception e) {
									e.printStackTrace();
									MessageDialog.openError(display.getActiveShell(), Messages2.PE_API_PEApplication_Error, e.getMessage());
								}
							}
						}
					});
				}
			}
			
			monitor.worked(6);			

			// An Exception while freeing the status object fails startup with code 160. An
			// AssertionError is only traced when debug is on.
			try {
				peSts.freePE_status();
				monitor.worked(24);				
			}

			catch (Exception e) {

				if (PEDebug.isFSLdebug())
					e.printStackTrace();

				Config.CriticalErrorCode = 160;
				Config.CriticalErrorMessage = e.getMessage();

				return;

			} catch (AssertionError ae) {
				if (PEDebug.isFSLdebug())
					ae.printStackTrace();

			}

			// Success is recorded before the remaining progress ticks, so the finally block
			// creates no marker.
			Config.CriticalErrorCode = 0;
			Logging.logDebug(format.format(Calendar.getInstance().getTime()) + Messages2.PE_API_PEApplication_message_SuccessStart, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$

			// Bit 0x800 of the debug level turns on the startup-time printout.
			if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                serviceOnlyStartupTime = System.currentTimeMillis() - timeStampStartServiceOnly;
                System.out.println(MessageFormat.format(Messages2.PE_API_PEApplication_performance_StartPExService, String.valueOf(serviceOnlyStartupTime)));
			}

			try {
				monitor.worked(58);					
			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				Logging.logDebug(format.format(Calendar.getInstance().getTime()) + Messages2.PE_API_PEApplication_error_UpdateCDBFailed + e.getMessage(),
						"com.ralvelor.swtools.core.service"); //$NON-NLS-1$
			}

			// Set last, so waiting threads see true only after all steps above have finished.
			isInited = true;
		} finally {
			// Runs on success and on every return inside the try. It closes the progress and
			// builds a workspace-root marker whose text depends on the error code.
			monitor.done();
			shadowProgressMonitor = null;

			// A code still at -1 counts as an unfinished startup and is reported the same way as a
			// general initialization failure (160).
			if (Config.CriticalErrorCode == -1)
				Config.CriticalErrorCode = 160;

			if (Config.CriticalErrorCode != 0) {
				Logging.logDebug(Messages2.PE_API_PEApplication_error_FAILURE_FAILURE, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$
				Logging.logDebug(format.format(Calendar.getInstance().getTime()) + Messages2.PE_API_PEApplication_error_StartPExFailed + Config.CriticalErrorMessage, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$

				IWorkspace root = ResourcesPlugin.getWorkspace();

				IWorkspaceRoot workspaceRoot = root.getRoot();
				IMarker marker = null;
				try {
					marker = workspaceRoot.createMarker("com.processorexpert.errors.audit"); //$NON-NLS-1$
				} catch (CoreException e) {

					if (PEDebug.isFSLdebug())
						e.printStackTrace();

					return;
				}
				String msg;
				// Codes 2 and 160 add the stored message to a fixed prefix, and 130 uses the
				// stored message alone. Any code not listed, for example 7, is shown as the
				// generic critical error followed by "7".
				switch (Config.CriticalErrorCode) {
				case 1:
					msg = Messages2.PE_API_PEApplication_error_PExCfgNotFoundCorrupted;
					break;
				case 2:
					msg = Messages2.PE_API_PEApplication_error_PExRegistrationFailed + Config.CriticalErrorMessage;
					break;
				case 3:
					msg = Messages2.PE_API_PEApplication_error_PExIDEversionMismatch;
					break;
				case 130:
					msg = Config.CriticalErrorMessage;
					break;
				case 160:
					msg = Messages2.PE_API_PEApplication_error_PExUnableInitService + Config.CriticalErrorMessage;
					break;
				case 254:
					msg = Messages2.PE_API_PEApplication_error_PExInitNoMSXML;
					break;
				default:
					msg = Messages2.PE_API_PEApplication_error_PExCriticalError + String.valueOf(Config.CriticalErrorCode);
					break;
				}

				try {
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.MESSAGE, msg);
					marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
					marker.setAttribute(IMarker.LOCATION, Messages2.PE_API_PEApplication_locatoin_PExService);

				} catch (CoreException e) {
					if (PEDebug.isFSLdebug())
						e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both flags and the lock object are static, so module setup and teardown run at most once for
	 * each class loader, no matter how many application objects exist.
	 */
	private static boolean globalInitializationDone = false;
	private static boolean globalFinazationDone = false;
	private static Object synchronizer = new Object();

	/**
	 * Once the run has completed, later calls return at once. If a module throws, the flag stays
	 * false and the next call starts the whole sequence again.
	 */
	public static void globalInitialization() {
		synchronized (synchronizer) {
			if (globalInitializationDone) {
				return;
			}

			// Every initializeModule call comes before the *_initialization calls that start at
			// PEtypes below.
			Beans.initializeModule();
			Cmpnts.initializeModule();
			ComponentItems.initializeModule();

			Classes.initializeModule();
			Cmpnts.initializeModule();
			Cnfgrtns.initializeModule();
			CompClsReg.initializeModule();
			Config.initializeModule();
			Contnrs.initializeModule();
			CompntUtils.initializeModule();
			ComponentItems.initializeModule();
			CPUindex.initializeModule();
			CpuItems.initializeModule();
			CpuUtils.initializeModule();
			Devices.initializeModule();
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
			PE_API_definition.initializeModule();
			TPE_Sts.initializeModule();
			PEtypes.initializeModule();
			Project.initializeModule();
			ProjExt.initializeModule();
			PrphInspUtils.initializeModule();
			SimpleSyntax.initializeModule();
			StringTokenizer.initializeModule();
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
			UtilsArrays.initializeModule();


			Utils_XML_Cnv.initializeModule();
			PEtypes.PEtypes_initialization();
			Project.Project_initialization();
			Hw_Items.Hw_Items_initialization();
			ComponentItems.ComponentItems_initialization();
			CompClsReg.CompClsReg_initialization();
			Config.Config_initialization();
			CpuItems.CpuItems_initialization();
			InspItms.InspItms_initialization();

			// Set only after the last module call has succeeded.
			globalInitializationDone = true;
		}
	}

	/**
	 * Returns null here, whatever the file name.
	 */
	@Override
	public IPEProject getActiveProject(final StringBuffer FileName) {
		return null;
	}

	/**
	 * Returns null here, whatever the file name.
	 */
	@Override
	public StringBuffer getConfigFileContent(final StringBuffer FileName) {
		return null;
	}

	@Override
	public int getLicense(final StringBuffer ToolName) {
		return super.getLicense(ToolName);
	}

	@Override
	public IPEProjectList getProjects() {
		return super.getProjects();
	}

	/**
	 * Blocks the caller until startup is done. It returns null if startup failed, timed out or the
	 * workbench is closing, or if creating or clearing the project throws.
	 */
	@Override
	public TProject openProject(final StringBuffer FilePath) {

		if (isInited == false) {
			waitUntilInited(Messages2.PE_API_PEApplication_message_WaitForPExStartup);
			if (isInited == false) {
				Logging.logDebug(format.format(Calendar.getInstance().getTime())
						+ MessageFormat.format(Messages2.PE_API_PEApplication_error_CouldNotOpenProjectPExNotInited, FilePath.toString()), "com.ralvelor.swtools.core.service"); //$NON-NLS-1$
				return null;
			}
		}

		// The project is returned even when clearProject reports false; in that case only the
		// projectOpened hook is skipped.
		try {
			TProjectWithPEAPI project = new TProjectWithPEAPI();
			synchronized (project) {

				boolean projectSuccessfullyOpened = project.clearProject(Project.TClearProjectMode.cpmCLEAR_ALL);

				if (projectSuccessfullyOpened) {
					projectOpened(project);
				}
				// Set whether or not the clear succeeded.
				project.OpenedByCOMAPI = true;
			}
			return project;


		} catch (Exception e) {
			if (PEDebug.isFSLdebug())
				e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true only when isInited is set and the error code is 0. A timeout, a positive error
	 * code or a closing workbench ends the wait and gives false.
	 */
	public boolean waitUntilInited(final String waitingMessage) {

		if (isInited) {
			return true;
		}

		Shell shell;

		// In headless mode, or off the UI thread where Display.getCurrent() is null, there is no
		// shell, so the plain polling branch is used.
		@Nullable
		Display display = Logging.isHeadLessMode() ? null : Display.getCurrent();

		try {
			shell = (display != null) ? shell = display.getActiveShell() : null;
		} catch (Exception e) {
			shell = null;
		}

		// A modal dialog is shown only with a shell, a message and no other waiting dialog open;
		// the dialog cannot be cancelled.
		if (shell != null && waitingMessage != null && waitingForInitedDlgShown == false) {
			waitingForInitedDlgShown = true;
            // Open blocking dialog (does not allow the user to work while PEX is starting)
			ProgressMonitorDialog dialog = new ToolsProgressMonitorDialog(shell);
			try {
				dialog.run(true, false, new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) {

						monitor.beginTask(waitingMessage, WAIT_DLG_TOTAL_WORK);

						int internalTotalWorked = 0;

						// The loop runs for at most 15 minutes, in 200 ms steps.
						int safeExit = WAIT_INITIALIZATION_TIMEOUT;
						int delay = 200; // delay duration in ms

						// A local snapshot, because doInitApplication may set the field to null
						// while this loop runs.
						final ShadowProgressMonitor copyMonitor = shadowProgressMonitor; // for thread safe

						// A code of -1 keeps the loop waiting; only a positive code means startup
						// has failed.
						while (isInited == false && safeExit > 0 && Config.CriticalErrorCode <= 0) {

							int currentWork = initedProgress;

							// initedProgress holds a running total, while monitor.worked takes the
							// new amount only. For example, readings of 120 and then 300 report
							// 120 and then 180.
							int worked = currentWork - internalTotalWorked;

							internalTotalWorked = currentWork;
							
							if (worked > 0) {
								monitor.worked(worked);

								if (copyMonitor != null) {
									String lastTaskName = copyMonitor.getLastTaskName();
                                    if (lastTaskName == null) {
                                        lastTaskName = Messages2.PE_API_PEApplication_task_Initialization;
                                    }

									monitor.subTask(lastTaskName + " - " + copyMonitor.getLastSubTaskName()); //$NON-NLS-1$
								}
							}
							try {
								Thread.sleep(delay);
							} catch (InterruptedException e) {
								if (PEDebug.isFSLdebug())
									e.printStackTrace();
							}
							safeExit -= delay;
							
							// Stops waiting once the workbench begins shutting down, so closing is
							// not held up by the 15-minute limit.
							if (PlatformUI.getWorkbench().isClosing()) {
								break;
							}
						}
						monitor.done();
						waitingForInitedDlgShown = false;
					}
				});
			} catch (Exception e1) {
				if (PEDebug.isFSLdebug())
					e1.printStackTrace();
			} finally {
				// Also cleared here, so the flag is reset even when dialog.run throws.
				waitingForInitedDlgShown = false;
			}
		} else {
			// Used with no shell, with a null message or while another thread's dialog is open. It
			// polls the same three conditions without any UI.
			int safeExit = WAIT_INITIALIZATION_TIMEOUT;

			while (isInited == false && safeExit > 0 && Config.CriticalErrorCode <= 0) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					if (PEDebug.isFSLdebug())
						e.printStackTrace();
				}
				safeExit -= 200;

				// Checks that the workbench is running first, because this branch can also run in
				// headless mode.
				if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().isClosing()) {
					break;
				}
			}
		}
		// Startup may have set isInited while also leaving a non-zero code, so both are checked.
		if (isInited && Config.CriticalErrorCode == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs after a project opened through openProject has been cleared successfully; it does
	 * nothing here.
	 */
	private void projectOpened(TProjectWithPEAPI projectWithPEAPI) {
	}

	@Override
	public int releaseEventHandler(final IPEApplicationEvents EventHandler) {
		return super.releaseEventHandler(EventHandler);
	}

	@Override
	public void setEventHandler(final IPEApplicationEvents EventHandler) {
		super.setEventHandler(EventHandler);
	}

	/**
	 * Finalizes only four modules, in the order shown. A second call only triggers an assert when
	 * debug is on.
	 */
	private static void globalFinalization() {
		synchronized (synchronizer) {
			if (globalFinazationDone) {
				if (PEDebug.isFSLdebug())
					DelphiSystem.Assert(false, Messages2.PE_API_PEApplication_assert_AttemptCallFinalization);
				return;
			}

			PEtypes.PEtypes_finalization();
			Project.Project_finalization();
			CompClsReg.CompClsReg_finalization();
			Config.Config_finalization();

			globalFinazationDone = true;
		}
	}

	/**
	 * Closes the base application first, then runs the one-time static finalization.
	 */
	@Override
	public void Close() {
		super.Close();

		globalFinalization();
	}

	public void projectClosed(final TProjectWithPEAPI projectWithPEAPI) {
	}

	/**
	 * Returns true when a dialog has been scheduled, and false when it is suppressed, already
	 * pending or not possible under RAP. The dialog itself runs later on the UI thread.
	 */
	public boolean showServiceConfigurationPage() {
		// The environment variable wins; the system property is read only when the variable is
		// unset.
		String ignoreStringValue = System.getenv(ENVI_VARIABLE_IGNORE_PLUGIN_DATA);

		if (ignoreStringValue == null) {
			ignoreStringValue = System.getProperty(ENVI_VARIABLE_IGNORE_PLUGIN_DATA);
		}

		// Only the value "false", in any letter case, suppresses the dialog; any other value still
		// lets it show.
		if (ignoreStringValue != null && ignoreStringValue.equalsIgnoreCase("false")) //$NON-NLS-1$
			return false;

		if (configurationPageOpened) {
			return false;
		}

		// Set before the RAP check, so under RAP the flag stays set and later calls also return
		// false.
		configurationPageOpened = true;

		if (Rap.isActive()) {
			PECoreActivator.logAppend(4, Messages2.PE_API_PEApplication_error_CantShowConfigurationPage);
			return false;
		}

		// Uses the active shell, or any available parent shell if none is active.
		UIJobHelper.runUIJobSystem(new Runnable() {
			@Override
			public void run() {
				Display display = Objects.requireNonNull(Display.getCurrent());

				Shell shell = display.getActiveShell();
				if (shell == null)
					shell = ShellProvider.getAnyShellParent(display);

				// Button index 0 is Exit and is the default; index 1 is Ignore.
				MessageDialog dialog = new MessageDialog(shell, Messages2.PE_API_PEApplication_Label_Service, null, MessageFormat.format(Messages2.PE_API_PEApplication_Error_PEdirNotFound, PEConfiguration.getSystemDirectory()), MessageDialog.ERROR, new String[] { Messages2.PE_API_PEApplication_Error_Exit, Messages2.PE_API_PEApplication_Error_Ignore }, 0);

				int result = dialog.open();

				// Ignore (1), or a result of 2, leaves the workbench running and allows the dialog
				// to be shown again later.
				if (result == 1) {
					configurationPageOpened = false;
					return;
				}
				if (result == 2) {
					configurationPageOpened = false;
					return;
				}

				// Exit, or any other result, closes the whole workbench.
				configurationPageOpened = false;
				PlatformUI.getWorkbench().close();
			}

		}, PEApi.getDefault().getDisplay());

		return true;
	}

	/**
	 * Returns true when the system directory is set. If not, it schedules the configuration dialog
	 * and returns false.
	 */
	private boolean checkForWorkspaceAndLocalPathProblems() {
		String pePath = PEConfiguration.SystemDirectory;

		if (!UtilsText.isEmpty(pePath)) {
			return true;
		}
		showServiceConfigurationPage();

		return false;
	}

	public boolean isInited() {
		return isInited;
	}

	/**
	 * Passes every call to the wrapped monitor and keeps the last task and subtask names, so the
	 * waiting dialog can copy them.
	 */
	class ShadowProgressMonitor extends ProgressMonitorWrapper {
		private int totalWorked;
		private int totalWorkCopy;
		private String lastTaskName;
		private String lastSubTaskName;

		protected ShadowProgressMonitor(IProgressMonitor monitor) {
			super(monitor);
		}

		/**
		 * A totalWork of zero or less is treated as 100. worked() divides by this copy, so
		 * beginTask has to run before worked is called.
		 */
		@Override
		public void beginTask(String name, int totalWork) {
			super.beginTask(name, totalWork);

			totalWorkCopy = totalWork > 0 ? totalWork : 100;
		}

		/**
		 * Turns the running total into WAIT_DLG_TOTAL_WORK units. For example, with totalWork 100
		 * and 42 ticks done, initedProgress = 42 * 1000 / 100 = 420.
		 */
		@Override
		public void worked(int work) {
			totalWorked += work;
			super.worked(work);
			
			initedProgress = totalWorked * WAIT_DLG_TOTAL_WORK / totalWorkCopy;
		}

		@Override
		public void setTaskName(String name) {
			lastTaskName = name;
			super.setTaskName(name);
		}

		/**
		 * The waiting dialog shows this as "task - subtask"; the subtask name is still null if no
		 * subTask call has been made.
		 */
		@Override
		public void subTask(String name) {
			lastSubTaskName = name;
			super.subTask(name);
		}

		/**
		 * @return the lastTaskName
		 */
		public String getLastTaskName() {
			return lastTaskName;
		}

		/**
		 * @return the lastSubTaskName
		 */
		public String getLastSubTaskName() {
			return lastSubTaskName;
		}

	}
}
