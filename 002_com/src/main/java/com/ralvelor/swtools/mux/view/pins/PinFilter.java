/*
 * Decides which rows of the CPU pins table stay visible, based on a PinsSearchBar's state.
 * Everything passes when no search bar is set, or when text, status and signal filters are all
 * neutral. Otherwise only pins pass, first through the status filter and then through either the
 * signal filter alone or the text search. The text search tries the search bar's property match,
 * then a lowercase string built by buildTextToSearch from the pin's coordinates, id, label,
 * identifier, comment, header pin mappings and signal hints.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;

import java.text.MessageFormat;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Class used to filter CPU pins table viewer
 */

@NonNullByDefault
public class PinFilter extends ViewerFilter {
	static final long serialVersionUID = 1L;
	@Nullable
	PinsSearchBar filterSearchBar;

	public PinFilter() {
		super();
	}

	public void setSearchBar(final @Nullable PinsSearchBar searchBar) {
		filterSearchBar = searchBar;
	}

	@Override
	public boolean select(final @Nullable Viewer viewer, final @Nullable Object parentElement, final @Nullable Object element) {
		final @Nullable PinsSearchBar searchBar = this.filterSearchBar;
		if (searchBar == null) {
			// nothing to filter
			return true;
		}

		final boolean isTextToSearchEmpty = UtilsText.isEmpty(searchBar.getTextToSearch());
		final Set<ICPUDeviceWithImage.IStatusForPinsTool> pinsStatusToShow = searchBar.getDevicesStatusToShow();

		// Neutral means no search text, a status set equal to the all-devices set, and no signal
		// filter; rows that are not pins are kept only in this case.
		if (isTextToSearchEmpty && pinsStatusToShow.equals(PinsSearchBar.allDevicesFilter) && !searchBar.isSignalFilterSet()) {
			// nothing to filter
			return true;
		}

		if (!(element instanceof ICpuPin)) {
			return false;
		}

		ICpuPin pin = (ICpuPin) element;

		// check if the pin matches the pin status filter
		if (!pinsStatusToShow.equals(PinsSearchBar.allDevicesFilter) && !pinsStatusToShow.contains(pin.getStatus(-1))) {
			return false;
		}
		
		// if the signal filter is on check every routable signal of the current pin
		if (searchBar.isSignalFilterSet()) {
			// When a signal filter is set the result is decided here and the search text is
			// ignored; one matching routable signal is enough.
			return pin.getRoutableSignals().stream().anyMatch(searchBar::signalMatches);
		}
		// match pin properties or the pin's searchable text against the text to search
		if (!isTextToSearchEmpty) {
			if (searchBar.pinPropertiesMatch(pin) || searchBar.textMatches(buildTextToSearch(pin))) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	private static String buildTextToSearch(final ICpuPin pin) {
		// Each field is preceded by a key such as "pinName=", so the searchable text carries field
		// names alongside values.
		StringBuilder pinTextToCheck = new StringBuilder();
		pinTextToCheck.setLength(0);
		pinTextToCheck.append("pin="); //$NON-NLS-1$
		pinTextToCheck.append(MessageFormat.format("[{0}]", pin.getCoords())); //$NON-NLS-1$
		pinTextToCheck.append(" pinName=");
		pinTextToCheck.append(pin.getId());
		pinTextToCheck.append(" pinLabel=");
		pinTextToCheck.append(pin.getLabel());
		pinTextToCheck.append(" pinIdentifier=");
		pinTextToCheck.append(pin.getLabelIdentifier());
		pinTextToCheck.append(" pinComment=");
		pinTextToCheck.append(pin.getComment());

		// Only headers with a non-empty pins text add a "header=pins" entry.
		for (String headerName : pin.getConnectedExpansionHeaders()) {
			String pinsText = pin.getExpansionHeaderPinsText(headerName);

			if (!pinsText.isEmpty()) {
				pinTextToCheck.append(headerName).append("=").append(pinsText);

			}
		}
		
		for (IProcessorRoutableDevice prphSignal : pin.getRoutableSignals()) {
			pinTextToCheck.append("signal="); //$NON-NLS-1$
			pinTextToCheck.append(UtilsText.safeString(prphSignal.getHint()));
		}
		// The whole text, keys included, is lowercased before being returned.
		return pinTextToCheck.toString().toLowerCase();
	}
}
