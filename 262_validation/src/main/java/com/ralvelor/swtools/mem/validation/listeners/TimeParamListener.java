/*
 * Keeps a time parameter's model value, a total in minutes, in step with its hours and minutes
 * spinners and its enabling checkbox. A spinner edit merges the changed field into the stored
 * total, revalidates the selected script configuration, and then shows or hides the spinner's
 * decoration against the scenario timeout. Unchecking the box stores -1, checking it stores the
 * view's entered value, and the view's enabled state follows the box. Each widget must carry its
 * model under a data key, and each spinner must carry its hours or minutes role.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptTimeParamValue;
import com.ralvelor.swtools.mem.validation.ui.TimeParamView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;

import java.util.Objects;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class TimeParamListener implements ModifyListener, SelectionListener {

	VPresentationModel data;

	public TimeParamListener(VPresentationModel data){
		this.data = data;
	}

	@Override
	public void modifyText(ModifyEvent event) {
		Spinner timeSpinner = (Spinner) event.widget;
		int value = updateModel(timeSpinner);

		// Show timeout decoration icon.
		data.validateSelectedScriptConfig();
		VScenarioOptionsView vScenarioOptionsView = data.getView().getScenarioOptionsView();
		if(vScenarioOptionsView!=null){	
			ControlDecoration timerDecorator = (ControlDecoration) timeSpinner.getData("qcs.validation.ddr.widget.decorator"); //$NON-NLS-1$
			if(timerDecorator!=null){
				// Example: 90 minutes gives 5400, and a timeout of 5000000 gives 5000, so the
				// decoration shows. A returned -1 gives -60, which hides it for any timeout of 0
				// or more.
				if(vScenarioOptionsView.getTimeout()/1000 <= (value*60))
					timerDecorator.show();
				else
					timerDecorator.hide();
			}
		}
	}

	private static int updateModel(Spinner timeSpinner){
		VScriptTimeParamValue data = (VScriptTimeParamValue) timeSpinner.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
		if(data==null) return -1;
		// A disabled spinner stores -1 only if the TimeParamView two levels up has its checkbox
		// cleared, and it returns -1 in every case.
		if(!timeSpinner.isEnabled()) {
			Composite c = timeSpinner.getParent();
			if(c!=null) {
				TimeParamView v = (TimeParamView) c.getParent();
				if(v!=null && !v.isCheckBoxSelected()) {
					data.setValue(Integer.valueOf(-1));
				}
			}
			return -1;
		}
		int value = Integer.valueOf(data.getTimeValue().toString());
		int inputValue = timeSpinner.getSelection(); 

		switch (Objects.requireNonNull(
				(String) timeSpinner.getData("ddrv.model.time"))) { //$NON-NLS-1$
		case "ddrv.model.time.hours": //$NON-NLS-1$
			// Example: a stored 135 with hours set to 3 gives 3*60 + 15 = 195, and with minutes
			// set to 40 gives 120 + 40 = 160.
			value = inputValue*60 + value%60; break;
		case "ddrv.model.time.minutes": //$NON-NLS-1$
			value = (value/60)*60 + inputValue; break;
		}

		data.setValue(Integer.valueOf(value));
		return value;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		Button enableCheckbox = (Button) event.widget;
		VScriptParamValue data = (VScriptParamValue) enableCheckbox.getData("qcs.validation.ddr.model"); //$NON-NLS-1$
		TimeParamView timeView = (TimeParamView) enableCheckbox.getParent();

		if(!enableCheckbox.getSelection()) Objects.requireNonNull(data).setValue(Integer.valueOf(-1));
		else Objects.requireNonNull(data).setValue(Integer.valueOf(Objects.requireNonNull(timeView).getInputedValue()));

		Objects.requireNonNull(timeView).setEnabled(enableCheckbox.getSelection());
	}
}
