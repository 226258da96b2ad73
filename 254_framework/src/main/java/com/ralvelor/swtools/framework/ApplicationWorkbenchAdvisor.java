/*
 * Decides whether the workbench may shut down, offering to save a dirty shared configuration
 * first, and creates the window advisor for each new window. preShutdown defers to saveWorkOnExit,
 * which reads the shared configuration singleton and the active window's shell. Exit is allowed at
 * once when the configuration is empty or clean, when there is no shell, or when silent test mode
 * is set. Otherwise the user is asked through a save dialog, and exit is blocked only on cancel.
 */
package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * This workbench advisor creates the window advisor and asks to save
 * a dirty configuration before shutdown.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	private static final Logger LOGGER = LogManager.getLogger(ApplicationWorkbenchAdvisor.class);

	@Override
	public boolean preShutdown(){
		// A veto here means super.preShutdown is never reached.
		if (!ApplicationWorkbenchAdvisor.saveWorkOnExit()) {
			return false;
		}
		return super.preShutdown();
	}

	public static boolean saveWorkOnExit(){
		final ISharedConfiguration activeConfiguration = SharedConfigurationFactory
				.getSharedConfigurationSingleton();
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final Shell shell = (window != null) ? window.getShell() : null;
		// A missing shell skips the prompt, since no dialog could be parented to a window.
		if(activeConfiguration.isEmpty()
				|| !activeConfiguration.isDirty() || (shell == null)
				|| SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) { //$NON-NLS-1$
			return true;
		}

		String desc = ""; //$NON-NLS-1$
		final IPath confLocation = activeConfiguration.getLocationPath();
		if(confLocation!=null) {
			// For a file named conf.xml, desc becomes "(conf.xml) " with a trailing space and is
			// formatted into the confirm message; otherwise desc stays empty.
			desc = '(' + confLocation.toFile().getName() + ')' + ' ';
		} else if(SWToolsPlatform.isRunningInEclipseIde()) {
			final String msg = "configuration.getLocationPath() is null";
			LOGGER.log(Level.SEVERE, msg);
			assert false : msg;
			return false;
		}
		final int returnCode = ConfigurationUtils.saveDirtyConfiguration(shell, 
				Messages.get().ApplicationWorkbenchAdvisor_ConfirmExit, 
				MessageFormat.format(Messages.get().ApplicationWorkbenchAdvisor_ConfirmExitMessage, desc), true);
		// Any answer other than cancel lets the exit continue.
		return (returnCode != SWT.CANCEL);
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	/**
	 * No initial perspective id is given here.
	 */
	@Override
	public String getInitialWindowPerspectiveId() {
		return null;
	}
}
