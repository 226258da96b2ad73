package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.util.Collection;
import java.util.List;

/**
 * Registers content provider for supplying abbreviated registers row definitions.
 */
public interface IRegistersContentProvider extends IViewContentProvider {
    /** {@inheritDoc} */
    @Override
    public @NonNull Collection<@NonNull BitFieldInfo> getContent();

    /**
     * Provides view content for content provider.
     *
     * @param properties rules for obtaining registers
     * @return existing bit field registers information
     */
    public default @NonNull Collection<@NonNull BitFieldInfo> getContent(@NonNull final RegistersContentProviderProperties properties) {
        // The default ignores the properties and returns the full content. A provider that filters
        // by these properties must override this method.
        return getContent();
    }

    /**
     * Registers content provider should provide both all regs and current component only.
     * @return current component only support exists
     */
    public default boolean isCurrentComponentOnlySupported() {
        // Kept together with the empty suffix below. A provider that returns true here would
        // normally also give a non-empty suffix.
        return false;
    }

    /**
     * There is suffix for title if e.g. "current component only" option is set.
     * @return String representing this option
     */
    public default @NonNull String getCurrentComponentOnlySuffix() {
        return "";
    }

    /**
     * Register plug-in can be asked to support value editing.
     * @param infos bit field list that is a subject of change
     * @return map with error messages
     */
    public default @NonNull CollectionMap<@NonNull String, @NonNull BitFieldInfo> changeValues(@NonNull final List<@NonNull BitFieldInfo> infos) {
        // An empty map is also what a successful edit returns, so this result alone cannot show
        // that editing is unsupported. isValueEditingSupported reports that.
        return new CollectionMap<>();
    }

    /**
     * Register plug-in can be asked to support value editing.
     * @return value editing supported
     */
    public default boolean isValueEditingSupported() {
        return false;
    }
}
