package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.resourcetables.model.data.Assign;
import com.ralvelor.swtools.resourcetables.model.data.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Config class of {@link Assign} class
 */
public class AssignConfig {
    /**
     * Wraps an Assign rule and resolves its target settings once, when the instance is
     * constructed.
     */
    private final Assign rule;
    private final List<ScalarConfig> targetVariables;
    private final IChild node;
    private List<RegisterConfig> registers = new ArrayList<>();

    /**
     * Creates a new {@link AssignConfig} instance from the rule specified.
     *
     * @param rule to wrap.
     * @param node node which owning the rule
     */

    public AssignConfig(Assign rule, IChild node) {
        this.rule = rule;
        this.node = node;

        targetVariables = new ArrayList<>();

        // Register wrappers are created once, in rule order; later changes to the rule's registers
        // are not reflected.
        rule.getRegisters().forEach(register -> registers.add(new RegisterConfig(register)));

        // Names are resolved against the owner's config set at construction time. Unknown names
        // and non-scalar settings are dropped silently, and the list stays empty if there is no
        // config set.
        rule.getSettings().forEach(variable -> {
            IConfigSetConfig confSetConf = node.getChildContext().getConfigSetConfig();

            if (confSetConf != null) {
                IChild settConf = confSetConf.getChildById(variable.getName());

                if (settConf instanceof ScalarConfig) {
                    targetVariables.add((ScalarConfig) settConf);
                }
            }
        });
    }

    /**
     * @return the wrapped rule.
     */
    public Assign getRule() {
        return rule;
    }

    /**
     * Gets the parent of this node (could be the {@link IConfigSetConfig} if this node is direct child of the config
     * set or an {@link ISettingConfig}).
     *
     * @return the parent node.
     */
    public IChild getParent() {
        return node;
    }

    /**
     * Returns the internal list itself, so callers share and can change it.
     */
    public List<ScalarConfig> getTargetVariables() {
        return targetVariables;
    }

    /**
     * Gets if the <code>whenCondition</code> of this {@link AssignConfig} is enabled or not.<br>
     * This {@link #isEnabled()} value will be calculated at time of the method call, will not be cached. By default
     * {@link #isEnabled()} will return <code>true</code>, unless the rule has defined the whenCondition.
     *
     * @return if <code>true</code>, the whenCondition defined will be calculated otherwise the enable state will be
     * resolved as <code>true</code>
     */
    public boolean isEnabled() {
        final Expression whenConditionExpr = getRule().getWhenConditionExpr();
        // Evaluated on every call in the owner's expression context; a rule without a
        // when-condition is always enabled.
        return whenConditionExpr != null ? whenConditionExpr.resolve(node.getExpressionContext()).getBoolean() : true;
    }

    public List<RegisterConfig> getRegisters() {
        return registers;
    }

    public List<Setting> getSettings() {
        return getRule().getSettings();
    }

    @Override
    public String toString() {
        return rule.toString();
    }
}
