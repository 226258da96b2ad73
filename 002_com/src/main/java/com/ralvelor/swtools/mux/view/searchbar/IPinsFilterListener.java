/*
 * Callback that FilterButton calls after a click toggles its selection.
 */
package com.ralvelor.swtools.mux.view.searchbar;

public interface IPinsFilterListener {
	void filterChanged();
}
