/*
 * Supplies the rows for a structured viewer: when the input is a scenario presentation, it returns
 * that presentation's visible script configurations, and the lifecycle callbacks do nothing.
 */
package com.ralvelor.swtools.mem.validation.cproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for setup/stage scenario for the table viewer showing all
 * Scenario scripts configurations
 */
public class ScriptConfigContentProvider implements IStructuredContentProvider {

	@Override
	public void inputChanged(final @Nullable Viewer viewer, final @Nullable Object oldObj,
			final @Nullable Object newObj) {
		// do nothing
	}

	@Override
	public void dispose() {
		// do nothing
	}

	@Override
	public @NonNull Object @Nullable [] getElements(final @Nullable Object inputElement) {
		if (inputElement instanceof VScenarioPresentation) {
			final VScenarioPresentation presenter = (VScenarioPresentation) inputElement;
			return presenter.getVisibleScriptConfigs();
		} else {
			// Any other input, including null, yields an empty array, so the viewer shows no rows
			// instead of failing.
			return new Object[0];
		}
	}
	
}
