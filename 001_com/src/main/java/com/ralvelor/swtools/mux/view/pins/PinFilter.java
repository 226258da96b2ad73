package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 *
 * Helper class that filters Pins on the Pins view, using the search term, the signal filter and the Pins status.<br/>
 *
 * The class is activated by applying a {@link PinsSearchBar} (using {@link #setSearchBar(PinsSearchBar)}), which holds search<br/>
 * data (search term, devices status that defines what devices will be shown, what pins will be shown on the Pins view...)
 *
 */
public class PinFilter extends ViewerFilter {

	static final long serialVersionUID = 1L;


	/* ------------------------------------------------------------------------
	 * filter fields
	 * */

	/** The searchbar holding the search data */
	@Nullable
	PinsSearchBar filterSearchBar;

	/**
	 * Set the searchbar of the current view, using the current PinFilter.<br/>
	 *  Without a searchbar every element is shown.
	 * */
	public void setSearchBar(final @Nullable PinsSearchBar searchBar) {
		this.filterSearchBar = searchBar;
	}


	/**
	 * Once a search bar is set, returns true for every element while no filter is active;
	 * otherwise only pins that pass the status filter and then the signal or text filter are kept.
	 */
	@Override
	public boolean select(final @SuppressWarnings("unused") @Nullable Viewer viewer, final @Nullable Object parentElement, final @Nullable Object element) {
		if (filterSearchBar == null) { return true; }

		final boolean isTextToSearchEmpty = UtilsText.isEmpty(filterSearchBar.getTextToSearch());
		final Set<ICPUDeviceWithImage.@NonNull IStatusForPinsTool> pinsStatusToShow = filterSearchBar.getDevicesStatusToShow();
		// With an empty search text, all statuses allowed and no signal filter, every element
		// passes, including ones that are not pins.
		if (isTextToSearchEmpty &&
				pinsStatusToShow.equals(PinsSearchBar.allDevicesFilter) &&
				!filterSearchBar.isSignalFilterSet()) { return true; }

		// A pin whose status is not in the selected status set is rejected here, before the signal
		// or text checks run.
		if (element instanceof ICpuPin) {
			/* PIN filtering */
			final ICpuPin pin = (@NonNull ICpuPin) element;
			/* Note: all devices status will be shown if {@link PinsSearchBar#allDevicesFilter} is used - which encodes all devices status */
			if (!pinsStatusToShow.equals(PinsSearchBar.allDevicesFilter) &&
					!pinsStatusToShow.contains(pin.getStatus(-1))) { return false; }

			// When a signal filter is set it replaces the text filter: the search text is not
			// checked at all, and a pin without a matching routable signal is hidden.
			if (filterSearchBar.isSignalFilterSet()) {
				for (final IProcessorRoutableDevice prphSignal : pin.getRoutableSignals()) {
					if (filterSearchBar.signalMatches(prphSignal)) { return true; }
				}
				return false;
			} else {
				if (isTextToSearchEmpty) { return true; }

				/* Match existing text filter: pin name, label, identifier, ... */
				final String pinName = UtilsText.safeString(pin.getId().toLowerCase());
				if (filterSearchBar.textMatches(pinName)) { return true; }
				final String pinLabel = UtilsText.safeString(pin.getLabel().toLowerCase());
				if (filterSearchBar.textMatches(pinLabel)) { return true; }
				final String pinLabelIdentifier = UtilsText.safeString(pin.getLabelIdentifier().toLowerCase());
				if (filterSearchBar.textMatches(pinLabelIdentifier)) { return true; }

				/* Match existing filter text: Pin info from pin tooltip */
				final StringBuilder pinTextToCheck = new StringBuilder();
				pinTextToCheck.setLength(0);
				// A search term can also match across this combined, lower-cased string, so text
				// such as a field prefix together with its value is found even when no single
				// field matches.
				pinTextToCheck.append("pin="); //$NON-NLS-1$
				pinTextToCheck.append(MessageFormat.format("[{0}]", pin.getCoords())); //$NON-NLS-1$
				pinTextToCheck.append(" pinName="); //$NON-NLS-1$
				pinTextToCheck.append(pin.getId());
				pinTextToCheck.append(" pinLabel="); //$NON-NLS-1$
				pinTextToCheck.append(pin.getLabel());
				pinTextToCheck.append(" pinIdentifier="); //$NON-NLS-1$
				pinTextToCheck.append(pin.getLabelIdentifier());
				for (final @NonNull IProcessorRoutableDevice prphSignal : pin.getRoutableSignals()) {
					pinTextToCheck.append("signal="); //$NON-NLS-1$
					pinTextToCheck.append(UtilsText.safeString(prphSignal.getHint()));
				}
				if (filterSearchBar.textMatches(UtilsText.safeString(pinTextToCheck.toString().toLowerCase()))) { return true; }

				return false;
			}
		} else {
			// While any filter is active, elements that are not pins are hidden.
			return false;
		}
	}


}
