/*
 * Labels the entries of the run results combo with each VRunResult's toString text and no image,
 * and gives other elements an empty string. It holds no state, so listener registration and
 * disposal do nothing. isLabelProperty returns false, so no property change forces a relabel.
 */
package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VRunResult;

import java.util.Objects;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for the test run results combo
 */
public class TestRunResultsComboLabelProvider implements ILabelProvider {

	@Override
	public void addListener(@Nullable ILabelProviderListener listener) {
		//nothing to do

	}

	@Override
	public void dispose() {
		//nothing to do

	}

	@Override
	public @Nullable Image getImage(@Nullable Object element) {
		return null;
	}

	@Override
	public @NonNull String getText(@Nullable Object element) {
		if(element instanceof VRunResult){
			VRunResult runResult = (VRunResult) element;
			// The non-null check throws if a run result's toString returns null.
			return Objects.requireNonNull(runResult.toString());
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
		return false;
	}

	@Override
	public void removeListener(@Nullable ILabelProviderListener listener) {
		//nothing to do
	}
}
