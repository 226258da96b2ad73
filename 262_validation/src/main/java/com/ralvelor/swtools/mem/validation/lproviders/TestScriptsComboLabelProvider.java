package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels for the {@link VScriptConfig} script configurations
 *
 */
public class TestScriptsComboLabelProvider implements ILabelProvider {


	/**
	 * Labels never change, so listeners are not stored and no change events are ever fired.
	 */
	@Override
	public void addListener(@Nullable ILabelProviderListener listener) {
		//nothing to do here
	}

	@Override
	public void dispose() {
		//nothing to do here
	}

	/**Not implemented, returns <code>null</code>.*/
	@Override
	public @Nullable Image getImage(@Nullable Object element) {
		return null;
	}

	/**
	 * Uses the {@link VScriptConfig#getScript() script} associated to the <code>element</code> {@link VScriptConfig script config}
	 * and returns the name of the script plus a suffix indicating the previous number of runs the script was configured with.<br/>
	 * <br/>
	 * The suffix is:
	 * <ul>
	 * 		<li>{@link Messages#TestScriptsComboLabelProvider_OneRun} - if the previous number of runs is 1</li>
	 * 		<li>{@link Messages#TestScriptsComboLabelProvider_MultipleRuns} formatted with the number of runs - otherwise</li>
	 * </ul>
	 */
	@Override
	public @NonNull String getText(@Nullable Object element) {
		if (element instanceof VScriptConfig) {
			VScriptConfig snap = (VScriptConfig)element;
			int numRuns = snap.getPrevNumRuns();
			// Only exactly one previous run uses the singular suffix. Every other count, including
			// 0, uses the plural message; for example, 3 appends MultipleRuns formatted with 3.
			if (numRuns == 1) {
				return snap.getScript().getName() + Messages.TestScriptsComboLabelProvider_OneRun;
			} else {
				return snap.getScript().getName() + String.format(Messages.TestScriptsComboLabelProvider_MultipleRuns, new Integer(numRuns));
			}
		}
		// Anything other than a VScriptConfig gets an empty label.
		return "";
	}

	/**Not implemented, returns <code>false</code>.*/
	@Override
	public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
		// Returning false means no property change ever requires this label to be recomputed.
		return false;
	}

	@Override
	public void removeListener(@Nullable ILabelProviderListener listener) {
		//nothing to do here
	}
}
