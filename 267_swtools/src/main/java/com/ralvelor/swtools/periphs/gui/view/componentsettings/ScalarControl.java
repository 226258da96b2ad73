package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.progress.ProgressUtils;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Default implementation of simple text field. Use it as base class for custom
 * implementations
 */
public class ScalarControl extends ChildControlBase {
	/**
	 * Keys for widget setData/getData. ScalarComboControl reads KEY_INPUT by its literal "input",
	 * so both must change together.
	 */
	@NonNull
	protected static final String KEY_INPUT = "input";
	@NonNull
	protected static final String KEY_VIEWER = "viewer";
	@NonNull
	protected static final String KEY_LISTENER = "listener";

	/**
	 * Constructor for scalar value
	 * 
	 * @param child             config with data
	 * @param controlOptions
	 * @param controllerWrapper
	 */
	public ScalarControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	/**
	 * Implementation creates just simple label.
	 * For editable fields override this method and use other SWT components.
	 */
	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		// Read-only, wrapping text that first shows the UI name; updateMainContent replaces it
		// with the value.
		Text text = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
		createErrorDecoration(text, SWT.LEFT | SWT.TOP);
		// Copies the parent's background so the read-only text blends in.
		text.setBackground(composite.getBackground());
		text.setText(child.getUiName());
		addScrollListener(text, composite);
		return text;
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {
		// Controls other than Text are left unchanged.
		if (contentControl instanceof Text text) {
			text.setText(child.getValue().toString());
			updateErrorDecoration(contentControl);
		}
	}

	@Override
	public @NonNull ScalarConfig getChild() {
		return (ScalarConfig) child;
	}

	/**
	 * Notify model about changed on UI
	 * 
	 * @param newVal new value as string representation
	 */
	protected void changeModelValue(@NonNull String newVal) {
		Control mainControlLoc = mainControl;
		assert mainControlLoc != null;
		ProgressUtils.run((IRunnableWithProgress) monitor -> {
			controllerWrapper.getController().setValue(getChild(), newVal, mainControlLoc);
		});
	}
}
