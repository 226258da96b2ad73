package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingView;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.model.config.ArrayConfig;
import com.ralvelor.swtools.periphs.model.config.ISettingConfig;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Standard array control laying out its items one below the other.
 */
public class ArrayControlStandardVertical extends AArrayControlStandard {

	protected ArrayControlStandardVertical(@NonNull final ArrayConfig arrayConfig) {
		super(arrayConfig);
	}

	@Override
	@Nullable
	public Control createMainControl(@NonNull final Composite parentComposite) {
		// now add the embedded items
		final Composite contentComposite = createComposite(parentComposite, 3);
		for (final IChildControl childControl : children) {
			createItemGui(childControl, contentComposite, 2);
		}
		// add the add button
		if (!isUiArrayFixedSpecified()) {
			createAddButton(contentComposite, 3);
		}

		// Null when createComposite handed back the parent itself, i.e. no separate composite was
		// made.
		return parentComposite == contentComposite ? null : contentComposite;
	}

	@Override
	public void updateMainContent(@NonNull final Control contentControl, final IChildControl.@NonNull UpdateType updateType) {
		boolean layoutChange = false;

		// remove unused elements
		final Iterator<IChildControl> childrenIterator = children.iterator();
		// Same ordered walk as the horizontal variant: a child survives only if it matches the
		// next config item; the rest of the config list is added below.
		final Iterator<ISettingConfig> arrayItemIterator = arrayConfig.getChildren().iterator();
		ISettingConfig arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
		while (childrenIterator.hasNext()) {
			final IChildControl childControl = childrenIterator.next();
			if (!childControl.getChild().equals(arrayItem)) {
				childrenIterator.remove();
				removeMenuControl(childControl);
				childControl.dispose();
				layoutChange = true;
			} else {
				arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
			}
		}
		for (final IChildControl childControl : children) {
			childControl.update(updateType);
		}
		// add missing items
		while (arrayItem != null) {
			layoutChange = true;
			// contentControl is cast, so it must be the composite that holds the item rows.
			addItemToComposite(updateType, arrayItem, (Composite) contentControl);
			arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
		}
		if (layoutChange) {
			contentControl.requestLayout();
		}

		updateButtons(updateType);
		updateErrorDecoration(contentControl);
	}

	/**
	 * The Add button is removed before the new item and recreated after it so it stays below the
	 * last item.
	 */
	private void addItemToComposite(final IChildControl.@NonNull UpdateType updateType, @NonNull final ISettingConfig arrayItem, @NonNull final Composite mainComposite) {
		final IChildControl ctrl = ChildControlFactory.create(arrayItem);
		if (ctrl != null) {
			destroyAddButton();
			children.add(ctrl);
			createItemGui(ctrl, mainComposite, 2);
			ctrl.update(updateType);
			if (!isUiArrayFixedSpecified()) {
				createAddButton(mainComposite, 3);
			}
			ComponentSettingView.showComposite(mainComposite);
		}
	}

}
