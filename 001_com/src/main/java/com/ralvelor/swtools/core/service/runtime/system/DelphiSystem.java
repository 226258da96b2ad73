package com.ralvelor.swtools.core.service.runtime.system;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

//------------------------------------------------------------------------------------------------
/**
 * This class provides methods, which allow access to high level functionality defined for Delphi "System" package.
 */
public class DelphiSystem {
    
	//------------------------------------------------------------------------------------------------
	/** Assertion method.
	 * @param condition Condition which cannot be False.
	 * @param messageToShow Message to be written to alert or to exception text.
	 */
	public static void Assert(boolean condition, final String messageToShow) {
		if( !condition ) {
			try {
				// Thrown and caught at once so the stack trace shows where the assertion failed.
				throw new java.lang.Exception("Processor Expert Assert: "+messageToShow);
			} catch( java.lang.Exception e ) {
				
				e.printStackTrace();
				
				// post only in debug mode
				if( PEDebug.isFSLdebug() ) {
					// The dialog is shown only when bit 2 of the debug level is clear. Even
					// without the dialog, the exception below is still thrown.
					if( (PEDebug.getDebugLevel() & 2L) <= 0L ) {
					    
						final Display display = Display.getDefault();
						
						// it is necessary to run the command in the UI thread
						Runnable runnable = new Runnable() {				
							@Override
							public void run() {
								Shell shell = display.getActiveShell();
								
								// If no shell is active and none can be found, no dialog is shown.
								if( shell == null ) {
									try {
										shell = ShellProvider.getAnyShellParent(display);
									} catch( java.lang.Exception e1 ) {
										shell = null;
										return;
									}
								}
								MessageDialog.openError(shell, "Processor Expert Assert", messageToShow);
							}
						};
						
						// check current thread
						if( display != null && display.getThread() == Thread.currentThread() ) {
							runnable.run();
						} else {
							UIJobHelper.runUIJobSystem(runnable);
						}
					}
					// With Java assertions enabled, an AssertionError is raised here before
					// ExceptionDelphi.
					assert( false ) : "Processor Expert Service Assert: "+messageToShow;
					throw new ExceptionDelphi("Processor Expert Service Assert: "+messageToShow);
				}
				// Outside debug mode, with assertions disabled, a failed Assert only prints the
				// trace and returns.
				assert( false );
			}
			
		}
	}

	//------------------------------------------------------------------------------------------------
	/** Assertion method.
	 * @param condition Condition which cannot be False.
	 */
	public static void Assert(boolean condition) {
		Assert(condition, "An EAssertionFailed was generated");
	}
	
	//------------------------------------------------------------------------------------------------
	/** Assertion method, the same as {@link #Assert(boolean, String)}.
	 * @param condition Condition which cannot be False.
	 * @param messageToShow Message to be written to alert or to exception text.
	 */
	public static void assertTrue(boolean condition, final String messageToShow) {
		Assert(condition, messageToShow);
	}
	
	//------------------------------------------------------------------------------------------------
	/** Assertion method, the same as {@link #Assert(boolean)}.
	 * @param condition Condition which cannot be False.
	 */
	public static void assertTrue(boolean condition) {
		Assert(condition);
	}
	
	
}
