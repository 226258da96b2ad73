/*
 * Builds a row of toggle buttons and an optional search field that filter the pin and peripheral
 * views, and answers whether a pin, signal or text passes the current filter. Each button click or
 * text edit updates four filter sets or the shared search text through updateSearchingJob, calls
 * the owning IPinsFilterListener, and broadcasts a Triplet of filter id, value and widget as a
 * type 8 UiEvent on the shared PeripheralsPinsConfiguration. Other instances receive that event
 * through the listener registered at creation and replay it with updateStatesAfterEvent, so
 * several bars stay in step; an instance ignores events it sent itself. updateButtonsState enables
 * or disables the mode and feature buttons from the routable signals of the devices currently
 * shown.
 */
package com.ralvelor.swtools.mux.view.searchbar;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.client.CPUPeripheral;
import com.ralvelor.swtools.core.service.client.CpuPin;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.MuxUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class PinsSearchBar
{
	/**
	 * Every status value; a status set equal to this means status filtering is inactive, which
	 * isSearchBarSet tests by set equality.
	 */
	@NonNull
	public static final Set<@NonNull IStatusForPinsTool> allDevicesFilter = new HashSet<>(Arrays.asList(IStatusForPinsTool.values()));

	/**
	 * Only the two modes that have buttons; modesToShow equal to this means no mode filtering.
	 */
	@NonNull
	public static final Set<@NonNull SignalMode> allModesFilter = new HashSet<>(Arrays.asList(SignalMode.ANALOG, SignalMode.DIGITAL));

	/**
	 * The three directions that have buttons; directionsToShow equal to this means no direction
	 * filtering.
	 */
	@NonNull
	public static final Set<@NonNull SignalDirection> allDirectionsFilter = new HashSet<>(Arrays.asList(SignalDirection.INPUT, SignalDirection.OUTPUT, SignalDirection.INPUT_OUTPUT));

	/**
	 * Statuses whose devices stay visible; starts full, and each status button adds or removes its
	 * whole group of statuses.
	 */
	@NonNull
	private Set<@NonNull IStatusForPinsTool> devicesStatusToShow = new HashSet<>(allDevicesFilter);

	/**
	 * Modes a signal may have to stay visible; starts full, one button per mode.
	 */
	@NonNull
	private Set<@NonNull SignalMode> modesToShow = new HashSet<>(allModesFilter);

	/**
	 * Directions a signal may have to stay visible; starts full, one button per direction.
	 */
	@NonNull
	private Set<@NonNull SignalDirection> directionsToShow = new HashSet<>(allDirectionsFilter);

	/**
	 * Feature ids a signal must all have to match; empty means no feature filtering, and checking
	 * a feature button adds to it, the opposite sense to the other sets.
	 */
	@NonNull
	private Set<@NonNull String> featuresToFilter = new HashSet<>();

	/**
	 * Buffer supplied by the caller and rewritten in place on each text edit, so the caller reads
	 * the current text through the same object. When null, no text field is built and textMatches
	 * accepts everything.
	 */
	@Nullable
	private StringBuilder txtToSearch = null;

	/**
	 * Search text that patterns was last built from; textMatches rebuilds patterns only when the
	 * buffer differs from it.
	 */
	@NonNull
	private String textForPattern = "";

	/**
	 * Built by MuxUtils.createPatterns from the lowercased search text.
	 */
	@NonNull
	private List<@NonNull Pattern> patterns = new ArrayList<>();

	/**
	 * Caller's label for the filtered items, placed in status and availability tooltips.
	 */
	@NonNull
	private String devicesLabel;

	/**
	 * Label used in mode, direction and feature tooltips; set in the constructor from
	 * devicesLabel.
	 */
	@NonNull
	private String signalsLabel;

	/**
	 * Holds every button and separator; resetSearchBar and getSearchBarItemById walk its items.
	 */
	@Nullable
	private ToolBar searchToolbar;

	/**
	 * The mode and feature buttons are kept so updateButtonState can enable, disable and retitle
	 * them directly.
	 */
	@Nullable
	private ToolItem toolItemModeAnalog;

	@Nullable
	private ToolItem toolItemModeDigital;

	@Nullable
	private ToolItem toolItemInterrupt;

	@Nullable
	private ToolItem toolItemWakeup;

	/**
	 * Own search field, built only when a text buffer is given; getSearchBarItemById prefers it
	 * over externalFilterControl.
	 */
	@Nullable
	Text textToFilterControl;

	/**
	 * Field created elsewhere that receives replayed text events when this bar has no field of its
	 * own.
	 */
	@Nullable
	Text externalFilterControl;

	@Nullable
	private Composite searchComposite;

	protected boolean isFilterControlListenerDisabled;


	/**
	 * Receives filterChanged after each local change and after each replayed change that asks for
	 * a refresh.
	 */
	@NonNull
	private IPinsFilterListener listener;

	/**
	 * Created in registerListeners and removed when the bar composite is disposed.
	 */
	private IListener searchBarListener;


	/**
	 * Feature id compared with the ids a signal reports, and key in the feature description map.
	 */
	@NonNull
	public static final String SIGNAL_FEATURE_INTERRUPT = "interrupt";

	@NonNull
	public static final String SIGNAL_FEATURE_WAKEUP = "wakeup";

	/**
	 * Widget data key holding the filter id of each button and text field; widgets are looked up
	 * by this value.
	 */
	@NonNull
	public static final String PINS_SEARCHBAR_FILTER_ID_KEY = "pinsSearchBarFilterIdKey";

	/**
	 * Widget data key; while it holds Boolean.TRUE on a text field, that field's modify listener
	 * neither updates state nor broadcasts, so it brackets setText calls made by code.
	 */
	@NonNull
	public static final String PINS_SEARCHBAR_FC_DISABLED_KEY = "isFilterControlListenerDisabled";

	/**
	 * Filter ids serve as widget data, as test ids and as the first element of broadcast Triplets;
	 * a receiver maps each id back to its own widget.
	 */
	@NonNull
	public static final String FILTER_ROUTED_DEVICES_ID = "pinsSearchRoutedDevices";

	@NonNull
	public static final String FILTER_UNROUTED_DEVICES_ID = "pinsSearchUnroutedDevices";

	@NonNull
	public static final String FILTER_DEDICATED_DEVICES_ID = "pinsSearchDedicatedDevices";

	@NonNull
	public static final String FILTER_DEVICES_WITH_MODE_ANALOG_ID = "pinsSearchDevicesWithModeAnalog";

	@NonNull
	public static final String FILTER_DEVICES_WITH_MODE_DIGITAL_ID = "pinsSearchDevicesWithModeDigital";

	@NonNull
	public static final String FILTER_DEVICES_WITH_DIR_INPUT_ID = "pinsSearchDevicesWithDirInput";

	@NonNull
	public static final String FILTER_DEVICES_WITH_DIR_OUTPUT_ID = "pinsSearchDevicesWithDirOutput";

	@NonNull
	public static final String FILTER_DEVICES_WITH_DIR_INPUT_OUTPUT_ID = "pinsSearchDevicesWithDirInputOutput";

	@NonNull
	public static final String FILTER_DEVICES_WITH_INTERRUPT_ID = "pinsSearchDevicesWithInterrupt";

	@NonNull
	public static final String FILTER_DEVICES_WITH_WAKEUP_ID = "pinsSearchDevicesWithWakeup";

	/**
	 * Id of the text field; its Triplet carries the text String where button Triplets carry a
	 * Boolean.
	 */
	@NonNull
	public static final String FILTER_DEVICES_WITH_TEXT_ID = "pinsSearchDevicesWithText";

      /**
       * For pins, you must construct a label object for devices and text, for signals. 
       * 
       * @param parent, the composite to put the search bar.
       * @param textToSearch, the text to search.
       * @param barListener, the listener to listen to the changes on the search bar.
       * @param devicesLabel, the label for the devices (pins or peripherals). This class will construct the label for signals.
       */
      public PinsSearchBar(@NonNull Composite parent, @Nullable StringBuilder textToSearch, @NonNull IPinsFilterListener barListener, @NonNull String devicesLabel)
      {
            this.txtToSearch = textToSearch;
            this.listener = barListener;

            this.devicesLabel = devicesLabel;
            // With the pins label, signals get their own label; any other label, such as one for
            // peripherals, serves for both.
            this.signalsLabel = devicesLabel.equals(Messages.get().PinsView_pins) ? UtilsText.safeString(Messages.get().PinsSearchBar_signals) : devicesLabel;

            // Must run after both labels are set, since every tooltip is formatted from them.
            createSearchBar(parent);
      }

	/**
	 * Returns every control and set to the unfiltered state without calling the listener and
	 * without broadcasting an event.
	 */
	public void resetSearchBar()
	{
		if (searchToolbar != null)
		{
			for (ToolItem item : searchToolbar.getItems())
			{
				Object data = item.getData(PINS_SEARCHBAR_FILTER_ID_KEY);
				// Items without a filter id, such as separators, get an empty id and fall through
				// to the style check.
				String filterId = data instanceof String ? (String) data : "";

				// Interrupt and wakeup go off because checking them narrows the result, the
				// reverse of the other buttons.
				if (FILTER_DEVICES_WITH_INTERRUPT_ID.equals(filterId) || FILTER_DEVICES_WITH_WAKEUP_ID.equals(filterId))
				{
					item.setSelection(false);
				}
				else if (item.getStyle() != SWT.SEPARATOR)
				{
					// Separators are skipped; every other check item goes back on.
					item.setSelection(true);
				}
			}
		}

		if (textToFilterControl != null)
		{
			// Flag suppresses the modify listener so clearing the field does not broadcast or
			// refresh.
			textToFilterControl.setData(PINS_SEARCHBAR_FC_DISABLED_KEY, true);
			textToFilterControl.setText("");
			textToFilterControl.setData(PINS_SEARCHBAR_FC_DISABLED_KEY, false);
		}

		// Sets are refilled in place, since getDevicesStatusToShow hands out this same set object.
		devicesStatusToShow.addAll(allDevicesFilter);

		modesToShow.addAll(allModesFilter);
		directionsToShow.addAll(allDirectionsFilter);

		featuresToFilter.clear();

		if (txtToSearch != null)
		{
			// Cleared in place so the caller holding the same builder sees the empty text.
			txtToSearch.setLength(0);
		}
	}

	public boolean isSearchBarSet()
	{
		// True when any filter differs from its default: non-empty text, a missing status, mode or
		// direction, or a required feature.
		if ((txtToSearch != null && txtToSearch.length() > 0) || (!devicesStatusToShow.equals(allDevicesFilter)) || !modesToShow.equals(allModesFilter) || !directionsToShow.equals(allDirectionsFilter)
			 || (!featuresToFilter.isEmpty()))
		{
			return true;
		}

		return false;
	}

	public boolean isSignalFilterSet()
	{
		// Like isSearchBarSet but ignores the text and device status; true only when a mode,
		// direction or feature filter is active.
		if (modesToShow.equals(allModesFilter) && directionsToShow.equals(allDirectionsFilter) && (featuresToFilter.isEmpty()))
			return false;
		else
			return true;
	}

	@NonNull
	public Set<@NonNull IStatusForPinsTool> getDevicesStatusToShow()
	{
		// Returns the live set, which changes as buttons toggle.
		return devicesStatusToShow;
	}

	@Nullable
	public String getTextToSearch()
	{
		// Null when built without a buffer; an empty string when nothing is typed.
		return txtToSearch != null ? txtToSearch.toString() : null;
	}

	public boolean textMatches(@NonNull String text)
	{
		// No buffer means no text field exists, so every candidate matches.
		if (txtToSearch == null)
			return true; // no text to test

		String newText = UtilsText.safeString(txtToSearch.toString());
		// Patterns are cached: after the search changes from "adc" to "adc1", the first call
		// rebuilds from "adc1" and later calls reuse the result.
		if (!textForPattern.equals(newText))
		{

			patterns = MuxUtils.createPatterns(newText.toLowerCase());
			textForPattern = newText;
		}
		// The candidate is passed as given, so callers lowercase it to agree with the lowercased
		// patterns.
		return MuxUtils.textMatches(text, patterns);
	}

	/**
	 * Checks if given signal matches search conditions.
	 * 
	 * @param signal being checked
	 * @return <code>true</code> if matches, <code>false</code> otherwise
	 */
	public boolean signalMatches(@NonNull IProcessorRoutableDevice signal)
	{

		// -- check signal modes

		boolean isModeSet = !modesToShow.equals(allModesFilter);

		// -- check dir

		boolean isDirectionSet = !directionsToShow.equals(allDirectionsFilter);

		// -- check features

		boolean isFeatureSet = !featuresToFilter.isEmpty();

		// -- filter signal modes and features

		if (isModeSet || isDirectionSet || isFeatureSet)
		{
			// -- signal modes

			if (isModeSet)
			{
				// Passes when the signal has at least one shown mode: with only DIGITAL shown,
				// modes {ANALOG, DIGITAL} pass and {ANALOG} fails; null modes fail.
				Collection<@NonNull SignalMode> sigModes = signal.getSignalModes();
				if (sigModes == null || !modesToShow.stream().anyMatch(m -> sigModes.contains(m)))
				{
					return false;
				}
			}

			// -- check dir

			if (isDirectionSet)
			{
				Collection<@NonNull SignalDirection> sigDirections = signal.getSignalDirections();
				// Same any-of rule for directions: with INPUT hidden, a signal with only INPUT
				// fails; null directions fail.
				if (sigDirections == null || !directionsToShow.stream().anyMatch(s -> sigDirections.contains(s)))
				{
					return false;
				}
			}

			// -- signal features

			if (isFeatureSet)
			{
				// Features work as all-of: with interrupt and wakeup both checked, a signal
				// offering only interrupt fails.
				Collection<String> sigFeatureIds = signal.getSignalFeatureIds();
				if (sigFeatureIds == null || !sigFeatureIds.containsAll(featuresToFilter))
				{
					return false;
				}
			}

			// -- check text to search inside signals.

			if (txtToSearch != null)
			{
				// Text is tested only against the signal hint, and only inside this branch; with
				// no mode, direction or feature filter active, the method returns true without a
				// text check.
				String signalTextToCheck = UtilsText.safeString(UtilsText.safeString(signal.getHint()).toLowerCase());

				if (!textMatches(signalTextToCheck))
					return false;
			}
		}

		return true;
	}

	/**
	 * Check if given pin matches search conditions applying to pin properties.<br>
	 * The following pin parameters are checked:
	 * <ul>
	 * <li>name</li>
	 * <li>label</li>
	 * <li>label identifier</li>
	 * <li>comment</li>
	 * </ul>
	 * 
	 * @param pin being checked
	 * @return <code>true</code> if matches, <code>false</code> otherwise
	 */
	public boolean pinPropertiesMatch(ICpuPin pin)
	{
		// Fields are tried in order and the first match returns, so a pin matches when any one of
		// id, label, label identifier or comment matches; each is lowercased for the lowercased
		// patterns.
		String name = UtilsText.safeString(pin.getId().toLowerCase());
		if (textMatches(name))
			return true;

		String label = UtilsText.safeString(pin.getLabel().toLowerCase());
		if (textMatches(label))
			return true;

		String identifier = UtilsText.safeString(pin.getLabelIdentifier().toLowerCase());
		if (textMatches(identifier))
			return true;

		String comment = UtilsText.safeString(pin.getComment().toLowerCase());
		if (textMatches(comment))
			return true;

		return false;
	}

	public void updateButtonsState(@Nullable Collection<? extends ICPUDeviceAllocable> devices)
	{
		String analogTooltip;
		String digitalTooltip;

		// If any checked signal of the given devices lacks a mode or has NOT_SPECIFIED, both mode
		// buttons are disabled under one explanatory tooltip.
		boolean isModeFullySpecified = isModeFullySpecified(devices);

		if (isModeFullySpecified)
		{
			analogTooltip = MessageFormat.format(Messages.get().PinsSearchBar_ShowAnalogDevices, signalsLabel, Messages.get().PinsSearchBar_mode);
			digitalTooltip = MessageFormat.format(Messages.get().PinsSearchBar_ShowDigitalDevices, signalsLabel, Messages.get().PinsSearchBar_mode);
		}
		else
		{
			analogTooltip = digitalTooltip = Messages.get().PinsSearchBar_ModeNotSpecified;
		}

		updateButtonState(FILTER_DEVICES_WITH_MODE_ANALOG_ID, isModeFullySpecified, analogTooltip);
		updateButtonState(FILTER_DEVICES_WITH_MODE_DIGITAL_ID, isModeFullySpecified, digitalTooltip);

		// Keys are features found on at least one signal; a key with a null value means the
		// descriptions differed or none was given.
		Map<String, String> featuresDescriptions = getSignalFeaturesDescriptions(devices);

		String feature = SIGNAL_FEATURE_INTERRUPT;
		boolean isFeatureAvailable = featuresDescriptions.containsKey(feature);
		String dataTooltip = featuresDescriptions.get(feature);

		String featureTooltip;
		// Three cases: absent feature disables the button with a not-available tooltip; one shared
		// description becomes the tooltip; otherwise the generic show text is used.
		if (!isFeatureAvailable)
		{
			featureTooltip = MessageFormat.format(Messages.get().PinsSearchBar_InterruptNotAvailableOnDevices, devicesLabel);
		}
		else if (dataTooltip != null)
		{
			featureTooltip = featuresDescriptions.get(feature);
		}
		else
		{
			featureTooltip = MessageFormat.format(Messages.get().PinsSearchBar_ShowInterrupt, signalsLabel);
		}

		// updateButtonState also removes the feature from the required set when the button is
		// disabled, so a checked but unavailable button stops filtering.
		updateButtonState(FILTER_DEVICES_WITH_INTERRUPT_ID, isFeatureAvailable, featureTooltip);

		// Wakeup repeats the same three-case choice with its own messages.
		feature = SIGNAL_FEATURE_WAKEUP;
		isFeatureAvailable = featuresDescriptions.containsKey(feature);
		dataTooltip = featuresDescriptions.get(feature);

		if (!isFeatureAvailable)
		{
			featureTooltip = MessageFormat.format(Messages.get().PinsSearchBar_WakeupNotAvailableOnDevices, devicesLabel);
		}
		else if (dataTooltip != null)
		{
			featureTooltip = featuresDescriptions.get(feature);
		}
		else
		{
			featureTooltip = MessageFormat.format(Messages.get().PinsSearchBar_ShowWakeup, signalsLabel);
		}

		updateButtonState(FILTER_DEVICES_WITH_WAKEUP_ID, isFeatureAvailable, featureTooltip);
	}

	@Nullable
	public Composite getBarComposite()
	{
		return searchComposite;
	}

	public void setExternalFilterControl(@Nullable Text filterControl)
	{
		if (filterControl != null)
		{
			// Tagging the field with the text id lets getSearchBarItemById, and thus replayed text
			// events, reach it.
			filterControl.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_TEXT_ID);
		}
		this.externalFilterControl = filterControl;
	}

	public void setCachedSearchBarEvents(@NonNull Collection<@NonNull UiEvent> cachedSearchBarEvents)
	{
		// Replays the given events in order onto the controls and filter sets without calling
		// filterChanged; payloads that are not Triplets are skipped.
		for (UiEvent event : cachedSearchBarEvents)
		{
			Object obj = event.object;
			if (obj instanceof Triplet)
			{
				updateStatesAfterEvent((Triplet<?, ?, ?>) obj, false);
			}
		}
	}

	private void createSearchBar(@NonNull Composite parent)
	{
		int index = 0;

		// Same helper used for broadcasting here and for subscribing in registerListeners.
		final PeripheralsPinsConfiguration prphPinsConf = FoldableMUXViewCreator.getInstance().getConfigurationHelper();

		// -- create search bar composite

		Composite searchComp = new Composite(parent, SWT.NONE);
		searchComposite = searchComp;

		// -- layout

		GridLayout searchLayout = new GridLayout(2, false);
		// Two columns: the toolbar on the left and the optional text field on the right, which
		// takes the spare width.
		searchLayout.horizontalSpacing = 2;
		searchLayout.verticalSpacing = 1;
		searchLayout.marginHeight = 0;
		searchLayout.marginWidth = 0;

		searchComp.setLayout(searchLayout);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		searchComp.setLayoutData(gd);

		// -- item listener

		SelectionAdapter toolbarItemListener = new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// One listener serves all buttons; the filter id stored on the clicked item tells
				// which filter to change.
				final Object src = e.getSource();
				if (src instanceof ToolItem)
				{
					Object itemData = ((ToolItem) src).getData(PINS_SEARCHBAR_FILTER_ID_KEY);
					if (itemData instanceof String)
					{
						String filterId = (String) itemData;
						// SWT has already toggled the check state when this event arrives, so this
						// is the new value.
						Boolean selection = ((ToolItem) src).getSelection();

						// Fire listeners

						Triplet<@NonNull String, @NonNull Object, @NonNull Widget> obj = new Triplet<>(filterId, selection, (Widget) src);
						// Local sets change and the view refreshes before the broadcast, so this
						// instance is current when others replay the event.
						updateSearchingJob(((ToolItem) src), true);
						// 8 = search bar selection event
						prphPinsConf.fireListeners(new UiEvent.Builder(8).setObject(obj).setOriginator(PinsSearchBar.this).build());
					}
				}
			}
		};

		// -- tool bar

		ToolBar toolbar = searchToolbar = new ToolBar(searchComp, SWT.NONE);

		// filter_routed
		ToolItem toolItem = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/filter_routed.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_ROUTED_DEVICES_ID);
		// Status buttons start checked, matching devicesStatusToShow holding every status.
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowRoutedDevices, devicesLabel));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_ROUTED_DEVICES_ID);

		// filter_dedicated
		toolItem = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/filter_dedicated.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEDICATED_DEVICES_ID);
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowDedicatedDevices, devicesLabel));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEDICATED_DEVICES_ID);

		// filter_unrouted
		toolItem = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/filter_unrouted.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_UNROUTED_DEVICES_ID);
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowNotRoutedDevices, devicesLabel));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_UNROUTED_DEVICES_ID);

		// separator
		toolItem = new ToolItem(toolbar, SWT.SEPARATOR, index++);

		// mode - analog
		toolItem = toolItemModeAnalog = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/modeAnalog.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_MODE_ANALOG_ID);
		// Mode buttons start checked, matching modesToShow holding both modes.
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowAnalogDevices, signalsLabel, Messages.get().PinsSearchBar_mode));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_MODE_ANALOG_ID);

		// mode - digital
		toolItem = toolItemModeDigital = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/modeDigital.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_MODE_DIGITAL_ID);
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowDigitalDevices, signalsLabel, Messages.get().PinsSearchBar_mode));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_MODE_DIGITAL_ID);

		// separator
		toolItem = new ToolItem(toolbar, SWT.SEPARATOR, index++);

		// dir - input
		toolItem = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/input.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_DIR_INPUT_ID);
		// Direction buttons start checked, matching directionsToShow holding all three directions.
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowInputDevices, signalsLabel, Messages.get().PinsSearchBar_direction));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_DIR_INPUT_ID);

		// dir - output
		toolItem = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/output.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_DIR_OUTPUT_ID);
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowOutputDevices, signalsLabel, Messages.get().PinsSearchBar_direction));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_DIR_OUTPUT_ID);

		// dir - input_output
		toolItem = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/io.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_DIR_INPUT_OUTPUT_ID);
		toolItem.setSelection(true);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowInputOutputDevices, signalsLabel, Messages.get().PinsSearchBar_direction));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_DIR_INPUT_OUTPUT_ID);

		// separator
		toolItem = new ToolItem(toolbar, SWT.SEPARATOR, index++);

		// feature - interrupt
		toolItem = toolItemInterrupt = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/interrupt.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_INTERRUPT_ID);
		// No setSelection call: feature buttons start unchecked, matching the empty
		// featuresToFilter.
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowInterrupt, signalsLabel));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_INTERRUPT_ID);

		// feature - wakeup
		toolItem = toolItemWakeup = new ToolItem(toolbar, SWT.CHECK, index++);
		toolItem.setImage(ToolsImages.getImage("icons/wakeup.png"));
		toolItem.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_WAKEUP_ID);
		toolItem.addSelectionListener(toolbarItemListener);
		toolItem.setToolTipText(MessageFormat.format(Messages.get().PinsSearchBar_ShowWakeup, signalsLabel));
		SWTFactoryProxy.INSTANCE.setTestId(toolItem, FILTER_DEVICES_WITH_WAKEUP_ID);

		// -- text object - do not allow multiline

		if (txtToSearch != null)
		{
			// SWT.SEARCH with the icon styles gives a search field with a clear button; the field
			// is filled by the caller's buffer only through edits.
			final Text locTextToFilterField = textToFilterControl = new Text(searchComp, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
			locTextToFilterField.setData(PINS_SEARCHBAR_FILTER_ID_KEY, FILTER_DEVICES_WITH_TEXT_ID);
			locTextToFilterField.setMessage(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
			gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			locTextToFilterField.setLayoutData(gd);

			// The three messages are joined before formatting, so a {0} placeholder in any of them
			// receives devicesLabel.
			String tooltip = MessageFormat.format(Messages.get().PinsSearchBar_TextToFilterTooltip //
				+ "<br/>" + "<br/>" + Messages.get().PinsSearchBar_TextToFilterTooltipWildcards //
				+ "<br/>" + "<br/>" + Messages.get().PinsSearchBar_TextToFilterTooltipExamples, devicesLabel);

			SWTFactoryProxy.INSTANCE.setHtmlTooltip(locTextToFilterField, tooltip);
			SWTFactoryProxy.INSTANCE.setTestId(locTextToFilterField, FILTER_DEVICES_WITH_TEXT_ID);

			locTextToFilterField.addModifyListener(e -> {
				Object disabled = locTextToFilterField.getData(PINS_SEARCHBAR_FC_DISABLED_KEY);
				// Any value other than Boolean.TRUE, including none, lets the edit through.
				if (disabled == null || !(disabled instanceof Boolean) || !Boolean.TRUE.equals(disabled))
				{
					// Copies the text into the shared buffer and refreshes before broadcasting.
					updateSearchingJob(locTextToFilterField, true);

					// Fire listeners

					Triplet<@NonNull String, @NonNull Object, @NonNull Widget> obj = new Triplet<>(FILTER_DEVICES_WITH_TEXT_ID, UtilsText.safeString(locTextToFilterField.getText()),
						locTextToFilterField);
					// Inside a lambda, this is the PinsSearchBar itself, so the originator is the
					// same object the toolbar listener sends and the receiver's self check
					// recognises it.
					prphPinsConf.fireListeners(new UiEvent.Builder(8).setObject(obj).setOriginator(this).build());
				}
			});
		}

		// -- register listeners

		registerListeners();
		// Disposing the composite removes the configuration listener, so no events are replayed
		// onto disposed widgets.
		searchComp.addDisposeListener(e -> PinsSearchBar.this.unregisterListeners());
	}

	/**
	 * Applies a widget's current state to the filter sets or the search buffer, then optionally
	 * calls filterChanged.
	 */
	void updateSearchingJob(@NonNull Widget item, boolean refreshFilteredContent)
	{
		if (item.isDisposed())
			return;

		if (item instanceof ToolItem)
		{
			final Object data = item.getData(PINS_SEARCHBAR_FILTER_ID_KEY);
			final String filterId = data instanceof String ? (String) data : "";
			final boolean selection = ((ToolItem) item).getSelection();

			// Each consumer adds when checked and removes when cleared, so one switch handles
			// both; clearing the routed button removes all four USED statuses.
			final Consumer<@NonNull IStatusForPinsTool> devicesToShowMethod = selection ? devicesStatusToShow::add : devicesStatusToShow::remove;
			final Consumer<@NonNull SignalMode> modesToShowMethod = selection ? modesToShow::add : modesToShow::remove;
			final Consumer<@NonNull SignalDirection> directionsToShowMethod = selection ? directionsToShow::add : directionsToShow::remove;
			final Consumer<@NonNull String> featuresToFilterMethod = selection ? featuresToFilter::add : featuresToFilter::remove;

			switch (filterId)
			{
				case FILTER_ROUTED_DEVICES_ID:
					devicesToShowMethod.accept(IStatusForPinsTool.USED_WITHOUT_PROBLEM);
					devicesToShowMethod.accept(IStatusForPinsTool.USED_WITH_INFO);
					devicesToShowMethod.accept(IStatusForPinsTool.USED_WITH_WARNING);
					devicesToShowMethod.accept(IStatusForPinsTool.USED_WITH_ERROR);

					break;
				case FILTER_UNROUTED_DEVICES_ID:
					// Unrouted covers both UNUSED and UNUSABLE.
					devicesToShowMethod.accept(IStatusForPinsTool.UNUSED);
					devicesToShowMethod.accept(IStatusForPinsTool.UNUSABLE);

					break;
				case FILTER_DEDICATED_DEVICES_ID:
					devicesToShowMethod.accept(IStatusForPinsTool.DEDICATED);

					break;
				case FILTER_DEVICES_WITH_MODE_ANALOG_ID:
					modesToShowMethod.accept(SignalMode.ANALOG);

					break;
				case FILTER_DEVICES_WITH_MODE_DIGITAL_ID:
					modesToShowMethod.accept(SignalMode.DIGITAL);

					break;
				case FILTER_DEVICES_WITH_DIR_INPUT_ID:
					directionsToShowMethod.accept(SignalDirection.INPUT);

					break;
				case FILTER_DEVICES_WITH_DIR_OUTPUT_ID:
					directionsToShowMethod.accept(SignalDirection.OUTPUT);

					break;
				case FILTER_DEVICES_WITH_DIR_INPUT_OUTPUT_ID:
					directionsToShowMethod.accept(SignalDirection.INPUT_OUTPUT);

					break;
				case FILTER_DEVICES_WITH_INTERRUPT_ID:
					// For features, checked means required, so this adds the id to
					// featuresToFilter.
					featuresToFilterMethod.accept(SIGNAL_FEATURE_INTERRUPT);

					break;
				case FILTER_DEVICES_WITH_WAKEUP_ID:
					featuresToFilterMethod.accept(SIGNAL_FEATURE_WAKEUP);

					break;
				default:
					assert false : "Unsupported filter id " + filterId;
			}
		}
		else if (item instanceof Text)
		{
			final StringBuilder textToSearch = txtToSearch;
			final Text locTextToFilterField = (Text) item;

			// Update text to search
			if (textToSearch != null)
			{
				// Rewritten in place so the caller's reference stays current; textMatches notices
				// the new content on its next call.
				textToSearch.setLength(0);
				textToSearch.append(locTextToFilterField.getText());
			}
		}
		else
		{
			assert false : "Unsupported item to update " + item;
		}

		// Replayed cached events pass false, so a batch does not refresh once per event.
		if (refreshFilteredContent)
			listener.filterChanged();
	}

	/**
	 * Enables/Disables (grays out) button and sets its tooltip message.
	 * 
	 * @param buttonId button identifier
	 * @param enable <code>true/false</code>
	 * @param tooltip tooltip to set
	 */
	private void updateButtonState(@NonNull String buttonId, boolean enable, @Nullable String tooltip)
	{
		@Nullable
		ToolItem button = null;

		String featureId = null;

		// Only the four buttons with stored references can be updated; the two feature buttons
		// also carry a feature id.
		if (FILTER_DEVICES_WITH_INTERRUPT_ID.equals(buttonId))
		{
			button = toolItemInterrupt;
			featureId = SIGNAL_FEATURE_INTERRUPT;
		}
		else if (FILTER_DEVICES_WITH_WAKEUP_ID.equals(buttonId))
		{
			button = toolItemWakeup;
			featureId = SIGNAL_FEATURE_WAKEUP;
		}
		else if (FILTER_DEVICES_WITH_MODE_ANALOG_ID.equals(buttonId))
		{
			button = toolItemModeAnalog;
		}
		else if (FILTER_DEVICES_WITH_MODE_DIGITAL_ID.equals(buttonId))
		{
			button = toolItemModeDigital;
		}

		if (button == null)
		{
			assert false;
			return;
		}

		button.setEnabled(enable);

		// Tooltip is set even when null.
		button.setToolTipText(tooltip);

		if (featureId != null)
		{
			// A feature counts as required only while its button is enabled and checked: a checked
			// wakeup that becomes unavailable is dropped, and added back once enabled again while
			// still checked.
			if (enable && button.getSelection())
			{
				featuresToFilter.add(featureId);
			}
			else
			{
				featuresToFilter.remove(featureId);
			}
		}
	}

	/**
	 * Gets signal features descriptions (merged from all devices routable signals) <br>
	 * If two or more descriptions are different then value is null.
	 * 
	 * @param devices devices to check
	 * @return map of signal feature id and it's description
	 */
	@SuppressWarnings("null")
	@NonNull
	private static Map<String, String> getSignalFeaturesDescriptions(@Nullable Collection<? extends ICPUDeviceAllocable> devices)
	{
		// Trace: signals A and B describe interrupt as "x" and C as "y"; the entry is "x" after A,
		// stays after B, becomes null and is marked inconsistent at C, and later signals cannot
		// restore it.
		Map<String, String> signalFeaturesDescriptions = new HashMap<>();
		// Ids whose descriptions disagreed; once here, an id stays mapped to null.
		Set<String> inconsistentFeatureDescriptions = new HashSet<>();

		if (devices != null)
		{
			for (ICPUDeviceAllocable device : devices)
			{
				@Nullable
				Collection<IProcessorRoutableDevice> prphSignals = null;

				// Only CpuPin and CPUPeripheral supply routable signals; other device types add
				// nothing.
				if (device instanceof CpuPin)
				{
					prphSignals = ((CpuPin) device).getRoutableSignals();
				}
				else if (device instanceof CPUPeripheral)
				{
					prphSignals = ((CPUPeripheral) device).getRoutableSignals();
				}

				if (prphSignals == null)
					continue; // TODO what should I return for disconnected pin ?

				for (IProcessorRoutableDevice prphSignal : prphSignals)
				{
					List<String> signalFeatureIds = prphSignal.getSignalFeatureIds();
					if (signalFeatureIds != null)
					{
						for (String signalFeatureId : signalFeatureIds)
						{
							assert signalFeatureId != null;

							String signalFeatureDesc = prphSignal.getSignalFeatureDescription(signalFeatureId);

							if (signalFeaturesDescriptions.keySet().contains(signalFeatureId))
							{
								String signalFeatureMapDesc = signalFeaturesDescriptions.get(signalFeatureId);
								if (!inconsistentFeatureDescriptions.contains(signalFeatureId))
								{
									// A null description on a later signal leaves the stored value
									// unchanged.
									if (signalFeatureDesc != null)
									{
										if (signalFeatureMapDesc == null)
										{
											// An entry stored as null by its first signal takes
											// the first non-null description seen later.
											signalFeaturesDescriptions.put(signalFeatureId, signalFeatureDesc); // init description
											continue;
										}
										else
										{
											if (!signalFeatureDesc.equals(signalFeatureMapDesc))
											{
												signalFeaturesDescriptions.put(signalFeatureId, null);
												inconsistentFeatureDescriptions.add(signalFeatureId);
											}
										}
									}
								}
							}
							else
							{
								// First sighting stores the description as is, null included; the
								// key alone marks the feature as available.
								signalFeaturesDescriptions.put(signalFeatureId, signalFeatureDesc);
							}
						}
					}
				}
			}
		}

		return signalFeaturesDescriptions;
	}

	/**
	 * Checks if modes are fully specified for all given devices
	 * 
	 * @param devices to check
	 * @return true if modes are fully specified, otherwise false
	 */
	private static boolean isModeFullySpecified(@Nullable Collection<? extends ICPUDeviceAllocable> devices)
	{
		// Null input, an empty collection, and devices without routable signals all count as fully
		// specified.
		if (devices != null)
		{
			for (ICPUDeviceAllocable device : devices)
			{
				@Nullable
				Collection<IProcessorRoutableDevice> prphSignals = null;

				if (device instanceof CpuPin)
				{
					prphSignals = ((CpuPin) device).getRoutableSignals();
				}
				else if (device instanceof CPUPeripheral)
				{
					prphSignals = ((CPUPeripheral) device).getRoutableSignals();
				}

				if (prphSignals == null)
					continue; // TODO what should I return for disconnected pin ?

				for (IProcessorRoutableDevice prphSignal : prphSignals)
				{
					String prphId = prphSignal.getPeripheralId();

					// Signals with the peripheral ids n/a or special are not checked.
					if (!"n/a".equals(prphId) && !"special".equals(prphId))
					{
						Collection<@NonNull SignalMode> signalModes = prphSignal.getSignalModes();
						// One signal with no modes or NOT_SPECIFIED is enough to return false.
						if (signalModes == null || signalModes.contains(SignalMode.NOT_SPECIFIED))
						{
							return false;
						}
					}
				}
			}

			return true;
		}

		return true;
	}

	void registerListeners()
	{
		searchBarListener = new IListener()
		{
			@Override
			public void handle(@NonNull UiEvent event)
			{
				Object orig = (event.originator);
				Object obj = event.object;
				// serch bar listener should not react on self change
				if (obj instanceof Triplet)
				{
					// Check if this filter has generated this search bar modify event
					if ((orig == null) || (orig != (PinsSearchBar.this)))
					{
						// Update filter states
						updateStatesAfterEvent((Triplet<?, ?, ?>) obj, true);
					}
				}
			}
		};

		// Subscribes to the same event type 8 that the bar broadcasts.
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(8, searchBarListener);
	}

	void unregisterListeners()
	{
		if (searchBarListener != null)
		{
			FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(searchBarListener);
		}
	}

	@Nullable
	Widget getSearchBarItemById(@NonNull String itemId)
	{
		final ToolBar toolbar = searchToolbar;
		// The text id resolves to the own field first, else the external one; any other id
		// searches toolbar items by stored filter id.
		final Text filterControl = textToFilterControl != null ? textToFilterControl : externalFilterControl;

		if (filterControl != null && FILTER_DEVICES_WITH_TEXT_ID.equals(itemId))
		{
			return filterControl;
		}

		if (toolbar != null)
		{
			// Separators carry no filter id, so they never match.
			ToolItem toolItem = CollectionsUtils.findAny(Arrays.asList(toolbar.getItems()).stream(), i -> {
				return itemId.equals(i.getData(PINS_SEARCHBAR_FILTER_ID_KEY));
			});

			if (toolItem != null)
			{
				return toolItem;
			}
		}

		return null;
	}

	void updateStatesAfterEvent(@NonNull Triplet<?, ?, ?> eventObj, boolean refreshFilteredContent)
	{
		Object first = eventObj.getFirst();
		Object second = eventObj.getSecond();

		// A non-String first element yields no widget and ends at the final assertion.
		final Widget widget = first instanceof String ? getSearchBarItemById((String) first) : null;

		if (widget instanceof ToolItem)
		{
			if (second instanceof Boolean)
			{
				ToolItem toolItem = (ToolItem) widget;
				// Setting the selection from code raises no SWT selection event, so the change is
				// not broadcast again.
				toolItem.setSelection((Boolean) second);

				// Runs the same update a local click would, so the sets follow the new check
				// state.
				updateSearchingJob(toolItem, refreshFilteredContent);
			}
			else
			{
				assert false : MessageFormat.format("Incorrect value {0} in the SEARCHBAR_SELECTION event object {1}.", second, eventObj);
			}
		}
		else if (widget instanceof Text)
		{
			if (second instanceof String)
			{
				Text text = (Text) widget;
				// The flag brackets setText and the state update so the modify listener does not
				// broadcast the change back; clearing it afterward lets later typing broadcast
				// again.
				text.setData(PINS_SEARCHBAR_FC_DISABLED_KEY, true);
				text.setText((String) second);

				updateSearchingJob(text, refreshFilteredContent);
				text.setData(PINS_SEARCHBAR_FC_DISABLED_KEY, false);
			}
			else
			{
				assert false : MessageFormat.format("Incorrect value {0} in the SEARCHBAR_SELECTION event object {1}.", second, eventObj);
			}
		}
		else
		{
			assert false : MessageFormat.format("Incorrect filter id {0} in the SEARCHBAR_SELECTION event object {1}.", first, eventObj);
		}
	}
}
