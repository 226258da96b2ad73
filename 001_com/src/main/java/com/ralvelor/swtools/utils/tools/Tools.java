package com.ralvelor.swtools.utils.tools;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.utils.Messages;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class Tools {

    /**
     * @return the collection of all tools
     */
    public static @NonNull Collection<@NonNull ITool> getTools() {

        // A new extension provider is built on every call. Callers in loops, such as getTool,
        // repeat the lookup each time.
        ExecutableExtensionProvider<ITool> extensionsProvider = new ExecutableExtensionProvider<ITool>(
                "com.ralvelor.swtools.tool", "tool", "class", null, null, null);
        return extensionsProvider.getExtensions();
    }

    public static @Nullable ITool getTool(@NonNull String toolId) {
        // Exact, case-sensitive ID match. Returns null when no registered tool has the ID.
        return CollectionsUtils.findAny(getTools(), t -> t.getToolId().equals(toolId));
    }

    /**
     * @return the list of all tools sorted as are sorted the products.
     */
    public static @NonNull List<@NonNull ITool> getToolsSorted() {
        // The order follows the registered products. Products with no matching tool are dropped,
        // and tools without a product are not listed.
        List<@NonNull ITool> result = SwToolsProductConfiguration.getRegisteredProductsSorted().stream()
                .map(p -> getTool(p.getProductId())) //
                .filter(Objects::nonNull) //
                .collect(CollectorsUtils.toList());
        return result;
    }

    /**
     * @param sharedConfig
     * @param toolId
     * @return the reason why the tool is not running, or <code>null</code> when it is running
     */
    public static @Nullable String whyToolNotRunning(@NonNull ISharedConfiguration sharedConfig,
            @NonNull String toolId) {

        ITool tool = getTool(toolId);
        // An unknown tool ID is also reported as an unsupported processor.
        if ((tool != null) && tool.isProcessorSupported(sharedConfig)) {

            StorageTool storedTool = sharedConfig.getTools().getTool(toolId);
            // The tool counts as running only when the configuration has an entry for it and that
            // entry is enabled.
            return ((storedTool != null) && storedTool.isEnabled()) ? null
                    : String.format(Messages.get().Tools_ToolDisabled, toolId);
        } else {
            return String.format(Messages.get().Tools_ProcessorNotSupported, toolId);
        }
    }

    /**
     * Converts tool to disabled tool.
     *
     * @param sharedConfig
     *            configuration to update
     * @param tool
     *            tool to disable
     * @param onlyUnsupported
     *            when <code>true</code>, new storage configuration tool is added only when the processor is not
     *            supported by the tool
     */
    private static void disableTool(@NonNull ISharedConfiguration sharedConfig, @NonNull ITool tool,
            boolean onlyUnsupported) {

        // In onlyUnsupported mode a tool that supports the processor is left untouched.
        if (onlyUnsupported && tool.isProcessorSupported(sharedConfig)) {
            // the tool is enabled
            return;
        }

        StorageTools toolsStorage = sharedConfig.getTools();
        // get the stored tool
        StorageTool storedTool = toolsStorage.getTool(tool.getToolId());
        // Only a missing storage entry is created, and it is stored disabled. An existing entry is
        // never changed, so an enabled tool stays enabled.
        if (storedTool == null) {
            // The tool was not initialized yet, create stored tool initialized by the tool specific way
            storedTool = tool.createStorageTool(sharedConfig);
            assert storedTool != null;
            storedTool.setEnabled(false);
            sharedConfig.getTools().setTool(storedTool);
        } else {
            assert !onlyUnsupported
                    || !storedTool.isEnabled() : "disableTool(onlyUnsupported) is not expected to be applied on created tool configuration";
            // The tool already exists
        }
    }

    /**
     * Stores disabled configuration for SW Tools not configured in the given configuration.
     *
     * @param configuration
     */
    public static void disableUnconfiguredTools(@NonNull ISharedConfiguration configuration) {
        // Expects a non-empty configuration. Every tool without a stored entry gets a disabled
        // one.
        assert !configuration.isEmpty();

        // let's try disable other tools
        getTools() //
                .forEach(t -> disableTool(configuration, t, false));
    }

    /**
     * Stores disabled configuration for not configured SW Tools that do not support the processor.
     *
     * @param configuration
     */
    public static void disableToolsWithUnsupportedProcessor(@NonNull ISharedConfiguration configuration) {
        // Expects a non-empty configuration.
        assert !configuration.isEmpty();
        // Only tools that lack a stored entry and do not support the processor get a disabled
        // entry.
        getTools() //
                .forEach(t -> disableTool(configuration, t, true));
    }
}
