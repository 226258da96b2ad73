/*
 * Provides a toolbar search combo that lists every open, non-hidden workspace project and opens
 * the chosen entry as the shared configuration. A project with top-level .mex files appears once
 * per file as "project/file.mex"; a project without them appears by its bare name. createCombos
 * builds the widget once, fills it through updateComboContent and registers three listeners:
 * explorer selection changes refresh the status decoration, shared-configuration reloads rewrite
 * the combo text, and workspace resource changes refill the item list. updateCurrentComboValue and
 * updateStatus read the shared configuration singleton and the combo and decoration fields, and
 * return early while those widgets are absent or disposed. Editing the combo text calls
 * openSelectedProject, which keeps, opens or reverts the configuration.
 */
package com.ralvelor.swtools.eclipse.handlers;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.eclipse.McuxEclipseEarlyStartup;
import com.ralvelor.swtools.eclipse.Messages;
import com.ralvelor.swtools.eclipse.OpenMexResource;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.ComboToolbarContribution;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Toolbar combo to select the Eclipse project or configuration file
 * to open.
 *
 */
@NonNullByDefault
public class EclipseProjectComboToolbarContribution extends ComboToolbarContribution {

	/**
	 * Width hint counted in characters; createCombos converts it to pixels using the combo's font.
	 */
	private static final int COMBO_LETTERS_NUMBER_WIDTH = 48;

	private static final Image INFO_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(0);
	private static final Image ERROR_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(2);

	static final Logger LOGGER = LogManager.getLogger(EclipseProjectComboToolbarContribution.class);

	/**
	 * Status source for updateStatus and the tooltip: an error when the shared configuration is
	 * empty, and info when the project selected in the explorer is not the configuration's
	 * project.
	 */
	IToolTipable status = new ToolTipableImplementation() {

		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		/* (non-Javadoc)
		 * @see com.ralvelor.swtools.utils.tooltip.IToolTipable#getDescription()
		 */
		@Override
		public @Nullable String getDescription() {
			return Messages.get().SelEclProject_Tooltip;
		}

		/* (non-Javadoc)
		 * @see com.ralvelor.swtools.utils.tooltip.IToolTipable#getError()
		 */
		@Override
		public @Nullable String getError() {
			return sharedConfig.isEmpty() ? Messages.get().SelEclProject_Error_NoConfiguration : (String) null;
		}
		
		@Override
		public @Nullable String getInfo() {
			IProject selPrj = McuxEclipseEarlyStartup.getSelProjectInExplorer();
			// Projects are compared by reference, not with equals.
			return (selPrj != null && selPrj != ConfigurationUtils.getEclipseProject(sharedConfig)) ? String.format(Messages.get().SelEclProject_Warning_ProjectDoesNotMatch, selPrj.getName()) : null; 
		}
	};

	/**
	 * Assigned once in createCombos and null before that, which is why every user copies it to a
	 * local and checks it.
	 */
	@Nullable InstantSearchList combo;

	@Nullable ControlDecoration comboDecoration;

	/**
	 * Set by registerWorkspaceListener and passed back to the workspace on dispose.
	 */
	@Nullable
	private IResourceChangeListener workspaceListener;

	/**
	 * Update current value of the combo
	 */
	void updateCurrentComboValue() {
		final InstantSearchList theCombo = combo;
		if (theCombo == null || theCombo.isDisposed()) {
			// combo has not been created yet or combo has been closed
			return;
		}

		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		// With no configuration, custom values are allowed so the placeholder text can be shown
		// even though it is not one of the list items.
		if (sharedConfig.isEmpty()) {
			theCombo.setAllowCustomValue(true);
			theCombo.setText(com.ralvelor.swtools.utils.Messages.get().StatusBarHelper_EmptyConfiguration);
		} else {
			@Nullable IProject project = ConfigurationUtils.getEclipseProject(sharedConfig);
			assert project != null;

			// Builds text in the same "project/file" form as the list items. For example, project
			// "blinky" with a configuration at .../blinky/board.mex shows "blinky/board.mex".
			// Custom values are disabled only after this text is set.
			theCombo.setText(Objects.isNull(project) ? "NONE" : UtilsText.safeString(new StringBuilder(project.getName()).append("/") //$NON-NLS-1$ //$NON-NLS-2$
					.append(Objects.requireNonNull(sharedConfig.getLocationPath()).lastSegment()).toString()));
			theCombo.setAllowCustomValue(false);
		}
		// Refreshes the decoration as well, because a configuration change can alter both the
		// error and the project-mismatch info.
		updateStatus();
	}

	/**
	 * Update status of the control as per the current status
	 */
	void updateStatus() {
		final ControlDecoration curComboDecoration = comboDecoration;
		final InstantSearchList theCombo = combo;
		// Does nothing until createCombos has made both the combo and the decoration, or after the
		// decorated control is disposed.
		if (curComboDecoration == null || theCombo == null || curComboDecoration.getControl() == null || curComboDecoration.getControl().isDisposed()) {
			return;
		}

		// Set tool tip text on control if any
		String msg = status.getError();
		if (msg != null) {
			curComboDecoration.setImage(ERROR_DECORATOR_IMG);
			curComboDecoration.setDescriptionText(msg);
			curComboDecoration.show();
		} else if ((msg = status.getInfo()) != null) {
			curComboDecoration.setImage(INFO_DECORATOR_IMG);
			curComboDecoration.setDescriptionText(msg);
			curComboDecoration.show();
		} else {
			curComboDecoration.hide();
		}
		
		// The tooltip is rebuilt from the whole status in every case, including when the
		// decoration is hidden.
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(theCombo, ToolTipableFormatter.getToolTipText(status));
	}

	/**
	 * Returns the list of mexes in whished project
	 * @param project {@link IProject}
	 * @return the list of mexes in whished project
	 */
	private static Collection<IFile> getMexes(IProject project) {
		try {
			return Arrays.asList(project.members()).stream().filter(IFile.class::isInstance).map(IFile.class::cast).filter(f -> "mex".equals(f.getFileExtension())) //$NON-NLS-1$
					.collect(Collectors.toList());
		} catch (CoreException e) {
			LOGGER.log(Level.WARNING, "Cannot get list of mexes in workspace", e); //$NON-NLS-1$
			// On failure the project is treated as having no mex files, so updateComboContent
			// lists it by name only.
			return Collections.emptyList();
		}
	}
	
	void registerWorkspaceListener() {
		// Resource notifications can arrive off the UI thread, so this callback only decides
		// whether anything changed and posts the refill as a UI job.
		workspaceListener = (event) -> {
			boolean projectOrMexChanged = false;

			IResourceDelta delta = event.getDelta();
			
			final InstantSearchList comboLoc = combo;
			if (comboLoc == null || comboLoc.isDisposed()) {
				return;
			}

			if (delta != null) {
				for (IResourceDelta child : delta.getAffectedChildren()) {
					if (child.getResource() instanceof IProject) {
						// A project delta that is neither an add nor a remove and has no
						// open-state flag means changes inside the project. In that case only
						// added or removed mex files count. Any other project delta, such as one
						// created, deleted, opened or closed, forces a refill.
						if ((child.getKind() & (IResourceDelta.ADDED | IResourceDelta.REMOVED)) == 0 && (child.getFlags() & IResourceDelta.OPEN) == 0) {
							/*
							 * changes within a project, check if any added or removed resource is a mex
							 */
							for (IResourceDelta nested : child.getAffectedChildren(IResourceDelta.ADDED | IResourceDelta.REMOVED)) {
								if (nested.getResource() instanceof IFile) {
									if (nested.getResource().getName().endsWith(".mex")) { //$NON-NLS-1$
										projectOrMexChanged = true;
										break;
									}
								}
							}
						} else {
							projectOrMexChanged = true;
							break;
						}
					}
				}
			} else {
				// Events without a delta are handled by type: PRE_DELETE counts only when its
				// resource is a project, and every PRE_CLOSE counts.
				if (event.getType() == IResourceChangeEvent.PRE_DELETE) {
					if (event.getResource() instanceof IProject) {
						projectOrMexChanged = true; // A project deleted
					}
				} else if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
					projectOrMexChanged = true; // A project closed
				}
			}
			if (projectOrMexChanged) {
				LOGGER.fine("[TOOLS] Triggering update of combo with project list"); //$NON-NLS-1$
				// The disposal check is repeated inside the job because the combo may be closed
				// before the job runs.
				UIJobHelper.runUIJobSystem(() -> {
					if (!comboLoc.isDisposed()) {
						updateComboContent(comboLoc);
					}
				}, "Config Tools project combo refresh", comboLoc.getDisplay()); //$NON-NLS-1$
	
			}

		};

		// Registered with the workspace's default event mask; it stays registered until dispose,
		// whereas the other two listeners are removed when the combo is disposed.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(workspaceListener);

	}
	
	void unregisterWorkspaceListener() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(workspaceListener);
	}
	
	@Override
	public void dispose() {
		unregisterWorkspaceListener();
		super.dispose();
	}

	/**
	 * Fill combo with list of eclipse projects and their mexes
	 */
	void updateComboContent(InstantSearchList theCombo) {
		// Rebuilds the full item list on each call instead of patching it.
		IProject projects[] = ResourcesPlugin.getWorkspace().getRoot().getProjects();

		List<String> projectNames = new ArrayList<>();
		// For example, "a" with x.mex and y.mex gives "a/x.mex" and "a/y.mex", while "b" with no
		// mex files gives "b".
		Arrays.stream(projects).filter(p -> p.isOpen() && !p.isHidden()).forEach(p -> {
			Collection<IFile> mexes = getMexes(p);
			if (!mexes.isEmpty()) {
				for (IFile m : mexes) {
					projectNames.add(new StringBuilder(p.getName()).append("/").append(m.getName()).toString()); //$NON-NLS-1$
				}
			} else {
				projectNames.add(p.getName());
			}
		});
		theCombo.setItems(projectNames.toArray(new String[0]));
		
		// Re-applies the current configuration text, since replacing the items may have changed
		// what the combo shows.
		updateCurrentComboValue();
	}
	
	@Override
	protected Control createCombos(Composite parentCombosComposite) {

		assert combo == null && comboDecoration == null : "this function must be called only once";

		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		Composite container = new Composite(parentCombosComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		// The left margin is about the width of the decorator image, so the decoration drawn to
		// the left of the combo fits inside this container.
		gridLayout.marginLeft = INFO_DECORATOR_IMG.getBounds().width - 1;
		container.setLayout(gridLayout);

		final InstantSearchList theCombo = new InstantSearchList(container, SWT.BORDER);
		combo = theCombo;
		// The pixel width comes from the character count and the combo's font; the height stays at
		// the default.
		GridDataFactory.fillDefaults().hint(FontFactory.getWitdhOfCharsInPixels(theCombo, COMBO_LETTERS_NUMBER_WIDTH), SWT.DEFAULT).applyTo(theCombo);

		ControlDecoration theComboDecoration = new ControlDecoration(theCombo, SWT.CENTER | SWT.LEFT);
		comboDecoration = theComboDecoration;

		updateComboContent(theCombo);

		// Every text change is treated as a selection request.
		theCombo.addModifyListener(event -> openSelectedProject(theCombo.getText()));

		layout();

		final McuxEclipseEarlyStartup.PrjSelectionListener selListener = (@Nullable IProject prj) -> {
			// The selected project only affects the mismatch info, so only the status is
			// refreshed.
			UIJobHelper.runNowOrInJob(this::updateStatus , "Check selected eclipse project", null);
		};
		McuxEclipseEarlyStartup.addSelProjectChangeListener(selListener);

		final ISharedConfigurationListener sharedCfgListener = new SharedConfigurationAdapter() {

			@Override
			public void configurationReloaded(ISharedConfiguration sharedConfiguration, ConfigChangeReason reason) {
				// Update the combo with new configuration
				UIJobHelper.runUIJob(EclipseProjectComboToolbarContribution.this::updateCurrentComboValue , "Update Selected Eclipse Project", true);
			}

		};
		// This listener and the selection listener are removed by the combo's dispose listener
		// below.
		sharedConfig.addListener(sharedCfgListener);

		registerWorkspaceListener();

		// Remove all listeners when combo is disposed
		theCombo.addDisposeListener( e -> { 
			McuxEclipseEarlyStartup.removeSelProjectChangeListener(selListener);
			sharedConfig.removeListener(sharedCfgListener);
		});

		return container;
	}


    /**
     * Resolves the combo text as a workspace path. If the path is unknown or has no project, the
     * text reverts to the current configuration. If the path is the current configuration, it is
     * kept. A bare project opens through OpenMexForProject, and a mex file opens directly.
     */
    private void openSelectedProject(String comboText) {
    	
    	// For example, "blinky/board.mex" resolves to the file, "blinky" to the project, and typed
    	// text that names nothing gives null.
    	IResource rsrc = ResourcesPlugin.getWorkspace().getRoot().findMember(comboText);
		if (rsrc == null) {
           LOGGER.log(Level.WARNING,"[TOOLS] Cannot find resource {0} in workspace", comboText ); //$NON-NLS-1$
           updateCurrentComboValue();
           return ;
		}

		IProject selProject = ConfigurationUtils.getIProjectForObject(rsrc);

		if (selProject == null) {
           LOGGER.log(Level.WARNING,"[TOOLS] Cannot get IProject for {0}", rsrc ); //$NON-NLS-1$
           updateCurrentComboValue();
           return;
		}

		IPath curLocation = SharedConfigurationFactory.getSharedConfigurationSingleton().getLocationPath();
		// Selecting the entry that is already active compares equal by file system location and
		// does nothing.
		if (Objects.equals(rsrc.getLocation(), curLocation)) {
           // current configuration corresponds to the requested resource => keep it
		   return;
		}

		if (rsrc instanceof IProject) {
			// open configuration for the selected project
			Shell shell = ShellProvider.getAnyShellParent();
			// On CANCELED the previous text is restored. The item list is refilled after every
			// result of this call.
			OpenMexForProject.OpenMexResult result = OpenMexForProject.openConfigurationForProject(shell, selProject, null, false, true);
			if (result == OpenMexForProject.OpenMexResult.CANCELED) {
				// this cancelled change => re-display previous 
				updateCurrentComboValue();
			}
			assert combo != null;
			updateComboContent(combo);
			return;
		}

		// A false result restores the text of the configuration that is still active.
		if (!OpenMexResource.openMex(rsrc.getLocation())) {
			// this cancelled change => re-display previous (i.e. actual config) 
			updateCurrentComboValue();
		}

	}

}
