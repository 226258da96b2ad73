package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Template for combo-based scalar controls: the subclass builds the wrapper composite and its
 * controls first, then attaches the listeners.
 */
public abstract class AScalarComboControl extends ScalarControl {

	/**
	 * Constructor
	 * 
	 * @param child
	 * @param controlOptions
	 * @param controllerWrapper
	 */
	protected AScalarComboControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		Composite c = createComposite(composite); // create parent composite
		createControls(c); // create main control and label


		// Listeners are attached only after createControls, so the controls made there already
		// exist when the listeners are added.
		addComboSelectionListener();
		addSpecificListeners();


		// Returns the wrapper composite, not the combo; the combo is reached through
		// mainControlInternal.
		return c;
	}

	/**
	 * All required listeners for specified control type
	 */
	protected abstract void addSpecificListeners();

	/**
	 * Create combo
	 * @param composite
	 * @return InstantSearchList
	 */
	protected InstantSearchList createComboBox(@NonNull Composite composite) {

		// UI CONTROLS
		InstantSearchList comboLoc = new InstantSearchList(composite, getSwtStyle()); // Create main control
		comboLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false));

		SWTFactoryProxy.INSTANCE.setTestId(comboLoc, "periphsSettCtrl_" + child.getId());
		// The combo is stored as the main control, so code that works on mainControlInternal acts
		// on this combo.
		mainControlInternal = comboLoc;

		// The "input" key starts as an empty list, so anything reading it before the items are
		// filled gets an empty list rather than null.
		comboLoc.setData("input", Collections.<String> emptyList());

		createErrorDecoration(comboLoc, SWT.LEFT | SWT.TOP);
		return comboLoc;
	}

	/**
	 * Create composite
	 * @param composite
	 * @return created composite
	 */
	protected abstract @NonNull Composite createComposite(@NonNull Composite composite);

	/**
	 * Create controls
	 * @param c former main control
	 */
	protected abstract void createControls(@NonNull Composite c);

	/**
	 * Creates the selection listener for combo box
	 * 
	 */
	protected abstract void addComboSelectionListener();

}
