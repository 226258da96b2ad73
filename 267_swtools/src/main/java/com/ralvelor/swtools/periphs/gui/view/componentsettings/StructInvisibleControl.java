package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Struct setting that contains only variables. Variables are never shown, so the struct shows
 * neither a label nor a content and takes no space in the layout.
 */
public class StructInvisibleControl extends ChildProvidableControlBase {

	public StructInvisibleControl(@NonNull StructConfig structConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		// Variables get no child controls, so none are created.
		super(structConfig, controlOptions, controllerWrapper, false);
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		return null;
	}

	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		return null;
	}
}
