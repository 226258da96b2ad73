package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.emit.ICodeEmitter;

import java.util.List;
import java.util.Map;

/**
 * A set of settings within a component instance or component. Its children are the settings.
 */
public interface IConfigSetConfig extends IChildProvidable, ICacheable, IPresettable {

    /**
     * Name of the global config set that a component keeps for non-instance settings.
     */
    String NAME_GLOBAL = "#global";

    @Override
    Map<String, Object> getCache();

    @Override
    CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap();

    void applyQuickSelection(@Nullable final IQuickSelection quickSelection);

    StoragePeriphsConfigSet getStorageConfigSet();

    ICodeEmitter getCodeEmitter();

    /**
     * @return source config set
     */
    IConfigSet getConfigSet();

    /**
     * Narrows the nullable default from IChildProvidable to a non-null IConfigSet, so
     * implementations must supply one.
     */
    @Override
    @NonNull
    IConfigSet getModelData();

    /**
     * Children are narrowed to settings.
     */
    @Override
    List<ISettingConfig> getChildren();

    /**
     * The value of a config set is the config set itself.
     */
    @Override
    IConfigSetConfig getValue();

    /**
     * Lowest level of children
     */
    List<ISettingConfig> getAllStorableSettings();

    /**
     * put all visible or only children of visible parents into return list
     */
    List<ISettingConfig> getAllVisibleSettings();

    /**
     * Settings dependency responses
     */
    List<DependencyResponseConfig> getDependencyResponses();

}
