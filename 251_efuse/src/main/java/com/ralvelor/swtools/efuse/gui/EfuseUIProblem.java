/*
 * Copies an EfuseProblem field by field into a UI-side problem. It also offers static helpers that
 * find, for a validated text field, the nearest enclosing TabPane and the mode whose tab the field
 * belongs to.
 */
package com.ralvelor.swtools.efuse.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.validation.EfuseProblem;
import com.ralvelor.swtools.efuse.controls.IntegerSettingControl;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;

import javafx.scene.Parent;
import javafx.scene.control.TabPane;

public class EfuseUIProblem extends EfuseProblem {

	public EfuseUIProblem(EfuseProblem problem) {
		super(problem.getProblemLevel(), problem.getMessage(), problem.getSource(), problem.getResource(),
				problem.getTooltip(), problem.getType(), problem.getId(), problem.getProblemSource());
	}

	public static @Nullable TabPane findRootTabPane(EfuseValidatedTextField problemSourceNode) {
		// Follows parent links upward until it reaches a TabPane or the top of the scene graph; a
		// field that is not attached under a TabPane yields null.
		Parent parent = problemSourceNode.getParent();
		while (!(parent == null || parent instanceof TabPane)) {
			parent = parent.getParent();
		}

		if (parent != null) {
			return (TabPane) parent;
		}

		return null;
	}

	public static EfuseUtils.Mode getProblemSourceTab(EfuseValidatedTextField problemSourceNode) {
		IntegerSettingControl parentControl = problemSourceNode.getParentControl();
		EfuseIntegerSetting integerSetting = parentControl.getIntegerSetting();
		// Fields whose integer setting id is value_advanced belong to the advanced tab; every
		// other id maps to standard.
		if ("value_advanced".equals(integerSetting.getId())) { //$NON-NLS-1$
			return EfuseUtils.Mode.ADVANCED;
		} else {
			return EfuseUtils.Mode.STANDARD;
		}
	}

}
