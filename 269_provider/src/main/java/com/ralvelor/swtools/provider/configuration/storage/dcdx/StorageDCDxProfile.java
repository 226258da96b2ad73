/*
 * Holds a profile's optional output_format text from XML and, once the framework finishes reading,
 * resolves it in validate to an OutputFormatType. An unknown string resolves to UNSUPPORTED and
 * logs a severe message instead of failing the read. When no format was given, the resolved type
 * stays null. Equality and hashing use the raw string plus the base fields.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(strict = false, name = "dcdx_profile")
public class StorageDCDxProfile
extends StorageBaseProfile
{
    private static final Logger LOGGER = LogManager.getLogger(StorageDCDxProfile.class);

    @Element(name = "output_format", required = false)
    private @Nullable String outputFormat;

    /**
     * Not annotated, so it is never serialized; only validate sets it, so setOutputFormat alone
     * leaves it stale.
     */
    private @Nullable OutputFormatType outputFormatType;

    public StorageDCDxProfile()
    {
    }

   
    public @Nullable String getOutputFormat()
    {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat)
    {
        this.outputFormat = outputFormat;
    }

    public  @Nullable OutputFormatType getOutputFormatType()
    {
        return outputFormatType;
    }

    @Validate
    public void validate()
    {
        if(outputFormat != null) 
        {
            // For example, "c_array" resolves to C_ARRAY, while "C_ARRAY" resolves to UNSUPPORTED
            // because the match is case-sensitive.
            outputFormatType = OutputFormatType.fromString(outputFormat);
            if(outputFormatType == OutputFormatType.UNSUPPORTED)
            {
                LOGGER.severe(MessageFormat.format("Invalid source output format ''{0}''.", outputFormat)); //$NON-NLS-1$
            }
        }
    }
    
    @Override
    public boolean equals(@Nullable Object other)
    {
        if (this == other)
            return true;
        if (!super.equals(other))
            return false;
        if (!(other instanceof StorageDCDxProfile))
            return false;

        StorageDCDxProfile profile = (StorageDCDxProfile)other;
        // Only the raw string is compared; the derived type follows from it once validate has run.
        if (!Objects.equals(outputFormat, profile.outputFormat))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((outputFormat == null) ? 0 : outputFormat.hashCode());
        return result;
    }
}
