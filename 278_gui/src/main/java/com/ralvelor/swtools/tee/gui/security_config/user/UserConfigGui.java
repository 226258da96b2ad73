/*
 * Wraps a MemoryGrid that edits the regions of a user memory config inside its own composite. The
 * grid's columns depend on the config's trust model and on whether it handles security or
 * templates; setUserMemConfig keeps the grid when the column set is unchanged and rebuilds it
 * otherwise. A static helper imports memory regions of projects from the workbench
 * IMemoryInfoService into a config, naming each with a _S or _NS suffix and giving it a unique C
 * identifier.
 */
package com.ralvelor.swtools.tee.gui.security_config.user;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.security_config.GridVerticalColumn;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.MemoryGrid;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.UserMemConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.services.tee.IMemoryInfoService;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class UserConfigGui implements IConfigGui {

    private static final String SECURE_REGION_SUFFIX = "_S";
    private static final String NON_SECURE_REGION_SUFFIX = "_NS";
    private static final String VENEER_TABLE_NAME = "SG_veneer_table";


    private Composite mainComposite;

    private MemoryGrid<UserMemRegionConfig> memGrid;

    public UserConfigGui(UserMemConfig userMemConfig, Composite parent) {
        mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(GridLayoutFactory.fillDefaults().create());

        memGrid = createMemoryGrid(userMemConfig);
    }

    private MemoryGrid<UserMemRegionConfig> createMemoryGrid(UserMemConfig userMemConfig) {
        return new MemoryGrid<>(userMemConfig,
                mainComposite, getClass().getSimpleName(),
                "com.ralvelor.swtools.tee.user.MemoryRegionsConfigurationTable",
                Messages.get().UserMemConfigTitle,
                GridVerticalColumn.createVerticalItems(getColumnTypes(userMemConfig)),
                true, 2);
    }

    /**
     * Single-domain models that handle security get a security level column; otherwise handling
     * security or templates gives an access column, and with neither only the base columns and
     * DESCRIPTION remain. For example a single-domain config handling only templates gets
     * USER_ACCESS.
     */
    private static ColumnType[] getColumnTypes(UserMemConfig userMemConfig) {
        List<ColumnType> columns = new ArrayList<>(Arrays.asList(ColumnType.ID, ColumnType.START_ADDRESS, ColumnType.SIZE, ColumnType.END_ADDRESS, ColumnType.NAME));

        if (!userMemConfig.getSecurityPeripheralConfig().getTrustModel().hasMultipleDomains() && userMemConfig.isHandlingSecurity()) {
            columns.add(ColumnType.USER_SECURITY_LEVEL);
        } else if (userMemConfig.isHandlingSecurity() || userMemConfig.isHandlingTemplates()) {
            columns.add(ColumnType.USER_ACCESS);
        }

        columns.add(ColumnType.DESCRIPTION);

        return columns.toArray(new ColumnType[columns.size()]);
    }

    public Control getControl() {
        return mainComposite;
    }

    public void select(UserMemRegionConfig region) {
        memGrid.select(region);
    }

    public void setUserMemConfig(UserMemConfig userConfig) {
        MemConfig<UserMemRegionConfig> prevMemoryConfig = memGrid.getMemoryConfig();
        // Identity comparison: the same config object only needs its rows refreshed.
        if (userConfig != prevMemoryConfig) {
            if (prevMemoryConfig instanceof UserMemConfig
                    && Arrays.equals(getColumnTypes(userConfig), getColumnTypes((UserMemConfig) prevMemoryConfig))) {
                memGrid.setMemoryConfig(userConfig);
            } else {
                memGrid.dispose();
                memGrid = createMemoryGrid(userConfig);
                // Relayout is needed because the new grid replaces a disposed one inside the
                // composite.
                mainComposite.requestLayout();
            }
        } else {
            memGrid.refresh();
        }
    }

    @Override
    public int getHighestProblemSeverityLevel() {
        TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
        // Only problems attached to the regions currently shown in the grid count.
        return ProblemUtils.getHighestSeverityLevel(problems.getProblemsForConfigs(memGrid.getMemoryConfig().getRegionConfigs()));
    }

    @Override
    public int getTabCount() {
        return 1;
    }

    public static void collectUserMemoryRegionsForProjects(Iterable<IProject> projects,
                                                           UserMemConfig userMemConfig) {
        IMemoryInfoService memoryService = PlatformUI.getWorkbench().getService(IMemoryInfoService.class);
        // Without the service nothing is added to the config.
        if (memoryService != null) {
            for (IProject projectName : projects) {
                for (IMemoryInfoService.MemoryRegionInfo regionInfo : memoryService.getRegions(projectName)) {
                    ISecurityLevel securityLevel = getSecurityLevel(regionInfo);

                    // A region "FLASH" with a secure level becomes "FLASH_S"; every other level,
                    // including ANY, gets "_NS".
                    String name = regionInfo.getName() +
                            (securityLevel.hasAttribute(Attribute.SECURE)
                                    ? SECURE_REGION_SUFFIX
                                    : NON_SECURE_REGION_SUFFIX);

                    String preferredId = UtilsText.toCIdentifier(name);
                    String id = preferredId;
                    // A unique name is generated from all existing region ids only when the
                    // preferred id is already taken.
                    if (userMemConfig.getRegionConfigs().stream().anyMatch(region -> region.getId().equals(preferredId))) {
                        Stream<String> existingRegions = userMemConfig.getRegionConfigs().stream().map(UserMemRegionConfig::getId);
                        id = UtilsText.createUniqueName(preferredId, existingRegions, true);
                    }

                    // The new region is created empty and then filled with the computed id, name,
                    // region info and security level.
                    UserMemRegionConfig userRegion = userMemConfig.addNewEmptyMemRegionConfig();

                    userRegion.setId(id);
                    userRegion.setName(name);
                    userRegion.setRegion(regionInfo);
                    userRegion.setSecurityLevel(securityLevel);

                }
            }
        }
    }

    private static ISecurityLevel getSecurityLevel(IMemoryInfoService.MemoryRegionInfo memoryRegionInfo) {
        // the veneer table is always non-secure callable
        if (memoryRegionInfo.getName().equalsIgnoreCase(VENEER_TABLE_NAME)) {
            return UserMemRegionConfig.NSC_USER;
        }
        switch (memoryRegionInfo.getSecureType()) {
            case SECURE:
                return UserMemRegionConfig.S_NP;
            case NON_SECURE:
                return UserMemRegionConfig.NS_NP;
            // Any secure type other than SECURE or NON_SECURE maps to ANY.
            default:
                return UserMemRegionConfig.ANY;
        }
    }
}
