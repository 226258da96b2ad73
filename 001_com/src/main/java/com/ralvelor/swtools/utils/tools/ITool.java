package com.ralvelor.swtools.utils.tools;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.util.Locale;

/**
 * The abstraction for a SW tool implementation.<br>
 * <br>
 * The interface extends the dynamically loaded tool information, availability tests, etc.
 */
public interface ITool {

    /**
     * @return Tool ID
     */
    @NonNull
    public String getToolId();

    /**
     * @return tool icon by size
     */
    @NonNull
    public default String getIconName(int size) {
        // Only icon sizes 16, 32, 64 and 80 are expected.
        assert size == 16 || size == 32 || size == 64 || size == 80;
        // Locale.ENGLISH keeps lower-casing independent of the default locale. For example, tool
        // id "Pins" at size 32 gives "tools/pins32.png".
        return "tools/" + getToolId().toLowerCase(Locale.ENGLISH) + String.valueOf(size) + ".png";
    }

    /**
     * Check the availability of the specific MCU in this toolId. <br>
     * This method checks the supported processors list in this tool.
     *
     * @param sharedConfig
     *            configuration context, can be used by the implementation
     *
     * @return True when the specific processor is supported in this tool.
     */
    public boolean isProcessorSupported(@NonNull ISharedConfiguration sharedConfig);

    /**
     * Checks that the tool is updated to the latest version.
     *
     * @param sharedConfig
     *            configuration context
     *
     * @return <code>true</code> when tool up to date otherwise <code>false</code> <br>
     *         <br>
     *         Note: It must never block user interface by waiting for worker thread.
     */
    public boolean isUpdated(@NonNull ISharedConfiguration sharedConfig);

    /**
     * Blocks and waits until is the tool updated.
     *
     * @param sharedConfig
     *            configuration context
     *
     * @return true when the tool updated to the latest version
     */
    public boolean waitUntilUpdated(@NonNull ISharedConfiguration sharedConfig);

    /**
     * Creates new storage tool object.
     *
     * @param sharedConfig
     *            configuration context, can be used to fill the tool with the adequate configuration data
     *
     * @return The new storage tool, cannot be <code>null</code>
     */
    @NonNull
    public StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig);
}
