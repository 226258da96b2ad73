/*
 * Yes/No dialog that lists parallel routings, one line per map entry, and asks whether to route or
 * unroute them depending on the route flag. The constructor only stores its arguments, and
 * createDialogArea builds the question, the routing list and, when routing, a note. Pressing Yes
 * goes through okPressed, which applies the routings via updateRouting under a busy cursor and
 * then closes. Pressing No cancels without changing anything.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that shows the user any on going parallel routings.
 */
@NonNullByDefault
public class ParallelRoutingDialog extends Dialog {

	/**
	 * Chooses both the question text and whether the note label is shown; the requirements built
	 * in updateRouting do not depend on it.
	 */
	boolean route;
	/**
	 * Keyed by the pin-side configuration with the signal as value; the iteration order of this
	 * map sets the order of the listed lines.
	 */
	Map<IRoutingConfigurationInfo, IProcessorRoutableDevice> parallelRoutings;
	PeripheralsPinsConfiguration configurationHelper;
	IComponent selectedComponent;

	/**
	 * Constructor for the dialog
	 * 
	 * @param parallelRoutings the parallel routings that are found by the user
	 * @param route            if signals are routed or unrouted
	 */
	public ParallelRoutingDialog(@Nullable Shell parent, boolean route,
			Map<IRoutingConfigurationInfo, IProcessorRoutableDevice> parallelRoutings,
			PeripheralsPinsConfiguration configurationHelper, IComponent selectedComponent) {
		super(parent);
		this.route = route;
		this.parallelRoutings = parallelRoutings;
		this.configurationHelper = configurationHelper;
		this.selectedComponent = selectedComponent;
	}

	@Override
	protected @NonNull Control createDialogArea(Composite parent) {
		// The base dialog area is reused so the standard margins apply, while its layout is
		// replaced by a single column.
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		GridData mainCompositeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		mainComposite.setLayoutData(mainCompositeLayoutData);
		mainComposite.setLayout(new GridLayout(1, true));
		Label labelQuestion = new Label(mainComposite, SWT.WRAP);
		GridData questionLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Gives the wrapping label a preferred width so long question text wraps instead of
		// widening the dialog.
		questionLayoutData.widthHint = 400;
		labelQuestion.setLayoutData(questionLayoutData);
		if (route) {
			labelQuestion.setText(Messages.get().ParallelRoutingDialog_RouteSignals);
		} else {
			labelQuestion.setText(Messages.get().ParallelRoutingDialog_UnrouteSignals);
		}
		SWTFactoryProxy.INSTANCE.setTestId(labelQuestion, "pinsParallelRoutingDialogQuestionLabel");
		Label labelRoutings = new Label(mainComposite, SWT.NONE);
		GridData routingsLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		labelRoutings.setLayoutData(routingsLayoutData);
		SWTFactoryProxy.INSTANCE.setTestId(labelRoutings, "pinsParallelRoutingDialogRoutingLabel");
		StringBuilder message = new StringBuilder();
		// A lambda cannot reassign a captured local, so a mutable flag tracks the first row and
		// keeps a newline from preceding it; an empty map leaves the label blank.
		AtomicBoolean firstRow = new AtomicBoolean(true);
		parallelRoutings.forEach((parallelConfiguration, parallelSignal) -> {
			if (!firstRow.get()) {
				message.append("\n"); //$NON-NLS-1$
			} else {
				firstRow.set(false);
			}
			// Each row reads like P:S,2 -> [A1] X, followed by the direction text and the
			// direction when present; channel, coordinates and direction are each left out when
			// null.
			message.append(MessageFormat.format("{0}:{1}", parallelSignal.getPeripheralId(),
					parallelSignal.getPeripheralSignalId()));
			String channel = parallelSignal.getChannelId();
			if (channel != null) {
				message.append(MessageFormat.format(",{0}", channel)); //$NON-NLS-1$
			}
			message.append(" -> "); //$NON-NLS-1$
			String coordinates = parallelConfiguration.getPinCoordinates();
			if (coordinates != null) {
				message.append("[").append(coordinates).append("]").append(" "); //$NON-NLS-1$ //$NON-NLS-2$
			}
			message.append(parallelConfiguration.getPinSignal());
			String direction = parallelConfiguration.getDirection();
			if (direction != null) {
				message.append(" ").append(Messages.get().ParallelRoutingDialog_AsDirection).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
				message.append(direction);
			}
		});
		labelRoutings.setText(message.toString());
		// Only the routing case shows the extra note below the list.
		if (route) {
			Label labelNote = new Label(mainComposite, SWT.NONE);
			GridData noteLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
			labelNote.setLayoutData(noteLayoutData);
			SWTFactoryProxy.INSTANCE.setTestId(labelNote, "pinsParallelRoutingDialogNoteLabel");
			labelNote.setText(Messages.get().ParallelRoutingDialog_Note);
		}

		return mainComposite;
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText(Messages.get().ParallelRoutingDialog_Title);
		super.configureShell(newShell);
	}
	
	private void updateRouting() {
		// Builds one requirement per listed routing, carrying the signal, the pin signal and the
		// direction, with the last argument passed as null.
		List<RoutingRequirement> routingRequirements = parallelRoutings.entrySet().stream().map(entry -> {
			IProcessorRoutableDevice signal = entry.getValue();
			IRoutingConfigurationInfo routingConfiguration = entry.getKey();
			return new RoutingRequirement(signal, routingConfiguration.getPinSignal(),
					routingConfiguration.getDirection(), null);
		}).collect(Collectors.toList());
		// All requirements go in a single call, applied for the selected component.
		configurationHelper.togglePeripheralSignalRequirements(null, null, routingRequirements, selectedComponent,
				null);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Yes and No replace the usual OK and Cancel buttons; Yes is the default button, so Enter
		// accepts.
		super.createButton(parent, IDialogConstants.YES_ID, JFaceResources.getString("yes"), true); //$NON-NLS-1$
		super.createButton(parent, IDialogConstants.NO_ID, JFaceResources.getString("no"), false); //$NON-NLS-1$
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Yes and No are mapped onto the OK and Cancel handling, so the dialog closes with return
		// code OK or CANCEL.
		if (buttonId == IDialogConstants.YES_ID) {
			okPressed();
		} else if (buttonId == IDialogConstants.NO_ID) {
			cancelPressed();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected void okPressed() {
		// A null display makes BusyIndicator use the current one, and the routing update runs
		// synchronously on this thread with a busy cursor before the dialog closes.
		BusyIndicator.showWhile(null, this::updateRouting);
		super.okPressed();
	}
}
