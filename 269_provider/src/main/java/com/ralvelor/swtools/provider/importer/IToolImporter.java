package com.ralvelor.swtools.provider.importer;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.Messages;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * Interface describing the importer of various kex or eclipse tools.
 */
public interface IToolImporter 
{
    /**
     * Defines which importing mode to use. The tool can then still decide on
     * which files too parse or import based on {@link #getImportibleFilesRegexes()}.
     */
    public enum ParseMode
    {
        IMPORT_PROJECT,
        IMPORT_TO_CURRENT
    }
    
    /**
     * Defines options for merging kits from one config with another.
     * Importing of one storage creates a new storage and loads it with the content of mergeFrom.
     * If there is a conflict in one method group's name, this defines how we should solve it.
     */
    enum MergeOption
    {
        /**
         * The label is looked up on each getName call rather than once when the enum loads, so it
         * always reflects the current Messages text.
         */
        IMPORT_REPLACE(() -> Messages.get().IToolImporter_MergeOptionOverwrite),
        IMPORT_RENAME(() -> Messages.get().IToolImporter_MergeOptionRename),
        IMPORT_REPLACE_APPEND_COMPONENTS(() -> Messages.get().IToolImporter_MergeOptionOverwriteAppendComponents),
        /**
         * IGNORE has a fixed, non-localized label.
         */
        IGNORE(() -> "ignore");

        @NonNull
        private final Supplier<String> name;

        private MergeOption(@NonNull Supplier<String> name) { this.name = name; }
        
        public String getName() { return this.name.get(); };
    }
    
    /**
     * Gets the tool id represented by this importer.
     * @return A String tool id.
     */
    @NonNull
    String getToolId();

    /**
     * Tries to parse input stream representing the configuration of one tool of type {@link #getToolId()}.
     *
     * @param inputStream The input stream to parse.
     * @param message	This will be populated with a reason for unsuccessful parsing. The buffer needs to be
     * 				initialized to non-null by caller.
     * @param mode The mode of parsing an input stream.
     * @return Loaded configuration stored within {@link ISharedConfiguration} if successful and null otherwise.
     * @throws IOException on input / output errors.
     * @throws YamlNotFoundException When was unable to read yaml from input stream, and yaml is required for parsing.
     */
    @Nullable
    ISharedConfiguration parse(@NonNull InputStream inputStream, @NonNull StringBuffer message, @NonNull ParseMode mode, @Nullable IMcuIdentification mcuIdentification, @Nullable String projectName) throws IOException, YamlNotFoundException;
    
    /**
     * Imports content of storageTool2 to storageTool1 and returns the updated storageTool1.
     * Whenever there is a conflict in method group's name, conflict is resolved by renaming one of the conflicting groups.
     *
     * @param storageTool1 Destination to import to.
     * @param storageTool2 Tool from which we are copying kits and method groups.
     * @return Updated storageTool1
     */
    default @NonNull StorageTool mergeStorageTools(@NonNull StorageTool storageTool1, @NonNull StorageTool storageTool2)
    {
        // Passing false means name conflicts are resolved by renaming, never by overwriting.
        return mergeStorageTools(storageTool1, storageTool2, false);
    }

    /**
     * Import content of storageTool2 to storageTool1 and return update storageTool1.
     *
     * @param storageTool1 Destination to import to.
     * @param storageTool2 Tool from which we are copying kits and method groups.
     * @param resolveConflictsByOverwrite Whether we should overwrite or rename method group if there is conflict in names between two method groups.
     * @return Updated storageTool1 with imported content.
     */
    @NonNull
    StorageTool mergeStorageTools(@NonNull StorageTool storageTool1, @NonNull StorageTool storageTool2, boolean resolveConflictsByOverwrite);
    
    /**
     * Return regexes describing which files can we supply to the importer when importing a project.
     * @return List of regexes describing which files should we obtain when importing a project.
     */
    @NonNull
    List<@NonNull Pattern> getImportibleFilesRegexes();
    
    /**
     * Tries to import registers configuration to this tool.
     * @param bitmapInput Registers configuration to be imported into the tool.
     * @param errors List where to log errors that occured during import. List needs to be initialized by caller.
     * @return True if successfully imported and false otherwise.
     */
    boolean importConfigurationFromBitFieldState(@NonNull Collection<?> bitmapInput, @Nullable Map<@NonNull String, @NonNull String> errors);

    /**
     * Tries to import registers configuration to this tool. {@link ParseMode} defines how to interpret <param>bitmapInput</param> collection.
     * Based on the content of a collection, this function may import bit fields.
     * @param bitmapInput Register configuration to be imported into the tool.
     * @param mode Which mode to use for parsing <bitmapInput>.
     * @param errors List where to log errors that occurred during import. List needs to be initialized by caller.
     * @return True if successfully imported and false otherwise.
     */
    boolean importConfigurationFromBitFieldState(@NonNull Collection<?> bitmapInput, @NonNull String mode, Map<@NonNull String, @NonNull String> errors);
    
    /**
     * Returns a list of supported options for merging configurations. If returned value is emtpy, means we don't support any way to import additional content to the configuration.
     * @return Subset of {@link MergeOption}.
     */
    @NonNull
    default public List<@NonNull MergeOption> getSupportedMergeOptions() { return Arrays.asList(MergeOption.IMPORT_REPLACE, MergeOption.IMPORT_RENAME); };

    /**
     * Takes two configuration files (inside list of method groups) and outputs a new list of method groups that is a result of firstStorage + secondStorage.
     * @param funcGroups1 List of method groups to merge with.
     * @param funcGroups2 List of method groups to merge.
     * @return List of kits as a result of merging.
     */
    static public <T extends StorageToolBaseConfiguration> @NonNull List<@NonNull T> mergeFuncGroups(List<@NonNull T> funcGroups1, List<@NonNull T> funcGroups2)
    {
        // Builds a new list, so neither input list is changed. Groups from funcGroups2 replace
        // same-named groups in place, keeping their position; the rest are appended in order.
        // Example: [A, B] merged with [B', C] gives [A, B', C].
        List<@NonNull T> newList = new ArrayList<>();

        newList.addAll(funcGroups1);

        for (T func : funcGroups2)
        {
            boolean duplicate = false;
            // This is a linear scan per incoming group, so the cost is O(n*m). A later group in
            // funcGroups2 can replace an earlier one from funcGroups2 that has the same name.
            for (int i = 0; i < newList.size(); ++i)
            {
                // The break means only the first same-named entry is replaced. Further duplicates
                // already in funcGroups1 stay in the list.
                if (newList.get(i).getName().equals(func.getName()))
                {   
                    // replace the old one 
                    duplicate = true;
                    newList.set(i, func);
                    break;
                }
            }

            if (!duplicate)
                newList.add(func);
        }    
        return newList;
    }
}
