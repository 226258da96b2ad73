package com.ralvelor.swtools.periphs.gui.handler;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.MigrationHelper;
import com.ralvelor.swtools.periphs.controller.MigrationMessage;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.controller.migration.MigrationReportData;
import com.ralvelor.swtools.periphs.controller.migration.MigrationReportGenerator;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.controller.PeriphControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.MigrationOfferDialog;
import com.ralvelor.swtools.periphs.gui.view.MigrationReportDialog;
import com.ralvelor.swtools.periphs.model.data.ComponentsHelper;
import com.ralvelor.swtools.periphs.model.data.ComputeScoreWrapper;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Version;

/**
 * Opens the migration offer dialog after a configuration is opened, prepares the data it shows and
 * applies the choices made in it.
 */
public class MigrationOfferDialogHelper {
	private static final Logger LOGGER = LogManager.getLogger(MigrationOfferDialogHelper.class);

	private static final String PERIPHERALS_PERSPECTIVE_ID = "com.ralvelor.swtools.periphs.gui.perspective"; //$NON-NLS-1$

	/**
	 * Combo item meaning that the component is not migrated; the dialog shows it as the first item.
	 */
	public static final String DO_NOT_MIGRATE = "Do not migrate"; //$NON-NLS-1$

	/**
	 * Set when an offer waits for the peripherals perspective to be activated.
	 */
	private static boolean openWhenPerspectiveActivated = false;

	private MigrationOfferDialogHelper() {
	}

	/**
	 * Offers the migration now if the peripherals perspective is active, otherwise as soon as it is
	 * activated.
	 */
	public static void openNowOrWhenPeripheralsPerspectiveIsActive() {
		if (PerspectivesHelper.isPerspectiveActive(PERIPHERALS_PERSPECTIVE_ID)) {
			openWhenPerspectiveActivated = false;
			openIfAnyOffer();
		} else {
			openWhenPerspectiveActivated = true;
		}
	}

	/**
	 * To be called when the peripherals perspective is activated: opens the offer that waits for it.
	 */
	public static void perspectiveActivated() {
		if (openWhenPerspectiveActivated) {
			openWhenPerspectiveActivated = false;
			openIfAnyOffer();
		}
	}

	/**
	 * The dialog is opened later in the UI thread, and only when some component can be migrated.
	 */
	private static void openIfAnyOffer() {
		Display.getDefault().asyncExec(() -> {
			IControllerWrapper controllerWrapper = PeriphControllerWrapper.getInstance();
			if (MigrationHelper.getListOfComponentUpgrades(controllerWrapper.getController(), false).isEmpty()) {
				return;
			}
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null) {
				LOGGER.warning("[TOOL] Cannot offer the migration because there is no active workbench window"); //$NON-NLS-1$
				return;
			}
			MigrationOfferDialog.open(window.getShell(), controllerWrapper);
		});
	}

	/**
	 * @return true if a toolchain project was detected for the configuration
	 */
	public static boolean isToolchainProjectDetected() {
		IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
		return (toolchainProject != null) && toolchainProject.wasProjectDetected();
	}

	/**
	 * Creates the labels of the offered components, e.g. "UART 2.1.0". The order of the given list is
	 * kept; a label that repeats gets the type id of its component appended.
	 *
	 * @param newComponents components offered as replacement
	 * @param controller peripherals controller
	 * @return map label -&gt; component
	 */
	public static Map<String, ConfigurationComponentTypeId> getFormattedComponentNamesMap(
			List<ConfigurationComponentTypeId> newComponents, APeriphController controller) {
		Map<String, ConfigurationComponentTypeId> result = new LinkedHashMap<>();
		for (ConfigurationComponentTypeId typeId : newComponents) {
			IConfigurationComponent component = typeId.getConfigurationComponent();
			StringBuilder label = new StringBuilder(UtilsText.safeString(component.getUINameString()));
			List<SWComponent> sdkComponents = component.getComponents();
			if (!sdkComponents.isEmpty()) {
				label.append(' ').append(sdkComponents.get(0).getVersionStr());
			}
			if (component.isHidden()) {
				label.append(Messages.get().MigrationOfferDialog_DeprecatedComponentNameSuffix);
			}
			String labelString = label.toString();
			if (result.containsKey(labelString)) {
				labelString = labelString + " [" + typeId.getTypeId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			result.put(labelString, typeId);
		}
		return result;
	}

	/**
	 * The item selected first: {@link #DO_NOT_MIGRATE} for an ignored component or when nothing is
	 * offered, else the first offered component without a warning, else the first offered one.
	 */
	public static String getDefaultSelection(boolean isRejected, Map<String, ConfigurationComponentTypeId> formattedComponentNames,
			APeriphController controller) {
		if (isRejected || formattedComponentNames.isEmpty()) {
			return DO_NOT_MIGRATE;
		}
		for (Map.Entry<String, ConfigurationComponentTypeId> entry : formattedComponentNames.entrySet()) {
			if (getWarning(entry.getValue(), controller) == null) {
				return entry.getKey();
			}
		}
		return formattedComponentNames.keySet().iterator().next();
	}

	/**
	 * Checks the required SDK components of the component against the detected toolchain project.
	 *
	 * @return the warnings joined by new lines, null when there is none or no project was detected
	 */
	public static @Nullable String getWarning(ConfigurationComponentTypeId typeId, APeriphController controller) {
		IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
		if ((toolchainProject == null) || !toolchainProject.wasProjectDetected()) {
			return null;
		}
		StringJoiner result = new StringJoiner("\n"); //$NON-NLS-1$
		for (SWComponent swComponent : typeId.getConfigurationComponent().getComponents()) {
			if (!swComponent.getRequired()) {
				continue;
			}
			String sdkComponentName = controller.getMcu().getAvailableComponents().getSdkComponentName(swComponent.getName());
			ISdkComponentInProject sdkComponent = toolchainProject.getSdkComponent(swComponent.getName());
			if (sdkComponent == null) {
				result.add(MessageFormat.format(
						UtilsText.safeString(com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentMissing),
						sdkComponentName));
				continue;
			}
			Version sdkComponentVersion = sdkComponent.getVersion();
			if (sdkComponentVersion == null) {
				result.add(MessageFormat.format(
						com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentWithUnknownVersions,
						sdkComponentName));
			} else if (ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(swComponent), ComputeScoreWrapper.from(sdkComponent),
					swComponent.getMatchString(), swComponent.getUntilVersion()) == null) {
				result.add(MessageFormat.format(
						UtilsText.safeString(com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentVersionMismatchWithVersions),
						sdkComponentName, swComponent.getVersionStr(), String.valueOf(sdkComponentVersion)));
			}
		}
		return result.length() == 0 ? null : result.toString();
	}

	/**
	 * Applies the choices of the migration offer dialog: stores the components the user ignores for
	 * good and migrates the instances of every other component with a chosen replacement. A
	 * migration to a lower version is done only when the user confirms it. The report of the
	 * migration is shown at the end.
	 *
	 * @param migrationData triplets (current component, chosen replacement or null, ignored for good)
	 * @param showAll true if the dialog showed also the components ignored before; their ignoring is
	 *            then decided by this data only, otherwise it is kept
	 * @param controllerWrapper controller wrapper
	 * @param shell parent shell of the questions and the report
	 */
	public static void processMigrationData(
			List<Triplet<ConfigurationComponentTypeId, @Nullable ConfigurationComponentTypeId, Boolean>> migrationData,
			boolean showAll, IControllerWrapper controllerWrapper, Shell shell) {
		APeriphController controller = controllerWrapper.getController();

		Set<String> ignoredComponents = new HashSet<>();
		if (!showAll) {
			ignoredComponents.addAll(MigrationHelper.getIgnoredComponents(controller));
		}
		List<Triplet<ConfigurationComponentTypeId, ConfigurationComponentTypeId, Boolean>> migrations = new ArrayList<>();
		for (Triplet<ConfigurationComponentTypeId, @Nullable ConfigurationComponentTypeId, Boolean> item : migrationData) {
			ConfigurationComponentTypeId current = item.getFirst();
			ConfigurationComponentTypeId replacement = item.getSecond();
			if (Boolean.TRUE.equals(item.getThird())) {
				ignoredComponents.add(current.getConfigurationComponent().getId());
			} else if (replacement != null && (!isLoweringVersion(current, replacement) || MessageDialog.openQuestion(shell,
					Messages.get().MigrationOfferDialog_LoweringComponentVersion_Title,
					MessageFormat.format(Messages.get().MigrationOfferDialog_LoweringComponentVersion_Message,
							current.getConfigurationComponent().getUINameString(),
							replacement.getConfigurationComponent().getUINameString())))) {
				migrations.add(new Triplet<>(current, replacement, Boolean.FALSE));
			}
		}

		if (!ignoredComponents.equals(MigrationHelper.getIgnoredComponents(controller))) {
			controller.runTransaction(() -> {
				MigrationHelper.addIgnoredComponents(controller, ignoredComponents);
				controller.handleSettingChange(EventTypes.CHANGE, MigrationOfferDialogHelper.class,
						Messages.get().MigrationOfferDialog_SavingRejections_Action);
			});
		}

		List<CollectionsUtils.Pair<IComponentInstanceConfig, IComponentInstanceConfig>> changes = new ArrayList<>();
		controller.runTransaction(() -> {
			for (Triplet<ConfigurationComponentTypeId, ConfigurationComponentTypeId, Boolean> migration : migrations) {
				for (IComponentInstanceConfig instance : controller.getProfile().getAllInstances(migration.getFirst().getType())) {
					IComponentInstanceConfig newInstance = MigrationHelper.migrate(instance, migration.getSecond(), controller,
							MigrationOfferDialogHelper.class);
					if (newInstance != null) {
						changes.add(new CollectionsUtils.Pair<>(instance, newInstance));
					}
				}
			}
		});

		if (!changes.isEmpty()) {
			MigrationReportData report = MigrationReportGenerator.createHtmlReport(
					SharedConfigurationFactory.getSharedConfigurationSingleton(), MigrationMessage.ShowMode.MANUAL, changes);
			if (report == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Failed to create report from the migration"); //$NON-NLS-1$
			} else {
				MigrationReportDialog.open(shell, report.getStringContent(), report.getMessageCount());
			}
		}
	}

	/**
	 * Compares the versions of the first SDK components the components refer to.
	 */
	private static boolean isLoweringVersion(ConfigurationComponentTypeId current, ConfigurationComponentTypeId replacement) {
		List<SWComponent> currentSdk = current.getConfigurationComponent().getComponents();
		List<SWComponent> replacementSdk = replacement.getConfigurationComponent().getComponents();
		if (currentSdk.isEmpty() || replacementSdk.isEmpty()) {
			return false;
		}
		Version currentVersion = currentSdk.get(0).getVersion();
		Version replacementVersion = replacementSdk.get(0).getVersion();
		return currentVersion != null && replacementVersion != null && replacementVersion.compareTo(currentVersion) < 0;
	}
}
