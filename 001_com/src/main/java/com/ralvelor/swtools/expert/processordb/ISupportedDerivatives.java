package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Set;

/**
 * Lookups keyed by processor name, package, family and master tool. Family, subfamily and
 * getMasterToolNameForVariant may return null. getMasterToolNames accepts a null family and
 * getMasterToolNameForVariant a null package. getVariantsForMasterToolName takes the family before
 * the master tool name, and its filter may be null.
 */
public interface ISupportedDerivatives
{
    /**
     * Gets the CPU family name for the provided processor.
     *
     * @param processorName
     *          The processor name.
     * @param pkgID
     *          The package ID.
     *
     * @return The CPU family name.
     */

    @Nullable
    public String getCpuFamily(@NonNull String processorName, @NonNull String pkgID);

    /**
     * Gets the CPU subfamily name from the provided one.
     *
     * @param processorName
     *          The processor name.
     * @param pkgID
     *          The package ID.
     *
     * @return The Cpu Subfamily.
     */

    @Nullable
    public String getCpuSubFamily(@NonNull String processorName, @NonNull String pkgID);

    /**
     * Returns list of all processor families
     */
    public @NonNull Set<String> getAllFamilies();

    /**
     * Returns list of all master tool names for given family
     *
     * @param familyName
     *            Name of CPU family
     * @return names of master tools used to create database
     */
    public @NonNull Collection<String> getMasterToolNames(@Nullable String familyName);

    /**
     * Returns list of all variants for given master tool and set of families to filter
     *
     * @param masterToolName
     *            Name of master tool
     * @param familyName
     *            Name of CPU family
     * @param processorFilter
     *            Interface used for filtering possible part numbers
     *
     * @return list of part numbers available in the master tool
     */
    public @NonNull Collection<@NonNull String> getVariantsForMasterToolName(@NonNull String familyName,
            @NonNull String masterToolName,
            @Nullable IProcessorFilterForSwTools processorFilter);

    /**
     * Returns name of processor database master tool used to store details for given CPU
     * variant
     *
     * @param familyName
     *            Name of CPU family
     * @param partNumber
     *            Name of CPU variant
     * @param packageId
     *            Package ID
     * @return name of master tool used to create database
     */
    public @Nullable String getMasterToolNameForVariant(@NonNull String familyName, @NonNull String partNumber,
            @Nullable String packageId);
}
