/*
 * Builds and maintains a scrollable SWT panel in which the global options of a functional group
 * can be edited. refresh disposes every child widget and rebuilds the panel. It first adds tool
 * options that are not listed in a named tool-scope group, then one expandable section per named
 * group, with subgroups nested recursively. Each option becomes a widget chosen by its config
 * type, and the widget stores that config under OPTION_CONFIG_KEY. Edits go to TeeController
 * setters, and softRefresh walks the existing widget tree to re-read values and problem
 * decorations without rebuilding anything. Expansion state is persisted per group name through
 * storageHelper, and groupSections maps group models to their sections for select and the group
 * toggles.
 */
package com.ralvelor.swtools.tee.gui.security_config.options;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ExpandableSection;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ToggleButton;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.model.config.AGlobalOptionConfigBase;
import com.ralvelor.swtools.tee.model.config.GlobalBooleanOptionConfig;
import com.ralvelor.swtools.tee.model.config.GlobalEnumJsOptionConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionConfigWithBitField;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsGroupConfig;
import com.ralvelor.swtools.tee.model.config.GlobalTextJsOptionConfig;
import com.ralvelor.swtools.tee.model.config.GlobalTextOptionConfigWithBitField;
import com.ralvelor.swtools.tee.model.config.IBooleanOptionConfig;
import com.ralvelor.swtools.tee.model.config.IEnumOptionConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IOptionConfig;
import com.ralvelor.swtools.tee.model.config.OutputType;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.trust_model.AGlobalOption;
import com.ralvelor.swtools.tee.model.data.trust_model.EnumMember;
import com.ralvelor.swtools.tee.model.data.trust_model.GlobalOptionGroup;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.text.TextBoxHelper;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ExpandAdapter;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

public class GlobalOptionsGui implements IConfigGui {
	private static final int GROUP_H_MARGIN_PIXELS = 8;
	private static final int GROUP_V_SPACING_PIXELS = 5;
	/**
	 * Two grid columns hold a label and its editor; checkboxes and group sections span both.
	 */
	private static final int CONTENT_COLUMN_NUM = 2;

	/**
	 * Key under which each editor widget stores its IOptionConfig; the refresh helpers,
	 * refreshDecorator and select read it back from the widget.
	 */
	private static final String OPTION_CONFIG_KEY = "TEE_OPTION_CONFIG_REF";
	/**
	 * The storage key is this prefix plus the group name, so groups with equal names share one
	 * persisted expansion state.
	 */
	private static final String OPTION_PREFIX_ID_GROUP_EXPANDED = "TEE_GLOBAL_OPTION_GROUP_EXPANDED_";
	/**
	 * Counted per sibling list: with 3 top-level groups each starts expanded unless storage says
	 * otherwise; with 4, each starts collapsed.
	 */
	private static final int MAX_NUM_OF_GROUPS_EXPANDED_BY_DEFAULT = 3;

	final ScrolledComposite scrolledComposite;
	final Composite scrolledContent;
	final StorageHelper storageHelper = new StorageHelper(7);
	@Nullable
	List<GlobalOptionGroup> groups;
	/**
	 * Holds every named group at any depth with its section; cleared and refilled on each refresh
	 * so no disposed section stays reachable.
	 */
	final Map<GlobalOptionGroup, ExpandableSection> groupSections = new HashMap<>();

	public GlobalOptionsGui(IFunctionalGroup fnGroup, CTabFolder tabFolder) {
		// With expand enabled and a minimum size set by recalculateScrolledCompositeSize, the
		// content fills the viewport and scrolls only when it is larger than its computed size.
		scrolledComposite = new ScrolledComposite(tabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledContent = new Composite(this.scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(this.scrolledContent);

		scrolledContent.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
		scrolledContent.setLayout(
				GridLayoutFactory.fillDefaults().spacing(GROUP_H_MARGIN_PIXELS, GROUP_V_SPACING_PIXELS)
						.margins(GROUP_H_MARGIN_PIXELS, GROUP_V_SPACING_PIXELS).numColumns(CONTENT_COLUMN_NUM)
						.create());
		// Called after the layout is installed, because the option widgets and sections it creates
		// use GridData.
		refresh(fnGroup);
	}

	public Composite getControl() {
		return scrolledComposite;
	}

	public final void refresh(IFunctionalGroup fnGroup) {
		// Old widgets are disposed first; otherwise the rebuilt controls would be appended after
		// them.
		for (Control ctrl : scrolledContent.getChildren()) {
			ctrl.dispose();
		}
		groupSections.clear();

		List<GlobalOptionGroup> groupsLoc = fnGroup.getMcu().getTrustModel().getGlobalOptionsGroups();
		groups = groupsLoc;

		Map<String, IOptionConfig> nonGroupedOptionsMap = TeeController.getInstance()
				.getProfile()
				.getToolOptionsConfig()
				.getGlobalOptionConfigMap();
		List<String> groupedToolOptionsIds = getGroupedToolOptionsIds(groupsLoc);

		// These ungrouped tool options skip the displayability check in
		// createOption(AGlobalOption) and go straight to the type dispatch. They appear above all
		// group sections.
		for (Map.Entry<String, IOptionConfig> e : nonGroupedOptionsMap.entrySet()) {
			if (!groupedToolOptionsIds.contains(e.getKey())) {
				createOption(scrolledContent, e.getValue(), fnGroup);
			}
		}

		int groupCount = groupsLoc.size();
		for (int i = 0; i < groupCount; i++) {
			GlobalOptionGroup group = groupsLoc.get(i);
			// Groups with an empty name are skipped together with their options and subgroups.
			if (!group.getName().isEmpty()) {
				// The index is the position in the full list, so skipped groups leave gaps: if
				// group 1 is unnamed, the ids end in _0 and _2.
				String testId = "com.ralvelor.swtools.tee.GlobalOptionGroup" + "_" + String.valueOf(i);
				createOptionGroup(scrolledContent, group, testId, fnGroup, groupCount <= MAX_NUM_OF_GROUPS_EXPANDED_BY_DEFAULT, groupSections);
			}
		}
		// The minimum size must be recomputed after rebuilding so the scroll range matches the new
		// content.
		recalculateScrolledCompositeSize();
		scrolledContent.requestLayout();
	}

	/**
	 * Builds one section with its option widgets and its named subgroups, registers it in the map,
	 * and wires expansion persistence and an optional enable toggle. It returns the section so the
	 * caller can hide it along with its parent.
	 */
	private ExpandableSection createOptionGroup(
			Composite parent,
			GlobalOptionGroup group,
			String testId,
			IFunctionalGroup fnGroup,
			boolean defaultExpanded,
			final Map<GlobalOptionGroup, ExpandableSection> expSectionMap
	) {
		String expandOptionId = OPTION_PREFIX_ID_GROUP_EXPANDED + group.getName();
		// A stored value overrides defaultExpanded, so the user's last choice survives rebuilds
		// and restarts.
		boolean expanded = storageHelper.loadBool(expandOptionId, defaultExpanded);
		ExpandableSection expSection = new ExpandableSection(
				parent,
				group.getName(),
				expanded ? ExpandableSection.Status.EXPANDED : ExpandableSection.Status.COLLAPSED,
				SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(expSection, testId);
		expSectionMap.put(group, expSection);
		if (!UtilsText.isEmpty(group.getDescription())) {
			expSection.setToolTipText(group.getDescription());
		}
		// Fills the width of both parent columns and keeps its natural height.
		expSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		expSection.getContent().setLayout(
				GridLayoutFactory.fillDefaults().margins(GROUP_H_MARGIN_PIXELS, GROUP_V_SPACING_PIXELS)
						.numColumns(CONTENT_COLUMN_NUM).create());
		expSection.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
		// Each option's config is resolved through createOption(AGlobalOption); options with no
		// config, or that are not displayable, produce no widget.
		group.getOptions().forEach(option -> createOption(expSection.getContent(), option, fnGroup));

		List<GlobalOptionGroup> childrenGroups = group.getGroups();
		List<ExpandableSection> childrenExpSections = new ArrayList<>();
		int subGroupCount = childrenGroups.size();
		for (int i = 0; i < subGroupCount; i++) {
			GlobalOptionGroup subGroup = childrenGroups.get(i);
			if (!subGroup.getName().isEmpty()) {
				// Test ids nest by index: subgroup 1 of a section with id "..._2" gets "..._2_1".
				String subGroupTestId = testId + "_" + String.valueOf(i);
				// Child sections are registered in groupSections, which enableExpSectionContent
				// uses to reach subgroups.
				ExpandableSection child = createOptionGroup(expSection.getContent(), subGroup, subGroupTestId, fnGroup, subGroupCount <= MAX_NUM_OF_GROUPS_EXPANDED_BY_DEFAULT, groupSections);
				// A collapsed parent hides its child sections and excludes them from layout, so
				// they take no space.
				updateVisibilityOfExpSection(child, expanded);
				childrenExpSections.add(child);
			}
		}

		// Each listener persists the new state and shows or hides only the direct child sections,
		// then recomputes the scroll size because the section height changed.
		expSection.addExpandListener(new ExpandAdapter() {
			@Override
			public void itemCollapsed(@Nullable ExpandEvent e) {
				storageHelper.saveBool(expandOptionId, false);
				childrenExpSections.forEach(childExpSection -> updateVisibilityOfExpSection(childExpSection, false));
				expSection.requestLayout();
				recalculateScrolledCompositeSize();
			}

			@Override
			public void itemExpanded(@Nullable ExpandEvent e) {
				storageHelper.saveBool(expandOptionId, true);
				childrenExpSections.forEach(childExpSection -> updateVisibilityOfExpSection(childExpSection, true));
				expSection.requestLayout();
				recalculateScrolledCompositeSize();
			}
		});

		// A toggle appears only when the group is flagged toggleable and the functional group has
		// a config for its name.
		if (group.isGenerateToggleable()) {
			GlobalOptionsGroupConfig globalOptionsGroupConfig = fnGroup.getGlobalOptionsGroupConfigs()
					.get(group.getName());
			if (globalOptionsGroupConfig != null) {
				// The toggle's test id is derived from the config name through
				// UtilsText.toIdentifier.
				createGroupToggleButton(expSection, globalOptionsGroupConfig, "com.ralvelor.swtools.tee.GlobalOptionGroupToggle_" + UtilsText.toIdentifier(globalOptionsGroupConfig.getName(), true));
			}
		}
		return expSection;
	}

	/**
	 * Setting GridData.exclude as well as visibility makes GridLayout reserve no space for a
	 * hidden section; exclude is set only when the layout data is GridData.
	 */
	protected static void updateVisibilityOfExpSection(ExpandableSection expSection, boolean visibility) {
		Object layoutData = expSection.getLayoutData();
		if (layoutData instanceof GridData) {
			((GridData) layoutData).exclude = !visibility;
		}
		expSection.setVisible(visibility);
	}

	protected void recalculateScrolledCompositeSize() {
		// The content's preferred size becomes the minimum; below it the ScrolledComposite shows
		// scrollbars.
		scrolledComposite.setMinSize(scrolledContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private void createGroupToggleButton(
			ExpandableSection expSection,
			GlobalOptionsGroupConfig groupConfig,
			String testId
	) {
		Composite header = expSection.getHeader();
		Layout headerLayout = header.getLayout();
		// The header grid is set to three columns so the button gets a cell in the header row.
		if (headerLayout instanceof GridLayout) {
			((GridLayout) headerLayout).numColumns = 3;
		}
		boolean enabled = groupConfig.isEnabled();
		ToggleButton toggleButton = new ToggleButton(
				header,
				enabled,
				testId,
				() -> {
					// The new state is the inverse of the config's flag at click time, not the
					// captured initial value. Widgets are updated before the controller stores the
					// change.
					boolean toggledState = !groupConfig.isEnabled();
					enableExpSectionContent(expSection, groupConfig, toggledState);
					TeeController.getInstance().setGlobalOptionsGroupEnable(groupConfig.getName(), toggledState);
				});
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(
				toggleButton,
				MessageFormat.format(
						Messages.get().GlobalOptionsGroup_ToogleButton_Tooltip,
						groupConfig.getName()
				)
		);
		// The initial state is applied immediately so a disabled group starts with greyed-out
		// contents.
		enableExpSectionContent(expSection, groupConfig, enabled);
		toggleButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true));
	}

	/**
	 * Enables or disables the section's direct non-section children, then recurses into subgroup
	 * configs. A subgroup's content is enabled only when both parent and subgroup are enabled,
	 * while its toggle follows the parent alone. Example: parent on and subgroup off leaves the
	 * subgroup content disabled but its toggle usable. Parent off disables everything below it.
	 */
	protected void enableExpSectionContent(
			ExpandableSection expSection,
			GlobalOptionsGroupConfig groupConfig,
			boolean enabled
	) {
		for (Control child : expSection.getContent().getChildren()) {
			if (!(child instanceof ExpandableSection)) {
				child.setEnabled(enabled);
			}
		}
		groupConfig.getSubGroupConfigs().forEach(subGroup -> {
			// Subgroups without a registered section, such as unnamed ones, are skipped.
			ExpandableSection subSection = groupSections.get(subGroup.getGroupModel());
			if (subSection != null) {
				enableExpSectionContent(subSection, subGroup, enabled && subGroup.isEnabled());
				for (Control subChild : subSection.getHeader().getChildren()) {
					if (subChild instanceof ToggleButton) {
						subChild.setEnabled(enabled);
					}
				}
			}
		});
	}

	/**
	 * Type tests run in this order and the first match wins, so a boolean config is always a
	 * checkbox. A config that is neither an AGlobalOptionConfigBase of a listed kind nor an
	 * IEnumOptionConfig gets no widget.
	 */
	private static void createOption(Composite parent, IOptionConfig optionCfg, IFunctionalGroup fnGroup) {
		if (optionCfg instanceof AGlobalOptionConfigBase) {
			if (optionCfg instanceof IBooleanOptionConfig) {
				GlobalOptionsGui.createCheckOption(parent, (AGlobalOptionConfigBase) optionCfg, fnGroup);
			} else if (optionCfg instanceof GlobalTextJsOptionConfig) {
				createTextOption(parent, (GlobalTextJsOptionConfig) optionCfg, fnGroup);
			} else if (optionCfg instanceof GlobalEnumJsOptionConfig) {
				createComboJsOption(parent, (GlobalEnumJsOptionConfig) optionCfg, fnGroup);
			} else if (optionCfg instanceof GlobalTextOptionConfigWithBitField) {
				createTextOption(parent, (GlobalTextOptionConfigWithBitField) optionCfg, fnGroup);
			} else if (optionCfg instanceof GlobalOptionConfigWithBitField) {
				createComboWithBitFieldOption(parent, (GlobalOptionConfigWithBitField) optionCfg, fnGroup);
			}
		} else if (optionCfg instanceof IEnumOptionConfig) {
			createComboOption(parent, (IEnumOptionConfig<?>) optionCfg, fnGroup);
		}
	}

	/**
	 * The functional group's own config takes precedence; the tool options config is only a
	 * fallback. Nothing is created if neither has the id or the config is not displayable.
	 */
	private static void createOption(Composite parent, AGlobalOption option, IFunctionalGroup fnGroup) {
		Map<String, IOptionConfig> optionConfigsMap = fnGroup.getGlobalOptionConfigMap();
		IOptionConfig optionConfig = optionConfigsMap.get(option.getId());
		if (optionConfig == null) {
			optionConfig = TeeController.getInstance()
					.getProfile()
					.getToolOptionsConfig()
					.getGlobalOptionConfigMap()
					.get(option.getId());
		}
		if (optionConfig == null || !optionConfig.isDisplayable()) {
			return;
		}
		createOption(parent, optionConfig, fnGroup);
	}

	/**
	 * Combo items are the labels of the bit-field values. A selected label is mapped back to its
	 * value, and text that matches no label is ignored.
	 */
	private static void createComboWithBitFieldOption(Composite parent, GlobalOptionConfigWithBitField optionConfig, IFunctionalGroup fnGroup) {
		IRegBitFieldAPI bitField = optionConfig.getBitField();
		SelectionAdapter selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IRegBitFieldValueAPI valueByName = getValueByName(bitField, UtilsText.safeString(e.text));
				if (valueByName != null) {
					TeeController
							.getInstance()
							.setGlobalOptionAsBitFieldValue(
									optionConfig.getOptionId(),
									valueByName
							);
				}
			}
		};
		createComboOption(parent, optionConfig, getValueNames(bitField), selectionListener, fnGroup);
	}

	/**
	 * The selected item name is converted by getValueFromName and stored as text; null text or an
	 * unknown name changes nothing.
	 */
	private static void createComboJsOption(Composite parent, GlobalEnumJsOptionConfig optionConfig, IFunctionalGroup fnGroup) {
		SelectionAdapter selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String text = e.text;
				if (text != null) {
					String valueFromName = optionConfig.getValueFromName(text);
					if (valueFromName != null) {
						TeeController.getInstance().setGlobalOptionAsText(optionConfig.getOptionId(), valueFromName);
					}
				}
			}
		};
		createComboOption(parent, optionConfig, optionConfig.getItemNames(), selectionListener, fnGroup);
	}

	/**
	 * Collects the ids of direct options of top-level groups that are named and in "tool" scope;
	 * options held only in subgroups are not included.
	 */
	private static List<String> getGroupedToolOptionsIds(List<GlobalOptionGroup> groups) {
		Predicate<GlobalOptionGroup> isToolScope = group -> group.checkScope("tool");
		Predicate<GlobalOptionGroup> hasName = group -> !group.getName().isEmpty();
		return groups
				.stream()
				.filter(isToolScope.and(hasName))
				.flatMap(x -> x.getOptions().stream())
				.map(x -> x.getId())
				.collect(Collectors.toList());
	}

	/**
	 * Returns the first bit-field value whose matchesValue accepts the number, or null when none
	 * does.
	 */
	public static @Nullable IRegBitFieldValueAPI getNameByValue(IRegBitFieldAPI bitField, long value) {
		for (IRegBitFieldValueAPI bfValue : bitField.getValues()) {
			if (bfValue.matchesValue(value)) {
				return bfValue;
			}
		}
		return null;
	}

	/**
	 * Labels keep the order of getValues, so item i of the combo is value i.
	 */
	private static String[] getValueNames(IRegBitFieldAPI bitField) {
		IRegBitFieldValueAPI[] values = bitField.getValues();
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = getLabel(values[i]);
		}
		return result;
	}

	/**
	 * Compares against the display label from getLabel, not the raw name; if two values share a
	 * label, the first one wins.
	 */
	protected static @Nullable IRegBitFieldValueAPI getValueByName(IRegBitFieldAPI bitField, String valueName) {
		for (IRegBitFieldValueAPI bfValue : bitField.getValues()) {
			if (Objects.equals(valueName, getLabel(bfValue))) {
				return bfValue;
			}
		}
		return null;
	}

	/**
	 * The single place display text is made, so combo items, selection lookup and refreshCombo all
	 * agree.
	 */
	private static String getLabel(IRegBitFieldValueAPI bitFieldValue) {
		return GlobalOptionConfigWithBitField.getShortDescriptiveNameFromRegistersDb(
				bitFieldValue.getName(),
				bitFieldValue.getDescription()
		);
	}

	private static void createComboOption(
			Composite parent,
			IEnumOptionConfig<?> optionConfig,
			IFunctionalGroup fnGroup
	) {
		SelectionAdapter selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selection is matched by name among the available values; no match means no
				// update.
				EnumUtils.IEnumWithIdNameAndDescription selectedItem = (EnumUtils.IEnumWithIdNameAndDescription) EnumUtils.findByName(
						(EnumUtils.IEnumWithIdAndName[]) (Object) optionConfig.getAvailableValues(),
						UtilsText.safeString(e.text)
				);
				if (selectedItem != null) {
					TeeController.getInstance().setGlobalOptionAsEnum(optionConfig.getOptionId(), selectedItem);
				}
			}
		};
		// Items are the names of the available values, which the listener then matches.
		createComboOption(parent, optionConfig,
				EnumUtils.getNames((EnumUtils.IEnumWithIdAndName[]) (Object) optionConfig.getAvailableValues()),
				selectionListener, fnGroup);
	}

	private static void createTextOption(Composite parent, AGlobalOptionConfigBase optionConfig, IFunctionalGroup fnGroup) {
		Label optionLbl = new Label(parent, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(
				optionLbl,
				"com.ralvelor.swtools.tee.GlobalOptionLabel_" + optionConfig.getOptionId()
		);
		optionLbl.setText(optionConfig.getLabelText());

		Text text = new Text(parent, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(text, "com.ralvelor.swtools.tee.GlobalOptionText_" + optionConfig.getOptionId());
		text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(optionConfig.getValueAsString());
		// Stored before refreshTextBox, which reads the config back from the widget.
		text.setData(OPTION_CONFIG_KEY, optionConfig);
		ControlDecorationUtils.createErrorDecoration(text, SWT.TOP | SWT.LEFT);
		refreshTextBox(text, fnGroup);
		// Attached only after the text is filled and decorated; each input is sent to the
		// controller as the option's text value.
		TextBoxHelper.attachModifyListeners(text,
			(input) -> TeeController.getInstance().setGlobalOptionAsText(optionConfig.getOptionId(), input));
	}

	private static void createComboOption(
			Composite parent,
			IOptionConfig optionConfig,
			String[] items,
			SelectionListener selectionListener,
			IFunctionalGroup fnGroup
	) {
		Label optionLbl = new Label(parent, SWT.NONE);
		// This label uses the same "GlobalOptionBtn_" test-id prefix as checkboxes.
		SWTFactoryProxy.INSTANCE.setTestId(
				optionLbl,
				"com.ralvelor.swtools.tee.GlobalOptionBtn_" + optionConfig.getOptionId()
		);
		optionLbl.setText(optionConfig.getLabelText());

		InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(
				combo,
				"com.ralvelor.swtools.tee.GlobalOptionCombo_" + optionConfig.getOptionId()
		);
		combo.setItems(items);
		// Stored before refreshCombo, which needs it for the selection and for refreshDecorator's
		// non-null requirement.
		combo.setData(OPTION_CONFIG_KEY, optionConfig);
		ControlDecorationUtils.createErrorDecoration(combo, SWT.TOP | SWT.LEFT);
		// The shown selection is set from the config before the listener is added.
		refreshCombo(combo, fnGroup);
		combo.addSelectionListener(selectionListener);
		combo.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
	}

	private static void createCheckOption(Composite parent, AGlobalOptionConfigBase optionConfig, IFunctionalGroup fnGroup) {
		Button optionBtn = new Button(parent, SWT.CHECK);
		SWTFactoryProxy.INSTANCE.setTestId(
				optionBtn,
				"com.ralvelor.swtools.tee.GlobalOptionBtn_" + optionConfig.getOptionId()
		);
		// Spans both columns because the checkbox carries its own label text.
		optionBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		optionBtn.setText(optionConfig.getLabelText());
		optionBtn.setData(OPTION_CONFIG_KEY, optionConfig);
		ControlDecorationUtils.createErrorDecoration(optionBtn, SWT.TOP | SWT.LEFT);
		refreshCheckBox(optionBtn, fnGroup);
		optionBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sends the checkbox's current selection, read when the event fires.
				TeeController.getInstance().setGlobalOptionAsBoolean(optionConfig.getOptionId(), optionBtn.getSelection());
			}
		});
	}

	/**
	 * Selects the item matching the config's current value by config type, then always refreshes
	 * the decoration.
	 */
	private static void refreshCombo(InstantSearchList combo, IFunctionalGroup fnGroup) {
		Object optionCfg = combo.getData(OPTION_CONFIG_KEY);
		if (optionCfg instanceof IEnumOptionConfig<?>) {
			IEnumOptionConfig<?> enumOption = (IEnumOptionConfig<?>) optionCfg;
			combo.select(((EnumUtils.IEnumWithIdNameAndDescription) enumOption.getValue()).getName());
		} else if (optionCfg instanceof GlobalOptionConfigWithBitField) {
			GlobalOptionConfigWithBitField globalOptionConfigWithBitField = (GlobalOptionConfigWithBitField) optionCfg;
			int value = globalOptionConfigWithBitField.getBitFieldValue();
			IRegBitFieldValueAPI nameByValue = getNameByValue(globalOptionConfigWithBitField.getBitField(), value);
			// A value with no matching bit-field entry is shown as its decimal number; for
			// example, 5 becomes "5".
			String name = nameByValue == null ? Long.toString(value) : getLabel(nameByValue);
			combo.select(name);
		} else if (optionCfg instanceof GlobalEnumJsOptionConfig) {
			EnumMember selectedMember = ((GlobalEnumJsOptionConfig) optionCfg).getSelectedMember();
			// With no selected member, the combo keeps whatever selection it already had.
			if (selectedMember != null) {
				combo.select(selectedMember.getName());
			}
		}
		refreshDecorator(combo, fnGroup);
	}

	private static void refreshCheckBox(Button checkBox, IFunctionalGroup fnGroup) {
		Object optionCfg = Objects.requireNonNull(checkBox.getData(OPTION_CONFIG_KEY));
		if (optionCfg instanceof IBooleanOptionConfig) {
			IBooleanOptionConfig boolConfig = (IBooleanOptionConfig) optionCfg;
			if (boolConfig instanceof GlobalBooleanOptionConfig) {
				// for legacy_source_names make it disabled, if the mode is ROM_PRESET
				GlobalBooleanOptionConfig globalOptionConfig = (GlobalBooleanOptionConfig) boolConfig;
				if (fnGroup instanceof TeeProfile) {
					if (globalOptionConfig.getOptionId().equals("_legacy_source_names_")) {
						String option = ((TeeProfile) fnGroup).getToolOptionsConfig()
								.getOptionValueAsString("_output_type_");
						// The checkbox stays enabled when the output type is unset; it is disabled
						// only when the value equals the ROM_PRESET id.
						checkBox.setEnabled(option == null || !option.equals(OutputType.ROM_PRESET.getId()));
					}
				}
			}
			// Selection and decoration are refreshed only for boolean configs; other data leaves
			// the checkbox untouched.
			checkBox.setSelection(boolConfig.asBooleanOption());
			refreshDecorator(checkBox, fnGroup);
		}
	}

	private static void refreshTextBox(Text text, IFunctionalGroup fnGroup) {
		Object data = text.getData(OPTION_CONFIG_KEY);
		// Text widgets holding other config types are left as they are.
		if (data instanceof GlobalTextJsOptionConfig || data instanceof GlobalTextOptionConfigWithBitField) {
			IOptionConfig textConfig = (IOptionConfig) data;
			// Shows the config's current string in the text widget if it differs, then writes it
			// back through setValue.
			if (!text.getText().equals(textConfig.getValueAsString())) {
				text.setText(textConfig.getValueAsString());
			}
			textConfig.setValue(textConfig.getValueAsString());
			refreshDecorator(text, fnGroup);
		}
	}

	/**
	 * Requires the widget to carry a config; shows the problem's level image and message or hides
	 * the decoration, and always resets the tooltip from the config.
	 */
	private static void refreshDecorator(Control ctrl, IFunctionalGroup fnGroup) {
		IOptionConfig optionCfg = Objects.requireNonNull((IOptionConfig) ctrl.getData(OPTION_CONFIG_KEY));
		ITeeGenericProblem problem = fnGroup.getProblems().getProblemFor(optionCfg);
		if (problem == null) {
			ControlDecorationUtils.hide(ctrl);
		} else {
			ControlDecorationUtils.setImage(ctrl, ToolsImages.getStatusDecoratorImg(problem.getProblemLevel()));
			ControlDecorationUtils.setDescription(ctrl, problem.getMessage());
			ControlDecorationUtils.show(ctrl);
		}
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(ctrl, optionCfg.getTooltip());
	}

	@Override
	public int getTabCount() {
		// The whole options panel counts as a single tab.
		return 1;
	}

	/**
	 * Only top-level groups are searched, and groups without a registered section (unnamed groups)
	 * are skipped. Focus is deferred with asyncExec so that expansion and layout happen before the
	 * control is scrolled into view; only direct children of the section are checked.
	 */
	public void select(IOptionConfig option) {
		for (GlobalOptionGroup group : Objects.requireNonNull(groups)) {
			if (group.hasOption(option.getOptionId())) {
				ExpandableSection expSection = groupSections.get(group);
				if (expSection == null) {
					continue;
				}
				// The section is expanded synchronously; the search below runs later on the UI
				// thread and matches widgets by the equality of their stored config.
				expSection.setExpanded(true);
				scrolledComposite.getDisplay().asyncExec(() -> {
					for (Control child : expSection.getContent().getChildren()) {
						if (option.equals(child.getData(OPTION_CONFIG_KEY))) {
							scrolledComposite.showControl(child);
							child.forceFocus();
							return;
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike refresh, updates existing widgets in place; added or removed options or groups are
	 * not picked up.
	 */
	public void softRefresh(IFunctionalGroup fnGroup) {
		softRefresh(scrolledContent, fnGroup);
	}

	private static void softRefresh(Control cntrl, IFunctionalGroup fnGroup) {
		// Tested before Composite, so an InstantSearchList that is also a Composite is refreshed
		// as a whole instead of being recursed into.
		if (cntrl instanceof InstantSearchList) {
			refreshCombo((InstantSearchList) cntrl, fnGroup);
		} else if (cntrl instanceof Composite) {
			for (Control child : ((Composite) cntrl).getChildren()) {
				softRefresh(Objects.requireNonNull(child), fnGroup);
			}
		} else if (cntrl instanceof Button && (cntrl.getStyle() & SWT.CHECK) != 0) {
			refreshCheckBox((Button) cntrl, fnGroup);
		} else if (cntrl instanceof Text) {
			refreshTextBox((Text) cntrl, fnGroup);
		}
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		// Uses the controller's current functional group, not one passed to refresh, and counts
		// only problems for configs in its global option map.
		IFunctionalGroup fnGroup = TeeController.getInstance().getFnGroup();
		return ProblemUtils
				.getHighestSeverityLevel(fnGroup.getProblems()
						.getProblemsForConfigs(fnGroup.getGlobalOptionConfigMap().values()));
	}
}
