/*
 * Abstract base for one configurable setting node: it ties a model setting to its storage entry
 * and MCU, and it gives the node its own ChildContext and an ExpressionContext that evaluates the
 * setting's expressions. Availability and enablement combine the setting's own expressions with
 * the parent's answer, so they chain up the tree. Those answers and the problem strings are
 * memoized in the cache of the enclosing ConfigSetConfig, under keys built from the node id plus a
 * suffix. Outside a config set they are computed on every call.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.periphs.model.data.Level;
import com.ralvelor.swtools.periphs.model.data.QuickSelection;
import com.ralvelor.swtools.periphs.model.data.QuickSetting;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;

import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Logger;

public abstract class ASettingConfig implements ISettingConfig {
    protected static final @NonNull Logger LOGGER = LogManager.getLogger(ASettingConfig.class);

    protected @NonNull String id, name;
    protected final @NonNull ISetting setting;
    protected final @NonNull IMcu mcu;
    protected final @NonNull ChildContext childContext;
    protected final @NonNull IContext expressionContext;
    protected final @NonNull AStoragePeriphsSetting storageSetting;

    protected @NonNull String uiName;

    protected ASettingConfig(@NonNull String id,
                             @NonNull String name,
                             @NonNull ISetting setting,
                             @NonNull AStoragePeriphsSetting storageSetting,
                             @NonNull ChildContext parentContext,
                             @NonNull IMcu mcu) {
        this.id = id;
        this.name = name;
        this.uiName = setting.getUIName();
        this.mcu = mcu;
        this.setting = setting;
        this.storageSetting = storageSetting;
        // The storage entry is named after the config from the start, and setName keeps both names
        // in step afterwards.
        this.storageSetting.setName(name);

        // The new context makes this node the current one, and the parent context's current node
        // becomes this node's parent.
        this.childContext = parentContext.createForChild(this);
        // Must come after the child context is built, because the expression context wraps it and
        // evaluates against this node's scope.
        this.expressionContext = new ExpressionContext(this.childContext, mcu);
    }

    /**
     * Finds the QuickSetting for the selection. If it carries a resource expression, resolves that
     * expression in this node's context, expects an ISettingConfig and copies its values through
     * applyOther. Returns true only when values were applied.
     */
    protected boolean applyQuickSelectionFromResource(@NonNull QuickSelection quickSelection) {
        QuickSetting setToUse = QuickSelectionHelper.getQuickSelection(quickSelection, this);
        if (setToUse != null) {
            Expression resource = setToUse.getResourceExpr();
            if (resource != null) {
                ISettingConfig config = (ISettingConfig) resource.resolve(getExpressionContext())
                        .getValue();
                applyOther(config);
                return true;
            }
        }
        return false;
    }

    @Override
    public @NonNull String getId() {
        return this.id;
    }

    @Override
    public boolean isOptionSet(@NonNull String option) {
        return this.setting.isOptionSet(option);
    }

    @Override
    public @Nullable Object getOptionValue(@NonNull String option) {
        return this.setting.getOptionValue(option, getExpressionContext());
    }

    @Override
    public @NonNull ISetting getModelData() {
        return this.setting;
    }

    @Override
    public @NonNull IContext getExpressionContext() {
        return this.expressionContext;
    }

    @Override
    public boolean isAvailable() {
        // For example, id "uart0.baud" is cached under "uart0.baud*available". Because the parent
        // is asked too, one unavailable ancestor makes every node below it unavailable.
        return getValueCaching(getId() + "*available", () -> {
            final IChildProvidable parent = this.childContext.getParent();
            return this.setting.isAvailable(this.expressionContext)
                    && (parent == null || parent.isAvailable());
        });
    }

    @Override
    public boolean isEnabled() {
        // Same chaining as isAvailable: a disabled ancestor disables this node, and the result is
        // cached under the id plus "*enabled".
        return getValueCaching(getId() + "*enabled", () -> {
            final IChildProvidable parent = this.childContext.getParent();
            return this.setting.isEnabled(this.expressionContext)
                    && (parent == null || parent.isEnabled());
        });
    }

    @Override
    public @NonNull String getName() {
        return this.name;
    }

    @Override
    public @NonNull String getUiName() {
        return this.uiName;
    }

    @Override
    public @Nullable String getDescription() {
        return this.setting.getDescription();
    }

    /**
     * Gives the short inactive label only while the node is disabled, and null otherwise.
     */
    public @Nullable String getState() {
        if (!isEnabled()) {
            return Messages.get().ASettingConfig_Inactive;
        }
        return null;
    }

    public @Nullable String getStateDescription() {
        if (!isEnabled()) {
            return Messages.get().ASettingConfig_SettingIsInactive;
        }
        return null;
    }

    @Override
    public @NonNull ChildContext getChildContext() {
        return this.childContext;
    }

    @Override
    public @NonNull IDependency @Nullable [] getOwnDependencies(@NonNull String source) {
        // Returns null, not an empty array, when the node is unavailable or disabled, so inactive
        // settings contribute no dependencies.
        if (isAvailable() && isEnabled()) {
            return ChildValidationHelper.getDependencies(this.setting.getValidation(), getExpressionContext(),
                    source);
        } else {
            return null;
        }
    }

    @Override
    public void setName(@NonNull String name) {
        this.name = name;
        this.storageSetting.setName(name);
    }

    @Override
    public void setId(@NonNull String id) {
        // The cache keys derive from the id, so after a change, lookups use new keys, and the
        // storage name is left untouched.
        this.id = id;
    }

    @Override
    public void setUiName(@NonNull String uiName) {
        this.uiName = uiName;
    }

    //***************************************//
    //ERROR MANAGEMENT//
    //***************************************//
    @Override
    public @Nullable String getError() {
        // Delegates to getProblems, which caches under its own "*problems*" key, so each level
        // occupies two cache entries.
        return getValueCaching(getId() + "*error", () -> getProblems(Level.ERROR));
    }

    @Override
    public @Nullable String getWarning() {
        return getValueCaching(getId() + "*warning", () -> getProblems(Level.WARNING));
    }

    @Override
    public @Nullable String getInfo() {
        return getValueCaching(getId() + "*info", () -> getProblems(Level.INFO));
    }

    @Override
    public @Nullable String getProblems(final @NonNull Level level) {
        // Wraps the interface default so that its possibly costly evaluation runs once per cache
        // lifetime. The level's string form is part of the key.
        return getValueCaching(getId() + "*problems*" + level, () -> ISettingConfig.super.getProblems(level));
    }

    @Override
    public @NonNull String @Nullable [] getOwnProblems(final @NonNull Level level) {
        return getValueCaching(getId() + "*own_problems*" + level, () -> ISettingConfig.super.getOwnProblems(level));
    }

    @Override
    public @NonNull List<@NonNull String> getProblemsPaths(final @NonNull Level level) {
        return getValueCaching(getId() + "*problems_paths*" + level, () -> ISettingConfig.super.getProblemsPaths(level));
    }

    /**
     * Keys must be unique across every node sharing the config set's cache, which the id prefix on
     * each key provides. Without a ConfigSetConfig in the context, nothing is cached and the
     * supplier runs on each call.
     */
    protected <T> T getValueCaching(@NonNull String key, Supplier<T> valueSupplier) {
        ConfigSetConfig configSetConfig = this.childContext.getConfigSetConfig();
        if (configSetConfig != null) {
            return configSetConfig.getValueCaching(key, valueSupplier);
        }
        return valueSupplier.get();
    }
}
