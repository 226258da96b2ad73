package com.ralvelor.swtools.clocks.ui.events;

import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.EmptyMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.DialogHolder;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.SettingValueDialog;
import com.ralvelor.swtools.clocks.ui.SettingsDialog;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.diagram.SliceDiagramDialog;
import com.ralvelor.swtools.clocks.ui.table.SettingsInput;
import com.ralvelor.swtools.clocks.utils.ClockElementUtils;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.command.BoardResetDialog;
import com.ralvelor.swtools.utils.command.ProcessorResetDialog;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.MultiEventAdapter;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * Controls global events on model, fires events on changes and provides access to the model.
 */
public class GuiController {
	/**
	 * controller instances for each existing {@link Display} which may be used by the tool used as key
	 */
	@NonNull
	protected static final Map<Display, GuiController> CONTROLLERS = new ConcurrentHashMap<>();
	/**
	 * listeners of DB change events
	 */
	@NonNull
	private final Map<IEventListener, Integer> listeners;
	/**
	 * ID of currently selected ouput.
	 */
	@Nullable
	private String selectedOutputId;
	/**
	 * currently selected element id
	 */
	@Nullable
	private String selectedElementId;
	/**
	 * delegate
	 */
	@NonNull
	private final UiController uiController;
	/**
	 * associates dialog with each element
	 */
	@NonNull
	private final DialogHolder<@Nullable SettingsDialog> settingsDialogHolder;
	/**
	 * associates dialog with each element
	 */
	@NonNull
	private final DialogHolder<@Nullable SliceDiagramDialog> slicesDialogHolder;
	/**
	 * logger of this class
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(GuiController.class);

	/**
	 * service for running processes in background while cursor remains busy
	 */
	@NonNull
	private IProgressService progressService;

	/**
	 * Constructs API to DB and events controller.
	 *
	 * @param uiController
	 *            UI controller delegate
	 */
	@SuppressWarnings("null") // ProgressService service will be always non-null
	private GuiController(@NonNull final UiController uiController) {
		// LinkedHashMap keeps registration order, so listeners are notified in the order they were
		// first added.
		this.listeners = new LinkedHashMap<>();
		this.selectedOutputId = null;
		this.selectedElementId = null;
		this.uiController = uiController;
		this.settingsDialogHolder = new DialogHolder<>();
		this.slicesDialogHolder = new DialogHolder<>();

		// The workbench must be running when the first controller is created, because the progress
		// service is obtained here.
		final IProgressService pService = PlatformUI.getWorkbench().getService(IProgressService.class);
		if (Objects.isNull(pService)) {
			throw new IllegalStateException("Could not obtain progress services");
		}
		this.progressService = Objects.requireNonNull(pService);
	}

	/**
	 * Gets instance of {@link GuiController} for current SWT thread.
	 *
	 * @return controller instance created for current thread
	 */
	public static @NonNull GuiController getInstance() {
		// Display.getCurrent is null on threads that are not SWT UI threads, so this overload may
		// only be called on a display thread.
		Display display = Display.getCurrent();
		if (display == null) {
			throw new IllegalStateException("Current display is null");
		}
		return getInstance(display);
	}

	/**
	 * @return <code>true</code> if controller for current thread has been initialized, <code>false</code> otherwise
	 */
	public static boolean isInitialized() {
		Display display = Display.getCurrent();
		if ((display != null) && CONTROLLERS.containsKey(display)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets instance of {@link GuiController} for specified SWT display thread.
	 * Please, keep in mind that this function does not accept null value and hence, will not return null.
	 *
	 * @param display
	 *            SWT display thread for which to create UI controller instance
	 * @return controller instance created for specified thread
	 */
	public static @NonNull GuiController getInstance(@NonNull final Display display) {
		// The lookup and creation are not atomic. This is acceptable because each display's
		// controller is created on that display's own thread.
		@Nullable
		GuiController controller = CONTROLLERS.get(display);
		if (controller == null) {
			controller = createFor(display);
		}
		return controller;
	}

	/**
	 * @return selected output to which is the path computed; or null
	 */
	@Nullable
	public List<@NonNull IClockElement> getActiveElementsPath() {
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		List<@NonNull IClockElement> result = null;
		final String outputId = this.selectedOutputId;
		// Null when no output is selected or there is no active configuration.
		if ((activeConfig != null) && (outputId != null)) {
			result = activeConfig.getPathToOutput(outputId);
		}
		return result;
	}

	/**
	 *
	 * @param outputId
	 *            of the output for which to compute path
	 * @return path to the output or null if the path cannot be computed (dead end)
	 */
	@Nullable
	public List<@NonNull IClockElement> getElementsPathTo(@NonNull final String outputId) {
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		List<@NonNull IClockElement> result = null;
		if (activeConfig != null) {
			result = activeConfig.getPathToOutput(outputId);
		}
		return result;
	}

	/**
	 * @return text description of error with the system, or null if it is OK
	 */
	@Nullable
	public String getErrorText() {
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		if (activeConfig != null) {
			return activeConfig.getErrorText();
		}
		return null;
	}

	/**
	 * Set currently selected output to the provided output;
	 *
	 * @param outputId
	 *            ID of the selected output
	 * @param originator
	 *            origin of the event (to identify who made the change)
	 */
	public void setActiveOutput(@NonNull final String outputId,
			@Nullable final Object originator) {
		this.selectedOutputId = outputId;
		// Bit 4 is the same bit setSelectedElement adds when an output gets selected.
		final ToolEvent event = new ToolEvent.Builder(4).setOriginator(originator)
				.build();
		fireListeners(event);
	}

	/**
	 * Gets the id of currently selected output.
	 *
	 * @return ID of the currently selected output; or null if no output is selected
	 */
	@Nullable
	public String getActiveOutput() {
		return this.selectedOutputId;
	}

	/**
	 *
	 * @return currently selected input feeding currently selected output; or null
	 */
	@Nullable
	public IClockElement getSourceForActiveOutput() {
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		final String outputId = this.selectedOutputId;
		if ((activeConfig != null) && (outputId != null)) {
			return activeConfig.getInputFeeding(outputId);
		}
		return null;
	}

	/**
	 * Computes all outputs fed by currently selected input.
	 *
	 * @return collection of outputs
	 */
	@NonNull
	public Collection<@NonNull IClockElement> getAssociatedOutputs() {
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		if (activeConfig != null) {
			final IClockElement activeInput = getSourceForActiveOutput();
			if (activeInput != null) {
				return activeConfig.getOutputsFedBy(activeInput.getID());
			}
		}
		// Each call returns a new empty list when there is no active configuration or source.
		return new ArrayList<>(0);
	}

	/**
	 * Updates index of selected output and fires the appropriate events.
	 *
	 * @param elementId
	 *            of the element to select
	 * @param originator
	 *            origin of the event (to identify who made the change)
	 */
	public void setSelectedElement(final @Nullable String elementId, final @Nullable Object originator) {
		// Every selection fires bit 8. Bit 4 is added only when the element is a ClockOutput,
		// giving type 12. In that case the selected output also changes. Any other element, or
		// null, leaves the selected output as it was.
		int eventType = 8;
		this.selectedElementId = elementId;
		if (elementId != null) {
			final IClockElement clockElement = getClockElementById(elementId);
			if (clockElement instanceof ClockOutput) {
				this.selectedOutputId = elementId;
				eventType |= 4;
			}
		}
		final ToolEvent event = new ToolEvent.Builder(eventType).setOriginator(originator).build();
		fireListeners(event);
	}

	/**
	 * Gets the id of the currently selected element.
	 *
	 * @return ID of the currently selected output; or null if no output is selected
	 */
	@Nullable
	public String getSelectedElement() {
		return this.selectedElementId;
	}

	/**
	 * Gets the id of the currently selected clock element (or its first parent, if the selected element is a config
	 * element). If no element is currently selected, returns null. If the selected global {@link ConfigSetting} is not
	 * applicable to any clock element (should not exist), returns null too.
	 * 
	 * @return ID of the currently selected clock element or null
	 */
	public @Nullable String getSelectedClockElement() {
		if (this.selectedElementId == null) {
			return null;
		}
		// The profile is resolved through the current display's controller, so this method must
		// run on a UI thread.
		final Map<@NonNull String, @NonNull IClockElement> allElements = GuiController.getInstance().getProfile()
				.getMcu().getAllElements();
		// A clock element id is returned as it is. Otherwise the id is treated as a config
		// element, and the first clock element whose local config settings contain it is returned.
		if (allElements.get(this.selectedElementId) != null) {
			return this.selectedElementId;
		}

		final Optional<@NonNull IClockElement> parentElement = allElements.values().stream().filter(
				element -> CollectionsUtils.findFirst(element.getLocalConfigElementSettings(),
						setting -> setting.getElement().getID().equals(this.selectedElementId)) != null)
				.findFirst();
		if (parentElement.isPresent()) {
			return parentElement.get().getID();
		}
		return null;
	}

	/**
	 * Adds the event listener for the filtered event types.
	 *
	 * @param eventTypes
	 *            types of events listened to
	 * @param listener
	 *            to store in the controller
	 */
	public void addListener(final int eventTypes, final @NonNull IEventListener listener) {
		// Masks are merged with OR, so repeated registrations widen the filter. For example,
		// adding 4 and then 8 gives mask 12. A listener is never registered twice.
		Integer mask = this.listeners.get(listener);
		if (mask == null) {
			mask = eventTypes;
		} else {
			mask = mask | eventTypes;
		}
		this.listeners.put(listener, mask);
	}

	/**
	 * Removes the listener only for the provided event type/s.
	 *
	 * @param eventTypes
	 *            types of events to remove the listener for, must be a subset of originally added event types
	 * @param listener
	 *            to remove
	 */
	public void removeModelListener(final int eventTypes, final @NonNull IEventListener listener) {
		Integer mask = this.listeners.get(listener);
		if (mask != null) {
			// Only the given bits are cleared. Bits the listener never had are ignored. For
			// example, mask 12 minus 4 leaves 8. Clearing every bit removes the entry, so no zero
			// mask stays stored.
			mask = mask & (~eventTypes);
			if (mask == 0) {
				this.listeners.remove(listener);
			} else {
				this.listeners.put(listener, mask);
			}
		}
	}

	/**
	 * Removes the listener for all event types.
	 *
	 * @param listener
	 *            to remove
	 */
	public void removeModelListener(final @NonNull IEventListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Fire the provided event to all listeners.
	 *
	 * @param event
	 *            to fire
	 */
	public void fireListeners(final @NonNull ToolEvent event) {
		fireListeners(event, true);
	}

	/**
	 * Fire event or events with a(n) extra(s) attribute(s), usable when proper GUI refresh needs handling attached with
	 * many listeners.
	 * 
	 * @param event
	 *            ToolEvent to fire
	 * @param fireUiController
	 *            true (default) if UiController should be fired too, false otherwise
	 */
	protected void fireListeners(final @NonNull ToolEvent event, boolean fireUiController) {
		fireListeners(Arrays.asList(event), fireUiController);
	}

	/**
	 * Fire list of events with a(n) extra(s) attribute(s), usable when proper GUI refresh needs handling attached with
	 * many listeners.
	 * 
	 * @param events
	 *            list of ToolEvent to send
	 * @param fireUiController
	 *            true (default) if UiController should be fired too, false otherwise
	 */
	protected void fireListeners(final @NonNull Collection<@NonNull ToolEvent> events, boolean fireUiController) {

		// The flag keeps the two paths apart. With true, events go only to the UiController and no
		// local listener is called here. The adapter registered in createFor then calls back with
		// false to deliver them locally. Passing true from that adapter would send the events back
		// to the UiController, which would call the adapter again, and so on without end.
		if (!fireUiController) {
			// Iterates over a copy of the entries, so a listener may add or remove listeners while
			// handling an event without a ConcurrentModificationException. Listeners added during
			// this dispatch are not called for it.
			for (final Map.Entry<IEventListener, Integer> entry : new ArrayList<>(this.listeners.entrySet())) {
				final IEventListener listener = entry.getKey();
				final int mask = entry.getValue().intValue();
				final List<@NonNull ToolEvent> eventsForListener = new ArrayList<>();
				for (ToolEvent event : events) {
					// A listener receives an event when its mask shares at least one bit with the
					// event type. For example, mask 12 matches type 4, type 8 and type 12, but not
					// type 2. Each listener gets one batch holding only its matching events, in
					// their original order.
					if ((mask & event.type) != 0) {
						eventsForListener.add(event);
					}
				}
				if (!eventsForListener.isEmpty()) {
					listener.handle(eventsForListener);
				}
			}
		} else {
			uiController.handleEvents(events);
		}
	}

	/**
	 * Creates and stores {@link GuiController} instance for given thread.
	 *
	 * @param display
	 *            SWT display thread for which to create UI controller instance
	 */
	private static @NonNull GuiController createFor(@NonNull final Display display) {
		// At most one controller is kept per display. getInstance only reaches this method after a
		// lookup miss, so this guard only fails if a caller creates a controller directly.
		if (CONTROLLERS.containsKey(display)) {
			throw new IllegalStateException("GuiController for current display has already been created");
		}
		UiController uiController = UiController.getInstance();
		final GuiController controller = new GuiController(uiController);
		// The controller is stored before the listeners below are registered, so an event fired
		// during registration already finds it in CONTROLLERS.
		CONTROLLERS.put(display, controller);

		// Mask -1 has every bit set, so this adapter receives every UiController event and
		// forwards it to this controller's listeners on the display's own thread.
		uiController.addListener(-1, new MultiEventAdapter() {
			@Override
			public void handle(final @NonNull Collection<@NonNull ToolEvent> events) {
				// Events arriving after the display has been disposed are dropped, because no UI
				// job can run on a disposed display.
				if (!display.isDisposed()) {
					// if it is same thread, fire event immediately, otherwise run on UI Thread
					if (display.getThread().equals(Thread.currentThread())) {
						controller.fireListeners(events, false);
					} else { // cannot execute on current thread, fire using display runnable
						// From any other thread the delivery is queued as a UI job, so local
						// listeners are only ever called on the display thread. Because of that,
						// the listener map does not need to be thread-safe.
						UIJobHelper.runUIJob(() -> controller.fireListeners(events, false), "Refresh", false, display);
					}
				}
			}
		});
		// Log MCU to the console
		controller.addListener(64, event -> {
			controller.logMCU();
			refreshModularInitViewVisibility(); // profile may have been changed MCU >> show/hide Modular Init View
		});
		// refresh visibility of the Modular Init View
		controller.addListener(2048, event -> {
			refreshModularInitViewVisibility();
		});

		// drop the controller together with its display
		display.addListener(SWT.Dispose, event -> {
			CONTROLLERS.remove(display);
			uiController.dispose();
		});

		return controller;
	}

	// show/hide the Modular Init View display tab based on the MCU capabilities
	protected static void refreshModularInitViewVisibility() {
		// The view is only shown or hidden while the clocks perspective is active. Otherwise
		// nothing is changed.
		if (PerspectivesHelper.isPerspectiveActive("com.ralvelor.swtools.clocks.clocks.perspective")) {
			PerspectivesHelper.changeViewsVisibility(new String[] { "com.ralvelor.swtools.clocks.ModularInitView" },
					UiController.getInstance().getProfile().getMcu().isModularInitSupported());
		}
	}

	/**
	 * Only an EmptyMcu is logged, using the error text of its default configuration. A missing
	 * active configuration is logged as severe.
	 */
	void logMCU() {
		final IClocksConfig activeConfig = getProfile().getActiveConfig();
		if (activeConfig != null) {
			IMcu mcu = activeConfig.getMcu();
			if (mcu instanceof EmptyMcu) {
				LOGGER.info(mcu.getDefaultConfig().getErrorText());
			}
		}
		else {
			LOGGER.severe("No active configuration found!");
		}
	}

	/**
	 * Removes the active configuration. The configuration is not removed if the user clicks on cancel button, if the
	 * user confirms the removal the configuration configuration is removed and switched to the another configuration.
	 *
	 * @return <code>true</code> if the configuration was removed, <code>false</code> if user cancels the operation.
	 */
	public boolean removeActiveConfig() {
		IClocksConfig config = getProfile().getActiveConfig();
		if (config != null) {
			if (removeConfig(config)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the given configuration. The configuration is not removed if the user clicks on cancel button, if the user
	 * confirms the removal the configuration configuration is removed and switched to the another configuration.
	 *
	 * @param config
	 *            the configuration to remove.
	 * @return <code>true</code> if the has been removed, <code>false</code> if user cancels the operation.
	 */
	public boolean removeConfig(@NonNull IClocksConfig config) {
		if (askUserRemove(config)) {
			final IClocksProfile profile = getProfile();
			// The profile returns the configuration to activate next. That value may be null, and
			// then no configuration is activated here.
			final IClocksConfig activeConfig = profile.removeConfig(config);
			if (activeConfig != null) {
				// set the new active config if there is any
				profile.setActiveConfig(activeConfig);
			}
			profile.regenerateCode();
			// 130 is 128 | 2, so listeners filtering on either bit are notified after removal.
			final ToolEvent event = new ToolEvent.Builder(130).build();
			fireListeners(event);
			return true;
		}
		return false;
	}

	/**
	 * Asks user if the given configuration should be removed.
	 *
	 * @param config
	 *            the configuration to be asked for.
	 * @return <code>true</code> if user answers yes, <code>false</code> otherwise.
	 */
	public boolean askUserRemove(@NonNull final IClocksConfig config) {
		final MessageDialog dialog = new MessageDialog(getActiveShell(),
				Messages.get().GuiController_RemoveConfigDialogTitle,
				null,
				MessageFormat.format(Messages.get().GuiController_RemoveConfigDialogMessage,
						config.getName()),
				MessageDialog.QUESTION,
				new String[] {
					Messages.get().GuiController_RemoveConfigButtonPositive,
					Messages.get().GuiController_RemoveConfigButtonNegative },
				0);

		// Button index 0 is the positive answer. Any other result, including closing the dialog,
		// counts as no.
		int result = dialog.open();
		if (result == 0) { // yes button clicked
			return true;
		}

		return false;
	}

	/**
	 * Removes locks from all user lockable settings in path to the active output.
	 *
	 * @return list of parameters which lock has been removed (note no post-processing such as CR resolution runs)
	 */
	@NonNull
	public Collection<@NonNull ISetting> removeLocksActivePath() {
		final List<@NonNull IClockElement> path = getActiveElementsPath();
		// A HashSet reports a setting shared by several path elements only once.
		final Collection<@NonNull ISetting> result = new HashSet<>();
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		if ((path != null) && (activeConfig != null)) {
			for (final IClockElement elem : path) {
				final List<@NonNull ISetting> settingList = elem.getSettings();
				for (final ISetting setting : settingList) {
					if (setting.isUserLockable() && (activeConfig.isLocked(setting))) {
						activeConfig.unlockSetting(setting, false);
						result.add(setting);
					}
				}
			}
			// Recomputation and code generation run once after all unlocks, not per setting. The
			// event (18 = 16 | 2) fires even when nothing was unlocked.
			activeConfig.recompute(null);
			profile.regenerateCode();
			final ToolEvent event = new ToolEvent.Builder(18)
					.build();
			fireListeners(event);
		}
		return result;
	}

	/**
	 * Removes all locks of all settings according to the current MCU.
	 *
	 * @return list of parameters which lock has been removed (note no post-processing such as CR resolution runs)
	 */
	@NonNull
	public Collection<@NonNull ISetting> removeAllLocks() {
		final Collection<@NonNull ISetting> result = new HashSet<>();
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		if (activeConfig != null) {
			final IMcu mcu = activeConfig.getMcu();
			final SettingsDB settingsDB = mcu.getSettings();
			for (final ISetting setting : settingsDB.getAllSettings()) {
				if (setting.isUserLockable() && (activeConfig.isLocked(setting))) {
					activeConfig.unlockSetting(setting, false);
					result.add(setting);
				}
			}
			// Same order as for the path: unlock all, recompute once, regenerate, then notify.
			activeConfig.recompute(null);
			profile.regenerateCode();
			final ToolEvent event = new ToolEvent.Builder(18)
					.build();
			fireListeners(event);
		}
		return result;
	}

	/**
	 *
	 * @return profile associated with this controller
	 */
	@SuppressWarnings("null") // UiController always returns non-null profile
	public @NonNull IClocksProfile getProfile() {
		return this.uiController.getProfile();
	}

	/**
	 * Sets the profile for this controller and fires read events for the profile.
	 *
	 * @param profile
	 *            DB to set
	 */
	public void setProfile(final @NonNull IClocksProfile profile) {
		this.uiController.setProfile(profile);
	}

	/**
	 * @return true if some setting is locked in the path to the active output, false otherwise (also in case of errors)
	 */
	public boolean isSomeSettingLockedOnPath() {
		// Without a selected output there is no path to check.
		if (this.selectedOutputId == null) {
			return false;
		}
		final List<@NonNull IClockElement> path = getActiveElementsPath();
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		if ((path != null) && (activeConfig != null)) {
			for (final IClockElement elem : path) {
				final List<@NonNull ISetting> settingList = elem.getSettings();
				for (final ISetting setting : settingList) {
					if (setting.isUserLockable() && (activeConfig.isLocked(setting))) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 *
	 * @return true if some setting is locked in the whole clock tree, false otherwise
	 */
	public boolean isSomeSettingLocked() {
		final IClocksProfile profile = this.uiController.getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		if (activeConfig != null) {
			return activeConfig.isSomeSettingLocked();
		}
		return false;
	}

	/**
	 * @return this logger allows to write messages that can be displayed directly to the user via user log view
	 */
	@SuppressWarnings("null") // is always non-null
	public @NonNull UserLogger getUserLogger() {
		return UserLogger.getInstance();
	}

	/**
	 * @return the {@link #settingsDialogHolder}
	 */
	public @NonNull DialogHolder<@Nullable SettingsDialog> getSettingsDialogHolder() {
		return this.settingsDialogHolder;
	}
	
	/**
	 * @return the {@link #slicesDialogHolder}
	 */
	public @NonNull DialogHolder<@Nullable SliceDiagramDialog> getSlicesDialogHolder() {
		return this.slicesDialogHolder;
	}

	/**
	 * Tries to create configuration with associated name. If configuration name exists, name will be modified until
	 * non-existing (available) configuration name is found. if configuration name does not exist, it will be used instead of
	 * original name. Configuration name can be set to an empty letter.
	 *
	 * @param original
	 *            configuration itself or null (if new configuration is desired)
	 * @param proposedName
	 *            name of the configuration
	 * @param description
	 *            = description of the configuration
	 * @return non null value if the configuration has been successfully added, null otherwise (e.g. particular name is
	 *         not allowed)
	 */
	@Nullable
	public IClocksConfig tryCreateConfig(final @Nullable IClocksConfig original, final @Nullable String proposedName,
			final @Nullable String description) {
		return this.uiController.tryCreateConfig(original, proposedName, description, false);
	}

	/**
	 * Informs if it possible to create another config.
	 *
	 * @return <code>true</code> if another config can be created, <code>false</code> otherwise
	 */
	public boolean canAddConfig() {
		return this.uiController.canAddConfig();
	}

	/**
	 *
	 * @return currently active shell or throws IllegalStateException
	 */
	public static @NonNull Shell getActiveShell() {
		final Display display = Display.getCurrent();
		// The assert is only checked with assertions enabled. Without them, a call off the UI
		// thread fails with a NullPointerException on the next line.
		assert display != null;
		final Shell activeShell = display.getActiveShell();
		// A call made while no shell of this display is active throws rather than returning null.
		if (activeShell == null) {
			throw new IllegalStateException("No active shell found!");
		}
		return activeShell;
	}

	/**
	 * @param idToCreateInputFor
	 *            identifier of the element to create input for (can be null to create from MCU)
	 * @param showConfigElementsMenuItem
	 *            true to add settings from {@link ConfigSetting}s of the path to the created input)
	 * @return settings input used to display settings table in GUI for selected configuration and element id
	 */
	public @NonNull SettingsInput createSettingsInput(final @Nullable String idToCreateInputFor,
			final boolean showConfigElementsMenuItem) {
		// Lookup precedence: a clock element comes first. An output shown without config elements
		// gets its whole path, and any other element gets its own settings. Next come a component,
		// then the component owning a global config element, then an init module, and finally the
		// whole MCU. Without an active configuration the input is empty.
		final String idLoc = idToCreateInputFor;
		final IClocksProfile profile = getProfile();
		final IClocksConfig activeConfig = profile.getActiveConfig();
		SettingsInput settingsInput = SettingsInput.fromSettings(new ArrayList<>(0));
		if (activeConfig != null) {
			final IMcu mcu = profile.getMcu();
			final IClockElement foundElement = idLoc == null ? null : mcu.getClockElement(idLoc);
			if (foundElement != null) {
				// For an output, showing config elements overrides the path view and lists the
				// output's own settings instead.
				if (foundElement instanceof ClockOutput && !showConfigElementsMenuItem) {
					settingsInput = SettingsInput.fromPathToElement(foundElement, activeConfig);
				} else {
					settingsInput = SettingsInput.fromElement(foundElement, activeConfig);
				}
			} else {
				IClockComponent foundComponent = idLoc == null ? null : mcu.getClockComponent(idLoc);
				ClockInitModule foundInitModule = mcu.getInitModules().get(idToCreateInputFor);
				// additional check is needed, when called from 'Move to editor' action, idLoc could point to global
				// config element
				if (foundComponent == null && idLoc != null) {
					foundComponent = ClockElementUtils.getComponentOfGlobalConfigElement(mcu, idLoc);
				}
				if (foundComponent != null) {
					settingsInput = SettingsInput.fromComponent(foundComponent, activeConfig);
				} else if (foundInitModule != null) {
					settingsInput = SettingsInput.fromInitModulte(foundInitModule, activeConfig);
				} else {
					settingsInput = SettingsInput.fromMcu(activeConfig);
				}
			}
		}
		return settingsInput;
	}

	/**
	 * Tries to set the user enable state of provided setting to the newEnable value if different than current.
	 *
	 * @param setting
	 *            to enable or disable
	 * @param config
	 *            corresponding DB
	 * @param enable
	 *            true to allow the setting, false to block it
	 * @param shell
	 *            of the currently active dialog to display the state change (may be null, e.g. when called from API)
	 */
	public void setUserEnableStateOf(final @NonNull ISetting setting, final @NonNull IClocksConfig config,
			final boolean enable, final @Nullable Shell shell) {
		// Only a real change is passed on, because changeUserEnableStateOf toggles the state
		// rather than setting it.
		if (enable != setting.isUserEnabled(config)) {
			changeUserEnableStateOf(setting, config, shell, true);
		}
	}

	/**
	 * Sets enable state of given setting.
	 *
	 * @param setting
	 *            {@link ISetting} to set enable state of
	 * @param config
	 *            {@link IClocksConfig} which user enable state is to be changed
	 * @param currentValue
	 *            new setting's value or null if the setting has not been set
	 * @param settingsConfig
	 *            to set user enable value to which the setting may be even for nodes config
	 * @param isUserEnabled
	 *            current setting enable state
	 */
	public void setEnableState(@NonNull final ISetting setting, @NonNull final IClocksConfig config,
			@NonNull final SettingValue currentValue, @NonNull final SettingsConfig settingsConfig,
			final boolean isUserEnabled) {
		// save id of the changed setting in uicontroller's specification
		uiController.setLastlyChangedSetting(setting.getId());
		config.setSettingValue(setting, currentValue, false, true);
		IElement elem = setting.getElement();
		// Power-mode-specific settings have a variant per power mode. The variant for the current
		// power mode gets the same new enable state.
		if (elem instanceof IClockElement && ((IClockElement) elem).isPowerModeSpecific()) {
			// enabling dependent setting to power mode specific setting disabled by change of power mode
			final SettingValue currentPowerMode = SettingProvider.getValueBySettingId(
					"powerMode", config.getMcu(), settingsConfig);
			// Sometimes "powerMode" setting does not exists. Avoid NPE
			if (currentPowerMode != null) {
				final ISetting powerSetting = SettingProvider.getPowerModeSpecificSettingById(
						setting.getId(), currentPowerMode.getUiValue(), config.getMcu());
				if (powerSetting != null) {
					settingsConfig.setUserEnabled(powerSetting, !isUserEnabled);
				}
			}
		}
		// The enable state is always flipped relative to its state when the change started. The
		// caller decides whether a flip is wanted, as setUserEnableStateOf does.
		settingsConfig.setUserEnabled(setting, !isUserEnabled);
		// Recomputation starts from the changed setting, after both the value and the enable flags
		// are written.
		config.recompute(setting);
	}

	/**
	 * Shows the editation dialog and if it is confirmed, it writes the data to the controller model which results in
	 * re-computing of the system and fires corresponding events.
	 *
	 * @param setting
	 *            to open dialog for
	 * @param config
	 *            corresponding DB
	 * @param shell
	 *            of the currently active dialog to display the state change
	 * @param refresh
	 *            indicates if the system should be re-computed
	 * @return result of the dialog
	 */
	public int changeUserEnableStateOf(final @NonNull ISetting setting, final @NonNull IClocksConfig config,
			final @Nullable Shell shell, final boolean refresh) {
		// Settings that are not user-enableable are left untouched, and the call reports CANCEL.
		if (!setting.isUserEnableable()) {
			return Window.CANCEL; // cannot be changed from user
		}
		final SettingsConfig settingsConfig = config.getSettingsConfig();
		final LockState lockState = settingsConfig.getLockState(setting);
		SettingValue currentValue = settingsConfig.getSettingValue(setting);
		final boolean isUserEnabled = setting.isUserEnabled(config);
		int returnCode = Window.CANCEL;
		// current setting is disabled and if the value is undefined, user must define the value before enabling it.
		if ((!isUserEnabled)
				&& ((lockState != null && lockState.getValue().isUndefined()) || (lockState == null
						&& currentValue.isUndefined()))) {
			final Shell activeShell = (shell == null) ? getActiveShell() : shell;
			final SettingValueDialog settingValueDialog =
					SettingEditorHelper.createSettingValueInputDialog(setting, config, activeShell);
			returnCode = settingValueDialog.open();
			currentValue = settingValueDialog.getValue();
		} else if (lockState != null) {
			currentValue = lockState.getValue();
		}
		// Whenever a value is available, the setting is applied and OK is returned.
		if (currentValue != null) {
			setEnableState(setting, config, currentValue, settingsConfig, isUserEnabled);
			returnCode = Window.OK;
			if (refresh) {
				// refresh of GUI
				refresh();
			}
		}
		return returnCode;
	}

	/**
	 * Refreshes GUI and output code.
	 */
	public void refresh() {
		getProfile().regenerateCode();
		final ToolEvent refreshEvent = new ToolEvent.Builder(2)
				.build();
		fireListeners(refreshEvent);
	}

	/**
	 * Shows a busy cursor while running the desired IRunnableWithProgress until completion.
	 *
	 * @param runnable
	 *            the action to run
	 * @return true if success, false if some exception occured while running action
	 */
	public boolean runBlocking(final @NonNull IRunnableWithProgress runnable) {
		try {
			// Failures and interruptions are only logged, and the caller learns of them through
			// the false result.
			progressService.busyCursorWhile(runnable);
			return true;
		} catch (final InvocationTargetException | InterruptedException e) { // NOSONAR
			LOGGER.log(Level.WARNING, e, () -> "Exception occured while running " + runnable);
			return false;
		}
	}

	/**
	 * Function resets current configuration to default values in storage, and allow user to select the
	 * configuration.
	 *
	 * @param config
	 *            {@link IClocksConfig} which has to be reset
	 */
	public void resetToStorageConfig(final @NonNull IClocksConfig config) {
		uiController.runTransaction(() -> {
			final IClocksProfile profile = GuiController.getInstance().getProfile();
			final Shell parentShell = ShellProvider.getAnyShellParent();
			// A kit takes precedence over a board. The template lookup below follows the same
			// choice.
			final String kitOrBoardName = profile.getKit() != null ? profile.getKit() : profile.getBoard();
			ISharedConfiguration templateConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoardName,
					profile.getMcuDescriptor().getSDKVersion(), profile.getMcuDescriptor().getMexVariant());
			// Both the kit or board name and its shared configuration are required. Without them
			// the reset is abandoned and only logged.
			if ((templateConfig == null) || (kitOrBoardName == null)) {
				LOGGER.severe("Unable to load shared configuration to reset board defaults");
				return;
			}
			ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
					.getSupportedDerivativesForSwTools();
			ITemplateInfo template = UtilsText.isEmpty(profile.getKit())
					? derivatives.getBoardById(kitOrBoardName, profile.getMcuDescriptor().getSDKVersion())
					: derivatives.getKitById(kitOrBoardName, profile.getMcuDescriptor().getSDKVersion());
			if (template == null) {
				// The doubled apostrophe is needed because Logger.log with a parameter formats the
				// message through MessageFormat, where a single quote starts a quoted section.
				// Line 1018 is not formatted, so it uses a single apostrophe.
				LOGGER.log(Level.SEVERE, "Can''t find board/kit {0} template to reset board defaults.", kitOrBoardName);
				return;
			}
			StorageClocksTool clocks = templateConfig.getTools().getClock();
			if (clocks != null) {
				// The dialog reloads the board configuration whenever another variant is picked.
				// It stores that variant's clock storage as custom data, so after OK the selection
				// is looked up in the chosen variant's configurations. If a variant fails to load,
				// an empty list is returned and the previous custom data stays.
				final String defaultMexVariant = BoardResetDialog.getDefaultMexVariant(templateConfig.getCommonConfig());
				BoardResetDialog<StorageClocksTool> dialog = new BoardResetDialog<StorageClocksTool>(parentShell,
						clocks.getConfigurations().stream().map(StorageToolBaseConfiguration::getConfigurationName)
								.collect(CollectorsUtils.toList()),
						config.getName(), template.getTemplateVariants(), defaultMexVariant) {
					@Override
					public @Nullable Collection<@NonNull String> getConfigs(@NonNull String mexVariant) {
						ISharedConfiguration tmpConfig = ConfigurationUtils.loadBoardConfiguration(kitOrBoardName,
								profile.getMcuDescriptor().getSDKVersion(), mexVariant);
						if (tmpConfig != null) {
							StorageClocksTool tmpStorage = tmpConfig.getTools().getClock();
							if (tmpStorage != null) {
								this.setCustomData(tmpStorage);
								return tmpStorage.getConfigurations().stream()
										.map(StorageToolBaseConfiguration::getConfigurationName)
										.collect(CollectorsUtils.toList());
							}
						}
						return Collections.emptyList();
					}

				};
				// The initial custom data is the storage of the variant loaded above, matching the
				// names passed to the dialog.
				dialog.setCustomData(clocks);
				if (dialog.open() == Window.OK) {
					// The custom data was set before the dialog opened, and the override only
					// replaces it with a loaded storage, so it is present here.
					clocks = Objects.requireNonNull(dialog.getCustomData());
					StorageClocksConfiguration boardConfig = null;
					// If several configurations share the selected name, the last one wins.
					for (StorageClocksConfiguration storageConfig : clocks.getConfigurations()) {
						if (Objects.equals(storageConfig.getConfigurationName(), dialog.getSelectedConfiguration())) {
							boardConfig = storageConfig;
						}
					}
					if (boardConfig != null) {
						profile.resetToStorageConfig(config, boardConfig);
						profile.regenerateCode();

						// fire global event about config change
						final ToolEvent uiEvent = new ToolEvent.Builder(18)
								.build();
						// Inside the transaction, the controller is obtained again for the current
						// display.
						getInstance().fireListeners(uiEvent);
					}
				}
			} else {
				LOGGER.severe("Can't load storage configuration to reset board defaults");
			}
		});
	}

	/**
	 * Gets the processor SW mex file, if any.
	 *
	 * @return the processor mex file
	 */
	private @Nullable File getProcessorMex() {
		IMcuDescriptor mcuDescriptor = getProfile().getMcu().getMcuDescriptor();
		return ConfigurationUtils.getPresetMex(mcuDescriptor.getID(), mcuDescriptor.getPartNumber(),
				mcuDescriptor.getSDKVersion());
	}

	/**
	 * Gets whether the current processor SW mex file exists.
	 *
	 * @return <code>true</code> if there's a processor mex file, <code>false</code> otherwise.
	 */
	private boolean hasProcessorMex() {
		final File mex = getProcessorMex();
		if (mex != null && mex.exists()) {
			// The file must also exist on disk. A path alone is not enough.
			return true;
		}
		return false;
	}

	/**
	 * Function resets current configuration to default values in processor, and allow user to select the
	 * configuration.
	 *
	 * @param config
	 *            {@link IClocksConfig} which has to be reset
	 */
	public void resetToDefaults(final @NonNull IClocksConfig config) {
		uiController.runTransaction(() -> {
			ProcessorResetDialog dialog = new ProcessorResetDialog(ShellProvider.getAnyShellParent(), config.getName(),
					hasProcessorMex());
			int result = dialog.open();
			if (result == Window.OK) {
				final IClocksProfile profile = GuiController.getInstance().getProfile();
				StorageClocksConfiguration storageConfig = null;
				// Only the MEX_VALUES method tries the processor mex file. When that file gives no
				// configuration, the reset falls back to the processor defaults.
				if (dialog.getResetMethod() == ProcessorResetDialog.ResetMethod.MEX_VALUES) {
					// use the proc sw mex, if any
					storageConfig = getProcessorConfigurationForReset(config.getName());
				}
				if (storageConfig != null) {
					profile.resetToStorageConfig(config, storageConfig);
				} else {
					profile.resetToDefaults(config);
				}
				profile.regenerateCode();

				// fire global event about config change
				final ToolEvent uiEvent = new ToolEvent.Builder(18)
						.build();
				getInstance().fireListeners(uiEvent);
			}
		});
	}

	/**
	 * Gets the processor configuration from SW mex file for reset of the processor to default values.
	 *
	 * @param preferredName
	 *            the preferred name of the clocks configuration to be loaded
	 * @return the configuration to be used for the reset
	 */
	private @Nullable StorageClocksConfiguration getProcessorConfigurationForReset(@NonNull String preferredName) {
		final File presetMex = getProcessorMex();
		if (presetMex != null && presetMex.exists()) {
			ISharedConfiguration configFromFile = ConfigurationUtils.loadConfigurationFromFile(presetMex);
			if (configFromFile != null) {
				StorageClocksTool clocksTool = configFromFile.getTools().getClock();
				if (clocksTool != null) {
					ArrayList<@NonNull StorageClocksConfiguration> clockConfigs = clocksTool.getConfigurations();
					// A single configuration in the file is used whatever its name. Otherwise the
					// configuration must match the preferred name, and the result is null when
					// none does.
					if (clockConfigs.size() == 1) {
						return CollectionsUtils.get(clockConfigs, 0);
					}
					return CollectionsUtils.findAny(clockConfigs, config -> config.getName().equals(preferredName));
				}
			}
		}
		return null;
	}

	/**
	 * Opens waiting shell to collect all settings associated with the provided element id.
	 * 
	 * @param id
	 *            of the element, null to create settings view from MCU
	 * @param showConfigElementsMenuItem
	 *            true to add settings from {@link ConfigSetting}s of the path to the created input)
	 */
	public void openShellWithSettingsOf(@Nullable String id, boolean showConfigElementsMenuItem) {
		// At most 20 settings dialogs may be open at once. The same limit is shown in the error
		// message.
		if (SettingsDialog.numOfOpened() < 20) {
			Shell shell = getActiveShell();
			// No dialog is opened on a shell that is already disposed.
			if (!shell.isDisposed()) {
				SettingsDialog.getFor(id, shell, showConfigElementsMenuItem).open();
			}
		} else {
			MessageDialog.openError(getActiveShell(),
					Messages.get().DiagramView_MaxNumDialogsReached_Title,
					MessageFormat.format(
							Messages.get().DiagramView_MaxNumDialogsReached_Message,
							Integer.valueOf(20)));
		}
	}

	/**
	 * Opens model editor view for the currently selected element.
	 */
	public void openShellWithSettingsOfSelectedElement() {
		openShellWithSettingsOf(getSelectedElement(), false);
	}

	/**
	 * Creates {@link IAction} to be displayed in the toolbars: normal push button type.
	 *
	 * @param image
	 *            path of the image
	 * @param tooltip
	 *            tooltip ({@link MessageFormat} conform)
	 * @param actionId
	 *            associated action,
	 * @param callback
	 *            code to execute on run
	 * @return new action instance
	 */
	public @NonNull IAction createToolbarAction(@NonNull final String image, final @Nullable String tooltip,
			@NonNull final String actionId, final @NonNull Runnable callback) {
		return createToolbarAction(image, tooltip, actionId, IAction.AS_PUSH_BUTTON, callback);
	}

	/**
	 * Creates {@link IAction} to be displayed in the toolbars with the given style.
	 *
	 * @param image
	 *            path of the image
	 * @param tooltip
	 *            tooltip ({@link MessageFormat} conform)
	 * @param actionId
	 *            associated action
	 * @param style
	 *            style of action buttons
	 * @param callback
	 *            code to execute on run
	 * @return new action instance
	 */
	public @NonNull IAction createToolbarAction(@NonNull final String image, final @Nullable String tooltip,
			@NonNull final String actionId, int style, final @NonNull Runnable callback) {
		final ImageDescriptor actionImage = ToolsImages.getImageDescriptor(image);
		// Checked only with assertions enabled. An unknown image path otherwise reaches the
		// builder as null.
		assert actionImage != null;
		return ActionAnalyticsBuilder.action(callback).id(actionId).style(style)
				.text(tooltip).tooltip(UtilsText.safeString(tooltip)).image(actionImage)
				.build();
	}

	/**
	 * Changes the configuration used to restore default state of all elements after SW reset (also from Default MEX). It
	 * also causes the associated event.
	 *
	 * @param config
	 *            configuration used to restore default state from
	 */
	public void setConfigOfDefaultInit(final @Nullable IClocksConfig config) {
		uiController.setConfigOfDefaultInit(config);
	}

	/**
	 * Gets the element with the provided id from MCU associated with current profile in the {@link UiController}.
	 *
	 * @param elmentId
	 *            of the element to search clock element for
	 * @return found element or null if no element with the given id has been found
	 */
	public @Nullable IClockElement getClockElementById(@NonNull final String elmentId) {
		return uiController.getClockElementById(elmentId);
	}

	/**
	 * @return configuration used to restore default values, it may be null if active configuration is not "custom config"
	 */
	public @Nullable IClocksConfig getConfigOfDefaultInit() {
		return uiController.getConfigOfDefaultInit();
	}

	/**
	 * Shows the details view when it is hidden.
	 */
	public static void showDetailsView() {
		PerspectivesHelper.showView("com.ralvelor.swtools.clocks.DetailsView");
	}

	/**
	 * Checks if {@link GuiController} is enabled.
	 * 
	 * @return <code>true</code> if controller is enabled and <code>false</code> if not
	 */
	public boolean isEnabled() {
		return uiController.isEnabled();
	}

	/**
	 * Delegation of {@link SettingEditorHelper#findNearValueOrRestore(ISetting,IClocksConfig,Shell,SettingValue)}
	 */
	public void findNearValueOrRestore(@NonNull ISetting setting, @NonNull IClocksConfig config,
			@NonNull SettingValue value) {
		// Needs an active shell on the current display. Otherwise getActiveShell throws.
		uiController.findNearValueOrRestore(setting, config, getActiveShell(), value);
	}
}
