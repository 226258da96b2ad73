/*
 * Toolbar list of the workspace's open, non-hidden projects that shows the project tied to the
 * current shared configuration and opens another project's configuration when the user picks its
 * name. createCombos builds the list and its decoration once, fills them through
 * updateComboContent and registers three listeners. Text changes in the list call
 * OpenMexForProject, Explorer selection changes refresh the decoration, and configuration reloads
 * refresh the shown name. updateCurrentComboValue and updateComboDecorator both read the shared
 * configuration singleton and do nothing until the widgets exist. The dispose listener unregisters
 * both external listeners.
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
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.eclipse.McuxEclipseEarlyStartup;
import com.ralvelor.swtools.eclipse.McuxEclipseEarlyStartup.PrjSelectionListener;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.InstantSearchToolbarContribution;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows project of current configuration and allows to open configuration from existing eclipse projects
 */
public class EclipseProjectComboToolbarContribution extends InstantSearchToolbarContribution
{
	@NonNull
	private static Image INFO_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(0);

	@NonNull
	private static Image ERROR_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(2);

	@Nullable
	InstantSearchList combo;

	@Nullable
	ControlDecoration comboDecoration;

	/**
	 * Shows the configuration's project name and locks the list to its items, or, for an empty
	 * configuration, allows custom values while the placeholder text, which is no project name, is
	 * shown. It ends by refreshing the decoration so that name and icon agree.
	 */
	void updateCurrentComboValue()
	{
		final InstantSearchList theCombo = combo;
		// The field is null before createCombos runs and the widget is disposed after the toolbar
		// goes away; listeners can fire in either state, so the method just returns.
		if (theCombo == null || theCombo.isDisposed())
			return;

		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
		if (sharedConfig.isEmpty())
		{
			theCombo.setAllowCustomValue(true);
			theCombo.setText(Messages.get().StatusBarHelper_EmptyConfiguration);
		}
		else
		{
			IProject project = ConfigurationUtils.getEclipseProject(sharedConfig);
			assert project != null;
			// A configuration without a resolvable project shows NONE instead of failing.
			theCombo.setText(Objects.isNull(project) ? "NONE" : UtilsText.safeString(project.getName())); //$NON-NLS-1$
			theCombo.setAllowCustomValue(false);
		}
		updateComboDecorator();
	}

	/**
	 * Chooses the icon: error when no configuration is loaded, info naming the Explorer project
	 * when it differs from the configuration's project, and no icon otherwise. It returns early
	 * while createCombos has not yet made the decoration.
	 */
	void updateComboDecorator()
	{
		ControlDecoration curComboDecoration = comboDecoration;
		if (curComboDecoration == null)
			return;

		ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		if (sharedConfig.isEmpty())
		{
			curComboDecoration.setImage(ERROR_DECORATOR_IMG);
			curComboDecoration.setDescriptionText(
			        com.ralvelor.swtools.eclipse.Messages.get().SelEclProject_Error_NoConfiguration);
			return;
		}

		IProject selPrj = McuxEclipseEarlyStartup.getSelProjectInExplorer();
		// Projects are compared by reference, and no Explorer selection at all also ends in the
		// no-icon branch.
		if (selPrj != null && selPrj != ConfigurationUtils.getEclipseProject(sharedConfig))
		{
			curComboDecoration.setImage(INFO_DECORATOR_IMG);
			curComboDecoration.setDescriptionText(String.format(
			        com.ralvelor.swtools.eclipse.Messages.get().SelEclProject_Warning_ProjectDoesNotMatch, selPrj.getName()));
		}
		else
		{
			// current confuguration matches the one selected in Explorer view
			curComboDecoration.setImage(null);
		}
	}

	/**
	 * Rebuilds the items from the open, non-hidden workspace projects, then sets the shown text
	 * and icon from the current configuration.
	 */
	void updateComboContent(@NonNull InstantSearchList theCombo)
	{
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		List<@NonNull String> projectNames = Arrays.stream(projects).filter(p -> p.isOpen() && ! p.isHidden())
		        .map(p -> UtilsText.safeString(p.getName()))
		        .collect(CollectorsUtils.toList());

		theCombo.setItems(projectNames.toArray(new String[0]));
		updateCurrentComboValue();
	}

	@Override
	protected void createCombos(Composite parentCombosComposite)
	{
		// Both fields are assigned below, so a second call would replace the widgets that the
		// first call's listeners still refer to.
		assert combo == null && comboDecoration == null : "this function must be called only once"; //$NON-NLS-1$

		final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

		final InstantSearchList theCombo = new InstantSearchList(parentCombosComposite, SWT.BORDER);
		EclipseProjectComboToolbarContribution.this.combo = theCombo;

		// NOTE: must be after combo's creation!!!!
		final ControlDecoration theComboDecoration =
		        new ControlDecoration(theCombo, SWT.TOP | SWT.LEFT);
		EclipseProjectComboToolbarContribution.this.comboDecoration = theComboDecoration;

		SWTFactoryProxy.INSTANCE.setHtmlTooltip(theCombo, com.ralvelor.swtools.eclipse.Messages.get().SelEclProject_Tooltip);

		RowData rowData = new RowData();
		// The width fits 31 characters in the list's own font; the fixed height is set only on
		// Unix.
		rowData.width = FontFactory.getWitdhOfCharsInPixels(theCombo, 31);
		if (OSDetect.isUnix())
			rowData.height = 21;
		theCombo.setLayoutData(rowData);

		// The outer grid's left margin is widened by the info icon's width less one, leaving room
		// for the decoration at the list's top-left corner.
		Composite parentParentCombo = parentCombosComposite.getParent();
		assert parentParentCombo != null;
		// shift by the width of information decorator
		((GridLayout) parentParentCombo.getLayout()).marginLeft = INFO_DECORATOR_IMG.getBounds().width - 1;

		// The list is filled before the modify listener is added, so setting the initial text
		// cannot start opening a configuration.
		updateComboContent(theCombo);

		// listen when user want to modify selected project
		theCombo.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent event)
			{
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				String prjName = theCombo.getText();

				IProject selProject = CollectionsUtils.findAny(Arrays.stream(projects),
				        p -> p.getName().equals(prjName));

				if (selProject == null)
				{
					updateCurrentComboValue(); // restore previous selection
					return;
				}

				IProject curProject = ConfigurationUtils
				        .getEclipseProject(SharedConfigurationFactory.getSharedConfigurationSingleton());
				if (selProject != curProject)
				{
					Shell shell = ShellProvider.getAnyShellParent();
					OpenMexForProject.OpenMexResult result = OpenMexForProject
					        .openConfigurationForProject(shell, selProject, null, true);

					if (result == OpenMexForProject.OpenMexResult.CANCELED)
					{
						updateCurrentComboValue(); // restore previous selection
						return;
					}
				}

			}
		});
		layout();

		// listen when user change selected project in the Explorer View
		PrjSelectionListener selListener = new PrjSelectionListener()
		{

			@Override
			public void projectSelected(@Nullable IProject project)
			{
				// Only the decoration depends on the Explorer selection; the shown name still
				// follows the configuration.
				UIJobHelper.runNowOrInJob(() -> updateComboDecorator(), "Check selected eclipse project", null); //$NON-NLS-1$
			}

		};
		McuxEclipseEarlyStartup.addSelProjectChangeListener(selListener);

		ISharedConfigurationListener sharedCfgListener = new SharedConfigurationAdapter()
		{
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
			        @NonNull ConfigChangeReason reason)
			{
				// A configuration reload refreshes the shown name and the decoration inside a UI
				// job.
				UIJobHelper.runUIJob(() -> updateCurrentComboValue(), "Update Selected Eclipse Project", true); //$NON-NLS-1$
			}

		};
		sharedConfig.addListener(sharedCfgListener);

		theCombo.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent event)
			{
				// Both listeners refer to this contribution, so they are removed together with the
				// list.
				McuxEclipseEarlyStartup.removeSelProjectChangeListener(selListener);
				sharedConfig.removeListener(sharedCfgListener);
			}
		});
	}

}
