package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.ComponentsHelper;
import com.ralvelor.swtools.periphs.model.data.ComputeScoreWrapper;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewSite;
import org.osgi.framework.Version;

/**
 * Static helpers for the add-component dialog: filtering and scoring component variants against
 * the toolchain project, building tooltip problem messages, and creating component instances.
 */
public class AddComponentDialogHelper {
	/**
	 * ALL and LATEST do not use the project. PROJECT_ONLY scores against components in the
	 * project, and SDK_ONLY scores against all components of the attached SDK.
	 */
	public enum FilteringType {
		ALL, LATEST, PROJECT_ONLY, SDK_ONLY
	}

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(AddComponentDialogHelper.class);

	@NonNull
	private static final Level TRACING_LEVEL = Level.FINEST;

	@NonNull
	private static final BigInteger SCORE_NOT_REQUIRED_NOT_MATCHING = BigInteger.valueOf(1_000_000L).negate();

	@NonNull
	private static final BigInteger SCORE_UNDETECTABLE_COMPONENT = SCORE_NOT_REQUIRED_NOT_MATCHING;

	private static final String INPUT_IS_NOT_ENTRY_MESSAGE = "[TOOL] [ADD_COMPONENT_DIALOG] Given element is not AddComponentDialogEntry: {0}";

	/**
	 * Only static members; instances are not created.
	 */
	private AddComponentDialogHelper() {
	}

	/**
	 * Collect component versions depending on the filter type (Latest version,
	 * component used in project)
	 *
	 * @param controller       controller providing profile and MCU data
	 * @param configComps      all available variants (versions) of components
	 * @param filteringType    type of filtering to apply
	 * @param toolchainProject toolchain project, may be null
	 * @return filtered components
	 */
	@NonNull
	public static Collection<@NonNull ConfigurationComponentTypeId> filterComponents(
			@NonNull final APeriphController controller,
			@NonNull Collection<@NonNull ConfigurationComponentTypeId> configComps, @NonNull FilteringType filteringType,
			@Nullable IToolchainProjectWithSdk toolchainProject) {
		// Groups variants by type so that each filter picks at most one variant per type;
		// groupingBy gives no iteration order, so the result order is not guaranteed either.
		final Map<@NonNull String, @NonNull List<@NonNull ConfigurationComponentTypeId>> compsByType = configComps
				.stream().collect(Collectors.groupingBy(ConfigurationComponentTypeId::getType,
						Collectors.toCollection(ArrayList::new)));
		List<@NonNull ConfigurationComponentTypeId> result = new ArrayList<>();

		for (final Map.Entry<@NonNull String, @NonNull List<@NonNull ConfigurationComponentTypeId>> entry : compsByType
				.entrySet()) {
			String type = entry.getKey();
			List<@NonNull ConfigurationComponentTypeId> componentsOfType = entry.getValue();

			ConfigurationComponentTypeId confCompTypeId = null;

			// Mandatory variants are added for every filter type, before the filter picks its own
			// variant for the type.
			collectMandatoryComponents(result, componentsOfType);

			if (filteringType == FilteringType.PROJECT_ONLY) {
				// Get first component that is already configured no matter which version it is
				// This has priority over other cases
				confCompTypeId = controller.getProfile().getActiveComponents().getComponentTypeIdByType(type);
				if (confCompTypeId == null && toolchainProject != null) {
					// Search for component version that has most matching requirements
					confCompTypeId = findComponentInProject(componentsOfType, toolchainProject);
				}
				// If project was not found or PROJECT_ONLY filter yet didn't find any component
				// which is in project, then we are letting user to decide and therefore taking
				// latest version
				if (confCompTypeId == null && (toolchainProject == null || !toolchainProject.wasProjectDetected())) {
					confCompTypeId = controller.getMcu().getAvailableComponents()
							.getBestMatchingConfigCompType(componentsOfType);
				}
			} else if (filteringType == FilteringType.SDK_ONLY) {
				// Get first component that is already configured no matter which version it is
				// This has priority over other cases
				confCompTypeId = controller.getProfile().getActiveComponents().getComponentTypeIdByType(type);
				if (confCompTypeId == null && toolchainProject != null) {
					// Search for component version that has most matching requirements
					confCompTypeId = findComponentInSdk(componentsOfType, toolchainProject);
				}
				// If project was not found, or SDK_ONLY filter yet didn't find any component
				// which is in project, then we are letting user to decide and therefore taking
				// latest version.
				if (confCompTypeId == null && (toolchainProject == null || !toolchainProject.wasProjectDetected())) {
					confCompTypeId = controller.getMcu().getAvailableComponents()
							.getBestMatchingConfigCompType(componentsOfType);
				}
			} else if (filteringType == FilteringType.LATEST) {
				// get version with latest version, or with latest toolchain in case that
				// versions matches
				confCompTypeId = ComponentsHelper.getLatestVersionConfigCompType(componentsOfType, controller.getMcu());
			}

			if (confCompTypeId != null) {
				// The picked variant may already be in the result as a mandatory component, so it
				// is added only once.
				if (!result.contains(confCompTypeId)) {
					result.add(confCompTypeId);
				}
			} else {
				LOGGER.log(TRACING_LEVEL, () -> MessageFormat.format(
						"[TOOL] Could not find any matching component with type {0} and filter {1}", type, filteringType));
			}
		}

		return result;
	}

	public static void collectMandatoryComponents(
			@NonNull final List<@NonNull ConfigurationComponentTypeId> mandatoryComps,
			@NonNull final List<@NonNull ConfigurationComponentTypeId> configComps) {
		for (final ConfigurationComponentTypeId configComp : configComps) {
			if (isMandatoryComponent(configComp)) {
				// only check for and add if it wasn't yet added
				if (!mandatoryComps.contains(configComp)) {
					mandatoryComps.add(configComp);
				}
			}
		}
	}

	public static boolean isMandatoryComponent(@NonNull final ConfigurationComponentTypeId configComp) {
		// A variant that lists no SW components counts as mandatory; it cannot be scored against a
		// project, so it is always offered.
		return configComp.getConfigurationComponent().getComponents().isEmpty();
	}

	/**
	 * Returns the non-mandatory variant whose drivers score highest against the project's SDK
	 * components, or null when every variant lacks a required driver or fails a required match.
	 */
	public static @Nullable ConfigurationComponentTypeId findComponentInProject(
			@NonNull final List<@NonNull ConfigurationComponentTypeId> configComps,
			@NonNull final IToolchainProjectWithSdk toolchainProject) {
		BigInteger bestMatchScore = null;
		ConfigurationComponentTypeId bestMatch = null;

		for (final ConfigurationComponentTypeId configComp : configComps) {
			if (isMandatoryComponent(configComp)) {
				// mandatory components can be skipped, as they don't specify versions (so we
				// don't know details that we don't know)
				continue;
			}

			final List<SWComponent> driver2Components = configComp.getConfigurationComponent().getComponents();
			BigInteger componentMatchScore = null;

			for (final SWComponent driver2Component : driver2Components) {
				final String driverName = driver2Component.getName();
				final ISdkComponentInProject prjComp = toolchainProject.getSdkComponent(driverName);
				Version componentInProjectVersion = null;

				// check is there just to make sure that right component was located
				if ((prjComp == null) || !prjComp.getID().equals(driverName)) {
					// break out of this configurationComponent if it cannot be found
					componentMatchScore = null;
					// One driver missing from the project discards the whole variant, even if its
					// other drivers match.
					break;
				}

				componentInProjectVersion = prjComp.getVersion();
				if (componentInProjectVersion == null) {
					// accept missing version - mark it as very low match score (that is less
					// negative than sum of all negative scores that are possible)
					componentMatchScore = SCORE_UNDETECTABLE_COMPONENT;
					continue;
				}

				// get match score, component version is integrated in match score
				final BigInteger localScore = ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(driver2Component),
						ComputeScoreWrapper.from(prjComp), driver2Component.getMatchString(),
						driver2Component.getUntilVersion());

				// if no match score is provided, then fail check only if component was required
				if (localScore == null && driver2Component.getRequired()) {
					componentMatchScore = null;
					break;
				} else if (componentMatchScore == null) { // for first we must handle null state
					componentMatchScore = localScore;
				} else if (localScore != null) {
					componentMatchScore = componentMatchScore.add(localScore);
				} else { // if localScore == null then it means localScore was not required
					componentMatchScore = componentMatchScore.add(SCORE_NOT_REQUIRED_NOT_MATCHING);
				}
			}

			// A variant whose required driver did not match, or which has no score at all, is
			// never chosen.
			if (componentMatchScore == null) {
				continue;
			}

			// Strictly greater, so on equal scores the variant that comes earlier in the list is
			// kept.
			if (bestMatchScore == null || componentMatchScore.compareTo(bestMatchScore) > 0) {
				bestMatch = configComp;
				bestMatchScore = componentMatchScore;
			}
		}

		return bestMatch;
	}

	/**
	 * Like findComponentInProject, but looks drivers up among all SDK components. A driver that is
	 * absent stops the evaluation of that variant and keeps the score gathered so far, instead of
	 * discarding the variant.
	 */
	@Nullable
	public static ConfigurationComponentTypeId findComponentInSdk(
			@NonNull final List<@NonNull ConfigurationComponentTypeId> configComps,
			@NonNull final IToolchainProjectWithSdk toolchainProject) {
		BigInteger bestMatchScore = null;
		ConfigurationComponentTypeId bestMatch = null;
		final List<@NonNull ISdkComponentInProject> toolchainSdkComponents = toolchainProject.getAllSdkComponents();

		for (final ConfigurationComponentTypeId configComp : configComps) {
			if (isMandatoryComponent(configComp)) {
				// mandatory components can be skipped, as they don't specify versions (so we
				// don't know details that we don't know)
				continue;
			}

			final List<SWComponent> driver2Components = configComp.getConfigurationComponent().getComponents();
			BigInteger componentMatchScore = null;

			for (final SWComponent driver2Component : driver2Components) {
				final String driverName = driver2Component.getName();

				// Filters every SDK component by ID rather than looking one up, so components
				// attached to the SDK count even when the project does not contain them.
				final List<@NonNull ISdkComponentInProject> sdkComponentsWithWantedId = toolchainSdkComponents
						.stream().filter(x -> x.getID().equals(driverName)).collect(CollectorsUtils.toList());

				// stop evaluating drivers of this configurationComponent, keeping the score gathered so far
				if (sdkComponentsWithWantedId.isEmpty()) {
					break;
				}

				// just to make sure we don't lie about what we can make
				if (sdkComponentsWithWantedId.size() > 1) {
					LOGGER.log(Level.SEVERE,
							"[TOOL] SDK attached to toolchain project contains more than one SDK component with ID \"{0}\"",
							driverName);
				}

				// When IDs are duplicated, the first one in list order is scored.
				final ISdkComponentInProject prjComp = sdkComponentsWithWantedId.get(0);
				Version sdkComponentVersion = null;

				// check is there just to make sure that right component was located
				if (!prjComp.getID().equals(driverName)) {
					// break out of this configurationComponent if it cannot be found
					componentMatchScore = null;
					break;
				}

				sdkComponentVersion = prjComp.getVersion();
				if (sdkComponentVersion == null) {
					// accept missing version - mark it as very low match score (that is less
					// negative than sum of all negative scores that are possible)
					componentMatchScore = SCORE_UNDETECTABLE_COMPONENT;
					continue;
				}

				// get match score, component version is integrated in match score
				final BigInteger localScore = ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(driver2Component),
						ComputeScoreWrapper.from(prjComp), driver2Component.getMatchString(),
						driver2Component.getUntilVersion());

				// if no match score is provided, then fail check only if component was required
				if (localScore == null && driver2Component.getRequired()) {
					componentMatchScore = null;
					break;
				} else if (componentMatchScore == null) { // for first we must handle null state
					componentMatchScore = localScore;
				} else if (localScore != null) {
					componentMatchScore = componentMatchScore.add(localScore);
				} else { // if localScore == null then it means localScore was not required
					componentMatchScore = componentMatchScore.add(SCORE_NOT_REQUIRED_NOT_MATCHING);
				}
			}

			// A variant is skipped when its first driver is absent from the SDK, because no score
			// was gathered before the break.
			if (componentMatchScore == null) {
				continue;
			}

			if (bestMatchScore == null || componentMatchScore.compareTo(bestMatchScore) > 0) {
				bestMatch = configComp;
				bestMatchScore = componentMatchScore;
			}
		}

		return bestMatch;
	}

	public static void filterNonDisplayableComponents(@NonNull Collection<@NonNull ConfigurationComponentTypeId> components,
			@NonNull APeriphsProfile profile) { 
		// If ConfigurationComponentTypeId is hidden and not in activeComponents then remove the corresponding object
		components.removeIf(c -> c.isHidden() && !profile.getActiveComponents().getConfigCompTypeIds().contains(c));
		// The "system" type is never listed, even when it is active.
		components.removeIf(c -> c.getType().equals("system"));
	}

	/**
	 * Check if this component can be added: Only 1 component of given type is
	 * allowed and only a single specific version of a component type can be in
	 * configuration
	 *
	 * @param configComp
	 * @return TRUE if component can be added, FALSE otherwise
	 */
	public static boolean canAddComponent(@NonNull final ConfigurationComponentTypeId configComp) {
		// The configuration component id is used here as the type key when looking up the
		// configured variant.
		String compType = configComp.getConfigurationComponent().getId();
		String configuredComponentTypeId = Controller.getInstance().getProfile()
				.getConfiguredComponentTypeId(compType);

		// If another version of the same component exists in the configuration, then we
		// can not use any other version
		if (configuredComponentTypeId != null && !configuredComponentTypeId.equals(configComp.getTypeId())) {
			return false;
		}

		return true;
	}

	public static boolean componentHasTemplates(@NonNull final ConfigurationComponentTypeId component,
			@NonNull final APeriphController controller) {
		return controller.getMcu().getAvailableComponents().componentHasTemplates(component);
	}

	public static @Nullable String getError(
			@NonNull final ConfigurationComponentTypeId configComp, 
			@NonNull final IControllerWrapper controllerWrapper,
			@Nullable final String peripheral) {

		APeriphController controller = controllerWrapper.getController();
		
		String peripheralLoc = peripheral;

		// First check whether given peripheral can be even used with a particular core
		if (peripheralLoc != null && !controller.getMcu().isPeripheralAvailableForCore(
				controller.getFunctionalGroup().getCore(), peripheralLoc)) {
			return MessageFormat.format(
					UtilsText.safeString(Messages.get().AddComponentDialog_ComponentPeripheralUnavailableForCore_Tooltip),
					peripheralLoc, controller.getFunctionalGroup().getCore());
		}

		/*
		 * Check whether and possible related peripherals can be used by the group's
		 * core (if configured peripheral is null)
		 */
		Collection<@NonNull String> periphs = controller.getAvailablePeripherals(controller.getFunctionalGroup(),
				configComp.getConfigurationComponent());

		// A component without candidate peripherals gets no core error.
		if (!periphs.isEmpty()) {
			Collection<@NonNull String> corePeriphs = controller.filterPeripheralsForCore(
					controller.getFunctionalGroup().getCore(), periphs);

			if (corePeriphs.isEmpty()) {
				// The message lists all candidate peripherals, not only those that belong to the
				// core.
				return MessageFormat.format(UtilsText
						.safeString(Messages.get().AddComponentDialog_ComponentPeripheralUnavailableForCore_Tooltip),
						String.join(", ", periphs), controller.getFunctionalGroup().getCore());
			}
		}

		return null;
	}

	/**
	 * Checks only required SW components against the detected project, and joins one line per
	 * problem: unknown version, version mismatch, present in the SDK but not in the project, or
	 * missing.
	 */
	static @Nullable String getWarning(
			@NonNull final ConfigurationComponentTypeId configComp, 
			@NonNull final IControllerWrapper controllerWrapper) {
		
		APeriphController controller = controllerWrapper.getController();
		
		final StringJoiner resultJoiner = new StringJoiner("\n"); //$NON-NLS-1$

		final IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getToolchainProject();

		// Warnings are only produced when a toolchain project was detected; otherwise this returns
		// null.
		if ((toolchainProject != null) && (toolchainProject.wasProjectDetected())) {
			// if there is an opened project we will check for SDK component matching
			for (final SWComponent swComponent : configComp.getConfigurationComponent().getComponents()) {
				// cannot do anything with non-required components
				if (!swComponent.getRequired()) {
					continue;
				}

				// if we have component with such ID, then check if versions match
				final ISdkComponentInProject sdkComponent = toolchainProject.getSdkComponent(swComponent.getName());

				if (sdkComponent != null) {
					// The OSGi Version constructor throws IllegalArgumentException if the version
					// string is not a valid version. The parsed value is only used in the message
					// text.
					final Version componentVersion = new Version(swComponent.getVersionStr());
					final Version sdkComponentVersion = sdkComponent.getVersion();

					if (sdkComponentVersion == null) {
						resultJoiner.add(MessageFormat.format(
								com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentWithUnknownVersions, controller
										.getMcu().getAvailableComponents().getSdkComponentName(swComponent.getName())));
						continue;
					}

					if (ComponentsHelper.computeMatchScore(ComputeScoreWrapper.from(swComponent),
							ComputeScoreWrapper.from(sdkComponent), swComponent.getMatchString(),
							swComponent.getUntilVersion()) == null) {
						String componentVersionMessage = String.valueOf(componentVersion);
						if (!swComponent.getRevisionsList().isEmpty()) {
							componentVersionMessage = MessageFormat.format(
									com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentVersionMismatch_ComponentVersionAndRevisions,
									componentVersion, swComponent.getRevisionsString());
						}
						String sdkComponentMessage = String.valueOf(sdkComponentVersion);
						if (sdkComponent.getRevision() != null) {
							sdkComponentMessage = MessageFormat.format(
									com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentVersionMismatch_SdkComponentVersionAndRevision,
									sdkComponentVersion, sdkComponent.getRevision());
						}
						resultJoiner.add(MessageFormat.format(
								UtilsText.safeString(
										com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentVersionMismatchWithVersions),
								controller.getMcu().getAvailableComponents()
										.getSdkComponentName(swComponent.getName()),
								componentVersionMessage, sdkComponentMessage));
					}
				} else {
					// the sdk component with such id cannot be found in this project
					final Optional<@NonNull ISdkComponentInProject> sdkComp = toolchainProject
							.getAllSdkComponents()
							.stream()
							.filter(x -> {
								final Version sdkVersion = x.getVersion();

								// A match needs the same ID, a known version and a non-null match
								// score. Such a match means the SDK could supply a suitable
								// component even though the project does not contain one.
								if (x.getID().equals(swComponent.getName())
										&& (sdkVersion != null)
										&& (ComponentsHelper.computeMatchScore(swComponent.getVersion(),
												sdkVersion,
												swComponent.getMatchString(),
												swComponent.getUntilVersion()) != null)) {
									// there is similar component as component needed that is satisfying core
									// options described in driver 2.0 definitions
									return true;
								}

								return false;
							}).findAny();

					if (sdkComp.isPresent()) {
						// matching component is in the SDK but not in the project
						resultJoiner.add(com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentInSdkNotInProject);
					} else {
						// such component cannot be located in provided toolchain project
						resultJoiner.add(MessageFormat.format(
								UtilsText.safeString(com.ralvelor.swtools.periphs.controller.Messages.get().Controller_ProblemComponentMissing),
								controller.getMcu().getAvailableComponents().getSdkComponentName(swComponent.getName())));
					}
				}
			}
		}

		// Returns null rather than an empty string when there is no warning, so the caller can go
		// on to info messages.
		return resultJoiner.length() == 0 ? null : resultJoiner.toString();
	}

	/**
	 * Reports the instance limit first, then missing peripherals; returns null when neither
	 * applies.
	 */
	@Nullable static String getInfo(@NonNull ConfigurationComponentTypeId configComp,
			@NonNull IControllerWrapper controllerWrapper, @NonNull String functionalGroup) {
		
		APeriphController controller = controllerWrapper.getController();
		
		final IConfigurationComponent configurationComponent =
				configComp.getConfigurationComponent();

		boolean canCreateInstances =
				controller.canCreateInstances(configurationComponent, functionalGroup);

		if (!canCreateInstances) {
			return MessageFormat.format(
					UtilsText.safeString(Messages.get().AddComponentDialog_InstancesLimitReached_Tooltip),
					configurationComponent.getId());
		}

		// Components with a mode whose master peripheral is not defined skip the peripheral
		// availability check.
		if (controller.hasModeWithMasterPeripheralNotDefined(configurationComponent, functionalGroup)) {
			return null; // not reporting any problem here
		}

		// check for peripherals
		boolean isPeripheralAvailable = controller.isAnyPeripheralAvailable(functionalGroup, configurationComponent);
		if (!isPeripheralAvailable) {
			Collection<@NonNull String> peripherals = controller.getUsablePeripherals(controller.getFunctionalGroup(), configurationComponent);
			// The collection is inserted into the message using its string form.
			return MessageFormat.format(
					UtilsText.safeString(Messages.get().AddComponentDialog_NoAvailablePeripherals_Tooltip),
					peripherals);

		}

		return null;
	}

	/**
	 * Returns the first message found, in the order error, warning, info; null when none applies.
	 */
	public static @Nullable String getProblemMessage(
			@NonNull ConfigurationComponentTypeId configComp,
			@NonNull IControllerWrapper controllerWrapper,
			@NonNull String functionalGroup,
			@Nullable String peripheral) {
		
		// as errors are more important than warnings, we will check for error message 1st
		String tooltipText = getError(configComp, controllerWrapper, peripheral);
		// check for warnings
		if (tooltipText == null) {
			tooltipText = getWarning(configComp, controllerWrapper);
		}
		// check for infos
		if (tooltipText == null) {
			tooltipText = getInfo(configComp, controllerWrapper, functionalGroup);
		}
		return tooltipText;
	}

	/**
	 * Returns the disabled foreground color for entries whose component cannot be added.
	 *
	 * @param element tree element, expected to be an AddComponentDialogEntry
	 * @return foreground color, or null for the default color
	 */
	protected static Color getTreeRowForeground(final Object element) {
		// Rows that are not dialog entries are logged and get the default color instead of
		// failing.
		if (!(element instanceof AddComponentDialogEntry)) {
			LOGGER.log(Level.SEVERE, INPUT_IS_NOT_ENTRY_MESSAGE, element);
			return null;
		}
		final AddComponentDialogEntry entry = (AddComponentDialogEntry) element;
		@NonNull
		final
		ConfigurationComponentTypeId configComp = entry.getComponent();

		// Rows whose component may not be added are drawn in the disabled foreground color.
		if (!canAddComponent(configComp)) {
			// not allowed component should be displayed as disabled/grayed out
			return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
		}
		
		return null;
	}
	
	public static @Nullable IComponentInstanceConfig createComponentsFromEntry(@NonNull final AddComponentDialogEntry entry,
			@Nullable String peripheral, @NonNull IViewSite viewSite, @NonNull String functionalGroup, @NonNull Object caller, boolean handleChange) {

		Controller controller = Controller.getInstance();

		// The global instance limit is checked before the per-component limit. Each check shows
		// its own dialog, so a null return here needs no further message.
		if (!checkMaximalInstancesLimit(controller, functionalGroup, viewSite)) {
			return null;
		}

		if (!checkIfInstanceCanBeCreated(controller, entry.getComponent().getConfigurationComponent(), functionalGroup, viewSite)) {
			return null;
		}

		if (!entry.isTemplateEntry()) {
			return createComponentFromTypeId(entry.getComponent(), peripheral, functionalGroup, controller, caller, handleChange);
		}

		ComponentTemplateProperties templateProperties = entry.getTemplateProperties();

		// A template entry without properties or without a template yields null and shows no
		// message.
		if (templateProperties == null) {
			return null;
		}

		ComponentTemplate template = templateProperties.getTemplate();
		if (template == null) {
			return null;
		}

		return createComponentFromTemplate(template, peripheral, functionalGroup, controller, caller);
	}

	public static IComponentInstanceConfig createComponentFromTypeId(@NonNull ConfigurationComponentTypeId componentTypeId,
			@Nullable String peripheral, @NonNull String functionalGroup, @NonNull Controller controller, @NonNull Object caller, boolean handleChange) {

		// Runs the creation through ProgressUtils.
		IComponentInstanceConfig componentInstanceConfig =  ProgressUtils
				.run((Supplier<IComponentInstanceConfig>) () -> controller.createComponentInstance(componentTypeId.getTypeId(), peripheral, functionalGroup, caller, false, handleChange));

		if (componentInstanceConfig == null) {
			LOGGER.log(Level.SEVERE,
					() -> MessageFormat.format("[TOOL] Component instance of type \"{0}\" could not be created",
							componentTypeId.getType()));
			return null;
		}

		return componentInstanceConfig;
	}

	public static @Nullable IComponentInstanceConfig createComponentFromTemplate(@NonNull ComponentTemplate componentTemplate,
			@Nullable String peripheral, @NonNull String functionalGroup, @NonNull Controller controller, @NonNull Object caller) {

		// An unknown template type id stops creation before anything is created; the type found
		// here is otherwise only used in the log message.
		ConfigurationComponentTypeId selectedConfigComp = controller.getMcu().getAvailableComponents().getConfigCompTypeId(componentTemplate.getTypeId());
		if (selectedConfigComp == null) {
			return null;
		}

		IComponentInstanceConfig componentInstanceConfig = ProgressUtils
				.run((Supplier<IComponentInstanceConfig>) () -> controller.createComponentInstanceFromTemplate(componentTemplate, peripheral, functionalGroup, caller));

		if (componentInstanceConfig == null) {
			LOGGER.log(Level.SEVERE,
					() -> MessageFormat.format("[TOOL] Component instance of type \"{0}\" could not be created",
							selectedConfigComp.getType()));
			return null;
		}

		return componentInstanceConfig;
	}

	public static boolean checkMaximalInstancesLimit(@NonNull final Controller controller,
			@NonNull String functionalGroupName, @NonNull IViewSite viewSite) {
		if (controller.isInstancesLimitReached(functionalGroupName)) {
			Shell shell = viewSite.getShell();
			if (shell == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Could not obtain shell from view site");
			} else {
				// MessageDialog must be opened on the SWT UI thread, so it is opened through
				// syncExec and this method can also be called from other threads.
				shell.getDisplay().syncExec(() -> MessageDialog.openError(shell,
						Messages.get().AddComponentDialog_LimitReached_Title,
						Messages.get().AddComponentDialog_LimitReached_Message));
			}
			return false;
		}

		return true;
	}

	public static boolean checkIfInstanceCanBeCreated(@NonNull final Controller controller,
			@NonNull IConfigurationComponent configurationComponent, @NonNull String functionalGroupName, @NonNull IViewSite viewSite) {
		if (!controller.canCreateInstances(configurationComponent, functionalGroupName)) {
			Shell shell = viewSite.getShell();
			if (shell == null) {
				LOGGER.log(Level.SEVERE, "[TOOL] Could not obtain shell from view site");
			} else {
				// syncExec opens the dialog on the UI thread and blocks until it is closed, so
				// this method can also be called from other threads.
				shell.getDisplay().syncExec(() -> MessageDialog.openError(shell,
						Messages.get().AddComponentDialog_LimitReached_Title,
						MessageFormat.format(Messages.get().AddComponentDialog_InstancesLimitReached_Message,
								configurationComponent.getId())));
			}

			return false;
		}

		return true;
	}

	public static @Nullable IComponentInstanceConfig createInstance(
			@NonNull final AddComponentDialogEntry entry,
			@Nullable String peripheral, 
			@NonNull IFunctionalGroup group,
			@NonNull IViewSite viewSite, 
			boolean openInstanceView, 
			@NonNull APeriphGUIController guiController,
			@NonNull Object caller,
			boolean handleChange) {
		
		IComponentInstanceConfig instance = 
				createComponentsFromEntry(entry, peripheral, viewSite, group.getName(), caller, handleChange);
		
		// The instance view is opened only when it was requested and the instance was created.
		if (openInstanceView && instance != null) {
			Shell shell = viewSite.getShell();

			if (shell == null) {
				LOGGER.log(Level.SEVERE, "Could not obtain shell from view site");
			} else {
				// Runs on the UI thread and waits until the view has been opened before the
				// instance is returned.
				shell.getDisplay().syncExec(() -> guiController.openViewOfInstance(viewSite, instance, true));
			}
		}

		return instance;
	}
}
