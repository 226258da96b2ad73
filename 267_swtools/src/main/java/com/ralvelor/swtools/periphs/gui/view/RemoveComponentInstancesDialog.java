/*
 * Confirms removal of component instances in a non-blocking dialog that lists them as a checklist,
 * all checked at first. On confirm, the checked instances are grouped by component id and removed
 * inside one controller transaction under a progress monitor, then removeLastInstanceDialog looks
 * at each affected component. A component still configured but left without instances is removed
 * too, after a question only if it has a global config set. The remove button follows the checks
 * and is disabled while nothing is checked.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.progress.ProgressUtils;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RemoveComponentInstancesDialog extends MessageDialog {
	public static final @NonNull String ID = "com.ralvelor.swtools.periphs.gui.view.removeComponentDialog"; //$NON-NLS-1$

	/**
	 * Controller from getInstance, used for the transaction and the removals.
	 */
	@NonNull
	Controller controller = Controller.getInstance();

	/**
	 * Null until createTableViewer runs, hence the null check in okPressed.
	 */
	@Nullable
	CheckboxTableViewer checkboxTableViewer;

	@Nullable
	Button cancelButton;

	/**
	 * Null until createButtonsForButtonBar runs; okPressed skips the removal entirely while it is
	 * null.
	 */
	@Nullable
	Button removeButton;

	/**
	 * Table input and the pool okPressed searches by name for the checked entries.
	 */
	@NonNull
	Collection<@NonNull IComponentInstanceConfig> componentInstances;

	@NonNull
	Shell shell;

	/**
	 * Open the dialog to confirm remove action for a given component. The dialog
	 * remains opened while the selected instances are being removed.
	 * 
	 * @param instances the instances about to be removed
	 */
	public static @NonNull RemoveComponentInstancesDialog open(@NonNull Shell shell,
			@NonNull Collection<@NonNull IComponentInstanceConfig> instances) {
		// dialog is freed when it's shell is disposed
		@SuppressWarnings("resource")
		final RemoveComponentInstancesDialog dialog = new RemoveComponentInstancesDialog(shell, instances);
		// Not blocking, so open returns at once and the caller gets the live dialog back.
		dialog.setBlockOnOpen(false);
		dialog.open();

		return dialog;
	}

	private RemoveComponentInstancesDialog(@NonNull Shell shell,
			@NonNull Collection<@NonNull IComponentInstanceConfig> instances) {
		// Passes yes and no labels with default index 0, though createButtonsForButtonBar below
		// builds the buttons actually shown.
		super(shell, Messages.get().ComponentsView_RemoveComponentInstancesDialog_Title, null, null, CONFIRM,
				new String[] { JFaceResources.getString("yes"), JFaceResources.getString("no") }, 0); //$NON-NLS-1$ //$NON-NLS-2$
		this.shell = shell;
		this.componentInstances = instances;
	}

	@Override
	protected Control createMessageArea(Composite parent) {
		final Composite container = (Composite) super.createMessageArea(parent);
		final Composite messageComposite = new Composite(container, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
				.hint(convertHorizontalDLUsToPixels(300), SWT.DEFAULT).applyTo(messageComposite);
		messageComposite.setLayout(new GridLayout(1, true));

		final Label messageHeader = new Label(messageComposite, SWT.NONE);
		messageHeader.setText(Messages.get().ComponentsView_RemoveComponentInstancesDialog_Message);

		createTableViewer(messageComposite);
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Ids 2 and 3 are the ones buttonPressed maps to remove and cancel; other ids reach only
		// the superclass.
		removeButton = createButton(parent, 0 + 2, JFaceResources.getString("yes"), true); //$NON-NLS-1$
		cancelButton = createButton(parent, 1 + 2, JFaceResources.getString("no"), false); //$NON-NLS-1$
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == 0 + 2) {
			okPressed();
		} else if (buttonId == 1 + 2) {
			cancelPressed();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected void okPressed() {
		// Maps each component id to the names of its instances to remove.
		final CollectionMap<@NonNull String, @NonNull String> instancesToRemove = new CollectionMap<>();
		if (checkboxTableViewer != null) {
			final List<?> checked = CollectionsUtils.safeList(checkboxTableViewer.getCheckedElements());
			for (Object selectedItem : checked) {
				if (selectedItem instanceof IComponentInstanceConfig) {
					final IComponentInstanceConfig selectedItemInstance = (IComponentInstanceConfig) selectedItem;
					// Matches by name against the whole collection, so every listed instance
					// sharing the checked name is added; checking instance a of component C adds C
					// with name a.
					componentInstances.stream().filter(x -> x.getName().equals(selectedItemInstance.getName()))
							.forEach(x -> instancesToRemove.add(x.getComponent().getId(), x.getName()));
				}
			}
		}

		if (removeButton != null) {
			// The transaction covers both the instance removal and the follow-up check of the
			// affected component ids.
			controller.runTransaction(() -> {
				ProgressUtils.run((IRunnableWithProgress) m -> {
					controller.removeComponentInstances(instancesToRemove, removeButton);
				});

				// keySet holds only components that had a checked instance, so no other component
				// is examined.
				removeLastInstanceDialog(instancesToRemove.keySet());
			});
		}

		// Runs even when removeButton is null, so the dialog closes either way.
		super.okPressed();
	}

	private void createTableViewer(@NonNull Composite composite) {
		final Composite tableViewerComposite = new Composite(composite, SWT.NONE);
		final GridLayout layout = new GridLayout(1, true);
		tableViewerComposite.setLayout(layout);
		tableViewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(tableViewerComposite, SWT.NONE);
		// Kept in a field so okPressed can read the checked elements.
		checkboxTableViewer = viewer;
		SWTFactoryProxy.INSTANCE.setTestId(viewer.getTable(), "periphsRemoveCompInstShellList"); //$NON-NLS-1$

		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// Enables remove only while at least one row is checked; see setButtonState.
		viewer.addCheckStateListener(event -> setButtonState(removeButton, viewer.getCheckedElements()));

		viewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				assert (element instanceof IComponentInstanceConfig);
				return ((IComponentInstanceConfig) element).getUiName();
			}
		});

		// Clears any row selection and moves focus to the container, so rows do not stay
		// highlighted and only the check state matters.
		viewer.addSelectionChangedListener(event -> {
			viewer.getTable().deselectAll();
			tableViewerComposite.setFocus();
			tableViewerComposite.forceFocus();
		});

		viewer.setInput(componentInstances);
		// Starting with every row checked means a plain confirm removes all listed instances.
		viewer.setAllChecked(true);

		final GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		viewer.getTable().setLayoutData(tableLayoutData);

		final Label confirmation = new Label(composite, SWT.NONE);
		confirmation.setText(Messages.get().ComponentsView_RemoveComponentInstancesDialog_Confirmation);
	}

	static void setButtonState(@Nullable Button button, // $codepro.audit.disable declareParameterFinal
			Object @Nullable [] checked) {
		if (button != null) {
			// A null array is treated like an empty one and disables the button.
			button.setEnabled(checked != null ? checked.length != 0 : false);
		}
	}

	/**
	 * Builds "uiName [label]", so an instance shown as a with component label C gives "a [C]"; the
	 * label is resolved in the instance's own expression context.
	 */
	public static @NonNull String formatInstanceOutput(@NonNull IComponentInstanceConfig componentInstance) {
		final StringBuilder output = new StringBuilder();
		output.append(componentInstance.getUiName());
		output.append(" "); //$NON-NLS-1$
		output.append("["); //$NON-NLS-1$
		output.append(componentInstance.getComponent().getLabel(componentInstance.getExpressionContext()));
		output.append("]"); //$NON-NLS-1$

		return UtilsText.safeString(output.toString());
	}

	/**
	 * Show confirmation of removal of last instance of components
	 */
	public static void removeLastInstanceDialog(@Nullable Set<@NonNull String> componentsToCheck) {
		final Controller controller = Controller.getInstance();
		// Null means nothing to check, so the method returns without any dialog or removal.
		if (componentsToCheck == null) {
			return;
		}

		for (String affectedComponent : componentsToCheck) {
			// Only components still configured in the profile yet left with no instances are
			// candidates; the others are kept.
			if (controller.getProfile().isComponentConfigured(affectedComponent)
					&& controller.getAllComponentInstances(affectedComponent).isEmpty()) {
				boolean shouldBeRemoved = true;

				final IConfigurationComponent configurationComponent = controller
						.getConfigurationComponent(affectedComponent);

				// Without a configuration component or a global config set, the component is
				// removed without asking.
				if (configurationComponent != null && configurationComponent.getGlobalConfigSet() != null) {
					// Answering no keeps the component configured with no instances.
					shouldBeRemoved = MessageDialog.openQuestion(null,
							Messages.get().ComponentsView_RemoveComponentDialog_RemovingLastInstance_Title,
							MessageFormat.format(UtilsText
									.safeString(Messages.get().ComponentsView_RemoveComponentDialog_RemovingLastInstance_Message),
									configurationComponent.getLabel(controller.getProfile().getExpressionContext())));
				}

				if (shouldBeRemoved) {
					// Each component is removed in its own progress run, one at a time.
					ProgressUtils.run((IRunnableWithProgress) m -> {
						controller.removeComponents(CollectionsUtils.asList(affectedComponent), ComponentsView.class);
					});
				}
			}
		}
	}
}
