/*
 * Edits a time value, counted in minutes, with a checkbox and two spinners for hours and minutes
 * that are only enabled while the box is checked. Values go in through the constructor or setValue
 * and come back as total minutes through getInputedValue. Widget data and listeners given to the
 * composite are forwarded to the three child controls, and a warning decoration is stored on both
 * spinners for other code to show.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.listeners.TimeParamListener;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptTimeParamValue;

import java.util.Objects;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class TimeParamView extends Composite {
		
	private Spinner hoursSpinner;
	private Spinner minutesSpinner;
	private Button enabledCheckbox;
	
	/**
	 * Constructor
	 * 
	 * @param parent the parent composite widget
	 * @param defaultValue the default value
	 */
	public TimeParamView(Composite parent, int defaultValue){
		
		super(parent, SWT.NONE);
		
		// Four equal columns: the checkbox takes one, and the panel spans the other three.
		GridLayout gridLayout = new GridLayout(4, true);		
		setLayout(gridLayout);		
		setToolTipText(Messages.TimeParamView_ToolTip);	
		
		enabledCheckbox = new Button(this, SWT.CHECK);
		Composite pannel = new Composite(this, SWT.NONE);
		pannel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 3, 1));	
		gridLayout = new GridLayout(5, false);		
		pannel.setLayout(gridLayout);		
		pannel.setToolTipText(Messages.TimeParamView_ToolTip);
		
		// Starts hidden; nothing in this class shows it, so it is stored as data on both spinners
		// for code that reads that key.
		ControlDecoration timerDecorator = new ControlDecoration(pannel, SWT.TOP | SWT.RIGHT);
		Image errorImg = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_WARNING).getImage();
		timerDecorator.setImage(errorImg);
		timerDecorator.setDescriptionText(Messages.TimeParamView_TimeoutTooLargeWarn);
		timerDecorator.hide();
				
		hoursSpinner = new Spinner(pannel, SWT.BORDER);
		hoursSpinner.setMinimum(0);
		// Hours go up to 5000; the total in minutes is split, for example 125 gives 2 hours in
		// this spinner and 5 minutes in the next.
		hoursSpinner.setMaximum(5000);
        hoursSpinner.setSelection(defaultValue/60);
        hoursSpinner.setToolTipText(Messages.TimeParamView_ToolTip);
				
		Label hoursLabel = new Label(pannel, SWT.NONE);
		hoursLabel.setText(Messages.TimeHours);
		hoursLabel.setToolTipText(Messages.TimeParamView_ToolTip);								       
		
		hoursSpinner.setData("ddrv.model.time", "ddrv.model.time.hours");
		hoursSpinner.setData("qcs.validation.ddr.widget.decorator", timerDecorator);
					
		minutesSpinner = new Spinner(pannel, SWT.BORDER);
		minutesSpinner.setMinimum(0);
		minutesSpinner.setMaximum(59);
		minutesSpinner.setSelection(defaultValue%60);								
		
		Label minutesLabel = new Label(pannel, SWT.NONE);
		minutesLabel.setText(Messages.TimeMinutes);
		minutesLabel.setToolTipText(Messages.TimeParamView_ToolTip);
		minutesSpinner.setData("ddrv.model.time", "ddrv.model.time.minutes");
		minutesSpinner.setToolTipText(Messages.TimeParamView_ToolTip);	
		minutesSpinner.setData("qcs.validation.ddr.widget.decorator", timerDecorator);
		
		// The spinners start disabled until the checkbox state is applied by setValue.
		setEnabled(false);
	}
	
	
	/**
	 * Starts both spinners at zero.
	 */
	public TimeParamView(Composite parent) {
		this(parent, 0);
	}
	
	/**
	 * Method that displays the received value
	 * 
	 * @param paramValue the value  
	 */
	public void setValue(VScriptTimeParamValue paramValue){
		// Values above 300000 minutes are ignored entirely, leaving checkbox and spinners
		// unchanged; a non-numeric value makes parseInt throw.
		if(Integer.parseInt(paramValue.getTimeValue().toString())>300000){
			return;
		}
		enabledCheckbox.setSelection(paramValue.isEnabled());
		setEnabled(paramValue.isEnabled());
		hoursSpinner.setSelection(Integer.parseInt(paramValue.getTimeValue().toString())/60);
		minutesSpinner.setSelection(Integer.parseInt(paramValue.getTimeValue().toString())%60);
	}
	
	@Override
	public void setEnabled(boolean enabledState){		
		// Enabling is refused while the checkbox is unchecked; disabling always goes through, and
		// neither case calls super, so the composite and checkbox keep their own state.
		if (enabledState && enabledState != enabledCheckbox.getSelection())	return;
		
		//enable hours and minutes time values
		hoursSpinner.setEnabled(enabledState);
		minutesSpinner.setEnabled(enabledState);	
	}
	
	/**
	 * Getter for the inputed value
	 * @return the time value
	 */
	public int getInputedValue(){
		// Rebuilds the total in minutes, for example 2 hours and 5 minutes give 125.
		return hoursSpinner.getSelection()*60 + minutesSpinner.getSelection();
	}
	
	/**
	 * Getter for the selection state of the check box component
	 * 
	 * @return true if it is selected and false otherwise  
	 */
	public boolean isCheckBoxSelected(){
		return enabledCheckbox.getSelection();
	}
	
	@Override
	public void setData(@Nullable String key, @Nullable Object value) {
		
		// Data is set on the three child controls instead of the composite, and a null key or
		// value throws before any control is changed.
		hoursSpinner.setData(Objects.requireNonNull(key), Objects.requireNonNull(value));
		minutesSpinner.setData(Objects.requireNonNull(key), Objects.requireNonNull(value));
		enabledCheckbox.setData(Objects.requireNonNull(key), Objects.requireNonNull(value));
	}
	
	/**
	 * Method that adds listeners on the hours, minutes and checkbox components
	 * 
	 * @param listener the listener to be added
	 */
	public void addListener(TimeParamListener listener){
		// The listener must accept both modify and selection events, since spinner edits and
		// checkbox toggles both reach it.
		hoursSpinner.addModifyListener(listener);
		minutesSpinner.addModifyListener(listener);
		enabledCheckbox.addSelectionListener(listener);
	}
}
