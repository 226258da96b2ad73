/*
 * Lists the output formats a profile can name, pairing each constant with a fixed id string and a
 * supplier of its localized display name. fromString maps an id back to a constant and falls back
 * to UNSUPPORTED. fromLocalizedName maps a display name back and returns null when nothing
 * matches. supportedValues returns every constant except UNSUPPORTED, for offering choices to a
 * user.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.Messages;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Supplier;

public enum OutputFormatType
{

    C_ARRAY("c_array", () -> Messages.get().OutputFormatType_CArray), //$NON-NLS-1$

    BINARY("binary", () -> Messages.get().OutputFormatType_Binary), //$NON-NLS-1$

    UNSUPPORTED("unsupported", () -> Messages.get().OutputFormatType_Unsupported); //$NON-NLS-1$

    private final String typeId;

    /**
     * Held as a supplier, so the message is looked up on each getLocalizedName call rather than
     * once when the enum is initialized.
     */
    private final Supplier<@Nullable String> localizedNameSupplier;

    private OutputFormatType(String typeId, Supplier<@Nullable String> localizedNameSupplier)
    {
        this.typeId = typeId;
        this.localizedNameSupplier = localizedNameSupplier;
    }

    public String getId()
    {
        return typeId;
    }

    public String getLocalizedName()
    {
        String localizedName = localizedNameSupplier.get();
        // Falls back to the id when the message is null or empty, so BINARY with a blank message
        // is shown as "binary".
        return (localizedName != null && !localizedName.isEmpty()) ? localizedName : typeId;
    }

    public static OutputFormatType fromString(String typeId)
    {
        for(OutputFormatType t : OutputFormatType.values())
        {
            // Case-sensitive match, so "BINARY" or a null argument ends in UNSUPPORTED.
            if(t.getId().equals(typeId))
            {
                return t;
            }
        }

        return OutputFormatType.UNSUPPORTED;
    }

    public static @Nullable OutputFormatType fromLocalizedName(String localizedName)
    {
        for(OutputFormatType t : OutputFormatType.values())
        {
            // Compares against the same fallback used for display, so a bare id also matches when
            // that constant's message is missing.
            if(t.getLocalizedName().equals(localizedName))
            {
                return t;
            }
        }

        return null;
    }

    public static Collection<@NonNull OutputFormatType> supportedValues() {
        return Arrays.asList(OutputFormatType.values())
                .stream()
                .filter(v -> !OutputFormatType.UNSUPPORTED.equals(v))
                .collect(CollectorsUtils.toList());
    }
}
