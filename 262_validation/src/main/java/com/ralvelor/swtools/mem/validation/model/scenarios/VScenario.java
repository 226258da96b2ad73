package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.TestScriptParam;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Scenario node whose children are table groups. After resolveScriptConfigReferences, its
 * scriptsConfig list is the same object used by every table without custom default scripts.
 */
public class VScenario implements IScenarioElement
{

    private static final Logger LOGGER = LogManager.getLogger(VScenario.class);

    protected @Nullable IScenarioElement parent;
    protected boolean selected;
    protected boolean visible;
    protected String id;
    protected String name;
    protected String description;
    /**
     * Key and value parsed from a "key=value" string by setVisibleCondition; null when unset.
     */
    @Nullable
    private CollectionsUtils.Pair<String, String> visibleCondition;

    /**
     * Never null; starts empty so the loops below run zero times.
     */
    protected VTableGroup[] children = {};
    protected List<VScriptConfig> scriptsConfig = new ArrayList<>();

    /**
     * Constructs a new VScenario object based on the given data.
     *
     * @param _id scenario's identifier
     * @param _name scenario's name
     * @param _parent scenario's parent
     */
    public VScenario(String _id, String _name, @Nullable IScenarioElement _parent) {
        id = _id;
        name = _name;
        parent = _parent;
        visible = true;
        description = "";
        visibleCondition = null;
    }

    /**
     * Constructs a new VScenario object by cloning a prototype object
     *
     * @param proto prototype to be cloned
     * @param _parent parent (can differ from the prototype's parent)
     */
    public VScenario(VScenario proto, @Nullable IScenarioElement _parent) {
        selected = proto.selected;
        id = proto.id;
        name = proto.name;
        description = proto.description;
        visible = proto.visible;
        // The pair object is shared with the prototype, not copied.
        visibleCondition = proto.getVisibleCondition();
        parent = _parent;

        // Each group is cloned with this scenario as its parent. scriptsConfig is not taken from
        // the prototype; the resolve step below takes it from the cloned tables.
        children = new VTableGroup[proto.children.length];
        for (int i = 0; i < children.length; i++) {
            children[i] = (VTableGroup) proto.children[i].clone(this);
        }

        // resolve script configurations
        resolveScriptConfigReferences();
    }

    /**
     * Adds a configured script to this scenario
     *
     * @param sc script configuration to add
     */
    public void addScriptConfig(VScriptConfig sc) {
        // After resolveScriptConfigReferences this list may be shared with tables, so the added
        // config also shows up in their lists.
        scriptsConfig.add(sc);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#clone(com.ralvelor.swtools.mem.validation.model.scenarios
     * .IScenarioElement)
     */
    @Override
    public IScenarioElement clone(IScenarioElement _parent) {
        return new VScenario(this, _parent);
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getChildren()
     */
    @Override
    public IScenarioElement[] getChildren() {
        // The array is a copy, but the groups in it are the live objects.
        return children.clone();
    }

    /**
     * Returns the compound state of the selected visible tables. A running, cancelled or paused table determines the
     * state directly; a failed table overrides a passed one; a clean table following a passed one makes the scenario
     * state RUNNING.
     *
     * @return the compound state
     */
    public VTable.TableState getCompoundState() {
        VTable[] selectedTables = getSelectedTables();
        // With no selected visible tables the result stays CLEAN.
        VTable.TableState scenarioState = VTable.TableState.CLEAN;

        // a running table overrides all others
        for (VTable table : selectedTables) {
            if (table.isVisible()) {
                if (table.getState() == VTable.TableState.RUNNING) {
                    // This separate first pass is needed because the second loop returns on the
                    // first CANCELLED or PAUSED table. Without it, a cancelled table listed before
                    // a running one would give CANCELLED.
                    return VTable.TableState.RUNNING;
                }
            }
        }

        for (VTable table : selectedTables) {
            if (table != null && table.isVisible()) {
                VTable.TableState tableState = table.getState();
                // Result depends on table order. [PASSED, CLEAN] gives RUNNING; [PASSED, CLEAN,
                // PASSED] gives PASSED; [CLEAN, PASSED] gives PASSED; [PASSED, FAILED] and
                // [FAILED, PASSED] both give FAILED.
                switch (tableState) {
                    case PASSED:
                        if (scenarioState != VTable.TableState.FAILED) {
                            scenarioState = tableState;
                        }
                        break;
                    case CANCELLED:
                    case PAUSED:
                    case RUNNING:
                        return tableState;
                    case FAILED:
                        scenarioState = tableState;
                        break;
                    case CLEAN:
                        // a clean table after a passed one means the scenario is still in progress
                        if (scenarioState == VTable.TableState.PASSED) {
                            scenarioState = VTable.TableState.RUNNING;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return scenarioState;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getDescription()
     */
    @Override
    public String getDescription() {
        return description;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getId()
     */
    @Override
    public String getId() {
        return id;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the number of runs for a scenario. The number of runs it will be the sum of number runs from selected
     * scripts.
     *
     * @return the number of runs for the current scenario.
     */
    public int getNumRuns() {
        int numRuns = 0;
        // Unselected script configs add nothing; an empty list gives 0.
        for (VScriptConfig sc : scriptsConfig) {
            if (sc.isSelected()) {
                numRuns += sc.getNumRuns();
            }
        }

        return numRuns;
    }

    /**
     * Returns the number of selected visible tables for a scenario.
     *
     * @return the number of selected visible tables for the current scenario.
     */
    public int getNumTables() {
        int numTables = 0;
        for (VTableGroup group : children) {
            VTable[] tables = group.getTables();
            for (VTable table : tables) {
                if (table != null && table.isVisible() && table.isSelected()) {
                    numTables++;
                }
            }
        }
        return numTables;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getParent()
     */
    @Override
    public @Nullable IScenarioElement getParent() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#getQualifiedName()
     */
    @Override
    public String getQualifiedName() {
        if (parent != null) {
            // Joins the ancestors' names with ", ", e.g. "Parent, Child".
            return parent.getQualifiedName() + ", " + name;
        } else {
            return name;
        }
    }

    /**
     * Returns the first visible table that has a test script parameter.
     *
     * @return the table, or <code>null</code> if none is found
     */
    public @Nullable VTable getScriptParamTable() {
        for (VTableGroup group : children) {
            VTable[] tables = group.getTables();
            for (VTable table : tables) {
                if (table != null && table.isVisible()) {
                    // Horizontal parameters are searched before vertical ones. The first visible
                    // table in group order wins.
                    VParam[] hParams = table.getHParams();
                    for (VParam hParam : hParams) {
                        if (hParam instanceof TestScriptParam) {
                            return table;
                        }
                    }
                    VParam[] vParams = table.getVParams();
                    for (VParam vParam : vParams) {
                        if (vParam instanceof TestScriptParam) {
                            return table;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the list of scripts configurations associated to this scenario
     *
     * @return the scripts configuration
     */
    public List<VScriptConfig> getScriptsConfig() {
        return scriptsConfig;
    }

    /**
     * Returns the script configurations that are selected in this scenario
     *
     * @return the model
     */
    public VScriptConfig[] getSelectedScriptConfigs() {
        final List<VScriptConfig> selectedConfigs = new ArrayList<>();

        for (VScriptConfig config : scriptsConfig) {
            if (config.isSelected()) {
                selectedConfigs.add(config);
            }
        }

        return selectedConfigs.toArray(new VScriptConfig[selectedConfigs.size()]);
    }

    /**
     * Returns the selected tables.
     *
     * @return array of tables that are selected
     */
    public VTable[] getSelectedTables() {
        List<VTable> tableList = new ArrayList<>();
        for (VTableGroup tableGroup : children) {
            for (VTable table : tableGroup.getTables()) {
                if (table != null && table.isVisible() && table.isSelected()) {
                    tableList.add(table);
                }
            }
        }
        return tableList.toArray(new VTable[tableList.size()]);
    }

    /**
     * Returns the list of groups making up the scenario.
     *
     * @return the groups. Can be <code>null</code>
     */
    public VTableGroup @Nullable [] getTableGroups() {
        return children.clone();
    }

    /**
     * Evaluates if any visible table of this scenario has a test script parameter.
     *
     * @return true if a test script parameter is found
     */
    public boolean hasScriptParams() {
        for (VTableGroup group : children) {
            if (group != null) {
                VTable[] tables = group.getTables();
                for (VTable table : tables) {
                    if (table != null && table.isVisible()) {
                        VParam[] hParams = table.getHParams();
                        for (VParam hParam : hParams) {
                            if (hParam instanceof TestScriptParam) {
                                return true;
                            }
                        }
                        VParam[] vParams = table.getVParams();
                        for (VParam vParam : vParams) {
                            if (vParam instanceof TestScriptParam) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Evaluates if the given model has at least one queued cell from tables.
     *
     * @return true if it has any of the selected cells from tables
     */
    public boolean hasSelections() {
        for (VTableGroup group : children) {
            if (group != null) {
                VTable[] tables = group.getTables();
                for (VTable table : tables) {
                    if (table != null && table.isVisible()) {
                        VParamVariation cell = table.getFirstQueuedCell();
                        if (cell != null) {
                            // Stops at the first queued cell that has at least one selected script
                            // config.
                            for (cell = table.getFirstQueuedCell(); cell != null; cell = table.getNextQueuedCell(cell)) {
                                VScriptConfig[] scriptConfigs = table.getSelectedScriptConfigs(cell);
                                if (scriptConfigs != null && scriptConfigs.length > 0) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inverts the queuing status for all cells from within this scenario
     */
    public void invertCellSelection() {
        for (VTableGroup tableGroup : children) {
            for (VTable table : tableGroup.getTables()) {
                // Tables that allow neither cell nor table skipping are left unchanged.
                if (table.isVisible() && (table.getOptions().allowCellSkip() || table.getOptions().allowTableSkip())) {
                    table.invertCellSelection();
                }
            }
        }
    }

    @Override
    public boolean isReadMargins() {
        // The scenario type is detected by an exact match on the display name, so a renamed
        // scenario is no longer recognised.
        if (name != null && name.equals(ScenarioType.READ_MARGINS.name))
            return true;
        else
            return false;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#isSelected()
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Evaluate if the given scenario contains a single table.
     *
     * @return true if scenario contains a single table, regardless if it is visible or not
     */
    public boolean isSingleTableScenario() {
        // Hidden tables are counted too; the length check keeps children[0] from being read on an
        // empty array.
        if (children.length == 1 && children[0].getTables().length == 1) {
            return true;
        }
        return false;
    }

    /**
     * Evaluate if the given scenario contains a single table.
     *
     * @param onlyVisibleTables include only visible tables in count
     * @return true if scenario contains a single (counted) table
     */
    public boolean isSingleTableScenario(boolean onlyVisibleTables) {
        int numTables = 0;
        for (VTableGroup tableGroup : children) {
            for (VTable table : tableGroup.getTables()) {
                if (onlyVisibleTables) {
                    // Hidden tables are not counted when onlyVisibleTables is set.
                    if (onlyVisibleTables && table.isVisible()) {
                        numTables++;
                    }
                } else {
                    numTables++;
                }
            }

        }
        if (numTables == 1) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#isVisible()
     */
    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Return <code>true</code> when write margins scenario name was identified.
     *
     * @return <code>true</code> when write margins scenario
     */
    public boolean isWriteMargins() {
        return name.equals(ScenarioType.WRITE_MARGINS.name);
    }

    /**
     * Return <code>true</code> when diag TX eye or diag RX eye scenario name was identified.
     *
     * @return <code>true</code> when diag TX eye or diag RX eye scenario
     */
    public boolean isDiagsEye() {
        if (name.equals(ScenarioType.DIAG_TX_EYE.name) || name.equals(ScenarioType.DIAG_RX_EYE.name)) {
            return true;
        }
        return false;
    }

    /**
     * Return <code>true</code> when diag RX eye scenario name was identified.
     *
     * @return <code>true</code> when diag RX eye scenario name
     */
    public boolean isDiagsReadMargins() {
        return name.equals(ScenarioType.DIAG_RX_EYE.name);
    }

    /**
     * Return <code>true</code> when the first jitter scope script configuration is selected.
     *
     * @return <code>true</code> when jitter eye scenario
     */
    public boolean isJitterEye() {
        for (VScriptConfig sc : getScriptsConfig()) {
            // Substring match: a config named with "pattern_independent_jitter_scope" also
            // matches. Only the first matching config decides the result.
            if (sc.getName().contains(ScenarioType.JITTER_SCOPE.name)) {
                return sc.isSelected();
            }
        }
        return false;
    }

    /**
     * Return <code>true</code> when CA bus scenario or CA Eye scenario name was identified.
     *
     * @return <code>true</code> when CA bus scenario or CA Eye scenario
     */
    public boolean isCAEye() {
        if (name.equals(ScenarioType.CA_BUS.name) || name.equals(ScenarioType.CA_EYE.name)) {
            return true;
        }
        return false;
    }

    /**
     * Returns <code>true</code> if logs are enabled for the current scenario
     *
     * @return logs
     */
    public boolean logsEnabled() {
        for (VTableGroup group : children) {
            VTable[] tables = group.getTables();
            for (VTable table : tables) {
                if (table.isVisible()) {
                    // Only the first visible table's options decide; false when no table is
                    // visible.
                    return table.getOptions().showLogs();
                }
            }
        }

        return false;

    }

    /**
     * Removes a script configuration from this scenario. If the script is not configured, nothing happens.
     *
     * @param script script to be removed
     */
    public void removeScriptConfig(VScript script) {
        for (VScriptConfig sc : scriptsConfig) {
            if (sc.getScript() == script) {
                // Leaving the loop right after the removal avoids a
                // ConcurrentModificationException. Only the first config with the same script
                // object (identity, not equals) is removed.
                scriptsConfig.remove(sc);
                break;
            }
        }
    }

    /**
     *
     * Resets all parameters in all tables associated with current scenario.
     *
     */
    public void reset() {
        for (VTableGroup tableGroup : children) {
            for (VTable table : tableGroup.getTables()) {
                table.reset();
            }
        }
    }

    /**
     *
     * Resolves the scriptsConfig for this scenario, taking it from one of the scenario's tables and sharing it with
     * all tables that have no custom default scripts.
     *
     */
    public void resolveScriptConfigReferences() {
        // For clock centering, the script configs of the third table are used
        int useTableIdx = 0;
        // Tables are counted across all groups in order. With groups of 2 and 3 tables, index 2 is
        // the first table of the second group.
        if (ScenarioType.CLOCK_CENTERING.name.equals(name)) {
            useTableIdx = 2;
        }
        int crtTableIdx = 0;

        VTable scriptsTable = null;
        for (VTableGroup tableGroup : children) {
            boolean done = false;
            for (VTable testTable : tableGroup.getTables()) {
                if (crtTableIdx == useTableIdx) {
                    scriptsTable = testTable;
                    done = true;
                    break;
                }
                crtTableIdx += 1;
            }
            if (done) {
                break;
            }
        }

        // If there are fewer tables than the index needs, scriptsConfig keeps its previous list.
        if (scriptsTable != null) {
            // The list is shared by reference, not copied.
            scriptsConfig = scriptsTable.getScriptsConfig();
            // Update script config for all our children
            for (VTableGroup tableGroup : children) {
                for (VTable testTable : tableGroup.getTables()) {
                    // Tables with custom default scripts keep their own list.
                    if (testTable.hasCustomDefaultScripts() == false) {
                        testTable.scriptsConfig = scriptsConfig;
                    }
                }
            }

            // update owner
            for (VScriptConfig scriptConfig : scriptsConfig) {
                // Each config's owner is set to this scenario, so after cloning it is the clone,
                // not the prototype.
                scriptConfig.setOwner(this);
            }
        }
    }

    /**
     *
     * Returns <code>true</code> if scripts are enabled for the current scenario, as given by the options of the first
     * visible table.
     *
     * @return the value of showScripts from the first visible table's options
     */
    public boolean scriptsEnabled() {
        for (VTableGroup group : children) {
            VTable[] tables = group.getTables();
            for (VTable table : tables) {
                if (table.isVisible()) {
                    // Only the first visible table's options decide; false when no table is
                    // visible.
                    return table.getOptions().showScripts();
                }
            }
        }

        return false;

    }

    /**
     * Queues all cells from within this scenario
     */
    public void selectAllCells() {
        for (VTableGroup tableGroup : children) {
            for (VTable table : tableGroup.getTables()) {
                if (table.isVisible() && (table.getOptions().allowCellSkip() || table.getOptions().allowTableSkip())) {
                    table.selectAllCells();
                }
            }
        }
    }

    /**
     * Sets this scenario's children
     *
     * @param _children children
     */
    public void setChildren(IScenarioElement[] _children) {
        // Elements that are neither a group nor a table are skipped, which leaves null slots at
        // the end of the array.
        children = new VTableGroup[_children.length];

        int i = 0;
        VTableGroup tableGroup = null;

        for (IScenarioElement _child : _children) {
            if (_child instanceof VTableGroup) {
                tableGroup = (VTableGroup) _child;
                // The given group is reparented in place, not copied.
                tableGroup.parent = this;
                children[i++] = tableGroup;
            }
            if (_child instanceof VTable) {
                final VTable table = (VTable) _child;
                // A bare table is wrapped in a new single-table group that takes the table's ID
                // and name.
                children[i++] = new VTableGroup(table.getId(), table.getName(), this, new VTable[]{table});
            }
        }

        // resolve script configurations
        resolveScriptConfigReferences();
    }

    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement#setSelected(boolean)
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets the visibility of this scenario
     *
     * @param visible visibility flag
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns <code>true</code> if configurations are enabled for the current scenario
     *
     * @return configuration
     */
    public boolean testOptionsEnabled() {
        for (VTableGroup group : children) {
            VTable[] tables = group.getTables();
            for (VTable table : tables) {
                if (table.isVisible()) {
                    return table.getOptions().showConfig();
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Updates a scripts configuration in this scenario. It basically restores the configuration from a clone.
     *
     * @param model model to restore
     */
    public void updateScriptConfig(VScriptConfig model) {
        for (VScriptConfig sc : scriptsConfig) {
            // Matched by script identity. Every matching config is updated, not just the first.
            if (sc.getScript() == model.getScript()) {
                sc.setSelected(model.isSelected());
                sc.setNumRuns(model.getNumRuns());
            }
        }
    }

    /**
     * Identifies if scenario executes shmooed tests.
     *
     * @return always <code>false</code>
     */
    public boolean isShmooedTest() {
        return false;
    }

    /**
     * Returns <code>true</code> if a scenario name stress test was identified.
     *
     * @return <code>true</code> if stress test
     */
    public boolean isStressTest() {
        return name.equals(ScenarioType.STRESS_TEST.name);
    }

    public boolean isVREFTest() {
        if (name.equals(ScenarioType.VREF_TEST.name) || name.equals(ScenarioType.CA_VREF.name)) {
            return true;
        } else
            return false;

    }

    public void setVisibleCondition(String visibleCond) {
        // "a=b" gives the pair ("a", "b"). "a", "a=b=c" and "a=" (trailing empty parts are dropped
        // by split) all give a length other than 2, so the previous condition is kept.
        String[] visibleCondArray = visibleCond.split("=");
        if ((visibleCondArray == null) || (visibleCondArray.length != 2)) {
            return;
        }
        visibleCondition = new CollectionsUtils.Pair<String, String>(visibleCondArray[0], visibleCondArray[1]);
    }

    public CollectionsUtils.@Nullable Pair<String, String> getVisibleCondition() {
        return visibleCondition;
    }

    /**
     *
     * Apply the cell custom operation for the selected cell.
     *
     * @param selCell selected cell of <code>VParamVariation</code>
     */
    public void applyCellCustomData(VParamVariation selCell) {
        IConfigProvider configController = ValidationContext.getInstance().getConfigController();
        // Without a config controller, the error is only logged and no selection is applied.
        if (configController != null) {
            String vrefFilePath = TestResultsLogger.getVrefLogFilePath(selCell);
            configController.customPostValidationApplySelection(vrefFilePath);
        } else {
            LOGGER.severe(Messages.VScenario_CustomCellOperationError);
        }
    }

    /**
     * Lists known scenario types
     */
    public enum ScenarioType
    {
        /**
         * These names are compared with scenario names using equals, except JITTER_SCOPE, which
         * isJitterEye finds with contains.
         */
        CLOCK_CENTERING("Centering the clock"),
        READ_ODT("Read ODT and driver"),
        WRITE_ODT("Write ODT and driver"),
        OPERATIONAL("Operational DDR tests"),
        READ_MARGINS("Read Margin"),
        WRITE_MARGINS("Write Margin"),
        DIAG_TX_EYE("Diag Write Margin"),
        DIAG_RX_EYE("Diag Read Margin"),
        STRESS_TEST("Stress tests"),
        JITTER_SCOPE("jitter_scope"),
        PATTERN_INDEP_JITTER_SCOPE("pattern_independent_jitter_scope"),
        VREF_TEST("Vref for DQ optimization"),
        CA_VREF("Vref for CA optimization"),
        CA_BUS("CA Bus Signals Margin"),
        CA_EYE("CA Eye");

        public final String name;

        ScenarioType(String _name) {
            name = _name;
        }
    }
}
