package com.ralvelor.s32ds.ext.sirius.copypaste;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Puts an element that is copied back into the container it was taken from. A cut removes the
 * element from its container before it is pasted, and the item providers of the elements whose
 * copies are initialized from their container (an internal object, like a port of a kernel, or an
 * element whose container is read by the copy) need it there again while the copy command is
 * built. The container is found in the remove command of the editing domain's most recent
 * command; an element that is still contained, or that no such command removed, is left as it
 * is.
 */
public class CopyPasteRestorer {

	private final EditingDomain domain;

	private final EObject owner;

	/**
	 * @param domain the editing domain of the copy
	 * @param owner  the element being copied
	 */
	public CopyPasteRestorer(EditingDomain domain, EObject owner) {
		this.domain = domain;
		this.owner = owner;
	}

	/**
	 * Puts the element back into the container it was removed from, whatever the containing
	 * feature.
	 *
	 * @return whether the element was put back
	 */
	public boolean restoreContainer() {
		return restore(null);
	}

	/**
	 * Puts the internal element back into the feature of its container it was removed from.
	 *
	 * @param containingFeature the containing feature of the element, such as the inputs of a
	 *                          kernel
	 * @return whether the element was put back
	 */
	public boolean restoreInternalObject(EStructuralFeature containingFeature) {
		return restore(containingFeature);
	}

	private boolean restore(EStructuralFeature containingFeature) {
		if (owner == null || owner.eContainer() != null || domain == null) {
			return false;
		}
		RemoveCommand removeCommand = findRemoveCommand(domain.getCommandStack().getMostRecentCommand());
		if (removeCommand == null || removeCommand.getOwner() == null) {
			return false;
		}
		EStructuralFeature feature = removeCommand.getFeature();
		if (containingFeature != null && containingFeature != feature) {
			return false;
		}
		if (feature.isMany()) {
			@SuppressWarnings("unchecked")
			EList<Object> list = (EList<Object>) removeCommand.getOwner().eGet(feature);
			int index = indexOf(removeCommand);
			list.add(index >= 0 && index <= list.size() ? index : list.size(), owner);
		} else {
			removeCommand.getOwner().eSet(feature, owner);
		}
		return true;
	}

	/**
	 * @return the remove command, in the given command or the commands it wraps, that removed the
	 *         element, or null
	 */
	private RemoveCommand findRemoveCommand(Command command) {
		Deque<Command> commands = new ArrayDeque<>();
		if (command != null) {
			commands.push(command);
		}
		while (!commands.isEmpty()) {
			Command current = commands.pop();
			if (current instanceof RemoveCommand && ((RemoveCommand) current).getCollection().contains(owner)) {
				return (RemoveCommand) current;
			}
			if (current instanceof CommandWrapper && ((CommandWrapper) current).getCommand() != null) {
				commands.push(((CommandWrapper) current).getCommand());
			}
			if (current instanceof CompoundCommand) {
				List<Command> children = ((CompoundCommand) current).getCommandList();
				for (int i = children.size() - 1; i >= 0; i--) {
					commands.push(children.get(i));
				}
			}
		}
		return null;
	}

	/**
	 * @return the index the element had in its container's list, or -1 when unknown
	 */
	private int indexOf(RemoveCommand removeCommand) {
		int[] indices = removeCommand.getIndices();
		if (indices == null) {
			return -1;
		}
		int position = 0;
		for (Object removed : removeCommand.getCollection()) {
			if (removed == owner) {
				return position < indices.length ? indices[position] : -1;
			}
			position++;
		}
		return -1;
	}
}
