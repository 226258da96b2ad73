package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

/**
 * Top control of the component setting view: the configuration sets of a component instance, each
 * in its own child control. The view creates it without label and border.
 */
public class ComponentInstanceControl extends ChildProvidableControlBase {

	public ComponentInstanceControl(@NonNull IComponentInstanceConfig instance, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(instance, controlOptions, controllerWrapper);
	}

	@Override
	public @NonNull IComponentInstanceConfig getChild() {
		return (IComponentInstanceConfig) child;
	}
}
