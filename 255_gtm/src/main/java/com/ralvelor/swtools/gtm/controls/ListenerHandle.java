package com.ralvelor.swtools.gtm.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Binds a change listener to an observable value so that it can be attached and detached as a unit.
 * A new handle is detached; attaching or detaching twice has no further effect.
 *
 * @param <T> type of the observed value
 */
public class ListenerHandle<T> {
	private final ObservableValue<T> observable;
	private final ChangeListener<? super T> listener;
	private boolean attached = false;

	public ListenerHandle(ObservableValue<T> observable, ChangeListener<? super T> listener) {
		this.observable = observable;
		this.listener = listener;
	}

	/**
	 * Starts notifying the listener about changes of the value.
	 */
	public void attach() {
		if (!attached) {
			observable.addListener(listener);
			attached = true;
		}
	}

	/**
	 * Stops notifying the listener.
	 */
	public void detach() {
		if (attached) {
			observable.removeListener(listener);
			attached = false;
		}
	}
}
