/*
 * Tree cell that holds one ListenerHandle for its disable state and attaches the handle as soon as
 * it is set.
 */
package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controls.ListenerHandle;

import javafx.scene.control.TreeCell;

/*
 * Tree cell holding a listener handle for its disable state.
 */
public class GtmTreeCell<T> extends TreeCell<T> {
	private @Nullable ListenerHandle<Boolean> disableStateHandle = null;

	/**
	 * The handle must not be null, since attach is called on it right away; until then the getter
	 * returns null.
	 */
	public void setListenerHandle(ListenerHandle<Boolean> disableStateHandle) {
		this.disableStateHandle = disableStateHandle;
		disableStateHandle.attach();
	}

	public @Nullable ListenerHandle<Boolean> getListenerHandle() {
		return disableStateHandle;
	}
}
