// Stand-in for EMF Transaction's RecordingCommand (no registry serves EMF Transaction): a command
// whose doExecute changes the models directly, while a change recorder on the domain's resource
// set records what changed so that undo and redo can apply it backwards and forwards.
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;

/**
 * Subclasses put the model changes in {@link #doExecute()}. The command records every change made
 * to the objects of the domain's resource set while doExecute runs.
 */
public abstract class RecordingCommand extends AbstractCommand {

	private final TransactionalEditingDomain domain;

	private ChangeDescription change;

	public RecordingCommand(TransactionalEditingDomain domain) {
		this.domain = domain;
	}

	/**
	 * Makes the model changes of this command.
	 */
	protected abstract void doExecute();

	@Override
	protected boolean prepare() {
		return domain != null;
	}

	@Override
	public void execute() {
		ChangeRecorder recorder = new ChangeRecorder(domain.getResourceSet());
		try {
			doExecute();
		} finally {
			// The recording ends even when doExecute throws, so the recorder leaves no adapters on
			// the models.
			change = recorder.endRecording();
			recorder.dispose();
		}
	}

	@Override
	public boolean canUndo() {
		return change != null;
	}

	@Override
	public void undo() {
		// applyAndReverse turns the description into the one that redoes what it just undid.
		change.applyAndReverse();
	}

	@Override
	public void redo() {
		change.applyAndReverse();
	}
}
