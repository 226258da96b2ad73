/*
 * Runs a refactoring, given as a context or as a bare refactoring, inside a workspace operation
 * and turns a fatal result into a CoreException. Both perform methods build the same operation
 * with all conditions checked, run it, then pass it to checkStatus.
 */
package com.ralvelor.s32ds.ext.ide.refactoring;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringContext;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Contains methods related to IDE refactoring.
 */
public class IdeRefactorings {

	/**
	 * Performs given context.
	 * 
	 * @param context
	 * @param monitor
	 * @throws CoreException
	 */
	public static void perform(RefactoringContext context, IProgressMonitor monitor) throws CoreException {
		PerformRefactoringOperation op = new PerformRefactoringOperation(context, CheckConditionsOperation.ALL_CONDITIONS);

		// The workspace root is the scheduling rule, and AVOID_UPDATE defers resource change
		// notifications until the run ends.
		ResourcesPlugin.getWorkspace().run(op, ResourcesPlugin.getWorkspace().getRoot(), IWorkspace.AVOID_UPDATE, monitor);
		checkStatus(op);
	}

	/**
	 * Performs given refactoring.
	 * 
	 * @param refactoring
	 * @param monitor
	 * @throws CoreException
	 */
	public static void perform(Refactoring refactoring, IProgressMonitor monitor) throws CoreException {
		PerformRefactoringOperation op = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);

		ResourcesPlugin.getWorkspace().run(op, ResourcesPlugin.getWorkspace().getRoot(), IWorkspace.AVOID_UPDATE, monitor);
		checkStatus(op);
	}

	private static void checkStatus(PerformRefactoringOperation op) throws CoreException {
		RefactoringStatus status = op.getConditionStatus();
		// A fatal condition status wins; the validation status is consulted only when the
		// condition status is null or not fatal.
		if (status == null || !status.hasFatalError()) {
			status = op.getValidationStatus();
		}
		if (status != null && status.hasFatalError()) {
			// Only the highest-severity entry becomes the exception's status.
			throw new CoreException(status.getEntryWithHighestSeverity().toStatus());
		}
	}

}
