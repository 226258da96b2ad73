/*
 * Represents one DDR validation problem bound to a single setting of a single component instance.
 * The constructor builds the displayed location from the tool name and the setting's UI name and
 * uses the instance name as the second text. Opening the problem switches to the DDR perspective
 * if another one is active, then fires a SHOW_PROBLEM event on DDRController that carries the
 * field id and the instance. Two problems are equal only when the base problem, the field and the
 * instance all match.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.Objects;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Class for {@link DDRProblem}.
 */
public class DDRProblem extends GenericProblem implements IProblemOpenHandler {

	/** Problematic field */
	private final IChild field;

	/** Instance */
	private final IComponentInstanceConfig instance;

	public IComponentInstanceConfig getInstance() {
		return instance;
	}

	/**
	 * Problem for DDR tool
	 * 
	 * @param toolName
	 *                      Name of tool
	 * @param level
	 *                      Severity of problem
	 * @param message
	 *                      Short message
	 * @param tooltip
	 *                      Longer message
	 * @param field
	 *                      Field
	 * @param instance
	 *                      Instance
	 */
	public DDRProblem(String toolName, int level, String message, String tooltip, IChild field, IComponentInstanceConfig instance) {
		// Both field and instance are dereferenced here, so neither may be null; with tool name
		// "DDR" and a field whose UI name is "Mode", the fourth argument becomes "DDR: Mode".
		super(toolName, level, message, toolName + ": " + field.getUiName(), instance.getName(), tooltip);
		this.field = field;
		this.instance = instance;

	}

	public @Nullable IChild getField() {
		return field;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void openProblem(IBaseProblem problem) {
		// switch perspective
		final IPerspectiveDescriptor perspective = PerspectivesHelper.getActivePerspective();
		// The id is compared ignoring case, and a null active perspective skips the switch.
		if (perspective != null && !perspective.getId().equalsIgnoreCase("com.ralvelor.swtools.ddr.perspective")) { //$NON-NLS-1$
			openTool("DDR"); //$NON-NLS-1$
		}

		String fieldId = field.getId();
		// Walks from the field's child context up to the owning element; each step of this chain
		// must be non-null.
		final IChildProvidable parent = field.getChildContext().getParentContext().getParent();
		// A field inside an array reports the array's id, so the event points at the array rather
		// than at one element.
		if (parent instanceof ArrayConfig) {
			fieldId = parent.getId();
		}
		// The pair of field id and instance is the event payload for SHOW_PROBLEM listeners.
		final CollectionsUtils.Pair<String, IComponentInstanceConfig> problemData = new CollectionsUtils.Pair<>(fieldId, instance);
		DDRController.getInstance().fireListeners(new ToolEvent.Builder(DDRController.SHOW_PROBLEM)
				.setOriginator(this).setObject(problemData).build());
	}

	@Override
	public @Nullable String getTargetToolId() {
		return "DDR"; //$NON-NLS-1$
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof DDRProblem) {
			final DDRProblem problem = (DDRProblem) obj;
			// Field and instance are compared with their own equals, then combined with the base
			// check below.
			final boolean returnable = field.equals(problem.getField()) && instance.equals(problem.getInstance());
			if (super.equals(obj) && returnable) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Sums the base hash and a hash of field and instance, the same three parts that equals
		// compares.
		return super.hashCode() + Objects.hash(field, instance);
	}

}
