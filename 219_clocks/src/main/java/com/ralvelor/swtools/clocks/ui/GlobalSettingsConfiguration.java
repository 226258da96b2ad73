package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.elements.CategoryConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.ValueConfigElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.ASetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.PowerModeSetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The combos configuration view of general clocks module settings.
 */
public class GlobalSettingsConfiguration {

	/** Reference to the {@link GuiController} */
	@NonNull
	GuiController guiController = GuiController.getInstance();
	/** The {@link Button} for each configuration element that belongs to categories in global settings. */
	@NonNull
	Map<@NonNull AGlobalSetting, @NonNull Button> categories = new HashMap<>();
	/** The {@link InstantSearchList} for each setting. */
	@NonNull
	Map<@NonNull AGlobalSetting, @NonNull InstantSearchList> combos = new HashMap<>();
	/** The {@link Text} for each text field setting. */
	@NonNull
	Map<@NonNull AGlobalSetting, @NonNull Text> textFields = new HashMap<>();
	/**Listeners registered in controller. */
	@NonNull
	Set< @NonNull IEventListener > listeners = new HashSet<>();

	/** The {@link Composite} that has the combos configuration. */
	@NonNull
	protected Composite combosComposite;

	/** Listener hiding the separators that are followed by a wrapped item. */
	@Nullable
	Listener resizeListener;

	/** Default size for buttons to open the related settings in tree view. */
	private static final int CATEGORY_BUTTON_SIZE = 20;

	/**
	 * Create instance of this class.
	 *
	 * @param combosComposite
	 *            used as parent to create combos and other widgets
	 */
	public GlobalSettingsConfiguration(@NonNull final Composite combosComposite) {

		// RowLayout wraps the setting groups onto more rows when space runs out. The resize
		// listener depends on that wrapping to hide separators at row ends.
		combosComposite.setLayout(new RowLayout());
		this.combosComposite = combosComposite;
		SWTFactoryProxy.INSTANCE.setTestId(combosComposite, "clocksGlobalSettings");

		// The widgets and maps must exist before resetFieldsContent fills them and before the
		// change listeners are attached to the map entries.
		fillComposite(combosComposite);
		resetFieldsContent();

		// Controller listeners are kept in listeners so that dispose can remove them. The dispose
		// listener below calls dispose when the composite goes away.
		registerValueChangeListeners();
		registerDisposeListener();
	}

	/**
	 * Fill {@link Composite} with {@link Label} and {@link InstantSearchList} for each {@link ISetting}.
	 * <p>
	 * This method may also be used after profile has changed.
	 *
	 * @param parent
	 *            - this composite will be filled with combos and labels
	 */
	void fillComposite(@NonNull final Composite parent) {

		// A rebuild starts from scratch. Old widgets are disposed and all maps cleared, so no
		// entry refers to a disposed control.
		for (final Control control : parent.getChildren()) {
			control.dispose();
		}
		combos.clear();
		textFields.clear();
		categories.clear();

		final IClocksProfile profile = GuiController.getInstance().getProfile();
		final SettingsDB settingsDb = profile.getMcu().getSettings();
		final IClocksConfig config = profile.getActiveConfig();
		final List<@NonNull AGlobalSetting> settings = new ArrayList<>(settingsDb.getGlobalSettings());
		final List<@NonNull Splitter> splitters = new ArrayList<>();
		for (final AGlobalSetting setting : settings) {

			final IElement element = setting.getElement();
			// Hidden settings get no wrapper and no map entry, so every later refresh skips them.
			if (!setting.isVisible(config) || !isSettingGlobalyVisible(setting)) {
				continue;
			}

			final Composite wrapper = new Composite(parent, SWT.NONE);

			final Label title = new Label(wrapper, SWT.CENTER);
			title.setText(setting.getName() + " ");

			// The element type picks the widget: value elements get a text field, category
			// elements a button that opens the details view, and anything else a combo. Each
			// setting lands in exactly one map.
			if (element instanceof ValueConfigElement) {
				final Text textField = new Text(wrapper, SWT.BORDER);
				textField.setTextLimit(250);
				textFields.put(setting, textField);
				// Without an active configuration no tooltip is set here, and
				// resetTextFieldsContent returns early in that case too.
				if (config != null) {
					SWTFactoryProxy.INSTANCE.setHtmlTooltip(textField, setting.getToolTipText(config));
				}
			} else if (element instanceof CategoryConfigElement) {
				final Button button = new Button(wrapper, SWT.PUSH);

				button.setImage(ToolsImages.getImage("icons/three_dots_center.png")); //$NON-NLS-1$
				button.setLayoutData(new RowData(CATEGORY_BUTTON_SIZE, CATEGORY_BUTTON_SIZE));
				SWTFactoryProxy.INSTANCE.setTestId(button, "category_" + setting.getId());
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(button,
						MessageFormat.format(
								Messages.get().GlobalSettingsConfiguration_CategoryRedirectToolTip,
								element.getName()));
				button.addSelectionListener(createCategoryBtnListener(element));

				categories.put(setting, button);

			} else {
				final InstantSearchList combo = new InstantSearchList(wrapper, SWT.RIGHT | SWT.BORDER | SWT.DROP_DOWN);
				SWTFactoryProxy.INSTANCE.setTestId(combo, "comboBox_" + setting.getId());
				combos.put(setting, combo);
			}
			title.setLayoutData(new RowData());
			// Every visible setting gets a Splitter, in display order. The resize listener relies
			// on this order when comparing positions.
			splitters.add(new Splitter(wrapper));
		}
		// Any earlier resize listener is removed first, so only the one for the current splitters
		// stays on the parent.
		registerResizeListener(parent, splitters);
		addCombosChangeListener();
		addTextFieldsChangeListener();
		resetFieldsContent();
	}

	/**
	 * The button shows the details view and selects the category element there, with this view as
	 * the originator.
	 */
	private SelectionAdapter createCategoryBtnListener(final IElement element) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				GuiController.showDetailsView();
				GlobalSettingsConfiguration.this.guiController.setSelectedElement(element.getID(), GlobalSettingsConfiguration.this);
			}
		};
	}

	/**
	 * A setting is shown here only if it is a power-mode setting, or a top-level config element
	 * (no parent) that is not component-only. Any other element is hidden.
	 */
	private static boolean isSettingGlobalyVisible(final AGlobalSetting setting) {
		if (setting instanceof PowerModeSetting) {
			return true;
		}
		final IElement se = setting.getElement();
		if (se instanceof IConfigElement) {
			final IConfigElement configElement = (IConfigElement) se;
			return configElement.getParent() == null && !configElement.isComponentOnly();
		}
		return false;
	}

	/**
	 * Update the combo selection according to the {@link IClocksConfig}.
	 *
	 * @param setting
	 *            - the setting to look for in {@link IClocksConfig} and in the combos map
	 */
	void updateComboState(final @NonNull ISetting setting) {
		final IClocksConfig config = GuiController.getInstance().getProfile().getActiveConfig();

		// Nothing happens for settings without a combo (text fields, categories, hidden ones) or
		// when there is no active configuration.
		if (!combos.containsKey(setting) || config == null) {
			return;
		}
		final SettingValue settValue = config.getSettingsConfig().getSettingValue(setting);

		final @Nullable InstantSearchList combo = combos.get(setting);
		// containsKey was checked above and put never stores null, so the lookup is non-null.
		assert combo != null;
		combo.select(settValue.getUiValue());
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(combo, setting.getToolTipText(config));
		// The combo is usable only when the setting is both enabled and editable.
		combo.setEnabled(setting.isEnabled(config) && setting.isEditable(config));
		setControlColor(combo, config, setting, settValue);
	}

	/** Update state for all combos and text fields according to the {@link IClocksConfig}. */
	void resetFieldsContent() {
		resetComobosContent();
		resetTextFieldsContent();
	}
	
	/**
	 * Refresh text fields from the active configuration.
	 */
	void resetTextFieldsContent() {
		final IClocksConfig clocksConfig = GuiController.getInstance().getProfile().getActiveConfig();
		if (clocksConfig == null || textFields.isEmpty()) {
			return;
		}
		
		for (final Map.Entry<@NonNull AGlobalSetting, @NonNull Text> entry : textFields.entrySet()) {
			final Text textField = entry.getValue();
			final AGlobalSetting setting = entry.getKey();
			final SettingValue settValue = clocksConfig.getSettingsConfig().getSettingValue(setting);
			textField.setText(settValue.getUiValue());
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(textField, setting.getToolTipText(clocksConfig));
			final boolean editable = setting.isEnabled(clocksConfig) && setting.isEditable(clocksConfig);
			// Both flags follow the same value, so a read-only field also appears disabled.
			textField.setEditable(editable);
			textField.setEnabled(editable);
			setControlColor(textField, clocksConfig, setting, settValue);
		}

		layout();
	}
	
	/**
	 * Refresh combos from the active configuration.
	 */
	void resetComobosContent() {
		for (final Map.Entry<@NonNull AGlobalSetting, @NonNull InstantSearchList> settingCombo : combos.entrySet()) {
			final InstantSearchList combo = settingCombo.getValue();
			final AGlobalSetting setting = settingCombo.getKey();
			SWTFactoryProxy.INSTANCE.setTestId(combo, "comboBox_" + setting.toString());

			// the profile may have no active configuration, in that case the combo content is kept
			final IClocksConfig clocksConfig = GuiController.getInstance().getProfile().getActiveConfig();
			if (clocksConfig != null) {
				final List<SettingValue> values = setting.getValues(clocksConfig);

				// fill combo items and its items tooltips from setting values
				final int size = values == null ? 0 : values.size();
				final String[] items = new String[size];
				// Conflicts and tooltips are keyed by UI text. Two values with the same text share
				// the error mark, and the last tooltip wins.
				final @NonNull Set<@NonNull String> progErrorsSet = new HashSet<>();
				final Map<String, String> itemsTooltips = new HashMap<>();
				for (int i = 0; i < size; ++i) {
					assert values != null;
					final SettingValue value = values.get(i);
					final String valueName = value.getUiValue();
					items[i] = valueName;

					if (setting.hasConflicts(value, clocksConfig)) {
						progErrorsSet.add(valueName);
					}

					final String tooltText = setting.getToolTipText(value, clocksConfig);
					itemsTooltips.put(valueName, com.ralvelor.swtools.clocks.utils.Text.replaceNewLinesWithSpace(tooltText));
				}

				// create combo content
				combo.setItems(items);

				final Image errorImage = ToolsImages.getStatusIcon(2);
				combo.setStatusItemProvider(item -> {
					return progErrorsSet.contains(item) ? errorImage : null;
				});

				itemsTooltips.entrySet()
						.forEach(i -> combo.addItemToolTip(UtilsText.safeString(i.getKey()), i.getValue()));

				// Runs after the items are replaced, so the selection, tooltip, enabled state and
				// colors apply to the new list.
				updateComboState(setting);
			}
		}
	}

	/**
	 * Add selection listener for each combo.
	 */
	private void addCombosChangeListener() { //NOSONAR
		for (final Map.Entry<@NonNull AGlobalSetting, @NonNull InstantSearchList> settingCombo : combos.entrySet()) {
			final @NonNull InstantSearchList combo = settingCombo.getValue();

			combo.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(final SelectionEvent e) {
					// A combo disposed by a rebuild must not be read.
					if (combo.isDisposed()) {
						return; // NOSONAR
					}

					final ISetting setting = settingCombo.getKey();
					// The controller listeners below ignore events whose originator is the combos
					// or textFields map, so this handler refreshes the fields itself right after.
					SettingEditorHelper.setValue(setting, combo.getText(), new SettingValueChangeListener(combos));

					// Under RAP the refresh is queued on the display; otherwise it runs inline.
					if(Rap.isActive()) {
						combo.getDisplay().asyncExec(()-> resetFieldsContent());
					} else {
						resetFieldsContent();	
					}
				}
			});
		}
	}

	/**
	 * Register listeners for text fields
	 */
	private void addTextFieldsChangeListener() {
		for (Map.Entry<@NonNull AGlobalSetting, @NonNull Text> entry : textFields.entrySet()) {
			final Text textField = entry.getValue();
			final ASetting configElement = entry.getKey();
			// A value is committed both on Enter (default selection) and when focus is lost.
			textField.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					loadValueFromTextField(textField, configElement);
				}
			});
			textField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					loadValueFromTextField(textField, configElement);
				}
			});
		}
	}

	/**
	 * Loads value from text field and set it to configuration
	 * 
	 * @param textField
	 *            {@link Text} represented text field
	 * @param configElement
	 *            {@link ASetting} which the text field represents
	 */
	void loadValueFromTextField(@NonNull Text textField, @NonNull ASetting configElement) {
		if (textField.isDisposed()) {
			return;
		}
		String value = textField.getText();
		SettingEditorHelper.setValue(configElement, value, new SettingValueChangeListener(textFields));

		if(Rap.isActive()) {
			textField.getDisplay().asyncExec(this::resetFieldsContent);
		} else {
			resetFieldsContent();	
		}
	}

	/**
	 * On each resize, a splitter is hidden when the next wrapper starts at the same or a smaller
	 * x, meaning it wrapped to a new row. The last splitter is always hidden. Example: wrappers at
	 * x 0, 150, 0, 150 leave only the first and third splitters visible.
	 */
	private void registerResizeListener(@NonNull final Composite parent, @NonNull final List<@NonNull Splitter> splitters) {
		if (resizeListener != null) {
			parent.removeListener(SWT.Resize, resizeListener);
		}

		resizeListener = e -> {
			// Layout runs first so the wrapper bounds reflect the new width before any x values
			// are compared.
			parent.layout();
			Splitter prevSplitter = null;
			for (int i = 0; i < splitters.size(); i++) {
				final Splitter curSplitter = splitters.get(i);
				if (prevSplitter != null && curSplitter.getCoordinateX() <= prevSplitter.getCoordinateX()) {
					prevSplitter.setVisible(false);
				}
				curSplitter.setVisible(i != splitters.size() - 1);
				prevSplitter = curSplitter;
			}
		};

		parent.addListener(SWT.Resize, resizeListener);
	}

	/**
	 * Register listeners to handle the value and profile change events from the controller
	 */
	private void registerValueChangeListeners() {

		final GuiController controller = GuiController.getInstance();

		// refresh the global settings on each setting-change event
		final IEventListener settingChangeListener = event -> {
			if (event.originator != combos && event.originator != textFields) {
				resetFieldsContent();
			}
		};
		controller.addListener(34, settingChangeListener);
		listeners.add(settingChangeListener);

		// refresh the global settings on each profile change
		final IEventListener profileChangeListener = event -> {
			if (event.originator != combos && event.originator != textFields) {
				// A profile change rebuilds every widget, because which settings are visible and
				// their kinds depend on the profile and configuration.
				fillComposite(combosComposite);
				layout();
			}
		};

		controller.addListener(64, profileChangeListener);
		listeners.add(profileChangeListener);
	}


	/**
	 * Register listener to handle {@link #dispose()}
	 */
	private void registerDisposeListener() {
		final Composite combosCompositeLoc = combosComposite;
		// The dispose hook is attached only to a live composite; for an already disposed one,
		// dispose is never triggered.
		if (!combosCompositeLoc.isDisposed()) {

			combosCompositeLoc.addDisposeListener(evente -> {
				dispose();
			});
		}
	}

	/**
	 * Clear local storage (clean stored SWT widgets) and remove listeners from controller
	 */
	public void dispose() {
		// The widgets themselves are disposed by SWT along with the composite. Here only the maps
		// are cleared and the controller listeners removed.
		combos.clear();
		textFields.clear();
		categories.clear();
		listeners.forEach(x -> guiController.removeModelListener(x));
	}

	/**
	 * layout the combos composite, parent composite and then pack the combos composite to resize all its children
	 */
	void layout() {
		combosComposite.layout();
		// pack shrinks the composite to its preferred size, and the parent is then laid out again
		// to place it.
		combosComposite.pack();
		final Composite parent = combosComposite.getParent();
		if (parent != null) {
			parent.layout();
		}
	}

	/**
	 * Set control colors.
	 *
	 * @param control
	 *            control to apply colors
	 * @param config
	 *            {@link IClocksConfig} is to determine for which configuration returns settings value
	 * @param setting
	 *            {@link ISetting} is to determine setting for which apply colors
	 * @param settingValue
	 *            {@link SettingValue} value of setting
	 */
	void setControlColor(@NonNull Control control, @NonNull IClocksConfig config, @NonNull ISetting setting, @NonNull SettingValue settingValue) {
		// The background is highlighted when this setting was changed last, and null (the default)
		// otherwise. An invalid value overrides both with the error color.
		final Color bg = config.getSettingsConfig().isLastlyChanged(setting)
				? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_change_BG")
				: null;
		final Color selColor = setting.isValid(settingValue, config)
				? bg
				: ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");

		control.setBackground(selColor);
		control.setForeground(setting.isValid(settingValue, config)
				? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")
						: ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
	}

	/**
	 * Trailing space and vertical separator appended to one setting's wrapper. It is hidden when
	 * that wrapper ends a row.
	 */
	@NonNullByDefault
	private static class Splitter {

		private Composite wrapper;

		private Label space;

		private Label separator;

		public Splitter(final Composite wrapper) {
			this.wrapper = wrapper;

			// init wrapper
			final RowLayout wrapperLayout = new RowLayout();
			wrapperLayout.center = true;
			wrapperLayout.marginTop = 0;
			wrapperLayout.marginBottom = 0;
			wrapper.setLayout(wrapperLayout);

			// init space label
			space = new Label(wrapper, SWT.SHADOW_NONE);
			final RowData spaceData = new RowData();
			// The space width equals the layout's left plus right margin.
			spaceData.width = wrapperLayout.marginLeft + wrapperLayout.marginRight;
			space.setLayoutData(spaceData);

			// init separator label
			separator = new Label(wrapper, SWT.SEPARATOR | SWT.VERTICAL);
			final RowData separatorData = new RowData();
			// The separator height matches the space label's preferred height.
			separatorData.height = space.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
			separator.setLayoutData(separatorData);
		}

		public void setVisible(final boolean visible) {
			space.setVisible(visible);
			separator.setVisible(visible);
		}

		/**
		 * The wrapper's x in the parent; a value not greater than the previous wrapper's means a
		 * new row started.
		 */
		public int getCoordinateX() {
			final Rectangle bounds = wrapper.getBounds();
			return bounds.x;
		}
	}
}
