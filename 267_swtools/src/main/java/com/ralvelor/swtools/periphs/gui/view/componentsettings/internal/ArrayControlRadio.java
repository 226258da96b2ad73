package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroup;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl.UpdateType;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.BoolSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;

/**
 * Special case for array of settings displayed as radio groups.
 * For an array of structures with more settings, one control is created for each supported setting of the structure.
 */
public abstract class ArrayControlRadio extends AArrayControlInternal {
	protected static final @NonNull String ID_ZERO = "0";
	/** Value of a bool setting set by its first radio button. */
	protected static final @NonNull String ID_TRUE = "true";
	/** Value of a bool setting set by its second radio button. */
	protected static final @NonNull String ID_FALSE = "false";
	/** Label of the first radio button of a bool setting. */
	protected static final @NonNull String LABEL_TRUE = "True";
	/** Label of the second radio button of a bool setting. */
	protected static final @NonNull String LABEL_FALSE = "False";

	/**
	 * Marks a control that is not bound to one member of a structure. It is the default for
	 * whichChildOfStructure and is restored on dispose.
	 */
	public static final int NOT_STRUCTURED_SETTING_INDEX = -1;

	protected @Nullable Composite contentComposite;

	/**
	 * Index into the structure's settings in map iteration order. It must match the indexing in
	 * create and updateLabelContent.
	 */
	private int whichChildOfStructure = NOT_STRUCTURED_SETTING_INDEX;

	/**
	 * Sibling controls this control created for the other structure members. This control updates
	 * and disposes them.
	 */
	private List<ArrayControlRadio> otherChildrenOfStructure = new ArrayList<>();

	protected ArrayControlRadio(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	public void setWhichChildOfStructure(int whichChildOfStructure) {
		this.whichChildOfStructure = whichChildOfStructure;
	}

	public int getWhichChildOfStructure() {
		return whichChildOfStructure;
	}

	/**
	 * Checks whether the setting can be displayed as radio.
	 *
	 * @param baseSettingModel setting to be checked
	 * @return true if setting is an enum, dynamic enum or bool setting
	 */
	public boolean isSettingSupported(IBaseModel baseSettingModel) {
		boolean dynamicEnum = baseSettingModel instanceof DynamicEnumSetting;
		boolean enumSetting = baseSettingModel instanceof EnumSetting;
		boolean boolSetting = baseSettingModel instanceof BoolSetting;

		if (!enumSetting && !dynamicEnum && !boolSetting) {
			return false;
		}

		return true;
	}

	@Override
	public void create(@NonNull Composite mainComposite, int numberOfColumns) {
		ISetting settingInsideArray = getChild().getInstanceSetting();

		if (!shouldShowMoreInstances()) {
			super.create(mainComposite, numberOfColumns);
			return;
		}

		if (settingInsideArray instanceof StructSetting) {
			StructSetting structSetting = (StructSetting) settingInsideArray;
			// Copying the map values gives index access in insertion order. The indices stored
			// here are read back the same way when building labels.
			List<ISetting> settingsList = new ArrayList<>(structSetting.getSettings().values());
			// this control handles the first setting of the structure, others get their own controls
			if (isSettingSupported(settingsList.get(0))) {
				// If the first member is unsupported, this control creates no widgets of its own
				// and only the siblings are shown.
				setWhichChildOfStructure(0);
				super.create(mainComposite, numberOfColumns);
			}
			for (int i = 1; i < settingsList.size(); i++) {
				ISetting settingOfStructure = settingsList.get(i);
				if (!isSettingSupported(settingOfStructure)) {
					continue;
				}
				ArrayControlRadio arrayControlRadio = createAnotherControl();
				otherChildrenOfStructure.add(arrayControlRadio);
				// The index is set before create, so the sibling's shouldShowMoreInstances returns
				// false and it does not split again.
				arrayControlRadio.setWhichChildOfStructure(i);
				arrayControlRadio.create(mainComposite, numberOfColumns);
			}
			return;
		} else {
			return;
		}

	}

	protected abstract ArrayControlRadio createAnotherControl();

	@Override
	public void update(@NonNull UpdateType updateType) {
		if (isDisposed()) {
			return;
		}
		super.update(updateType);
		// Siblings receive the same update type, so all member controls stay in step.
		otherChildrenOfStructure.forEach( euivChild -> euivChild.update(updateType));
	}

	@Override
	protected void updateSelectionOfExpandGroupContent() {
		if (children.isEmpty()) {
			expandGroupContent = null;
		} else {
			expandGroupContent = contentComposite;
		}
	}

	@Override
	protected void updateLabelContent(@NonNull Control control, @NonNull UpdateType updateType) {
		super.updateLabelContent(control, updateType);
		if (control instanceof Label) {
			Label label = (Label) control;
			if (getWhichChildOfStructure() == ArrayControlRadio.NOT_STRUCTURED_SETTING_INDEX) {
				// this if displays label for arrays which are not structured(in structures there is label for each array)
				super.updateLabelContent(control, updateType);
			} else {
				// for structure create label directly from its name, overriding hidden base settings name
				StructSetting structSetting = (StructSetting) getChild().getInstanceSetting();
				List<ISetting> settings = new ArrayList<>(structSetting.getSettings().values());
				// For example, array "Channels" with member "Mode" gives the label "Channels -
				// Mode".
				String uiName = UtilsText.safeString(new StringBuilder(String.valueOf(getChild().getUiName()))
										.append(" ")
										.append("-")
										.append(" ")
										.append(settings.get(getWhichChildOfStructure()).getUINameString()).toString()
				);
				label.setText(uiName);
			}
		}
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite mainComposite) {
		// No separate label control is made; createMainControl calls createLabelWithControls
		// instead.
		return null;
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite mainComposite) {
		createLabelWithControls(mainComposite);
		ScrolledComposite scroll = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.BORDER);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		@NonNull ControlOptions controlOptions = getControlOptions();
		controlOptions.borderHidden(true);

		// One column per array item.
		Composite content = createComposite(scroll, children.size());
		content.setLayout(createLayout(children.size()));
		content.setLayoutData(new GridDataComponents());

		this.contentComposite = content;
		createContent(content);

		scroll.setContent(content);

		// Repacking and resetting the minimum size keeps the scroll bars matched to the content
		// after each resize.
		content.addListener(SWT.Resize, event -> {
			content.pack();
			Point minSize = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			scroll.setMinSize(minSize);
		});

		addScrollListener(content, scroll);
		addScrollListener(scroll, mainComposite);
		return scroll;
	}

	private static Layout createLayout(int columnCount) {
		GridLayoutComponents gridLayout = new GridLayoutComponents(columnCount, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;

		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		return gridLayout;
	}

	protected int getColumnCount() {
		// For example, 3 items in a non-fixed array give 3 + 1 + 1 = 5 columns.
		return children.size() + (isUiArrayFixedSpecified() ? 0 : 1) + 1;
	}

	/**
	 * Checks whether a separate control should be created for each supported setting of the structure
	 * inside the array.
	 *
	 * @return true if this control is not bound to a structure child and the array contains structures with more than one setting
	 */
	private boolean shouldShowMoreInstances() {
		// Controls already bound to a member never split, which stops create from recursing.
		if (getWhichChildOfStructure() != NOT_STRUCTURED_SETTING_INDEX) {
			return false;
		}
		ISetting settingInsideArray = getChild().getInstanceSetting();
		if (settingInsideArray instanceof StructSetting) {
			StructSetting structSetting = (StructSetting) settingInsideArray;
			LinkedHashMap<@NonNull String, ISetting> settings = structSetting.getSettings();
			// A structure with a single setting is shown by this control alone.
			if (settings.size() > 1) {
				return true;
			}
			return false;
		}
		return false;
	}

	protected abstract void createContent(@NonNull Composite content);

	/**
	 * Change value and call controller to process change
	 *
	 * @param setting setting to change
	 * @param value new value
	 * @return result of the controller, false if the setting is not a scalar config
	 */
	protected boolean changeValue(@Nullable ISettingConfig setting, @NonNull String value) {
		if (setting instanceof ScalarConfig) {
			ScalarConfig scalarConfig = (ScalarConfig) setting;
			// The concrete class is passed as the source view of the change.
			Class<? extends ArrayControlRadio> sourceView = this.getClass();
			return getControllerWrapper().getController().setValue(scalarConfig, value, sourceView);
		}
		return false;
	}

	/** Radio groups of the shown items, in the order of {@link #shownItems}. */
	private final @NonNull List<@NonNull RadioButtonsGroup> radioGroups = new ArrayList<>();
	/** Array items the radio groups were created for. */
	private final @NonNull List<@NonNull ISettingConfig> shownItems = new ArrayList<>();

	/**
	 * Shows the radio group of an array item: its buttons, the value change on a click, and its
	 * place in the groups that {@link #updateMainCommonImpl} keeps up to date.
	 */
	protected void addRadioGroup(@NonNull ISettingConfig item, @NonNull ScalarConfig setting,
			@NonNull RadioButtonsGroup radioGroup) {
		radioGroup.setNumberOfButtons(getRadioValueIds(setting).size());
		// The value is resolved when the button is clicked, so it matches the current items.
		radioGroup.addListener(SWT.Selection, event -> {
			ScalarConfig settingLoc = getRadioSetting(item);
			if (settingLoc != null) {
				changeValue(settingLoc, getRadioValueIds(settingLoc).get(event.detail));
			}
		});
		radioGroup.update();
		radioGroups.add(radioGroup);
		shownItems.add(item);
	}

	/**
	 * Clears the groups before {@link #createContent} shows the items again.
	 */
	protected void clearRadioGroups() {
		shownItems.clear();
		radioGroups.clear();
	}

	protected boolean updateMainCommonImpl(@NonNull UpdateType updateType, @NonNull Composite srcControl) {
		boolean changed = false;
		// The groups are created again when items were added, removed or moved.
		if (!shownItems.equals(arrayConfig.getChildren())) {
			for (Control control : srcControl.getChildren()) {
				control.dispose();
			}
			createContent(srcControl);
			changed = true;
		}
		for (int i = 0; i < radioGroups.size(); i++) {
			RadioButtonsGroup radioGroup = radioGroups.get(i);
			ScalarConfig setting = getRadioSetting(shownItems.get(i));
			if (setting != null) {
				radioGroup.setEnabled(setting.isEnabled() && (updateType != UpdateType.FORCE_DISABLE));
				radioGroup.setCurrentSelection(getRadioSelection(setting), true);
			}
		}
		updateButtons(updateType);
		return changed;
	}

	/**
	 * Gets the setting shown as radio buttons for the given array item: the item itself, or for an
	 * array of structures the member this control is bound to.
	 *
	 * @param arrayItem item of the array
	 * @return the scalar setting, or null if the item (member) is not a scalar config
	 */
	protected @Nullable ScalarConfig getRadioSetting(@NonNull ISettingConfig arrayItem) {
		IChild setting = arrayItem;
		if ((getWhichChildOfStructure() != NOT_STRUCTURED_SETTING_INDEX) && (arrayItem instanceof IChildProvidable)) {
			List<? extends IChild> members = ((IChildProvidable) arrayItem).getChildren();
			setting = getWhichChildOfStructure() < members.size() ? members.get(getWhichChildOfStructure()) : null;
		}
		return (setting instanceof ScalarConfig) ? (ScalarConfig) setting : null;
	}

	/**
	 * Gets the values offered by the radio buttons of the given setting, one per button: "true" and
	 * "false" for a bool setting, the ids of the available enum items (except "custom") otherwise.
	 */
	protected @NonNull List<@NonNull String> getRadioValueIds(@NonNull ScalarConfig setting) {
		if (setting.getType() == ScalarConfig.Type.BOOL) {
			return Arrays.asList(ID_TRUE, ID_FALSE);
		}
		return getRadioEnumItems(setting).stream().map(IID::getId).collect(CollectorsUtils.toList());
	}

	/**
	 * Gets the labels of the radio buttons of the given setting, in the order of
	 * {@link #getRadioValueIds(ScalarConfig)}.
	 */
	protected @NonNull List<@NonNull String> getRadioValueLabels(@NonNull ScalarConfig setting) {
		if (setting.getType() == ScalarConfig.Type.BOOL) {
			return Arrays.asList(LABEL_TRUE, LABEL_FALSE);
		}
		return getRadioEnumItems(setting).stream().map(x -> UtilsText.safeString(x.getUINameString()))
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Gets the index of the button showing the current value of the setting, 0 when the value is
	 * not offered by any button.
	 */
	protected int getRadioSelection(@NonNull ScalarConfig setting) {
		int index = getRadioValueIds(setting).indexOf(String.valueOf(setting.getValue()));
		return index != -1 ? index : 0;
	}

	private static @NonNull List<SetSetting.@NonNull Item> getRadioEnumItems(@NonNull ScalarConfig setting) {
		return setting.getEnumItems().stream().filter(x -> x.isAvailable(setting.getExpressionContext()))
				.filter(x -> !x.getId().equals("custom")).collect(CollectorsUtils.toList());
	}

	@Override
	public void updateMainContent(@NonNull Control control, @NonNull UpdateType updateType) {
		ScrolledComposite scroll = (ScrolledComposite) control;
		Composite content = contentComposite;

		// Only NORMAL and NORMAL_CONFIGSET rebuild the content. Other types refresh only
		// decorations, siblings and the expand target.
		boolean isNotModified = updateType == UpdateType.NORMAL || updateType == UpdateType.NORMAL_CONFIGSET;
		boolean changed = false;
		if (isNotModified && content != null) {
			changed = updateMainCommonImpl(updateType, content);
			if (changed) {
				content.requestLayout();
				Point minSize = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				scroll.setMinSize(minSize);
			}
		}
		updateErrorDecoration(control);
		for (ArrayControlRadio child : otherChildrenOfStructure) {
			Control labelControl = child.mainControl;
			// Siblings without a created main control are skipped.
			if (labelControl != null) {
				child.updateMainContent(labelControl, updateType);
			}
		}

		// An empty array has nothing to expand.
		if (children.isEmpty()) {
			expandGroupContent = null;
		} else {
			expandGroupContent = control;
		}

		// The scroll size is refreshed only after a NORMAL update that actually changed the
		// content.
		if (content != null && updateType == UpdateType.NORMAL && changed) {
			ScrolledCompositeHelper.updateScrollSize(content);
		}
	}

	@Override
	protected void updateButtons(@Nullable UpdateType updateType) {
		if (!areButtonsEnabled()) {
			// Disabled buttons override whatever update type was requested.
			updateType = UpdateType.FORCE_DISABLE;
		}
		updateAddButton(updateType);
		updateRemoveButton(updateType);
	}

	@Override
	public void setAllSettingsTo(@NonNull ArrayControlItemMenu senderItemControl, @NonNull IArrayControlItemMenuControl senderArrayControl) {

	}

	/**
	 * @return last item of the array
	 */
	@Override
	public @Nullable ISettingConfig getSelection() {
		List<@NonNull ISettingConfig> arrayItems = getChild().getChildren();
		return arrayItems.isEmpty() ? null : arrayItems.get(arrayItems.size() - 1);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Resetting the index lets the control split again if it is created anew.
		setWhichChildOfStructure(NOT_STRUCTURED_SETTING_INDEX);
		for (ArrayControlRadio arrayControlRadio : otherChildrenOfStructure) {
			arrayControlRadio.dispose();
		}
		// Clearing the list after disposal keeps a second dispose from reaching the same siblings.
		otherChildrenOfStructure.clear();
	}

}
