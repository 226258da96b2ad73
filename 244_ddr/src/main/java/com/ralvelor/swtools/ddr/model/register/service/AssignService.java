/*
 * Indexes the assignment configs found in a component instance's setting tree, both by target
 * variable id and by register name. populate walks two fixed levels of children and then recurses
 * through structured settings. Each scalar setting's assign configs go into both maps. The walk
 * runs on parallel streams, so every map update is done while holding a lock on that map. A config
 * already listed under a key is not added again.
 */
package com.ralvelor.swtools.ddr.model.register.service;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.resourcetables.model.config.AStructuredSettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AssignService {

    /**
     * Maps a register name to the assign configs whose rule lists that register. getAssignments
     * exposes this map.
     */
    private final Map<String, List<AssignConfig>> registers = new HashMap<>();
    /**
     * Maps a target variable id to the assign configs that write that variable.
     */
    private final Map<String, List<AssignConfig>> nodes = new HashMap<>();
    final Map<String, Map<String, String>> bitFieldValues = new HashMap<>();

    /**
     * Calling this again adds to the existing maps rather than replacing them. Configs already
     * present are skipped by the contains checks.
     */
    public void populate(IComponentInstanceConfig config) {
        config.getChildren().parallelStream()
                .forEach(configSetConfg -> configSetConfg.getChildren().parallelStream()
                        .forEach(this::processChildProvider));
    }

    private void processChildProvider(ISettingConfig config) {
        // Setting kinds other than structured and scalar contribute nothing.
        if (config instanceof AStructuredSettingConfig) {
            ((AStructuredSettingConfig) config).getChildren().parallelStream().forEach(this::processChildProvider);
        } else if (config instanceof ScalarConfig) {
            ((ScalarConfig) config).getAssignConfigs().parallelStream().forEach(assign -> {
                addNodes(assign);
                addRegisters(assign);
            });
        }
    }

    private void addNodes(AssignConfig assign) {
        assign.getTargetVariables().parallelStream().forEach(var -> {
            // called from parallel streams, the map and its lists are not thread-safe
            synchronized (nodes) {
                // The existence check, the put and the add all happen under one lock, so two
                // threads can't each create a separate list for the same id.
                if (!nodes.containsKey(var.getId())) {
                    nodes.put(var.getId(), new ArrayList<>());
                }
                List<AssignConfig> vars = Objects.requireNonNull(nodes.get(var.getId()));
                // contains compares with equals by a linear scan, so a config reached twice, for
                // example by a second populate, stays listed once.
                if (!vars.contains(assign)) {
                    vars.add(assign);
                }
            }
        });
    }

    private void addRegisters(AssignConfig assign) {
        final List<Register> registersList = assign.getRule().getRegisters();
        // An empty register list returns without taking the lock.
        if (!registersList.isEmpty()) {
            // called from parallel streams, the map and its lists are not thread-safe
            synchronized (registers) {
                // All registers of one rule are added during a single hold of the lock.
                for (final Register register : registersList) {
                    if (!registers.containsKey(register.getName())) {
                        registers.put(register.getName(), new ArrayList<>());
                    }
                    final List<@NonNull AssignConfig> registerList = registers.get(register.getName());
                    if (registerList != null && !registerList.contains(assign)) {
                        registerList.add(assign);
                    }
                }
            }
        }
    }

    /**
     * Returns the internal map itself, so callers see later populate results and any change they
     * make alters this service's state.
     */
    public Map<String, List<AssignConfig>> getAssignments() {
        return registers;
    }

    public Map<String, Map<String, String>> getRegisterValues() {
        return this.bitFieldValues;
    }
}
