/*
 * Renders the scenario tree as two columns. Column 0 shows each element's name, with an icon
 * chosen by kind: single-table scenario, other scenario or group. Column 1 shows a scenario's
 * state icon and, when the scenario is selected, its progress text. Progress for running, paused
 * or cancelled scenarios comes from an optional progress indicator and reads 0 without one.
 * Listener registration and disposal do nothing, and no property change triggers a relabel.
 */
package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.IProgressIndicator;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenarioGroup;
import com.ralvelor.swtools.mem.validation.utils.MathUtils;

import java.util.Objects;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * the element and column that will be used to render the table stageTreeViewer
 */
public class StageTreeLabelProvider implements ITableLabelProvider {

	/**
	 * All running, paused and cancelled rows read this same indicator, so they show the same
	 * percentage. It stays null until setProgressIndicator is called.
	 */
	@Nullable
	private IProgressIndicator progressIndicator;

	@Override
	public void addListener(@Nullable ILabelProviderListener listener) {/*nothing to do*/}

	@Override
	public void dispose() {/*nothing to do*/}

	@Override
	public @Nullable Image getColumnImage(@Nullable Object element, int columnIndex) {
		if(columnIndex==0){
			if(element instanceof VScenario) {
				VScenario scenario = (VScenario) element;
				if(scenario.isSingleTableScenario()){
					return Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui/icons/full/eview16/prop_ps.png"); //$NON-NLS-1$
				} else {
					return Activator.getDefault().getImage("datasheetx_s.gif"); //$NON-NLS-1$
				}
			}else if(element instanceof VScenarioGroup){
				return Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui/icons/full/obj16/fldr_obj.png"); //$NON-NLS-1$
			}
		}

		// Column 1 images depend only on the compound state. Groups and clean or not-queued
		// scenarios get no image, and a cancelled scenario shares the failure icon.
		if(columnIndex==1 
				&& element instanceof VScenario){
			VScenario scenario = (VScenario) element;

			switch(scenario.getCompoundState()){
			case CLEAN:break; 
			case NOT_QUEUED:break; 
			case RUNNING:
				return Activator.getDefault().getImage("running.png"); //$NON-NLS-1$
			case PASSED:
				return Activator.getDefault().getImage("ok.png"); //$NON-NLS-1$
			case PAUSED:                        
				return Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui.navigator/icons/full/clcl16/pause.png"); //$NON-NLS-1$
			case FAILED:
			case CANCELLED:
				return Activator.getDefault().getImage("fail.png"); //$NON-NLS-1$
			// An unknown state trips an assertion when assertions are enabled, and otherwise falls
			// through to return null.
			default: assert false: Messages.StageTreeLabelProvider_UnexpectedScenario;

			}
		}

		return null;
	}



	@Override
	public String getColumnText(@Nullable Object element, int columnIndex) {
		if(columnIndex==0
				&& element!=null
				&& element instanceof IScenarioElement ){
			return Objects.requireNonNull(((IScenarioElement)element).getName());
		}
		if(columnIndex==1
				&& element!=null
				&& element instanceof VScenario ){
			VScenario scenario = (VScenario) element;
			// An unselected scenario shows empty progress text whatever its state.
			if(scenario.isSelected()){
				switch(scenario.getCompoundState()){
				case CLEAN:
					return Messages.StageTreeLabelProvider_ZeroPercent;
				case NOT_QUEUED:
					return Messages.StageTreeLabelProvider_ZeroPercent;
				case RUNNING:
				case CANCELLED:
				case PAUSED:
					// The rounded progress is printed with Java's double formatting, so a value of
					// 50 appears as 50.0 before the percent suffix.
					double crtPercent = 0d;
					if(progressIndicator!=null) {
						crtPercent = MathUtils.round(progressIndicator.getProgress(), 2);
					}
					return crtPercent+Messages.StageTreeLabelProvider_Percent;
				case PASSED:
					return Messages.StageTreeLabelProvider_HundredPercent;
				// A failed scenario counts as fully progressed, the same as a passed one.
				case FAILED:
					return Messages.StageTreeLabelProvider_HundredPercent;
				default:break;
				}
			}
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public boolean isLabelProperty(@Nullable Object element, @Nullable String property) {
		return false;
	}

	@Override
	public void removeListener(@Nullable ILabelProviderListener listener) {/*nothing to do*/}

	public void setProgressIndicator(IProgressIndicator _progressIndicator) {
		this.progressIndicator = _progressIndicator;
	}
}
