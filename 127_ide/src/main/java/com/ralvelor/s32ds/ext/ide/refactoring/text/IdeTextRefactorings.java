package com.ralvelor.s32ds.ext.ide.refactoring.text;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.text.IdeTextLineEdit;
import com.ralvelor.s32ds.ext.ide.internal.refactoring.text.IdeTextRefactoring;
import com.ralvelor.s32ds.ext.ide.internal.refactoring.text.IdeTextReplaceEdit;
import com.ralvelor.s32ds.ext.ide.refactoring.IdeRefactorings;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Refactoring;

/**
 * Contains methods related to text refactoring on a file.
 */
public class IdeTextRefactorings {

	public static final String REFACTORING_TEXT_HANDLER = "com.ralvelor.s32ds.ext.ide.refactoring.text.handler"; //$NON-NLS-1$

	/**
	 * Creates a replace of match with a text.
	 * 
	 * @param match
	 * @param text
	 * @return the instance
	 */
	public static IdeTextEdit toReplace(IdeTextMatch match, String text) {
		return new IdeTextReplaceEdit(match, text);
	}

	/**
	 * Creates a delete of a line for a match.
	 * 
	 * @param match
	 * @return the instance
	 */
	public static IdeTextEdit toDeleteLine(IdeTextMatch match) {
		return IdeTextLineEdit.deleteLine(match);
	}

	/**
	 * Creates a insertion of text above the line of match.
	 * 
	 * @param match
	 * @param text
	 * @return the instance
	 */
	public static IdeTextEdit toInsertLineBefore(IdeTextMatch match, String text) {
		return IdeTextLineEdit.insertLineBefore(match, text);
	}

	/**
	 * Creates a insertion of text below the line of match.
	 * 
	 * @param match
	 * @param text
	 * @return the instance
	 */
	public static IdeTextEdit toInsertLineAfter(IdeTextMatch match, String text) {
		return IdeTextLineEdit.insertLineAfter(match, text);
	}

	/**
	 * Creates a prepend of text to a line of match.
	 * 
	 * @param match
	 * @param text
	 * @return the instance
	 */
	public static IdeTextEdit toPrependTextToLine(IdeTextMatch match, String text) {
		return IdeTextLineEdit.prependText(match, text);
	}

	/**
	 * Creates a append of text to a line of a match.
	 * 
	 * @param match
	 * @param text
	 * @return the instance
	 */
	public static IdeTextEdit toAppendTextToLine(IdeTextMatch match, String text) {
		return IdeTextLineEdit.appendText(match, text);
	}

	/**
	 * Creates a list of edits from a list of matches and function.
	 * 
	 * @param matches
	 * @param function
	 * @return the list, cannot be {@code null}
	 */
	public static List<IdeTextEdit> toEdit(List<? extends IdeTextMatch> matches, Function<IdeTextMatch, IdeTextEdit> function) {
		// The result has one edit per match, in the order of the input list. Null results from the
		// function are kept in the list.
		return matches.stream().map(m -> function.apply(m)).collect(Collectors.toList());
	}

	/**
	 * Performs the given edits.
	 * 
	 * @param monitor
	 * @param edits
	 * @throws CoreException
	 */
	public static void perform(IProgressMonitor monitor, List<IdeTextEdit> edits) throws CoreException {
		// An empty list returns without building a refactoring or touching the workspace.
		if (edits.size() > 0) {
			IdeRefactorings.perform(createRefactoring(edits), monitor);
		}
	}

	/**
	 * Performs the given edits in an interactive mode, through the status handler registered for
	 * {@link #REFACTORING_TEXT_HANDLER}.
	 * 
	 * @param edits
	 * @return the result of handling, cannot be {@code null}
	 * @throws CoreException
	 */
	public static IStatus performInteractive(List<IdeTextEdit> edits) throws CoreException {
		// With no edits the status handler is never invoked.
		if (edits.size() == 0) {
			return Status.OK_STATUS;
		}

		// The refactoring is passed to whatever handler is registered under
		// REFACTORING_TEXT_HANDLER. That handler must return an IStatus.
		Object result = RcpStatusHandlers.handleStatus(REFACTORING_TEXT_HANDLER, Status.OK_STATUS, createRefactoring(edits));
		// A null result also fails this instanceof check and ends in the exception.
		if (!(result instanceof IStatus)) {
			throw new IllegalStateException("Illegal result of status handling"); //$NON-NLS-1$
		}

		return (IStatus) result;
	}

	// ---------------------------------------------------------------
	// Private methods
	// ---------------------------------------------------------------

	private static Refactoring createRefactoring(List<IdeTextEdit> edits) {
		return new IdeTextRefactoring(edits);
	}
}
