package com.ralvelor.swtools.framework.commands;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.p2.P2UpdateSites;
import com.ralvelor.swtools.kex.api.IHttpConnectionHelper;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@NonNullByDefault
public class CheckForUpdates extends AbstractHandler {
	
	private static final String TOOL_UPDATE_FILE_NAME = "tool_update.xml";
	
	/**
	 * The logger.
	 */
	private static final Logger LOGGER = LogManager.getLogger(CheckForUpdates.class);
	
	/**
	 * Information representing the current version updates
	 */
	public enum Update {
		/**
		 * No update is available
		 */
		NO_UPDATE,
		/**
		 * An update is available
		 */
		UPDATE,
		/**
		 * A new version is available
		 */
		NEW_VERSION
	};
	
	@Override
	public @Nullable Object execute(final ExecutionEvent event) throws ExecutionException {
		checkForAppUpdates(false, false);
		return null;
	}

	/**
	 * API method to check for product updates
	 *
	 * @param silent if {@code true}, dialogs won't be displayed
	 * @param showDontShowAgain if {@code true}, a toggle button will be added to all the messages
	 * that appears during the update and new app checking
	 * 
	 * @return the kind of update that was found
	 */
	public static Update checkForAppUpdates(boolean silent, boolean showDontShowAgain) {
		
		P2UpdateSites helper = new P2UpdateSites();
        
		// The value is a comma-separated list of repositories. The default is a file: URL, and
		// checkNewApplicationInfo skips file: URLs, so without the property only the p2 check
		// runs.
		final @NonNull String[] repositories = System.getProperty("update.site", "file://tmp/updatesite").split(",");
		
		// A silent call passes a null display, which selects the predicate that always declines.
		// p2 therefore never asks and no dialog opens.
		final Display display = silent ? null : Display.getCurrent();
		
		P2UpdateSites.UpdateStatus res = helper.checkForUpdates(
				new NullProgressMonitor(),
				display, 
				repositories, 
				display != null ? new ConfirmUpdate(display, showDontShowAgain) : (msg) -> false);
		
		// The tool_update.xml fallback runs only when p2 found nothing to install or failed. Only
		// the first repository is consulted.
		switch (res) {
			case  ERROR_RUNNING_IN_IDE:
			case NOTHING_TO_UPDATE:
			case ERROR_OTHER:
				// split drops trailing empty strings, so the array is empty only when the property
				// holds nothing but commas.
				if (repositories.length > 0) {
					// try to see if we can update the app itself
					return checkNewApplication(repositories[0], silent, showDontShowAgain) ? Update.NEW_VERSION : Update.NO_UPDATE;
				}
				else {
					return Update.NO_UPDATE;
				}
			case UPDATE_AVAILABLE_NOT_EXECUTED:
			case UPDATE_AVAILABLE_EXECUTED:
				return Update.UPDATE;
			default:
				return Update.NO_UPDATE;
		}
	}

	/**
	 * Check for new application updates using an a standard HTTP document, i.e. tool_update.xml and if it exists,
	 * get the message and the info URL.
	 *
	 * @param repository the main repository
	 * @return a populated {@code ToolUpdateInfo} object
	 */
	private static @Nullable ToolUpdateInfo checkNewApplicationInfo(String repository) {
		// local repositories are not checked for a new application
		if (repository.startsWith("file:")) {
			return null;
		}
		IHttpConnectionHelper connectionHelper = MfactApiFactory.getHttpConnectionHelper();
		
		// For example, ".../site" and ".../site/" both become ".../site/tool_update.xml".
		String toolUpdateUrl = repository + (repository.endsWith("/") ? "" : "/") + TOOL_UPDATE_FILE_NAME;
		try (InputStream is = connectionHelper.getHttpBinaryResponse(toolUpdateUrl, null, null, KExProcessorsProvider.getProxyConfiguration())) {
			Serializer s = new Persister();
			final ToolUpdateInfo msg = new ToolUpdateInfo();
			s.read(msg, is);
			
			// A document without a non-empty message counts as no new application, even when it
			// has a link.
			if (msg.message != null && !UtilsText.isEmpty(msg.message)) {
				return msg;
			}
		} catch (MfactServerError e) {
			LOGGER.fine("No information available about new application"); //$NON-NLS-1$
		} catch (SocketException | SocketTimeoutException | UnknownHostException e) {
			LOGGER.log(Level.SEVERE, "Connection error " + TOOL_UPDATE_FILE_NAME, e); //$NON-NLS-1$
		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, "Deserializing from " + TOOL_UPDATE_FILE_NAME, e); //$NON-NLS-1$
		}
		
		return null;
	}
	
	/**
	 * Check for new application updates using an a standard HTTP document, i.e. tool_update.xml and if it exists,
	 * displays the message with the info URL.
	 *
	 * @param repository the main repository
	 * @param silent if {@code true}, Dialogs won't be shown
	 * @param showDontShowAgain if {@code true}, a toggle button will be added to all the messages
	 * @return true if a new application message has been shown; false otherwise.
	 */
	private static boolean checkNewApplication(String repository, boolean silent, boolean showDontShowAgain) {
		
		ToolUpdateInfo message = checkNewApplicationInfo(repository);
		
		if (message == null) {
			return false;
		}
		
		// Silent mode still returns true, so the caller reports NEW_VERSION without showing
		// anything.
		if (!silent) {
			// display the message synchronously
	    	Display d = Display.getDefault();
	    	// syncExec blocks this thread until the dialog closes. The preference is cleared only
	    	// when the toggle was offered and checked.
	    	d.syncExec(() -> {
				NewAppDialogWithToggle msg = new NewAppDialogWithToggle(message, showDontShowAgain);
				
				msg.open();
				
				if (showDontShowAgain && msg.getToggleState()) {
					KEPreferences.setCheckForNewVersionOnStartup(false);
				}
	    	});
		}
		return true;
	}
	
	
	/**
	 * Extension to {@link org.eclipse.jface.dialogs.MessageDialogWithToggle} for checking for new application
	 */
	public static class NewAppDialogWithToggle extends MessageDialogWithToggle {

		/**
		 * The tool info
		 */
		final ToolUpdateInfo toolInfo;
		/**
		 * {@code true} if the toggle button to turn off the message is shown,
		 * {@code false} otherwise
		 */
		final boolean showToggleButton;
		
		/**
		 * There is a single OK button at index 0, and the toggle starts unchecked.
		 */
		public NewAppDialogWithToggle(ToolUpdateInfo toolInfo, boolean showToggleButton) {
			super(ShellProvider.getAnyShellParent(), 
					Messages.get().CheckForUpdates_NewAppDialogTitle, 
					null, 
					toolInfo.message,
					MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL }, 0, 
					Messages.get().ApplicationWorkbenchWindowAdvisor_AnalyticsInfoToggle, 
					false);
			this.toolInfo = toolInfo;
			this.showToggleButton = showToggleButton;
		}

		@Override
		protected @Nullable Control createCustomArea(final Composite parent) {
			final Link link = new Link(parent, SWT.WRAP);
			link.setText(MessageFormat.format("<a href=\"{0}\">{0}</a>", toolInfo.link)); //$NON-NLS-1$
			link.addListener(SWT.Selection,
					(event) -> {
						// For a Selection on a Link, event.text carries the href, which here
						// equals the shown text. safeString covers a null value.
						SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(UtilsText.safeString(event.text));
			});
			return link;
		}

		/**
		 * This override and setToggleButton must change together. With the toggle hidden, no
		 * button is created or stored, so getToggleState keeps the initial false.
		 */
		@Override
		protected @Nullable Button createToggleButton(final @Nullable Composite parent) {
			// create the toggle button (if it needs to be created) and hide/show it according to the
			// parameter from the constructor
			if (showToggleButton) {
				return super.createToggleButton(parent);
			}
			else {
				return null;
			}
		}

		@Override
		protected void setToggleButton(final @Nullable Button button) {
			// set a new toggle button only if requested from the constructor
			if (showToggleButton) {
				super.setToggleButton(button);
			}
		}
	}
	
	/**
	 * Ask the user if he wants to install the new version
	 */
	static class ConfirmUpdate implements Predicate<String> {
		private Display display;
		private boolean showDontShowAgain;

		public ConfirmUpdate(Display display, boolean showDontShowAgain) {
			this.display = display;
			this.showDontShowAgain = showDontShowAgain;
		}

		/**
		 * The caller is blocked until the user answers. The one-element array lets the UI-thread
		 * lambda hand back the result.
		 */
		@Override
		public boolean test(String updMessage) {
			final boolean[] confirmed = new boolean[] { false };
			display.syncExec(() -> {
		    	if (showDontShowAgain) {
		    		MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(display.getActiveShell(), 
		    				Messages.get().P2UpdateSites_UpdateQuestion, 
		    				updMessage.toString(),
		    				Messages.get().ApplicationWorkbenchWindowAdvisor_AnalyticsInfoToggle,
			    			false, null, null);
		    		// Both YES and OK count as consent.
		    		confirmed[0] = (dlg.getReturnCode() == IDialogConstants.YES_ID || dlg.getReturnCode() == IDialogConstants.OK_ID);
		    		// Startup checking is turned off only when the user declines with the toggle
		    		// checked. Accepting leaves the preference unchanged.
		    		if (!confirmed[0]) {
		    				if (dlg.getToggleState()) {
		    					KEPreferences.setCheckForNewVersionOnStartup(false);
		    			}
				}
		    	}
		    	else {
		    		confirmed[0] = MessageDialog.openQuestion(display.getActiveShell(), Messages.get().P2UpdateSites_UpdateQuestion, updMessage.toString());
		    	}
			});
			
			return confirmed[0];
		}
	}
}
