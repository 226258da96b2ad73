/*
 * Reads a TEE tool configuration from YAML and merges two TEE tool storages. parse converts the
 * stream with TeeYamlConverter and builds the shared configuration. It then walks the parsed
 * functions: items whose id is "functional_group" become StorageTeeFunctionalGroup entries, and
 * every other item is loaded into one shared delegate. The delegate is prepended to the groups,
 * and the tool is attached to the configuration. mergeStorageTools builds a new StorageTeeTool
 * from two existing ones, and both bit-field import methods report that they are not supported.
 */
package com.ralvelor.swtools.tee.controller.importer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFuncGroupDelegate;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.tee.model.yaml.TeeProfileInfo;
import com.ralvelor.swtools.tee.model.yaml.TeeYamlConverter;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class TeeImporter implements IToolImporter
{
    private static final Logger LOGGER = LogManager.getLogger(TeeImporter.class);

    /**
     * File names such as "tzm_config.c" or "resource_config_core0.c" fit these patterns; the
     * escaped dot means only a literal dot may come before the final c.
     */
    private static final List<Pattern> FILES_REGEX = CollectionsUtils.<Pattern> unmodifiableList(
            Arrays.asList(Pattern.compile("tzm_config.*\\.c"), Pattern.compile("resource_config.*\\.c")));

    @Override
    public @NonNull String getToolId()
    {
        return "TEE";
    }

    @Override
    public @Nullable ISharedConfiguration parse(final InputStream inputStream, final StringBuffer outMessage, final ParseMode mode,
            @Nullable final IMcuIdentification targetMcuConfig, @Nullable final String coreName)
            throws IOException, YamlNotFoundException
    {
        final TeeYamlConverter converter = new TeeYamlConverter();
        final FileYamlContent<TeeProfileInfo, IYamlStorable> parsedYaml = converter.parse(inputStream);
        // A null result means the converter produced nothing, so no configuration is built and the
        // caller gets null.
        if (parsedYaml == null)
        {
            return null;
        }

        // The device check runs only in headless mode, and it happens before toConfiguration uses
        // the parsed content.
        if (SWToolsProperties.isHeadlessOn())
        {
            ImportHelper.checkOrDownloadDevice(parsedYaml);
        }

        // Tool options are taken from the profile when it has them. Otherwise they come from the
        // first functional group that has any, or from the delegate.
        ArrayList<StorageTeeGlobalOption> toolOptions = parsedYaml.getProfileInfo().getToolOptionsStorages();
        final ISharedConfiguration result = parsedYaml.toConfiguration(targetMcuConfig);
        final StorageTeeTool storageTeeTool = new StorageTeeTool();
        final List<StorageTeeFunctionalGroup> storageFnGroups = new ArrayList<>();
        final StorageTeeFuncGroupDelegate funcGroupDelegate = new StorageTeeFuncGroupDelegate();

        // Functions are handled in their stored order, which decides which functional group
        // supplies the tool options.
        for (final IYamlStorable iYamlStorable : parsedYaml.getFunctions())
        {
            if (iYamlStorable.getYamlId().equals("functional_group"))
            {
                final StorageTeeFunctionalGroup storageFnGroup = new StorageTeeFunctionalGroup();
                storageFnGroup.updateFromYamlStorable(iYamlStorable);
                storageFnGroups.add(storageFnGroup);

                // Options are collected only while none have been found yet. If the first group
                // yields an empty list, the second group is tried, and after a non-empty list
                // later groups are ignored.
                if (toolOptions == null || toolOptions.isEmpty())
                {
                    toolOptions = StorageTeeTool.collectToolOptions(storageFnGroup);
                }
            }
            else
            {
                funcGroupDelegate.loadFromYaml(iYamlStorable);
                // A non-group item is expected only when no options exist yet. The next line
                // assigns the delegate's options unconditionally, replacing whatever was set
                // before.
                assert toolOptions == null;
                toolOptions = StorageTeeTool.collectToolOptions(funcGroupDelegate);
            }
        }

        storageTeeTool.getTeeProfile().setToolOptions(toolOptions);
        // The result of prependFuncGroupDelegate is required to be non-null, so a null there
        // throws NullPointerException before eliminateToolOptions runs.
        storageTeeTool.setFuncGroups(StorageTeeTool
                .eliminateToolOptions(Objects.requireNonNull(StorageTeeTool.prependFuncGroupDelegate(funcGroupDelegate, storageFnGroups))));

        result.getTools().setTool(storageTeeTool);
        return result;
    }

    @Override
    public @NonNull List<Pattern> getImportibleFilesRegexes()
    {
        return FILES_REGEX;
    }

    @Override
    public boolean importConfigurationFromBitFieldState(final Collection<?> bitFieldInfo, final @Nullable Map<String, String> specificSettings)
    {
        // Returning false tells the caller that TEE settings cannot be imported from bit-field
        // state.
        return false;
    }

    @Override
    public boolean importConfigurationFromBitFieldState(final Collection<?> bitFieldInfo, final String registerName, final @Nullable Map<String, String> specificSettings)
    {
        return false;
    }

    @Override
    public StorageTool mergeStorageTools(final StorageTool storageTool1, final StorageTool storageTool2, final boolean mergeFcGrStorages)
    {
        final StorageTeeTool result = new StorageTeeTool();
        // On a type mismatch the error is logged, an assertion fails when assertions are enabled,
        // and otherwise an empty StorageTeeTool is returned.
        if (!(storageTool1 instanceof StorageTeeTool) || !(storageTool2 instanceof StorageTeeTool))
        {
            LOGGER.severe("Trying to merge TEE storages that are not instances of \"StorageTeeTool\"");
            assert false : "Trying to merge TEE storages that are not instances of \"StorageTeeTool\"";
            return result;
        }

        // The merged tool is set disabled only when both inputs are disabled; enabled plus
        // disabled leaves the new tool's default state.
        if (!storageTool1.isEnabled() && !storageTool2.isEnabled())
        {
            result.setEnabled(false);
        }

        final StorageTeeTool storageTeeTool1 = (StorageTeeTool) storageTool1;
        final StorageTeeTool storageTeeTool2 = (StorageTeeTool) storageTool2;

        final String processorVersion1 = storageTeeTool1.getTeeProfile().getProcessorVersion();
        final String processorVersion2 = storageTeeTool2.getTeeProfile().getProcessorVersion();
        // A version mismatch only logs a warning, and the merge still goes ahead.
        if (!processorVersion1.equals(processorVersion2))
        {
            LOGGER.warning(() -> "Trying to merge TEE storages with different processor versions:" + processorVersion1 + "with" + processorVersion2);
        }

        // Tool options always come from the second storage, so the first storage's options are
        // dropped.
        result.getTeeProfile().setToolOptions(storageTeeTool2.getTeeProfile().getToolOptions());
        final List<StorageTeeFunctionalGroup> funcGroups1 = storageTeeTool1.getFuncGroups();
        final List<StorageTeeFunctionalGroup> funcGroups2 = storageTeeTool2.getFuncGroups();
        final List<StorageTeeFunctionalGroup> newList = IToolImporter.mergeFuncGroups(funcGroups1, funcGroups2);

        // only the first functional group may stay called from init
        newList.stream().filter(StorageTeeFunctionalGroup::isCalledFromInit).skip(1).forEach(fg -> fg.setCalledFromInit(false));

        // If merged groups A, B and C are all called from init, only A keeps the flag before the
        // list is stored.
        result.setFuncGroups(newList);
        return result;
    }
}
