/*
 * Launch delegate that wraps the base S32 debugger launch with progress reporting and supplies the
 * flash programmer service factory. It sends an OK status to the flash progress handler before
 * launching and a CANCEL status afterwards, whether the launch returns or throws.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import com.ralvelor.s32ds.debug.ide.s32debugger.core.S32DebuggerLaunchDelegate;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerCoreActivator;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

public class S32DebuggerFlashProgrammerLaunchDelegate extends
		S32DebuggerLaunchDelegate {

	@Override
	public void launch(ILaunchConfiguration config, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		try {
			// getDefault must return the activator here, so the core bundle has to be started
			// before a launch, or this line throws NullPointerException.
			RcpStatusHandlers
					.handleStatus(
							S32DebuggerFlashProgrammerCoreActivator.S32_DEBUGGER_FLASH_PROGRESS_STATUS_HANDLER_ID,
							new Status(
									IStatus.OK,
									S32DebuggerFlashProgrammerCoreActivator
											.getDefault().getBundleId(), ""),
							null);
			super.launch(config, mode, launch, monitor);
		} finally {
			RcpStatusHandlers
					.handleStatus(
							S32DebuggerFlashProgrammerCoreActivator.S32_DEBUGGER_FLASH_PROGRESS_STATUS_HANDLER_ID,
							new Status(
									IStatus.CANCEL,
									S32DebuggerFlashProgrammerCoreActivator
											.getDefault().getBundleId(), ""),
							null);
			// Short pause after the CANCEL status; an interrupt is swallowed, so the method still
			// returns or rethrows as the launch did.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	protected IDsfDebugServicesFactory newServiceFactory(
			ILaunchConfiguration config, String version) {
		return new S32DebuggerFlashProgrammerDebugServicesFactory(version,
				config);
	}
}
