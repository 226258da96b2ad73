/*
 * Base for array controls that stack each array item as a child control in one composite, each
 * paired with its own menu button kept in menuControls. createMainControl adds an info label,
 * every existing item through createItem, and an add button unless the array is fixed.
 * updateMainCommonImpl later reconciles those children with the array's current items. Subclasses
 * supply createItem, disposeChild and recreateAddButton, and dispose releases every menu before
 * the base class.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Base class for standard arrays (no master detail, not tabs, grouped stuff vertically)
 *
 */
public abstract class AArrayControlStandard extends AArrayControlInternal {

	/**
	 * Number of additional columns in the label composite.
	 */
	private static final int LABEL_COMPOSITE_ADDITIONAL_CONTROLS_COLUMNS_COUNT = 1;

	/**
	 * One entry per item control, added in createItemGui; entries are disposed and dropped by
	 * removeMenuControl and dispose, and updateButtons refreshes them all.
	 */
	@NonNull
	private final Map<IChildControl, IArrayControlItemMenuControl> menuControls = new HashMap<>();

	protected AArrayControlStandard(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {

		Control label = super.createLabelControl(composite);
		// Only a label the base class really made is bolded, decorated and given the copy-paste
		// menu; with no label none of this happens.
		if (label != null) {
			FontFactory.changeStyle(label, SWT.BOLD);
			createErrorDecoration(label, SWT.LEFT | SWT.TOP);
			registerCopyPasteMenuOnLabel();
		}

		return label;
	}

	@Override
	protected int getLabelCompositeColumnCount() {
		return 6;
	}

	@Override
	protected void createLabelControlAdditionalControls(@NonNull Composite composite) {

		// The container and the combo are kept in the inherited representationComposite and
		// representationCombo fields. The container aligns to END and takes spare width, so the
		// label and combo sit at the right of their cell.
		Composite representationContainer = new Composite(composite, SWT.NONE);
		representationComposite = representationContainer;
		representationContainer.setLayoutData(new GridDataComponents(SWT.END, SWT.CENTER, true, false));
		GridLayoutComponents layout = new GridLayoutComponents(2, false);
		representationContainer.setLayout(layout);

		// label
		Label representationLabel = new Label(representationContainer, SWT.NONE);
		representationLabel.setLayoutData(new GridDataComponents(SWT.BEGINNING, SWT.CENTER, false, false));
		representationLabel.setText(Messages.get().AArrayControlInternal_RepresentationComboLabel);

		// combo selector for representation type
		InstantSearchList representationSelectionCombo = createRepresentationSelectionCombo(representationContainer, SWT.NONE);
		representationSelectionCombo.setLayoutData(new GridDataComponents(SWT.END, SWT.CENTER, false, false));
		representationCombo = representationSelectionCombo;
	}

	@Override
	protected void updateLabelContent(@NonNull Control label, @NonNull UpdateType updateType) {
		super.updateLabelContent(label, updateType);
		// The error decoration is refreshed after the base update so it reflects the label's new
		// state.
		updateErrorDecoration(label);
	}

	protected void createItemGui(@NonNull IChildControl childControl, @NonNull Composite contentComposite, int colSpan) {

		// The item's widgets are made before its menu button, so the button follows them in the
		// composite's child order.
		childControl.create(contentComposite, colSpan);

		// association of control's content with a menu
		registerMenuControl(childControl, new ArrayControlItemMenuButton(this, contentComposite, childControl));
	}

	protected void registerMenuControl(@NonNull IChildControl childControl, @NonNull ArrayControlItemMenuButton menu) {
		menuControls.put(childControl, menu);
	}

	protected void removeMenuControl(@NonNull IChildControl setting) {
		// Asking for a control with no menu does nothing; otherwise the menu is disposed before
		// its entry leaves the map.
		IArrayControlItemMenuControl control = menuControls.get(setting);
		if (control != null) {
			control.dispose();
			menuControls.remove(setting);
		}
	}

	@Override
	protected void updateButtons(IChildControl.@Nullable UpdateType updateType) {

		// Disabled buttons in the options turn any update type, even null, into FORCE_DISABLE for
		// every menu and button below.
		if (!areButtonsEnabled()) {
			// overrides any previous decision if here disabled buttons options have been set
			updateType = UpdateType.FORCE_DISABLE;
		}

		for (IArrayControlItemMenuControl menuControl : menuControls.values()) {
			menuControl.update(updateType);
		}

		updateAddButton(updateType);
		updateRemoveButton(updateType);
		updateUpButton(updateType);
		updateDownButton(updateType);
	}

	@Override
	public void setAllSettingsTo(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {

		// no-op
	}

	@Override
	public void dispose() {
		// Menus are disposed and the map cleared before the base class disposes the rest.
		menuControls.values().forEach(x -> x.dispose());
		menuControls.clear();
		super.dispose();
	}

	protected void addItemToComposite(@NonNull UpdateType updateType, @NonNull IChildControl childControl, @NonNull Composite composite) {

		createItem(composite, childControl);

		childControl.update(updateType);

		// No scrolling during INITIALIZATION; any later addition scrolls the composite so the new
		// last item is in view.
		if (updateType != UpdateType.INITIALIZATION) {
			ScrolledCompositeHelper.scrollToLastControlOfComposite(composite);
		}
	}

	@Override
	public @NonNull Control createMainControl(@NonNull Composite contentComposite) {

		// The info label comes first, spanning the current column span, ahead of all items.
		createInfoLabel(contentComposite, currentColSpan);

		for (IChildControl childControl : children) {
			createItem(contentComposite, childControl);
		}

		// A fixed-size array gets no add button.
		if (!isUiArrayFixedSpecified()) {
			recreateAddButton(contentComposite);
		}

		return contentComposite;
	}

	/**
	 * Returns true when any item control was removed or created, false otherwise.
	 */
	public boolean updateMainCommonImpl(@NonNull UpdateType updateType, @NonNull Composite compositeForItems) {

		boolean layoutChange = false;

		// Problem-decoration updates touch nothing and return false.
		if (updateType != UpdateType.PROBLEM_DECORATION) {

			// update settings
			Iterator<IChildControl> childrenIterator = children.iterator();
			Iterator<ISettingConfig> arrayItemIterator = arrayConfig.getChildren().iterator();

			// Both iterators walk in step. A matching child advances to the next item, while a
			// child that doesn't match is removed and the item waits for the next child. For
			// example, children for [A,B,C] and items [A,C,D]: A matches, B is removed, C matches,
			// and D is left for the creation loop. Once items run out, every remaining child is
			// removed.
			ISettingConfig arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
			while (childrenIterator.hasNext()) {
				IChildControl childControl = childrenIterator.next();

				if (!(((Object) childControl.getChild()).equals(arrayItem))) {
					// array item has changed, we recreate anyway

					childrenIterator.remove();
					// The stale child's menu button goes first, then its own widgets through the
					// subclass.
					removeMenuControl(childControl);

					disposeChild(childControl);

					layoutChange = true;
				}
				else {
					arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
				}
			}

			// update remaining children
			for (IChildControl childControl : children) {
				// Survivors are updated before any new control is created.
				childControl.update(updateType);
			}

			// create fresh instances for the rest (there might be some in case of changes in the loop above)
			for (; arrayItem != null; arrayItem = (arrayItemIterator.hasNext() ? arrayItemIterator.next() : null)) {
				layoutChange = true;
				IChildControl childControl = ChildControlFactory.create(arrayItem,
						new ControlOptions().labelHidden(getControlOptions().isArrayIndicesHidden()), controllerWrapper);
				if (childControl != null) {
					destroyAddButton();
					children.add(childControl);
					addItemToComposite(updateType, childControl, compositeForItems);

					if (!isUiArrayFixedSpecified()) {
						recreateAddButton(compositeForItems);
					}
				}
			}

			// Buttons and menus are refreshed once all children are in place.
			updateButtons(updateType);
		}
		return layoutChange;
	}

	protected abstract void disposeChild(IChildControl childControl);

	protected abstract void recreateAddButton(@NonNull Composite composite);

	/**
	 * Builds the widgets for one item; createMainControl uses it for existing children and
	 * addItemToComposite for new ones.
	 */
	protected abstract void createItem(@NonNull Composite composite, @NonNull IChildControl childControl);

}
