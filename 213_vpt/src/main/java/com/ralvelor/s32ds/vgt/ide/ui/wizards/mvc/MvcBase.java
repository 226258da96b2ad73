package com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the small models behind the controls of the vision wizard pages: each holds one value,
 * creates the controls showing it and tells its listeners when the value changes.
 */
public abstract class MvcBase {

	/**
	 * Told when the value of a model changes.
	 */
	public interface ChangeListener {
		void modelChanged(MvcBase mvcBase);
	}

	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();

	public void addChangeListener(ChangeListener listener) {
		if (!changeListeners.contains(listener)) {
			changeListeners.add(listener);
		}
	}

	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}

	protected void fireModelChanged() {
		for (ChangeListener listener : changeListeners) {
			listener.modelChanged(this);
		}
	}
}
