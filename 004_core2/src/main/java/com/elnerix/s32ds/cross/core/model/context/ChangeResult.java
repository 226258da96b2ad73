package com.elnerix.s32ds.cross.core.model.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a parameter handler answers: either the changes to make, or a refusal with its message.
 */
public class ChangeResult {

	private final boolean accepted;
	private final String message;
	private final List<ContextChange> changes;

	/**
	 * An accepted result making the given changes.
	 */
	public ChangeResult(List<ContextChange> changes) {
		this.accepted = true;
		this.message = null;
		this.changes = new ArrayList<ContextChange>(changes);
	}

	/**
	 * A result without changes; when not accepted the message tells why.
	 */
	public ChangeResult(boolean accepted, String message) {
		this.accepted = accepted;
		this.message = message;
		this.changes = new ArrayList<ContextChange>();
	}

	public String getMessage() {
		return message;
	}

	public List<ContextChange> getChanges() {
		return Collections.unmodifiableList(changes);
	}

	/**
	 * Applies every change, in order, when the result is accepted.
	 */
	public void apply() {
		if (!accepted) {
			return;
		}
		for (ContextChange change : changes) {
			change.apply();
		}
	}
}
