package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Holds the button that starts the validation. The same button cancels a running validation,
 * moves to the next step or waits for synchronization: its text follows the start mode of the
 * execution model, and a decoration shows the model's start error, warning or information.
 */
public class ExecutionView extends Composite {

	private Button startButton;
	private ControlDecoration startDecorator;

	public ExecutionView(Composite parentView) {
		super(parentView, SWT.NONE);

		setLayout(new GridLayout(1, false));
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		startButton = new Button(this, SWT.PUSH);
		startButton.setText(Messages.StartValidation);
		startButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		startDecorator = new ControlDecoration(startButton, SWT.TOP | SWT.LEFT, this);
		startDecorator.hide();

		// Nothing can be started until an execution model enables it.
		startButton.setEnabled(false);
	}

	/**
	 * Sets the listener called when the button is pressed; it reads the start mode itself.
	 */
	public void setVButtonSelectionListener(SelectionListener listener) {
		startButton.addSelectionListener(listener);
	}

	/**
	 * Shows the start mode, enabled state and start decoration of the execution model.
	 */
	public void setInput(ExecutionPresentationModel execModel) {
		switch (execModel.getStartMode()) {
		case CANCEL:
			startButton.setText(Messages.CancelTests);
			startButton.setToolTipText(null);
			break;
		case NEXT_STEP:
			startButton.setText(Messages.NextStepButtonString);
			startButton.setToolTipText(null);
			break;
		case WAIT_SYNC:
			startButton.setText(Messages.WaitForSyncButtonString);
			startButton.setToolTipText(Messages.WaitForSyncTooltipString);
			break;
		case VALIDATE:
		default:
			startButton.setText(Messages.StartValidation);
			startButton.setToolTipText(null);
			break;
		}
		startButton.setEnabled(execModel.isStartEnabled());

		String decoratorId;
		switch (execModel.getStartDecoratorType()) {
		case ERROR:
			decoratorId = FieldDecorationRegistry.DEC_ERROR;
			break;
		case WARNING:
			decoratorId = FieldDecorationRegistry.DEC_WARNING;
			break;
		case INFO:
			decoratorId = FieldDecorationRegistry.DEC_INFORMATION;
			break;
		case NONE:
		default:
			decoratorId = null;
			break;
		}
		if (decoratorId != null) {
			startDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(decoratorId).getImage());
			startDecorator.setDescriptionText(execModel.getStartDecoratorTooltip());
			startDecorator.show();
		} else {
			startDecorator.hide();
		}
		layout(true, true);
	}

	/**
	 * Disables the button, e.g. while the stage cannot be run.
	 */
	public void disableView() {
		startButton.setEnabled(false);
	}
}
