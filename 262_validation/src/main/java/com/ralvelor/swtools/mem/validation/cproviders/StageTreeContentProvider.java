/*
 * Supplies a JFace tree viewer with scenario elements. Root elements come from a
 * VStagePresentation's model, children come only from VScenarioGroup nodes, and parents come from
 * any IScenarioElement. Other inputs yield empty arrays or null. A new input triggers a refresh
 * unless the viewer's control is disposed.
 */
package com.ralvelor.swtools.mem.validation.cproviders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenarioGroup;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class StageTreeContentProvider implements ITreeContentProvider {

	@Override
	public void inputChanged(@Nullable Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
		// refresh viewer after input change
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	@Override
	public void dispose() {
		// do nothing
	}

	@Override
	public Object[] getChildren(@Nullable Object elem) {
		if (elem instanceof VScenarioGroup) {// elements under a scenario group
			final VScenarioGroup group = (VScenarioGroup) elem;
			return group.getVisibleChildren();
		} else {
			// Non-group elements, including null, are treated as leaves.
			return new Object[0];
		}
	}

	@Override
	public Object[] getElements(@Nullable Object elem) {
		if (elem instanceof VStagePresentation) {// base elements scenario (phys - root)
			final VStagePresentation model = (VStagePresentation) elem;
			return model.getModel().getVisibleScenarioElements();
		} else {
			return new Object[0];
		}
	}

	@Override
	public @Nullable Object getParent(@Nullable Object elem) {
		if (elem instanceof IScenarioElement) {
			return ((IScenarioElement) elem).getParent();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasChildren(@Nullable Object elem) {
		if (elem instanceof VScenarioGroup) {
			// Uses the same visible-children list as getChildren, so a group whose children are
			// all hidden shows no expander and returns no children.
			return ((VScenarioGroup) elem).getVisibleChildren().length > 0;
		} else {
			return false;
		}
	}

}
