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

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Toolbar combo that lists workspace projects and shows the project tied to the current
 * configuration. Picking another project opens that project's configuration. A decoration on the
 * left of the combo shows the error or info status.
 */
public class EclipseProjectComboToolbarContribution extends ComboToolbarContribution {

    @NonNull
    private static Image INFO_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(IMarker.SEVERITY_INFO);

    @NonNull
    private static Image ERROR_DECORATOR_IMG = ToolsImages.getStatusDecoratorImg(IMarker.SEVERITY_ERROR);

    /** Implements the status of a project associated with the current mex */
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
            // Null means no error. An empty configuration is the only error state.
            return sharedConfig.isEmpty() ? Messages.get().SelEclProject_Error_NoConfiguration : null;
        }

        @Override
        public String getInfo() {
            // project selected in the explorer differs from the one of the current mex -> show info
            IProject selPrj = McuxEclipseEarlyStartup.getSelProjectInExplorer();
            // IProject handles are compared by reference. Info appears only when an explorer
            // selection exists and differs from the configuration's project.
            return (selPrj != null && selPrj != ConfigurationUtils.getEclipseProject(sharedConfig))
                    ? String.format(Messages.get().SelEclProject_Warning_ProjectDoesNotMatch, selPrj.getName())
                    : null;
        }
    };

    @Nullable
    InstantSearchList combo;

    @Nullable
    ControlDecoration comboDecoration;

    /**
     * Updates the edit content of the combo to the Eclipse project associated with the current mex
     */
    void updateCurrentComboValue() {
        InstantSearchList theCombo = combo;
        if (theCombo != null && !theCombo.isDisposed()) {
            ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
            // The placeholder text is not a project name, so custom values are enabled before it
            // is set. Otherwise the combo is restricted again.
            if (sharedConfig.isEmpty()) {
                theCombo.setAllowCustomValue(true);
                theCombo.setText(com.ralvelor.swtools.utils.Messages.get().StatusBarHelper_EmptyConfiguration);
            } else {
                // show the Eclipse project associated with the current mex
                @Nullable
                IProject project = ConfigurationUtils.getEclipseProject(sharedConfig);
                assert project != null;
                // The "NONE" fallback is reached only when assertions are disabled.
                theCombo.setText(Objects.isNull(project) ? "NONE" : UtilsText.safeString(project.getName()));

                theCombo.setAllowCustomValue(false);
            }
            updateStatus();
        }
    }

    /** Update comboDecoration icon and tooltip according to status warnings */
    void updateStatus() {
        ControlDecoration curComboDecoration = comboDecoration;
        InstantSearchList theCombo = combo;
        // Both fields stay null until createCombos has run, and listeners may call this at any
        // time.
        if (curComboDecoration != null && theCombo != null) {

            String msg;
            Control comboDec_ctrl = curComboDecoration.getControl();
            if (comboDec_ctrl != null && !comboDec_ctrl.isDisposed()) {

                // An error takes precedence over info, so at most one decoration is shown.
                if ((msg = status.getError()) != null) {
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

                // The tooltip is refreshed whether the decoration was shown or hidden.
                SWTFactoryProxy.INSTANCE.setHtmlTooltip(theCombo, ToolTipableFormatter.getToolTipText(status));
            }
        }
    }

    void updateComboContent(@NonNull InstantSearchList theCombo) {
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        // Only open, non-hidden projects are offered as items.
        List<@NonNull String> projectNames = Arrays.stream(projects)
                .filter(p -> p.isOpen() && !p.isHidden())
                .map(p -> UtilsText.safeString(p.getName()))
                .collect(CollectorsUtils.toList());
        theCombo.setItems(projectNames.toArray(new String[0]));

        // The displayed value is reapplied after the items are replaced.
        updateCurrentComboValue();
    }

    @Override
    protected Control createCombos(Composite parentCombosComposite) {
        // A second call would register the global listeners twice.
        assert combo == null && comboDecoration == null : "this function must be called only once";

        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();

        Composite container = new Composite(parentCombosComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);

        // keep some space so the decoration icon fits before the combo
        gridLayout.marginLeft = INFO_DECORATOR_IMG.getBounds().width - 1;
        container.setLayout(gridLayout);

        final InstantSearchList theCombo = new InstantSearchList(container, SWT.BORDER);
        combo = theCombo;
        GridDataFactory.fillDefaults()
                .hint(FontFactory.getWitdhOfCharsInPixels(theCombo, 31), SWT.DEFAULT)
                .applyTo(theCombo);
        final ControlDecoration theComboDecoration = new ControlDecoration(theCombo, SWT.LEFT | SWT.CENTER);
        comboDecoration = theComboDecoration;

        // Populate possible values
        updateComboContent(theCombo);

        // listen on selection changed to open new association (by opening the project's config)
        theCombo.addModifyListener((ModifyEvent event) -> {

            // check if name matches one of the projects imported into the workspace:
            IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
            String prjName = theCombo.getText();
            // The typed text is matched exactly against all workspace projects, including closed
            // or hidden ones that are not listed.
            IProject selProject = CollectionsUtils.findAny(Arrays.stream(projects), p -> p.getName().equals(prjName));
            if (selProject == null) {
                /* if not found, then the combo value was changed but still not validated
                 * -> we only letting the user put whatever they want in there
                 * -> we are OK just reverting to the old value (we are only notified like this so
                 * we can switch instantly to the new value if it's valid)
                 */
                updateCurrentComboValue();
            } else {
                // open the configuration only if the project really changed:
                IProject curProject = ConfigurationUtils.getEclipseProject(
                        SharedConfigurationFactory.getSharedConfigurationSingleton());
                // Selecting the project that is already associated does nothing.
                if (selProject != curProject) {
                    Shell shell = ShellProvider.getAnyShellParent();
                    OpenMexForProject.OpenMexResult result = OpenMexForProject.openConfigurationForProject(
                            shell, selProject, null, false, true);
                    // Only cancellation restores the previous value. Other results leave the new
                    // text shown.
                    if (result == OpenMexForProject.OpenMexResult.CANCELED) {
                        updateCurrentComboValue(); // revert change
                    }
                }
            }
        });

        layout();

        //
        // add listeners for dynamic updates
        //

        // on eclipse project selection change in project explorer:
        McuxEclipseEarlyStartup.PrjSelectionListener selListener = (@Nullable IProject prj) -> {
            // Status updates touch widgets, so they go through UIJobHelper.
            UIJobHelper.runNowOrInJob(EclipseProjectComboToolbarContribution.this::updateStatus,
                    "Check selected eclipse project", null);
        };
        McuxEclipseEarlyStartup.addSelProjectChangeListener(selListener);

        // on mex change (new mex imported)
        ISharedConfigurationListener sharedCfgListener = new SharedConfigurationAdapter() {
            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
                    @NonNull ConfigChangeReason reason) {
                // The combo text is refreshed in a UI job after the configuration reloads.
                UIJobHelper.runUIJob(
                        EclipseProjectComboToolbarContribution.this::updateCurrentComboValue,
                        "Update Selected Eclipse Project", true);
            }
        };
        sharedConfig.addListener(sharedCfgListener);

        // don't forget to remove global listeners on widget disposal (or this will cause leaks)
        theCombo.addDisposeListener((DisposeEvent e) -> {
            // Both listeners are global and hold this instance, so they must be removed on
            // disposal.
            McuxEclipseEarlyStartup.removeSelProjectChangeListener(selListener);
            sharedConfig.removeListener(sharedCfgListener);
        });

        return container;
    }
}
