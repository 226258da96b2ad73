/*
 * Looks up where kernels are referenced and asks the user whether to go on. usagesFound collects
 * the names of definitions that use any of the given kernels. openDialogAndGetResult shows those
 * names and turns the dialog's return code into a yes or no. DeleteKernelAction calls them in that
 * order before removing kernels.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.ext.rcp.jface.ListDialogWithToggle;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FindKernelUsagesUtil {
	/**
	 * Searches usages of each kernel without progress reporting and keeps only ApuDefinition
	 * users. Their names go into a set, so a definition that uses several kernels is listed once;
	 * an empty kernel list gives an empty set.
	 */
	public static Set<Object> usagesFound(List<ApuKernelInfo> kernelInfos) {
		
		Set<Object> names = new HashSet<>();

		for (ApuKernelInfo ki : kernelInfos) {
			List<EObject> usages = MdtIdeCore.findUsages(ki, new NullProgressMonitor());
			
			for (EObject usage : usages) {
				if (usage instanceof ApuDefinition) {
					ApuDefinition elem = (ApuDefinition) usage;
					names.add(elem.getName());
				}
			}
		}

		return names;
	}

	public static boolean openDialogAndGetResult(Set<Object> usagesNames) {
		// With nothing to report, no dialog is shown and the caller may proceed.
		if (usagesNames.isEmpty()) {
			return true;
		}

		Shell shell = Display.getDefault().getActiveShell();

		ListDialogWithToggle dialog = ListDialogWithToggle.openWithoutToggle(MessageDialog.WARNING, shell,
				DesignMessages.DeleteKernelAction_warning, DesignMessages.DeleteKernelAction_usages_found,
				new String[] { DesignMessages.DeleteKernelAction_Ignore_and_continue,
						DesignMessages.DeleteKernelAction_Cancel_recommended },
				usagesNames);

		// Only the return code 256 counts as going on; any other code returns false, so the caller
		// cancels.
		if (dialog.getReturnCode() == 256) {
			return true;
		} else {
			return false;
		}
	}
}
