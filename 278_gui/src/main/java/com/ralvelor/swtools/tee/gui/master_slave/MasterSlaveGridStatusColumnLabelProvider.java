/*
 * Supplies the cells of one master's column. For each tree row it asks the grid's current input
 * for a CellAccessDetail of this master against the row's slave config, or list of configs, at the
 * column's security level. It then turns that detail into text, an icon, a background color and a
 * tooltip. The static overloads apply the same text, icon and background rules to a
 * CellAccessDetail directly, so other code can render it the same way.
 */
package com.ralvelor.swtools.tee.gui.master_slave;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeColors;
import com.ralvelor.swtools.tee.gui.domains_overview.AResourcesGrid;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Master-Slave grid style provider
 *
 */
public class MasterSlaveGridStatusColumnLabelProvider extends ColumnLabelProvider {
    /**
     * The provider is kept instead of an input, so every call reads whichever input the grid holds
     * now.
     */
    private final IMasterSlaveInputProvider inputProvider;
    final MasterBase master;
    final ISecurityLevel secLevel;

    public MasterSlaveGridStatusColumnLabelProvider(IMasterSlaveInputProvider inputProvider,
        MasterBase master, ISecurityLevel secLevel) {
        super();
        this.inputProvider = inputProvider;
        this.master = master;
        this.secLevel = secLevel;
    }

    /**
     * A non-null detail gives the not-applicable text when unconnected and the rwx string when one
     * is known; every other case returns null.
     */
    @Override
    public @Nullable String getText(@Nullable Object element) {
        CellAccessDetail accessDetail = getResultingAccess(element);

        if(accessDetail != null) {
            if(!accessDetail.connected) {
                return Messages.get().MasterSlaveGrid_NotApplicable;
            }

            if(accessDetail.rwxAccess != null) {
                return accessDetail.rwxAccess.toRwxString();
            }
        }

        return null;
    }
    
    /**
     * Same rules as the instance method: NOT_CONNECTED gives the not-applicable message, while
     * NOT_ACCESSIBLE, which is connected but has no rwx access, gives null.
     */
    public static @Nullable String getText(@Nullable CellAccessDetail accessDetail) {
        if(accessDetail != null) {
            if(!accessDetail.connected) {
                return Messages.get().MasterSlaveGrid_NotApplicable;
            }

            if(accessDetail.rwxAccess != null) {
                return accessDetail.rwxAccess.toRwxString();
            }
        }

        return null;
    }

    /**
     * Tooltip lines: the resulting access string, then the master's name, id and the column
     * level's description, then the slave details. Rows that are not TreeNodes, or whose value is
     * neither a config nor a list, get null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public @Nullable String getToolTipText(@Nullable Object element) {

        if(element instanceof TreeNode) {
            Object value = ((TreeNode)element).getValue();
            String masterPart = new StringBuilder("\n").append(MessageFormat.format(Messages.get().MasterSlaveGrid_Tooltip_Master, master.getName(),
                master.getId(), secLevel.getDescription())).toString();

            StringBuilder lastPart = new StringBuilder();
            if(value instanceof ISlaveConfig) {
                // A single config is wrapped in a one-element list so that both kinds of row share
                // the list path below.
                value = Arrays.asList(value);
            }

            if(value instanceof List) {
                lastPart.append(new StringBuilder("\n").append(getStatusTooltipSlavePart((List<?>)value)).toString());

                // The unchecked cast assumes every element of the row's list is an ISlaveConfig.
                return new StringBuilder(String.valueOf(inputProvider.getInput().getResultingAccessString(master, (List<ISlaveConfig>)value, secLevel))).append(masterPart).append(lastPart.toString()).toString();
            }


        }
        return null;
    }

    /**
     * Joins the display names with ", ". If the first element is not an ISlaveConfig, which
     * includes an empty list, only the joined names are returned. Otherwise the first config alone
     * supplies the security level and template shown for the whole list.
     */
    private String getStatusTooltipSlavePart(List<?> slaveCfgs) {

        Stream<String> namesStream = slaveCfgs.stream().map(slaveCfg -> {
            if(slaveCfg instanceof IMemRegionConfig) {

                IMemRegionConfig regionCfg = (IMemRegionConfig)slaveCfg;
                // Finds the memory area that holds the region's start address in its address
                // space; when none is found, the name before the bracketed label is empty.
                IMemoryArea area = inputProvider.getInput().getMcu().getMemoryMap().getArea(regionCfg.getStartAddr(),
                    regionCfg.getAddressSpace());
                String areaName = (area != null) ? area.getName() : "";
                return areaName + " " + "[" + AResourcesGrid.getLabel(slaveCfg) + "]";
            }
            else if(slaveCfg instanceof PeripheralConfig) {
                PeripheralConfig periphCfg = (PeripheralConfig)slaveCfg;
                ISlave slave = periphCfg.getSlave();
                // Peripherals are named by their slave id; elements of any other kind add an empty
                // name.
                return slave.getId();
            }
            return "";

        });

        String name = UtilsText.join(namesStream, ", ");

        Object firstConfig = CollectionsUtils.first(slaveCfgs);

        if(!(firstConfig instanceof ISlaveConfig)) {
            return name;
        }

        ISlaveConfig firstSlaveConfig = (ISlaveConfig)firstConfig;

        ISecurityLevel securityLevel = firstSlaveConfig.getSecurityLevel();
        StringBuilder slavePartBuilder = new StringBuilder(
        MessageFormat.format(Messages.get().MasterSlaveGrid_Tooltip_Slave, name));

        // The slave's security description is added only when its level handles at least one
        // attribute.
        if(!securityLevel.getHandledAttributes().isEmpty()) {
            slavePartBuilder.append(", ");
            slavePartBuilder.append(securityLevel.getDescription());
        }

        String templatePart = getStatusTooltipTemplatePart(firstSlaveConfig);

        String slavePart = slavePartBuilder.toString();

        // Empty parts are dropped, so a missing template adds no blank line.
        return UtilsText.join(
            Arrays.stream(new String[] { slavePart, templatePart }).filter(value -> !value.isEmpty()), "\n");
    }


    /**
     * Returns an empty string when the config or its template config is null. A non-null
     * code-region flag picks that variant of the template, and null falls back to the default
     * template. The text shows the template id and the rwx string for each of the four access
     * labels.
     */
    private static String getStatusTooltipTemplatePart(@Nullable ISlaveConfig slaveCfg) {
        if(slaveCfg != null) {

            TemplateConfig templateConfig = slaveCfg.getTemplateConfig();
            Boolean codeRegion = RegionConfigUtils.getCodeRegionFromConfig(slaveCfg);
            if(templateConfig != null) {
                ITemplate template = ((codeRegion != null) ? templateConfig.getTemplate(codeRegion) : // template for code
                                                                                                      // region
                    templateConfig.getTemplate()); // default template

                return MessageFormat.format(Messages.get().MasterSlaveGrid_Tooltip_AccessTemplate,
                    templateConfig.getId(), "NS-User", template.getNonSecureUserAccess().toRwxString(), "NS-Priv",
                    template.getNonSecurePrivilegedAccess().toRwxString(), "S-User",
                    template.getSecureUserAccess().toRwxString(), "S-Priv",
                    template.getSecurePrivilegedAccess().toRwxString());
            }
        }

        return "";
    }

    /**
     * Accessible, recommended cells take the column's security-level color, not the slave's. Other
     * cells with a detail get the inaccessible color, and rows without a detail keep the default
     * background.
     */
    @Override
    public @Nullable Color getBackground(Object element) {
        CellAccessDetail accessDetail = getResultingAccess(element);
        if(accessDetail != null) {
            return useNoAccessBackground(accessDetail) ? TeeColors.getInaccesibleRegionColor()
                : TeeColors.getStateBgColor(secLevel);
        }

        return super.getBackground(element);
    }

    /**
     * Null counts as no access. For example createAvailable(false, null) is accessible and
     * recommended, so this returns false, while NOT_ACCESSIBLE and any not-recommended detail
     * return true.
     */
    public static boolean useNoAccessBackground(@Nullable CellAccessDetail accessDetail) {
        return (accessDetail == null || !accessDetail.accessible || accessDetail.notRecommended);
    }

    public @Nullable Image getImage(@Nullable Object element) {
        CellAccessDetail accessDetail = getResultingAccess(element);

        return getImage(accessDetail);
    }
    
    /**
     * The check icon appears only when access exists but has no rwx value, and that is exactly
     * when getText returns null, so text and icon never show together. Unconnected details are
     * never accessible, so they never get the icon.
     */
    public static @Nullable Image getImage(@Nullable CellAccessDetail accessDetail) {
        if(accessDetail != null && accessDetail.accessible
            && accessDetail.rwxAccess == null) {
                return ToolsImages.getImage("icons/check_simple_dark_gray.png");
        }

        return null;
    }

    /**
     * List rows use the list overload and single-config rows use the single overload. Anything
     * else gives null, which makes the text and image null and the background fall back to the
     * default.
     */
    @SuppressWarnings("unchecked")
    private @Nullable CellAccessDetail getResultingAccess(@Nullable Object element) {
        if(element instanceof TreeNode) {
            Object value = ((TreeNode)element).getValue();

            if(value instanceof List<?>) {
                return inputProvider.getInput().getResultingAccess(master, (List<ISlaveConfig>)value, secLevel);
            }
            else if(value instanceof ISlaveConfig) {
                return inputProvider.getInput().getResultingAccess(master, (ISlaveConfig)value, secLevel);
            }
        }
        return null;
    }
}
