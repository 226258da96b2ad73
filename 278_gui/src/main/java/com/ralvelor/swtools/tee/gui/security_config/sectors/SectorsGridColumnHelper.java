/*
 * Supplies the label providers and editing supports for the columns of a sectors grid built from
 * TreeNode rows. Rows whose value is a SectorDomains are sector rows; all other rows (such as
 * memory group headers) act as headers. Static lookup helpers turn a row into the config a column
 * shows: disableable, lockable, semaphore, XRDC2 lock or relative region. The nested classes pass
 * that config to the generic providers and editors in GridColumnsHelper. Per-domain columns hold a
 * domain index and a supplier that is read on every call, so they always use the current
 * SectorsInput, whose problems color and decorate cells; header rows instead run an MPC RAM
 * validation over all slave configs.
 */
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.security_config.GridColumnsHelper;
import com.ralvelor.swtools.tee.model.config.IConfigWithRelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.IMemoryGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsUtils;
import com.ralvelor.swtools.tee.model.region.validation.MpcRamValidator;
import com.ralvelor.swtools.tee.model.tooltip.TeeSlaveTooltipCreator;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public final class SectorsGridColumnHelper {


    /**
     * Returns the disableable config of a sector row, or null for any element that is not a
     * TreeNode holding SectorDomains; the enable column's provider and editing treat that null as
     * "show nothing" and "not editable".
     */
    public static @Nullable IDisableableConfig getDisableableConfig(Object element) {
        IDisableableConfig disableableConfig = null;
        if (element instanceof TreeNode) {
            Object value = ((TreeNode) element).getValue();
            if (value instanceof SectorDomains) {
                disableableConfig = ((SectorDomains) value).getDisableableConfig();
            }
        }
        return disableableConfig;
    }

    /**
     * Label provider for the enable column: it unwraps the row and hands the config to the shared
     * enable-flag provider, so header rows get no text and no image.
     */
    public static class EnableGridColumnLabelProvider extends GridColumnLabelProvider {
        /**
         * Built once per provider with the controller singleton; both text and image come from
         * this delegate.
         */
        GridColumnsHelper.EnableFlagLabelProvider enableFlagLabelProvider = new GridColumnsHelper.EnableFlagLabelProvider(ColumnType.ENABLED, TeeController.getInstance());

        @Override
        public @Nullable String getText(Object element) {
            IDisableableConfig disableableConfig = getDisableableConfig(element);
            if (disableableConfig != null) {
                return enableFlagLabelProvider.getText(disableableConfig);
            }
            return null;
        }

        @Override
        public @Nullable Image getImage(Object element) {
            IDisableableConfig disableableConfig = getDisableableConfig(element);
            if (disableableConfig != null) {
                return enableFlagLabelProvider.getImage(disableableConfig);
            }
            return null;
        }

    }

    /**
     * Editing support for the enable column; it only decides editability and the cell editor,
     * delegating both to the shared EnabledEditing with the row's disableable config.
     */
    public static class EnableGridColumnEditing extends EditingSupport {

        GridColumnsHelper.EnabledEditing editingSupport;

        public EnableGridColumnEditing(ColumnViewer viewer) {
            super(viewer);
            editingSupport = new GridColumnsHelper.EnabledEditing(viewer, ColumnType.ENABLED);
        }

        /**
         * Intentionally a no-op, and getValue returns null: the flag is neither read nor written
         * through this class.
         */
        @Override
        protected void setValue(Object element, @Nullable Object value) {
        }

        @Override
        protected @Nullable Object getValue(Object element) {
            return null;
        }

        @Override
        protected @Nullable CellEditor getCellEditor(Object element) {
            // Header rows have no disableable config, so they get no editor.
            IDisableableConfig disableableConfig = getDisableableConfig(element);
            if (disableableConfig != null) {
                return editingSupport.getCellEditor(disableableConfig);
            }
            return null;
        }

        @Override
        protected boolean canEdit(Object element) {
            IDisableableConfig disableableConfig = getDisableableConfig(element);
            if (disableableConfig != null) {
                return editingSupport.canEdit(disableableConfig);
            }
            return false;
        }

    }

    /**
     * Unwraps a grid element to its SectorDomains; a null element fails the instanceof test, so
     * null, non-TreeNode elements and nodes holding anything else (for example a memory group) all
     * give null.
     */
    public static @Nullable SectorDomains getSectorDomains(@Nullable Object element) {
        if (element instanceof TreeNode) {
            Object value = ((TreeNode) element).getValue();
            if (value instanceof SectorDomains) {
                return (SectorDomains) value;
            }
        }
        return null;
    }

    /**
     * Base provider for per-domain columns: background, foreground, decorator image and tooltip
     * come from the input's problems of one type for the slave config of domain domainIdx in the
     * row.
     */
    public static class SectorsGridColumnLabelProvider extends GridColumnLabelProvider {

        /**
         * Index passed to SectorDomains.getDomain; each domain column of the grid has its own
         * value.
         */
        private int domainIdx;
        private TeeGenericProblem.TeeProblemType problemType;
        /**
         * Queried on every call rather than cached; while it yields null there are no problems and
         * the default colors are used.
         */
        private Supplier<@Nullable SectorsInput> inputSupplier;

        public SectorsGridColumnLabelProvider(int domainIdx, TeeGenericProblem.TeeProblemType problemType,
                Supplier<@Nullable SectorsInput> inputSupplier) {
            this.domainIdx = domainIdx;
            this.problemType = problemType;
            this.inputSupplier = inputSupplier;
        }

        @Override
        public @Nullable String getToolTipText(Object element) {
            var tooltipable = getTooltipable(element);
            return tooltipable == null ? null : ToolTipableFormatter.getToolTipText(tooltipable);
        }

        @Override
        public @Nullable Color getBackground(Object element) {
            // Falls back to the grid's default background when no status color exists for the
            // level.
            Color result = ToolsColors.getTableStatusBg(getProblemLevel(element));
            return result == null ? super.getBackground(element) : result;
        }

        @Override
        public @Nullable Color getForeground(Object element) {
            return ToolsColors.getStatusFg(getProblemLevel(element));
        }

        @Override
        public @Nullable Image getImage(Object element) {
            return TeeImages.getDecoratorImage(getProblemLevel(element));
        }

        private int getProblemLevel(Object element) {
            return ProblemUtils.getHighestSeverityLevel(getProblems(element));
        }

        /**
         * For a sector row, problems are looked up by the slave config of this column's domain, so
         * two domain columns of the same row can show different statuses; any other element is
         * looked up as itself.
         */
        private Stream<ITeeGenericProblem> getProblems(Object element) {
            SectorsInput inputLoc = inputSupplier.get();
            if (inputLoc != null) {
                SectorDomains sectorDomains = getSectorDomains(element);
                if (sectorDomains != null) {
                    ISlaveConfig slaveConfig = sectorDomains.getDomain(domainIdx).getSlaveConfig();
                    return inputLoc.problems.getProblemsFor(slaveConfig, problemType);
                }
                return inputLoc.problems.getProblemsFor(element, problemType);
            }
            return Stream.empty();
        }

        private @Nullable ToolTipableImplementation getTooltipable(Object element) {
            // getProblems builds a new Stream on each call; count() consumes the first one, so a
            // second call supplies the stream for the tooltip, because a consumed stream cannot be
            // reused.
            if (getProblems(element).count() > 0) {
                var result = new ToolTipableImplementation();
                return TeeProblemsUtils.addProblemsForTooltipable(getProblems(element), result);
            }
            return null;
        }

        public int getDomainIdx() {
            return domainIdx;
        }

    }

    /**
     * Column showing the template label of one domain; TEMPLATE_REF problems decorate it.
     */
    public static class TemplateViewerColumnLabelProvider extends SectorsGridColumnLabelProvider {
        public TemplateViewerColumnLabelProvider(int domainIdx, Supplier<@Nullable SectorsInput> inputSupplier) {
            super(domainIdx, TeeGenericProblem.TeeProblemType.TEMPLATE_REF, inputSupplier);
        }

        @Override
        public @Nullable String getText(@Nullable Object element) {
            SectorDomains sectorDomains = getSectorDomains(element);
            if (sectorDomains != null) {
                return UtilsText.safeString(sectorDomains.getDomain(getDomainIdx()).getTemplateLabel());
            }
            // Non-sector rows show an empty string rather than null.
            return "";
        }

    }

    /**
     * Editing support for a domain's template: the cell editor lists the template labels of the
     * current input, and the edited value is an index into that list.
     */
    public static class TemplateViewerColumnEditing extends EditingSupport {

        /**
         * Created lazily on the first edit and reused; later edits refill its items instead of
         * creating a new editor.
         */
        @Nullable InstantSearchCellEditor combo;
        protected Grid grid;
        private int domainIdx;
        private Supplier<@Nullable SectorsInput> inputSupplier;

        public TemplateViewerColumnEditing(ColumnViewer viewer, Grid grid, int domainIdx,
                Supplier<@Nullable SectorsInput> inputSupplier) {
            super(viewer);
            this.grid = grid;
            this.domainIdx = domainIdx;
            this.inputSupplier = inputSupplier;
        }

        /**
         * One label per template in the same order as getAvailableTemplates, which lets getValue
         * and setValue exchange plain indexes.
         */
        protected List<String> getAvailableTemplateLabels() {
            return getAvailableTemplates().stream()
                    .map(SectorDomain::getTemplateLabel)
                    .collect(CollectorsUtils.toList());
        }

        /**
         * An empty list when no input is set, so the editor then offers no choices and every index
         * is out of range.
         */
        protected List<TemplateConfig> getAvailableTemplates() {
            SectorsInput inputLoc = inputSupplier.get();
            return inputLoc == null ? Collections.emptyList() : inputLoc.getTemplates();
        }

        @Override
        protected void setValue(Object element, @Nullable Object value) {
            SectorDomains sectorDomains = getSectorDomains(element);
            if (sectorDomains != null) {
                // Only Integer values are applied; a negative index or one past the end of the
                // current template list is ignored and nothing changes.
                if (value instanceof Integer) {
                    int intValue = (Integer) value;
                    List<TemplateConfig> availableTemplates = getAvailableTemplates();
                    if (intValue >= 0 && intValue < availableTemplates.size()) {
                        // The template is set through the controller on the slave config of this
                        // column's domain, then only the edited row is refreshed.
                        ISlaveConfig slaveConfig = sectorDomains.getDomain(domainIdx).getSlaveConfig();
                        TeeController.getInstance().setSlaveTemplate(slaveConfig, availableTemplates.get(intValue));
                        getViewer().refresh(element);
                    }
                }
            }
        }

        @Override
        protected @Nullable Object getValue(Object element) {
            SectorDomains sectorDomains = getSectorDomains(element);
            if (sectorDomains != null) {
                // Position of the domain's current label in the label list: with labels [A, B, C]
                // and current B this returns 1; a label not in the list gives -1, which setValue
                // ignores if it comes back unchanged.
                return getAvailableTemplateLabels().indexOf(sectorDomains.getDomain(domainIdx).getTemplateLabel());
            }
            return null;
        }

        @Override
        protected @Nullable CellEditor getCellEditor(Object element) {

            // Refilling on every edit keeps the choices in step with the templates of the input at
            // edit time.
            if (combo != null) {
                InstantSearchCellEditor comboLoc = combo;
                comboLoc.removeAll();
                getAvailableTemplateLabels().stream().forEach(comboLoc::add);
            }
            else {
                combo = new InstantSearchCellEditor(grid, getAvailableTemplateLabels().toArray(new String[0]), SWT.NONE);
            }
            return combo;
        }

        @Override
        protected boolean canEdit(Object element) {

            // Every sector row is editable, with no check on how many templates exist; header rows
            // are not.
            if (getSectorDomains(element) != null) {
                return true;
            }

            return false;

        }
    }

    /**
     * Security level column for one domain; SECURITY_MISMATCH problems decorate it, and the text
     * comes from the shared security-level provider applied to the domain's slave config.
     */
    public static class SecurityViewerColumnLabelProvider extends SectorsGridColumnLabelProvider {
        
        GridColumnsHelper.SecLevelLabelProvider secLevelTableLabelProvider = new GridColumnsHelper.SecLevelLabelProvider(ColumnType.SECURITY_LEVEL,
                TeeController.getInstance());
        
        public SecurityViewerColumnLabelProvider(int domainIdx, Supplier<@Nullable SectorsInput> inputSupplier) {
            super(domainIdx, TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH, inputSupplier);
        }

        @Override
        public @Nullable String getText(@Nullable Object element) {
            SectorDomains sectorDomains = getSectorDomains(element);
            if (sectorDomains != null) {
                return secLevelTableLabelProvider.getText(sectorDomains.getDomain(getDomainIdx()).getSlaveConfig());
            }
            return "";
        }
    }
    
    /**
     * Editing for a domain's security level, reusing the memory security-level editing with a
     * supplier of the current input's levels, or an empty list when no input is set.
     */
    public static class SecurityViewerColumnEditing extends GridColumnsHelper.MemorySecLevelEditing {

        public SecurityViewerColumnEditing(ColumnViewer viewer, Grid grid, int domainIdx, Supplier<@Nullable SectorsInput> inputSupplier) {
            // The lambda reads inputSupplier on each call, so the offered levels follow the
            // current input rather than the input present at construction.
            super(viewer, ColumnType.SECURITY_LEVEL, domainIdx, grid, () -> {
                SectorsInput inputLoc = inputSupplier.get();
                return inputLoc == null ? Collections.emptyList() : inputLoc.getSecurityLevels();
            });
        }
    }

    /**
     * Provider for the leading tree column: the label function gives the text, sector rows use the
     * sector font and other rows the bold font, and header rows span the rest of the grid.
     */
    public static class SectorViewerColumnLableProvider extends GridColumnLabelProvider {

        private Grid grid;
        private Function<TreeNode, String> labelFunction;
        private Supplier<@Nullable SectorsInput> inputSupplier;

        public SectorViewerColumnLableProvider(Grid grid, Function<TreeNode, String> labelFunction,
                Supplier<@Nullable SectorsInput> inputSupplier) {
            this.grid = grid;
            this.labelFunction = labelFunction;
            this.inputSupplier = inputSupplier;
        }

        @Override
        public @Nullable String getText(@Nullable Object element) {
            if (element instanceof TreeNode) {
                return labelFunction.apply((TreeNode) element);
            }
            return "";
        }

        @Override
        public @Nullable Font getFont(@Nullable Object element) {
            SectorDomains sectorDomains = SectorsGridColumnHelper.getSectorDomains(element);
            if (sectorDomains != null) {
                return ASectorsGrid.SECTORS_FONT;
            }
            return ASectorsGrid.BOLD_FONT;
        }

        @Override
        public @Nullable String getToolTipText(@Nullable Object element) {

            // A sector row with a slave shows the slave's tooltip, built against the MCU of the
            // controller's current profile; a sector row without a slave falls through to the
            // problem tooltip below.
            SectorDomains sectorDomains = getSectorDomains(element);
            if (sectorDomains != null) {
                ISlave slave = sectorDomains.getSlave();
                if (slave != null) {
                    var slaveTooltip = TeeSlaveTooltipCreator.createSlaveTooltip(
                            slave,
                            TeeController.getInstance().getProfile().getMcu());
                    return ToolTipableFormatter.getToolTipText(slaveTooltip);
                }
            }
            var tooltipable = getTooltipable(element);
            return tooltipable == null ? null : ToolTipableFormatter.getToolTipText(tooltipable);
        }

        private @Nullable ToolTipableImplementation getTooltipable(@Nullable Object element) {
            // getProblemLevel returns -1 when no problem matches, so a tooltip is only built for a
            // group row with at least one matching problem; the level check and the stream each
            // run their own validation.
            if (element != null && getProblemLevel(element) > -1) {
                var result = new ToolTipableImplementation();
                return TeeProblemsUtils.addProblemsForTooltipable(getProblems(element), result);
            }
            return null;
        }

        @Override
        public @Nullable Image getImage(Object element) {
            return TeeImages.getDecoratorImage(getProblemLevel(element));
        }

        /**
         * For a memory group row, validates all slave configs of the input with MpcRamValidator
         * and returns the level of the first problem whose relative region address lies inside the
         * group; -1 means no input, not a group row, or no match.
         */
        private int getProblemLevel(Object element) {

            SectorsInput input = inputSupplier.get();
            Object value = ((TreeNode) element).getValue();
            if (input != null && value instanceof IMemoryGroup) {
                IMemoryGroup group = (IMemoryGroup) value;
                List<ISlaveConfig> slaveConfigs = getSlaveConfigs(input);
                Collection<TeeMemoryProblem> problems = (Collection<TeeMemoryProblem>) (Collection) new MpcRamValidator().validate(slaveConfigs);

                // Iteration order decides the result: the first matching problem wins even when a
                // later one in the same group is more severe.
                for (TeeMemoryProblem problem : problems) {
                    if (problem.getConfig() instanceof RelativeMemRegionConfig) {
                        RelativeMemRegionConfig relConfig = (RelativeMemRegionConfig) problem.getConfig();
                        if (group.contains(relConfig.getMemory().getAddress())) {
                            return problem.getProblemLevel();
                        }
                    }
                }

            }
            return -1;
        }

        /**
         * Same selection as getProblemLevel, but keeps every matching problem and copies each into
         * a TeeGenericProblem with the same level, type, resource, message, config and view kind,
         * so the tooltip helper can list them.
         */
        private Stream<ITeeGenericProblem> getProblems(Object element) {
            SectorsInput input = inputSupplier.get();
            Object value = ((TreeNode) element).getValue();
            if (input != null && value instanceof IMemoryGroup) {
                IMemoryGroup group = (IMemoryGroup) value;
                List<ISlaveConfig> slaveConfigs = getSlaveConfigs(input);
                return new MpcRamValidator().validate(slaveConfigs).stream()
                        .filter(problem -> problem.getConfig() instanceof RelativeMemRegionConfig)
                        .filter(problem -> group
                                .contains(((RelativeMemRegionConfig) problem.getConfig()).getMemory().getAddress()))
                        .map(memoryProblem -> new TeeGenericProblem(memoryProblem.getProblemLevel(),
                                memoryProblem.getType(),
                                memoryProblem.getResource(),
                                memoryProblem.getMessage(),
                                memoryProblem.getConfig(),
                                memoryProblem.getViewKind()));
            }
            return Stream.empty();
        }

        /**
         * Flattens the slave config of every domain of every sector in the input, the whole set
         * the RAM validator checks together; a group's problems can therefore stem from any config
         * whose region address falls within the group.
         */
        private static List<ISlaveConfig> getSlaveConfigs(SectorsInput sectors) {
            return sectors.getSectorDomains()
                    .flatMap(sectorDomains -> sectorDomains.getDomains().stream())
                    .map(SectorDomain::getSlaveConfig)
                    .collect(CollectorsUtils.toList());
        }

        @Override
        public int getColumnSpan(Object element) {
            // Header rows span grid.getColumnCount() - 1 additional columns, so with 8 columns the
            // first cell covers all 8 and the group label fills the row; sector rows keep the
            // default span.
            if (element instanceof TreeNode) {
                Object nodeValue = ((TreeNode) element).getValue();
                if (!(nodeValue instanceof SectorDomains)) {
                    return grid.getColumnCount() - 1;
                }
            }
            return super.getColumnSpan(element);
        }
    }

    /**
     * XRDC2 exclusive-access lock config of a sector row, or null for any other row; the label
     * provider and the editing below both call it, so they resolve the same object.
     */
    protected static @Nullable IXrdc2ExclusiveAccessLockableConfig getXrdc2ExclusiveAccessLockableConfig(Object element) {
        SectorDomains sectorDomains = getSectorDomains(element);
        if (sectorDomains != null) {
            return sectorDomains.getXrdc2ExclusiveAccessLockableConfig();
        }
        return null;
    }

    /**
     * Binds the generic exclusive-access-lock label provider to this grid's rows through the
     * lookup above.
     */
    public static class Xrdc2ExclusiveAccessLockViewerColumnLabelProvider extends GridColumnsHelper.Xrdc2EalLabelProvider {

        public Xrdc2ExclusiveAccessLockViewerColumnLabelProvider() {
            super(ColumnType.XRDC2_EXCLUSIVE_ACCESS_LOCK, TeeController.getInstance());
        }

        @Override
        protected @Nullable IXrdc2ExclusiveAccessLockableConfig getLockableConfig(Object element) {
            return SectorsGridColumnHelper.getXrdc2ExclusiveAccessLockableConfig(element);
        }

    }

    /**
     * The editing gets its own label provider instance and resolves its config in the same way as
     * that provider.
     */
    public static class Xrdc2ExclusiveAccessLockViewerColumnEditing extends GridColumnsHelper.Xrdc2EalEditing {

        public Xrdc2ExclusiveAccessLockViewerColumnEditing(ColumnViewer viewer, Grid grid) {
            super(viewer, new Xrdc2ExclusiveAccessLockViewerColumnLabelProvider(), grid);
        }

        @Override
        protected @Nullable IXrdc2ExclusiveAccessLockableConfig getLockableConfig(Object element) {
            return SectorsGridColumnHelper.getXrdc2ExclusiveAccessLockableConfig(element);
        }

    }

    /**
     * XRDC2 lock config of a sector row, or null for any other row; shared by the lock label
     * provider and editing below.
     */
    protected static @Nullable IXrdc2LockableConfig getXrdc2LockableConfig(Object element) {
        SectorDomains sectorDomains = getSectorDomains(element);
        if (sectorDomains != null) {
            return sectorDomains.getXrdc2LockableConfig();
        }
        return null;
    }

    public static class Xrdc2LockViewerColumnLabelProvider extends GridColumnsHelper.Xrdc2LockLabelProvider {

        public Xrdc2LockViewerColumnLabelProvider() {
            super(ColumnType.XRDC2_LOCK, TeeController.getInstance());
        }

        @Override
        protected @Nullable IXrdc2LockableConfig getLockableConfig(Object element) {
            return SectorsGridColumnHelper.getXrdc2LockableConfig(element);
        }
    }

    /**
     * Pairs the generic XRDC2 lock editing with a new lock label provider, both resolving configs
     * through getXrdc2LockableConfig.
     */
    public static class Xrdc2LockViewerColumnEditing extends GridColumnsHelper.Xrdc2LockEditing {

        public Xrdc2LockViewerColumnEditing(ColumnViewer viewer, Grid grid) {
            super(viewer, new Xrdc2LockViewerColumnLabelProvider(), grid);
        }

        @Override
        protected @Nullable IXrdc2LockableConfig getLockableConfig(Object element) {
            return SectorsGridColumnHelper.getXrdc2LockableConfig(element);
        }

    }

    /**
     * Unlike the XRDC2 lookups, this returns the element itself, not null, when the row is not a
     * sector or has no lockable config; the generic lock provider and editing then receive the raw
     * element.
     */
    protected static Object getLockableConfig(Object element) {
        SectorDomains sectorDomains = getSectorDomains(element);
        if (sectorDomains != null) {
            ILockableConfig lockableConfig = sectorDomains.getLockableConfig();
            if (lockableConfig != null) {
                return lockableConfig;
            }
        }
        return element;
    }

    public static class LockViewerColumnLabelProvider extends GridColumnsHelper.LockLabelProvider {

        public LockViewerColumnLabelProvider() {
            super(ColumnType.LOCK, TeeController.getInstance());
        }

        @Override
        protected Object getConfig(Object element) {
            return SectorsGridColumnHelper.getLockableConfig(element);
        }

    }

    /**
     * Editing for the lock column; it resolves its config with the same lookup as
     * LockViewerColumnLabelProvider.
     */
    public static class LockViewerColumnEditing extends GridColumnsHelper.LockEditing {

        public LockViewerColumnEditing(ColumnViewer viewer) {
            super(viewer, ColumnType.LOCK);
        }

        @Override
        protected @Nullable Object getConfig(Object element) {
            return SectorsGridColumnHelper.getLockableConfig(element);
        }

    }

    /**
     * Same fallback as getLockableConfig: the element itself is returned when there is no sector
     * or no semaphore config.
     */
    protected static Object getSemaphoreConfig(Object element) {
        SectorDomains sectorDomains = getSectorDomains(element);
        if (sectorDomains != null) {
            ISemaphoreConfig semaphoreConfig = sectorDomains.getSemaphoreConfig();
            if (semaphoreConfig != null) {
                return semaphoreConfig;
            }
        }
        return element;
    }

    public static class SemaphoreViewerColumnLabelProvider extends GridColumnsHelper.SemaphoreLabelProvider {

        public SemaphoreViewerColumnLabelProvider() {
            super(ColumnType.SEMAPHORE, TeeController.getInstance());
        }

        @Override
        protected Object getConfig(Object element) {
            return SectorsGridColumnHelper.getSemaphoreConfig(element);
        }

    }

    /**
     * Editing for the semaphore column, resolving its config through getSemaphoreConfig like the
     * label provider.
     */
    public static class SemaphoreViewerColumnEditing extends GridColumnsHelper.SemaphoreEditing {

        public SemaphoreViewerColumnEditing(ColumnViewer viewer) {
            super(viewer, ColumnType.SEMAPHORE);
        }

        @Override
        protected @Nullable Object getConfig(Object element) {
            return SectorsGridColumnHelper.getSemaphoreConfig(element);
        }

    }

    /**
     * Region config of a sector row, otherwise whatever GridColumnsHelper.getElement gives for the
     * element; the start address, size and end address columns all use it, so they read the same
     * RelativeMemRegionConfig.
     */
    protected static Object getRelativeMemRegionConfig(Object element) {
        SectorDomains sectorDomains = getSectorDomains(element);
        if (sectorDomains != null) {
            IConfigWithRelativeMemRegionConfig configWithRelativeMemRegionConfig = sectorDomains.getRegionConfig();
            if (configWithRelativeMemRegionConfig != null) {
                return configWithRelativeMemRegionConfig.getRelativeMemRegionConfig();
            }
        }
        return GridColumnsHelper.getElement(element);
    }

    public static class StartAddressViewerColumnLabelProvider extends GridColumnsHelper.AddressOffsetLabelProvider {

        public StartAddressViewerColumnLabelProvider() {
            super(ColumnType.START_ADDRESS, TeeController.getInstance());
        }

        @Override
        protected Object getConfig(Object element) {
            return SectorsGridColumnHelper.getRelativeMemRegionConfig(element);
        }

    }

    /**
     * Editing receives a new start-address provider and overrides no config lookup of its own.
     */
    public static class StartAddressViewerColumnEditing extends GridColumnsHelper.AddressOffsetEditing {

        public StartAddressViewerColumnEditing(ColumnViewer viewer) {
            super(viewer, new StartAddressViewerColumnLabelProvider());

        }

    }

    /**
     * Size column, resolving its config through getRelativeMemRegionConfig like the address
     * columns.
     */
    public static class SizeViewerColumnLabelProvider extends GridColumnsHelper.SizeLabelProvider {
        public SizeViewerColumnLabelProvider() {
            super(ColumnType.SIZE, TeeController.getInstance());
        }

        @Override
        protected Object getConfig(Object element) {
            return SectorsGridColumnHelper.getRelativeMemRegionConfig(element);
        }

    }

    /**
     * Size editing, built on a new size provider and overriding no lookup of its own.
     */
    public static class SizeViewerColumnEditing extends GridColumnsHelper.SizeEditing {

        public SizeViewerColumnEditing(ColumnViewer viewer) {
            super(viewer, new SizeViewerColumnLabelProvider());
        }

    }

    /**
     * End address column, sharing the region lookup with the start address and size columns.
     */
    public static class EndAddressViewerColumnLabelProvider extends GridColumnsHelper.EndAddressLabelProvider {

        public EndAddressViewerColumnLabelProvider() {
            super(ColumnType.END_ADDRESS, TeeController.getInstance());
        }

        @Override
        protected Object getConfig(Object element) {
            return SectorsGridColumnHelper.getRelativeMemRegionConfig(element);
        }

    }

    /**
     * End address editing, built on a new end-address provider and overriding no lookup of its
     * own.
     */
    public static class EndAddressViewerColumnEditing extends GridColumnsHelper.EndAddressEditing {

        public EndAddressViewerColumnEditing(ColumnViewer viewer) {
            super(viewer, new EndAddressViewerColumnLabelProvider());
        }

    }

    /**
     * Private and empty: the class serves only as a holder for static helpers and nested classes
     * and is never instantiated.
     */
    private SectorsGridColumnHelper() {

    }

}
