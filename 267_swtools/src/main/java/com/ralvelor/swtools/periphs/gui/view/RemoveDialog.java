package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.CollapsibleSettingsStorageHelper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ProvidableSettingsSelectionStorageHelper;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.utils.progress.ProgressUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogLabelKeys;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog confirming the deletion of the components and component instances; component instances are included with their functional group name
 */
public class RemoveDialog extends MessageDialog {

	/**
	 * Component names
	 */
	private @NonNull List<@NonNull String> components;

	/**
	 * Component instances grouped by functional group name
	 */
	private @NonNull CollectionMap<String, IComponentInstanceConfig> componentInstances;

	/**
	 * Indent in pixels from the left, where the component instances names are placed
	 */
	private static final int INDENT_COMPONENT_INSTANCES_FROM_LEFT = 15;

	/**
	 * Vertical indent in pixels between component and component instances message
	 */
	private static final int SPACE_BETWEEN_COMPONENT_AND_COMPONENTINSTANCE_MESSAGES = 15;

	/**
	 * Vertical indent in pixels between message and question
	 */
	private static final int SPACE_BETWEEN_MESSAGE_AND_QUESTION = 15;

	/**
	 * Constructor
	 *
	 * @param shell              dialog parent shell
	 * @param components         components names
	 * @param componentInstances component instances grouped by functional group name
	 */
	private RemoveDialog(@NonNull Shell shell,
			@NonNull List<@NonNull String> components,
			@NonNull CollectionMap<String, IComponentInstanceConfig> componentInstances) {

		// Buttons are Yes at index 0 and No at index 1, and Yes is the default. MessageDialog
		// returns the index of the pressed button, so Yes yields 0.
		super(shell, Messages.get().RemoveDialog_Title, null, // image
				null, // message
				MessageDialog.QUESTION,
				new String[] { JFaceResources.getString(IDialogLabelKeys.YES_LABEL_KEY),
						JFaceResources
								.getString(IDialogLabelKeys.NO_LABEL_KEY) },
				0);

		this.components = components;
		this.componentInstances = componentInstances;
	}

	/**
	 * Open dialog
	 *
	 * @param shell                       shell
	 * @param componentConfigs            components to be removed
	 * @param componentInstanceConfigs    component instances to be removed
	 * @return true when the removal was confirmed, false otherwise
	 */
	public static boolean open(@NonNull Shell shell,
			@NonNull Set<@NonNull ComponentConfig> componentConfigs,
			@NonNull List<@NonNull IComponentInstanceConfig> componentInstanceConfigs) {
		List<@NonNull String> components = getComponentsNames(componentConfigs);
		CollectionMap<String, IComponentInstanceConfig> componentInstancesToRemove = getComponentInstancesNames(
				componentConfigs, componentInstanceConfigs);
		RemoveDialog dialog = new RemoveDialog(shell, components, componentInstancesToRemove);
		// This comparison works only because Yes sits at index 0, which equals Window.OK. Any
		// other return code, No included, counts as not confirmed.
		if (dialog.open() == Window.OK) {
			return true;
		}
		return false;
	}

	/**
	 * @param componentConfigs components configurations
	 *
	 * @return list of default components names, provided component list cannot be null
	 */
	private static @NonNull List<@NonNull String> getComponentsNames(
			@NonNull Set<@NonNull ComponentConfig> componentConfigs) {

		if (!componentConfigs.isEmpty()) {
			return componentConfigs.stream()
					.map(cc -> cc.getUiName())
					.collect(CollectorsUtils.toList());
		}
		return Collections.emptyList();

	}

	/**
	 *
	 * Get a map that contains the component instances that are going to be removed. This map includes any component instance inside all Functional groups whose type matches one of the elements from the 'componentConfigs'
	 * parameter.
	 *
	 * @param componentConfigs         components whose component instances will be removed (used for case 1)
	 * @param componentInstanceConfigs component instances to be removed (used for case 2)
	 * @return component instances to be removed, grouped by functional group name
	 */
	private static @NonNull CollectionMap<String, IComponentInstanceConfig> getComponentInstancesNames(
			@NonNull Set<@NonNull ComponentConfig> componentConfigs,
			@NonNull List<@NonNull IComponentInstanceConfig> componentInstanceConfigs) {

		// Keys are functional group UI names, so groups that share a UI name are merged under one
		// heading.
		CollectionMap<String, IComponentInstanceConfig> componentInstancesToRemove = new CollectionMap<>();

		/**
		 * 1. Components removed from palette (menu) Components entails every component instance of each Functional group (FG) having that component type.
		 */

		if (!componentConfigs.isEmpty()) {
			// First pass: every instance in every functional group whose type matches a selected
			// component. Groups with no matching instance add no key, so they get no heading in
			// the dialog.
			Controller.getInstance()
					.getProfile()
					.getFunctionalGroups()
					.stream()
					.forEach(g -> componentConfigs.stream()
							.map(cc -> g.getInstancesOfType(cc.getType()))
							.filter(compInstConfigs -> !compInstConfigs.isEmpty())
							.flatMap(Collection::stream)
							.forEach(cic -> componentInstancesToRemove.add(g.getUiName(), cic)));
		}
		/**
		 * 2. Component instances (directly deleted)
		 */

		if (!componentInstanceConfigs.isEmpty()) {
			// Second pass: a directly selected instance is listed only under the groups that
			// actually hold it. An instance found in no group appears nowhere in the dialog.
			Controller.getInstance()
					.getProfile()
					.getFunctionalGroups()
					.stream()
					.forEach(g -> componentInstanceConfigs.stream()
							.filter(cc -> g.getInstances().containsValue(cc))
							.forEach(
									filteredCC -> componentInstancesToRemove.add(g.getUiName(), filteredCC)));

		}

		return componentInstancesToRemove;

	}

	/**
	 * Ordered List of component instances with their type from a given fnGroup
	 *
	 * @param fnGroup functional group name
	 */
	private @NonNull String getRemoveComponentInstancesMessage(@NonNull String fnGroup) {
		// @formatter:off
		String resultMessage = Objects.requireNonNull(componentInstances.get(fnGroup))
				.stream()
				.map(ci -> new StringBuilder()
						.append(ci.getUiName())
						.append(" [")
						.append(ci.getComponent().getLabel(ci.getExpressionContext()))
						.append("]")
						.toString())
				.collect(Collectors.joining("\r\n"));
		// @formatter:on
		return UtilsText.safeString(resultMessage);

	}

	/**
	 * Ordered List of components
	 */
	private @NonNull String getRemoveComponentsMessage() {
		// Components are listed one per line. An empty list gives an empty label text.
		String resultMessage = components.stream().collect(Collectors.joining("\r\n"));
		return UtilsText.safeString(resultMessage);

	}

	@Override
	protected @NonNull Control createCustomArea(@NonNull Composite parent) {
		// The yes/no question goes below the message lists, pushed down 15 pixels.
		Label confirmation = new Label(parent, SWT.BOTTOM);
		confirmation.setText(Messages.get().RemoveDialog_Confirmation);
		// @formatter:off
		GridDataFactory.fillDefaults()
		               .align(SWT.BEGINNING, SWT.END)
		               .grab(true, false)
		               .indent(0, 15)
		               .applyTo(confirmation);
		// @formatter:on

		return confirmation;
	}

	@Override
	protected Control createMessageArea(Composite composite) {
		// The message is null, so super only adds the question icon. The lists below take the
		// place of the message text.
		super.createMessageArea(composite);
		Composite messageComposite = new Composite(composite, SWT.NONE);
		// Test id lets UI tests locate this composite.
		SWTFactoryProxy.INSTANCE.setTestId(messageComposite, "periphsRemoveDialogComposite");

		// @formatter:off
		GridDataFactory.fillDefaults()
		               .align(SWT.FILL, SWT.BEGINNING)
		               .grab(true, false)
		               .hint(convertHorizontalDLUsToPixels(300), SWT.DEFAULT)
		               .applyTo(messageComposite);
		// @formatter:on

		messageComposite.setLayout(new GridLayout(1, true));

		// Components must come before instances. The instances header adds its vertical gap only
		// when the components part is present.
		createComponentsPart(messageComposite);
		createComponentInstancesPart(messageComposite);

		return messageComposite;
	}

	/**
	 * @param messageComposite composite to add Component Instances part to
	 */
	private void createComponentInstancesPart(@NonNull Composite messageComposite) {
		CollectionMap<String, IComponentInstanceConfig> componentInstancesLoc = componentInstances;

		if (!componentInstancesLoc.isEmpty()) {
			Label removingComponentInstances = new Label(messageComposite, SWT.NONE);
			removingComponentInstances.setText(Messages.get().RemoveDialog_RemoveComponentInstances);
			FontFactory.changeStyle(removingComponentInstances, SWT.BOLD);
			// The gap is needed only when the components list sits above; otherwise the header
			// stays flush.
			if (!components.isEmpty()) {
				GridData removingComponentInstancesLayoutData = new GridData(SWT.LEFT, SWT.TOP, true, true);
				removingComponentInstancesLayoutData.verticalIndent = SPACE_BETWEEN_COMPONENT_AND_COMPONENTINSTANCE_MESSAGES;
				removingComponentInstances.setLayoutData(removingComponentInstancesLayoutData);
			}

			// Each group gets a "From <group>" line, then its instances indented, one "name
			// [component label]" per line.
			for (Map.Entry<String, Collection<IComponentInstanceConfig>> entry : componentInstancesLoc.entrySet()) {
				StringBuilder fromFnGroup = new StringBuilder();
				fromFnGroup.append(Messages.get().RemoveDialog_From).append(" ").append(entry.getKey());
				Label functionalGroupLabel = new Label(messageComposite, SWT.NONE);
				functionalGroupLabel.setText(fromFnGroup.toString());

				Label componentInstancesInFnGroup = new Label(messageComposite, SWT.NONE);
				// safeString turns a null group key into a string.
				// getRemoveComponentInstancesMessage then looks that key up and throws if it has
				// no entry.
				componentInstancesInFnGroup.setText(getRemoveComponentInstancesMessage(UtilsText.safeString(entry.getKey())));
				GridData instancesLayoutData = new GridData(SWT.LEFT, SWT.TOP, true, true);
				instancesLayoutData.horizontalIndent = INDENT_COMPONENT_INSTANCES_FROM_LEFT;
				componentInstancesInFnGroup.setLayoutData(instancesLayoutData);

			}
		}
	}

	/**
	 * @param messageComposite composite to add Components part to
	 */
	private void createComponentsPart(@NonNull Composite messageComposite) {
		if (!components.isEmpty()) {
			Label removingComponents = new Label(messageComposite, SWT.NONE);
			removingComponents.setText(Messages.get().RemoveDialog_RemoveComponents);
			FontFactory.changeStyle(removingComponents, SWT.BOLD);
			Label componentsLabel = new Label(messageComposite, SWT.NONE);
			componentsLabel.setText(getRemoveComponentsMessage());
		}
	}

	/**
	 * Removes the components from the model and after that removes the instances from the model
	 *
	 * @param componentConfigsToRemove      components to be removed
	 *
	 * @param componentInstancesToRemove    instances to be removed for two cases:
	 *
	 *                                      1. User has removed the component associated to the list of instances; all the instances are removed, component when applicable, too.
	 *
	 *                                      2. User has removed directly the instances; list of instances to remove at this point includes both: instances associated with a component(s) and
	 *                                      sub-instances/instances without an associated component
	 *
	 * @param caller                        caller of the removal
	 * @return true when the components and/or instances has been removed, false otherwise
	 */
	public static boolean remove(@NonNull Set<@NonNull ComponentConfig> componentConfigsToRemove,
			@NonNull Collection<@NonNull IComponentInstanceConfig> componentInstancesToRemove,
			@NonNull Object caller) {

		Controller controller = Controller.getInstance();

		Supplier<Boolean> removeSupplier = () -> {
			// Both removal calls below are combined with |=, so both always run. The result is
			// true if either removed something.
			boolean anyRemoved = false;

			// components
			anyRemoved |= controller.removeComponents(
					componentConfigsToRemove
							.stream()
							.map(IChild::getId)
							.collect(CollectorsUtils.toList()),
					caller);

			componentInstancesToRemove.forEach(instance -> {
				StringBuilder builder = new StringBuilder();
				// The key is built from the controller's current functional group id, not the
				// instance's own group. For example, group "fg1" with instance "uart0" gives
				// "fg1.uart0".
				builder.append(controller.getFunctionalGroup().getId()).append(".").append(instance.getName());
				// Stored UI state for each instance is cleared before the instances are removed.
				CollapsibleSettingsStorageHelper.getInstance().removeSettingStateEntries(builder.toString());
				ProvidableSettingsSelectionStorageHelper.getInstance().removeSettingStateEntries(builder.toString());
			});

			// Under the UCT product the instance removal runs with updates disabled.
			boolean updateEnabled = !SwToolsProduct.isUctProduct();
			// instances
			anyRemoved |= controller.removeComponentInstances(
					componentInstancesToRemove
							.stream()
							.map(IChild::getId)
							.collect(CollectorsUtils.toList()),
					true,
					caller, updateEnabled);

			// Components of the removed instances to check for the last instance
			Set<@NonNull String> componentsToCheck = componentInstancesToRemove.stream()
					.map(cic -> cic.getComponent().getId())
					.collect(Collectors.toSet());

			// This runs inside the same transaction, after the instances are gone, for every
			// component that owned a removed instance.
			RemoveComponentInstancesDialog.removeLastInstanceDialog(componentsToCheck);

			return anyRemoved;
		};

		// A null result, from an empty transaction result or from the progress run, is treated as
		// nothing removed.
		Boolean result = ProgressUtils.run(() -> CollectionsUtils
				.nullableOptionalGet(controller.runTransaction(removeSupplier)));

		if (result != null && result.booleanValue()) {
			return true;
		}
		return false;
	}
}
