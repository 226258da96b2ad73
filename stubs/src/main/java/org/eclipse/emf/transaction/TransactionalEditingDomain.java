// Stand-in for EMF Transaction's TransactionalEditingDomain (no registry serves EMF Transaction):
// an editing domain whose commands, RecordingCommand among them, run on an EMF command stack.
package org.eclipse.emf.transaction;

import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * An editing domain over one resource set. Commands given to its command stack change the models
 * of that resource set, and a RecordingCommand records those changes so that they can be undone.
 */
public interface TransactionalEditingDomain extends EditingDomain {
}
