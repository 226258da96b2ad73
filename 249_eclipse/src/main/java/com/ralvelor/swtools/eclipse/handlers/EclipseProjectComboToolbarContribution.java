/*
 * Supplies a toolbar combo that lists the workspace's open, visible projects and shows and changes
 * the project bound to the shared configuration. createCombos builds the combo with a left-side
 * status decoration, fills it and wires the listeners. Choosing another existing project opens its
 * configuration, while configuration reloads and explorer selection changes refresh the shown
 * value and the decoration. updateCurrentComboValue and updateStatus read the combo and
 * comboDecoration fields, which stay null until createCombos runs, so both do nothing before then.
 * Both listeners are removed again when the combo is disposed.
 */
package com.ralvelor.swtools.eclipse.handlers;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.eclipse.McuxEclipseEarlyStartup;
import com.ralvelor.swtools.eclipse.Messages;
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

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EclipseProjectComboToolbarContribution extends ComboToolbarContribution {

	/**
	 * Shared by all instances; the info image's width also sets the container's left margin in
	 * createCombos.
	 */
	@NonNull
	private static Image INFO_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(0);
	@NonNull
	private static Image ERROR_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(2);

		
	/**
	 * Status source for the decoration and tooltip: an error when the shared configuration is
	 * empty, and info when the project selected in the explorer is not the configuration's
	 * project.
	 */
	@NonNull
	IToolTipable status = new ToolTipableImplementation() {
		@NonNull
		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		@Override
		public @Nullable String getDescription() {
			return Messages.get().SelEclProject_Tooltip;
		}

		@Override
		public String getError() {
			return sharedConfig.isEmpty() ? Messages.get().SelEclProject_Error_NoConfiguration : null;
		}

		@Override
		public String getInfo() {
			IProject selPrj = McuxEclipseEarlyStartup.getSelProjectInExplorer();
			// Compares project references, not names; with no explorer selection there is no info.
			return selPrj != null && selPrj != ConfigurationUtils.getEclipseProject(sharedConfig)
					? String.format(Messages.get().SelEclProject_Warning_ProjectDoesNotMatch, selPrj.getName())
					: null;
		}
	};
	@Nullable
	InstantSearchList combo;
	@Nullable
	ControlDecoration comboDecoration;

	/**
	 * The empty branch allows custom values before setting a placeholder that is not a project
	 * name; the other branch sets the project name first and only then disallows custom values.
	 * Both branches end by refreshing the status decoration.
	 */
	void updateCurrentComboValue() {
		final InstantSearchList theCombo = combo;
		if (theCombo != null && !theCombo.isDisposed()) {
			ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			if (sharedConfig.isEmpty()) {
				theCombo.setAllowCustomValue(true);
				theCombo.setText(com.ralvelor.swtools.utils.Messages.get().StatusBarHelper_EmptyConfiguration);
			} else {
				final IProject project = ConfigurationUtils.getEclipseProject(sharedConfig);
				assert project != null;
				// Falls back to "NONE" if the configuration has no project and assertions are off.
				theCombo.setText(Objects.isNull(project) ?  "NONE" : UtilsText.safeString(project.getName()));
				theCombo.setAllowCustomValue(false);
			}

			updateStatus();
		}
	}

	/**
	 * The error is checked first, so it hides any info message; with neither, the decoration is
	 * hidden. The HTML tooltip is rebuilt on each call. Nothing happens while the decorated
	 * control is null or disposed.
	 */
	void updateStatus() {
		final ControlDecoration curComboDecoration = comboDecoration;
		final InstantSearchList theCombo = combo;
		
		if (curComboDecoration != null && theCombo != null && curComboDecoration.getControl()!=null && !curComboDecoration.getControl().isDisposed()) {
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
			
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(theCombo, ToolTipableFormatter.getToolTipText(status));
		}
	}

	/**
	 * Lists only open, non-hidden projects: with A open and B closed the items are just ["A"]. The
	 * current value and status are then reapplied from the configuration.
	 */
	void updateComboContent(@NonNull InstantSearchList theCombo) {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		final List<@NonNull String> projectNames = Arrays.stream(projects)
				.filter(p -> p.isOpen() && !p.isHidden())
				.map(p -> UtilsText.safeString(p.getName()))
				.collect(CollectorsUtils.toList());
		theCombo.setItems(projectNames.toArray(new String[0]));
		updateCurrentComboValue();
	}
	

	@Override
	protected Control createCombos(Composite parentCombosComposite) {
		assert combo == null
				&& comboDecoration == null : "this function must be called only once";
		
		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		Composite container = new Composite(parentCombosComposite, SWT.NONE);
		
		final GridLayout gridLayout = new GridLayout(1, false);
		// Leaves room on the left for the decoration drawn beside the combo.
		gridLayout.marginLeft = INFO_DECORATOR_IMG.getBounds().width - 1;
		container.setLayout(gridLayout);

		final InstantSearchList theCombo = combo = new InstantSearchList(container, SWT.BORDER);
		// Width hint of 31 characters; -1 keeps the default height.
		GridDataFactory.fillDefaults()
						.hint(FontFactory.getWitdhOfCharsInPixels(theCombo, 31),-1)
						.applyTo(theCombo);
		final ControlDecoration theComboDecoration = comboDecoration = new ControlDecoration(theCombo, SWT.LEFT | SWT.CENTER);

		updateComboContent(theCombo);

		// Text is matched by exact name against all workspace projects, closed or hidden included.
		// Unmatched text reverts to the configured project. A match that is already the configured
		// project does nothing. Any other match opens that project's configuration, and a canceled
		// open reverts the shown value.
		theCombo.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent event) {

				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				final String prjName = theCombo.getText();

				IProject selProject = CollectionsUtils.findAny(Arrays.stream(projects),
						p -> p.getName().equals(prjName));

				if (selProject == null) {
					updateCurrentComboValue();
				} else {

					final IProject curProject = ConfigurationUtils
							.getEclipseProject(SharedConfigurationFactory.getSharedConfigurationSingleton());

					// Reference comparison, as in the status info check.
					if (selProject != curProject) {
						final Shell shell = ShellProvider.getAnyShellParent();
						final OpenMexForProject.OpenMexResult result = OpenMexForProject.openConfigurationForProject(shell, selProject, null, true, true);
						if(result == OpenMexForProject.OpenMexResult.CANCELED) {
							updateCurrentComboValue();
						}						
					}
				}
			}
		});

		layout();

		// Explorer selection only changes the status, not the combo value, which follows the
		// shared configuration.
		McuxEclipseEarlyStartup.PrjSelectionListener selListener = new McuxEclipseEarlyStartup.PrjSelectionListener() {
			
			@Override
			public void projectSelected(@Nullable IProject project) {
				UIJobHelper.runNowOrInJob(()->updateStatus(), "Check selected eclipse project", null);
			}

		};

		McuxEclipseEarlyStartup.addSelProjectChangeListener(selListener);

		// A reload may change the configured project, so both the value and, through it, the
		// status are refreshed.
		ISharedConfigurationListener sharedCfgListener = new SharedConfigurationAdapter() {
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull ConfigChangeReason reason) {
				UIJobHelper.runUIJob(() -> updateCurrentComboValue(), "Update Selected Eclipse Project", true);
			}
		};
		sharedConfig.addListener(sharedCfgListener);

		// Unregisters both listeners so they stop calling into this contribution once its widget
		// is gone; the fields keep their values, and later updates are skipped by the disposed
		// checks.
		theCombo.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				McuxEclipseEarlyStartup.removeSelProjectChangeListener(selListener);
				sharedConfig.removeListener(sharedCfgListener);				
			}
		});
		// The container, not the combo, is the control handed back to the toolbar.
		return container;
	}
}
