// Stand-in for GMF's DiagramEditor (no registry serves GMF): the base of diagram editors, which
// edit a diagram through a transactional editing domain. It is dirty while the domain's command
// stack has changes to save, and saving writes the domain's resources.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.part.EditorPart;

public abstract class DiagramEditor extends EditorPart {

	private static final System.Logger LOGGER = System.getLogger(DiagramEditor.class.getName());

	private TransactionalEditingDomain editingDomain;

	private Diagram diagram;

	/**
	 * Returns the editing domain of the diagram, or null before the editor has one.
	 */
	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	protected void setEditingDomain(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	/**
	 * Returns the diagram the editor shows, or null before it has one.
	 */
	public Diagram getDiagram() {
		return diagram;
	}

	protected void setDiagram(Diagram diagram) {
		this.diagram = diagram;
	}

	@Override
	public boolean isDirty() {
		CommandStack commandStack = editingDomain == null ? null : editingDomain.getCommandStack();
		return commandStack instanceof BasicCommandStack && ((BasicCommandStack) commandStack).isSaveNeeded();
	}

	/**
	 * Saves every loaded, writable resource of the domain's resource set. When one fails, the
	 * monitor is cancelled and the editor stays dirty.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		if (editingDomain == null) {
			return;
		}
		List<Resource> resources = new ArrayList<>(editingDomain.getResourceSet().getResources());
		monitor.beginTask(getTitle(), resources.size());
		try {
			for (Resource resource : resources) {
				if (resource.isLoaded() && !editingDomain.isReadOnly(resource)) {
					resource.save(Collections.emptyMap());
				}
				monitor.worked(1);
			}
			CommandStack commandStack = editingDomain.getCommandStack();
			if (commandStack instanceof BasicCommandStack) {
				((BasicCommandStack) commandStack).saveIsDone();
			}
			firePropertyChange(PROP_DIRTY);
		} catch (IOException e) {
			LOGGER.log(System.Logger.Level.ERROR, "Cannot save " + getTitle(), e);
			monitor.setCanceled(true);
		} finally {
			monitor.done();
		}
	}
}
