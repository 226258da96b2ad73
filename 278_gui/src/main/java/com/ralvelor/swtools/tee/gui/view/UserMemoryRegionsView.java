/*
 * Shows the user-defined memory regions in a UserConfigGui and keeps it in step with the shared
 * TeeController profile. createPartControl builds the GUI, sets the title image from problem
 * severity, builds the toolbar and then subscribes to controller events. Each event type goes to
 * askForRefresh, and both refresh hooks end in softRefresh, which reloads the profile's
 * UserMemConfig and redoes the title decoration. The listener added in createPartControl is
 * removed in dispose.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.user.TrustzoneProjectSelectionDialog;
import com.ralvelor.swtools.tee.gui.security_config.user.UserConfigGui;
import com.ralvelor.swtools.tee.gui.view.problems.ITeeProblemLocator;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.UserMemConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.utils.documentation.DocFactoryProxy;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.services.tee.IMemoryInfoService;
import com.ralvelor.swtools.utils.view.RefreshableToolView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PlatformUI;

/**
 * Memory regions view. Lists a set of user-defined memory regions.
 *
 */
public class UserMemoryRegionsView extends RefreshableToolView<Integer>//
		implements ITeeProblemLocator {
	/** id of view as defined in extension point */
	public static final String ID = "com.ralvelor.swtools.tee.gui.view.userMemoryRegionsView";

	/**
	 * May be null; it is passed unchecked to ImageDescriptor.createFromURL when the import button
	 * is built.
	 */
	@Nullable
	public static final URL IMPORT_ICON_URL = IToolsImages
			.getPluginIconUrl("org.eclipse.ui.ide/icons/full/etool16/import_wiz.png");

	protected final TeeController controller = TeeController.getInstance();
	/**
	 * Passes only the event's type to askForRefresh, which matches the Integer type parameter of
	 * RefreshableToolView.
	 */
	private IEventListener settingChangeListener = e -> askForRefresh(e.type);

	/**
	 * Stays null until createPartControl runs; decorateTabs and highlight require it to be set,
	 * and softRefresh skips it while it is null.
	 */
	@Nullable
	UserConfigGui userConfigGui;

	/**
	 * Set only when the import button is created, so softRefresh has nothing to enable outside
	 * that platform.
	 */
	@Nullable
	private
	Action importMemoryRegions;

	/**
	 * @param parent the parent of the view
	 */
	@Override
	public void createPartControl(@Nullable final Composite parent) {

		// With assertions on, a null parent fails here; without them, the view is left empty and
		// no listener is registered.
		if (parent == null) {
			assert false : "parent not expected null";
			return;
		}

		super.createPartControl(parent);

		final Composite mainComposite = createDefaultComposite(parent);

		mainComposite.setLayout(new FillLayout());

		// Must exist before decorateTabs on the next step, which calls requireNonNull on it.
		this.userConfigGui = new UserConfigGui(this.controller.getProfile().getUserMemConfig(), mainComposite);

		decorateTabs();

		setTitleToolTip(Messages.get().UserMemoryRegionsView_Tooltip);

		final Shell shell = parent.getShell();

		createToolbar(shell);

		// Registered after the GUI exists, so an early refresh always finds userConfigGui set.
		this.controller.addListener(-1, this.settingChangeListener);
	}

	private void createToolbar(final Shell parentShell) {

		final IViewSite viewSite = getViewSite();
		final IActionBars actionBars = viewSite.getActionBars();
		final IToolBarManager toolBar = actionBars.getToolBarManager();

		// Without a toolbar manager, neither the import button nor the documentation button is
		// added.
		if (toolBar == null) {
			final String msg = "Cannot create buttons in toolbar, as toolbar manager cannot be obtained";
			LOGGER.severe(msg);
			return;
		}

		// The import button is offered only inside MCUXpresso IDE.
		if (SWToolsPlatform.isRunningInMCUXpressoIde()) {
			/**
			 * An action to emulate Import button available in IDE.
			 */
			final Action importAction = new Action() {

				@Override
				public @Nullable String getToolTipText() {
					return  Messages.get().UserMemoryRegionsView_Tooltip_ImportMemoryRegionsFromIde;//NOSONAR
				}

				@Override
				public void run() {

					final IToolchainProjectWithSdk toolchainProject = SharedConfigurationFactory
							.getSharedConfigurationSingleton().getToolchainProject();

					// Stays empty unless both the memory service and the toolchain project exist
					// and that project is open; then it holds the project followed by its
					// associated projects.
					final Collection<IProject> initialSelection = new ArrayList<>();

					final IMemoryInfoService memoryService = PlatformUI.getWorkbench()//
							.getService(IMemoryInfoService.class);

					if (memoryService != null && toolchainProject != null) {
						final IProject eclipseProject = toolchainProject.getEclipseProject();

						if (eclipseProject != null && eclipseProject.isOpen()) {
							initialSelection.add(eclipseProject);
							initialSelection.addAll(memoryService.getAssociatedProjects(eclipseProject));
						}
					}

					final TrustzoneProjectSelectionDialog dialog = new TrustzoneProjectSelectionDialog(parentShell,
							initialSelection);

					dialog.open();

					// Cancelling the dialog leaves the configuration untouched.
					if (dialog.getReturnCode() == Window.OK) {
						// Collect user memory regions for a set of Eclipse projects.
						final Object @Nullable [] dialogResult = dialog.getResult();

						// An OK return is assumed to always come with a result array.
						assert dialogResult != null;

						final List<IProject> projectsToLoadFrom = new ArrayList<>();

						Arrays.asList(dialogResult).stream() //
								.map(IProject.class::cast) //
								.forEach(projectsToLoadFrom::add);

						final IFunctionalGroup fnGroup = UserMemoryRegionsView.this.controller.getFnGroup();

						List<UserMemRegionConfig> regionConfigs = fnGroup.getUserMemConfig().getRegionConfigs();

						// In overwrite mode, imported regions start from an empty list, so earlier
						// regions are dropped; otherwise they merge into the functional group's
						// current region list.
						if (dialog.isOverwrite()) {
							regionConfigs = new ArrayList<>();
						}

						// The new config pairs the regions with the profile's current security
						// peripheral config.
						UserMemConfig userMemConfig = new UserMemConfig(regionConfigs,
								UserMemoryRegionsView.this.controller.getProfile().getSecurityPeripheralConfig());

						// Add / update existing regions.
						UserConfigGui.collectUserMemoryRegionsForProjects(projectsToLoadFrom, userMemConfig);
						// The merged config is handed to the controller instead of being written
						// straight into userConfigGui.
						TeeController.getInstance().setUserMemConfig(userMemConfig);
					}
				}
			};

			importAction.setImageDescriptor(ImageDescriptor.createFromURL(IMPORT_ICON_URL));
			toolBar.add(importAction);
			this.importMemoryRegions = importAction;
		}

		// Open documentation
		final IAction openDocAction = ActionAnalyticsBuilder.action(() -> {
			// open the documentation page of this view
			final boolean docAvailable = DocFactoryProxy.INSTANCE.isDocumentationAvailable("TEE");

			// If the TEE documentation is missing, an information dialog is shown instead; the
			// button's enabled state is fixed once, when the toolbar is built.
			if (docAvailable) {
				DocFactoryProxy.INSTANCE.openAnchorInExternalBrowser("TEE",
						"user_memory_regions_view_001.html");
			} else {
				MessageDialog.openInformation(parentShell,
						com.ralvelor.swtools.utils.Messages.get().DocumentationHandler_Documentation,
						com.ralvelor.swtools.utils.Messages.get().DocumentationHandler_DocumentationNotAvailable);
			}

		}).text(Messages.get().UserMemoryRegionsView_Tooltip_openDoc)
				.image(ToolsImages.getImageDescriptor("views/documentation.png"))
				.id("com.ralvelor.swtools.tee.user.MemoryRegionsDocumentation")
				.enabled(DocFactoryProxy.INSTANCE.isDocumentationAnchorAvailable("TEE",
						"user_memory_regions_view_001.html"))
				.build();
		toolBar.add(openDocAction);
	}

	/**
	 * Highlight problematic tabs
	 */
	private void decorateTabs() {
		// Throws NullPointerException if called before createPartControl has created the GUI.
		final int viewProblemLevel = Objects.requireNonNull(this.userConfigGui).getHighestProblemSeverityLevel();
		setTitleImage(TeeImages.getDecoratedUmrImage(viewProblemLevel));
	}

	private void softRefresh() {

		final Action importAction = this.importMemoryRegions;
		if (importAction != null) {
			// The import button is enabled only while the controller reports isOn.
			importAction.setEnabled(TeeController.getInstance().isOn());
		}

		// copy config for User Memory regions
		if (this.userConfigGui != null) {
			// The GUI is reloaded from the profile each time, so changes made elsewhere, such as
			// an import, show up here.
			this.userConfigGui.setUserMemConfig(this.controller.getProfile().getUserMemConfig());
			decorateTabs();
		}
	}

	@Override
	public void dispose() {
		// Unsubscribes first so the controller holds no listener for a disposed view.
		this.controller.removeListener(this.settingChangeListener);
		super.dispose();
	}

	/**
	 * Highlight problematic items in user defined memory regions.
	 */
	@Override
	public void highlight(IProblematicConfig config) {
		// Only single memory regions can be selected; any other config type trips the assertion
		// and is otherwise ignored.
		if (config instanceof UserMemRegionConfig) {
			// items (individual memory regions) are configurations
			Objects.requireNonNull(this.userConfigGui).select((UserMemRegionConfig) config);
		} else {
			assert false : "Unprocessed config type";
		}
	};

	@Override
	protected void refreshWhenHidden(final Integer event) {
		softRefresh();
	}

	/**
	 * The set of collected events is not inspected; any change triggers a full softRefresh.
	 */
	@Override
	protected void refreshWhenShown(final Set<Integer> events) {
		softRefresh();
	}

	@Override
	protected String getViewId() {
		// Must match the view id declared in the extension point.
		return ID;
	};
}
