/*
 * Ties together the validation stages, tables and scripts that make up one validation setup and
 * keeps their cross references consistent. The copy constructor rebuilds scripts first, then
 * tables from those scripts, then the stages, and finally re-points each copied table group at
 * this model's tables by id and has each scenario resolve its script configurations. addScript and
 * deleteScript change the script set and walk every stage's scenario tree, recursing through
 * scenario groups, to add or drop the matching configurations. update recomputes stage and
 * scenario visibility from configuration properties and then refreshes tables and scripts.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.Tables;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenarioGroup;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;

import java.io.File;
import java.util.List;

public class ValidationModel {

    private VStage[] stages;
    private Tables tables;
    private Scripts scripts;

    /**
     * Builds an independent model from a prototype; tables are built against the newly copied
     * scripts, so the scripts must be copied first.
     */
    public ValidationModel(ValidationModel prototype, ValidationContext vContext) {
        // create the scripts (copy)
        scripts = new Scripts(prototype.scripts);
        tables = new Tables(prototype.tables, scripts, vContext);
        stages = new VStage[prototype.stages.length];
        for (int i = 0; i < stages.length; i++) {
            stages[i] = new VStage(prototype.stages[i]);
        }

        // final connect table references in scenarios
        for (VStage stage : stages) {
            for (IScenarioElement scenario : stage.getScenarioElements()) {
                updateTableReferences(scenario, tables);
            }
        }
        // Runs only after all table references are relinked, as a second full pass over every
        // stage.
        for (VStage stage : stages) {
            for (IScenarioElement scenario : stage.getScenarioElements()) {
                updateScriptConfigReferences(scenario);
            }
        }
    }

    /**
     * Only the stage array is cloned; the stage objects, tables and scripts are shared with the
     * caller.
     */
    public ValidationModel(VStage[] _vStages, Tables _tables, Scripts _scripts) {
        stages = _vStages.clone();
        tables = _tables;
        scripts = _scripts;
    }

    /**
     * Registers the script, then offers it to every scenario element of every stage; only the
     * scenario that is the same object as crtScenario receives a configuration.
     */
    public void addScript(VScript userScript, final VStage crtStage, final VScenario crtScenario, boolean stageSync) {
        scripts.addScript(userScript);
        for (VStage stage : stages) {
            for (IScenarioElement elem : stage.getScenarioElements()) {

                if (stage == crtStage && stageSync) {
                    addScriptConfig(elem, crtScenario, userScript, true, 1);
                } else {
                    addScriptConfig(elem, crtScenario, userScript, false, 0);
                }
            }
        }
    }

    private void addScriptConfig(IScenarioElement elem, VScenario crtScenario, VScript userScript, boolean selected,
            int numRuns) {
        if (elem instanceof VScenarioGroup) {
            for (IScenarioElement child : elem.getChildren()) {
                addScriptConfig(child, crtScenario, userScript, selected, numRuns);
            }
        }
        if (elem instanceof VScenario) {
            VScenario scenario = (VScenario) elem;
            if (scenario == crtScenario) {
                // The new configuration has an empty parameter array and is passed true and 1.
                VScriptConfig sc = new VScriptConfig(userScript, new VScriptParamValue[0], true, 1);
                scenario.addScriptConfig(sc);
            }
        }
    }

    /**
     * Returns false for non-user scripts and when the script's .json file, named by its id in the
     * logs folder, is missing or cannot be deleted; in those cases the model is left unchanged.
     */
    public boolean deleteScript(VScript script) {
        if (!script.isUserScript()) {
            return false;
        }
        boolean deleteWorked = true;

        String scriptInputFilePath = Activator.getDefault().getConfigManager().getLogsFolder() + File.separator +
                script.getId() + ".json"; //$NON-NLS-1$ //$NON-NLS-2$
        File scriptInputFile = new File(scriptInputFilePath);
        if (!scriptInputFile.exists()) {
            return false;
        }

        // The file is deleted before the model is touched, so a failed delete leaves the script
        // and its configurations in place.
        deleteWorked = scriptInputFile.delete();

        if (deleteWorked) {
            // On success the script is removed from the script set and from every scenario in
            // every stage, and the code generation manager is told.
            scripts.removeScript(script);
            for (VStage stage : stages) {
                for (IScenarioElement elem : stage.getScenarioElements()) {
                    removeScriptConfig(elem, script);
                }
            }

            // Notify the code generation manager
            Activator.getDefault().getCgenManager().onRemoveScript(script);
            return deleteWorked;
        } else {
            return deleteWorked;
        }
    }

    public @Nullable VScript getScript(String scriptId) {
        return scripts.getScript(scriptId);
    }

    public List<VScript> getScriptList() {
        return scripts.getScripts();
    }

    /**
     * Counts scripts whose isUserScript is true by walking the full script list each call.
     */
    public int getUserScriptListSize() {
        int i = 0;
        for (VScript script : scripts.getScripts()) {
            if (script.isUserScript()) {
                i++;
            }
        }
        return i;
    }

    public Scripts getScripts() {
        return scripts;
    }

    public @Nullable VTable getTable(String tableId) {
        return tables.getTable(tableId);
    }

    public List<VTable> getTables() {
        return tables.getTables();
    }

    public VTable[] getTables(String idSubstr) {
        return tables.getTables(idSubstr);
    }

    public VStage[] getValidationStages() {
        // Returns a copy of the array so callers cannot replace stages, though the stage objects
        // themselves are shared.
        return stages.clone();
    }

    public void populate(ValidationContext vContext) {
        tables.populate(vContext);
    }

    private void removeScriptConfig(IScenarioElement elem, VScript script) {
        if (elem instanceof VScenarioGroup) {
            for (IScenarioElement child : elem.getChildren()) {
                removeScriptConfig(child, script);
            }
        }
        if (elem instanceof VScenario) {
            VScenario scenario = (VScenario) elem;
            scenario.removeScriptConfig(script);
        }
    }

    public void setTables(Tables tables) {
        this.tables = tables;

    }

    /**
     * A stage is visible when the configured property's enum id equals its condition value
     * exactly; a scenario is visible when it equals any of the ';'-separated values, e.g.
     * condition "A;B" with property "B" makes it visible.
     */
    public void update(ValidationContext vContext) {
        for (VStage stage : stages) {
            CollectionsUtils.Pair<String, String> condition = stage.getVisibleCondition();
            // When the configuration controller or the property value is null, visibility keeps
            // its previous value; elements without a condition are always made visible.
            if (condition != null) {
                IConfigProvider configController = vContext.getConfigController();
                if (configController != null) {
                    String propertyValue = configController.getPropertyEnumId(condition.getFirst());
                    if (propertyValue != null) {
                        stage.setVisible(propertyValue.equals(condition.getSecond()));
                    }
                }
            } else {
                stage.setVisible(true);
            }
            for (VScenario scenario : stage.getScenarios()) {
                condition = scenario.getVisibleCondition();
                if (condition != null) {
                    IConfigProvider configController = vContext.getConfigController();
                    if (configController != null) {
                        String propertyValue = configController.getPropertyEnumId(condition.getFirst());
                        if (propertyValue != null) {
                            String[] conditionValues = condition.getSecond().split(";"); //$NON-NLS-1$
                            boolean visible = false;
                            for (String value : conditionValues) {
                                if (propertyValue.equals(value)) {
                                    visible = true;
                                    break;
                                }
                            }
                            scenario.setVisible(visible);
                        }
                    }
                } else {
                    scenario.setVisible(true);
                }
            }
        }
        // Tables and scripts are refreshed after visibility, on every call.
        tables.update(vContext);
        scripts.update(vContext);
    }

    /**
     * Recurses through scenario groups so nested scenarios also resolve their script
     * configurations.
     */
    private void updateScriptConfigReferences(IScenarioElement element) {
        if (element instanceof VScenarioGroup) {
            for (IScenarioElement child : element.getChildren()) {
                updateScriptConfigReferences(child);
            }
        }
        if (element instanceof VScenario) {
            VScenario scenario = (VScenario) element;
            scenario.resolveScriptConfigReferences();
        }
    }

    /**
     * Recurses through groups and through scenario children to reach every table group, then
     * rebuilds its table array by id lookup.
     */
    private void updateTableReferences(IScenarioElement element, Tables tables) {
        if (element instanceof VScenarioGroup) {
            for (IScenarioElement child : element.getChildren()) {
                updateTableReferences(child, tables);
            }
        }
        if (element instanceof VScenario) {
            for (IScenarioElement child : element.getChildren()) {
                updateTableReferences(child, tables);
            }
        }
        if (element instanceof VTableGroup) {
            VTableGroup group = (VTableGroup) element;
            VTable[] oldTables = group.getTables();
            if (oldTables != null) {
                // The new array keeps the old length and positions; an old slot that is null, or
                // whose id is not found in tables, stays null.
                VTable[] newTables = new VTable[oldTables.length];
                for (int i = 0; i < oldTables.length; i++) {
                    VTable oldTable = oldTables[i];
                    if (oldTable != null) {
                        VTable table = tables.getTable(oldTable.getId());
                        if (table != null) {
                            newTables[i] = table;
                        }
                    }
                }
                group.setChildren(newTables);
            }
        }

    }

    /**
     * Refreshes only the tables, without recomputing visibility or updating scripts.
     */
    public void updateTables(ValidationContext vContext) {

        tables.update(vContext);

    }
}
