package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.HashSet;

/**
 * One processor entry from the master tool file, combining SDK info with keyword filtering.
 */
@NonNullByDefault
public interface IProcessorMasterToolInfo extends ISWToolsDataSdkInfo, ISWToolsDataFilterInfo {
    /** frozen API properties file name */
    public final static String FROZEN_PROPERTIES_FILE = "frozen_api.properties";

    /**
     * The subdirectory name
     *
     * @return the sub dir name
     */
    String getSubDir();

    /**
     * The default/preferred part number
     *
     * @return the default part number
     */
    String getDefaultPartNumber();

    /**
     * All part numbers for the current file
     *
     * @return list of part numbers
     */
    Collection<String> getPartNumbers();

    /**
     * Get the series name the current part number belongs to
     *
     * @return the series name
     */
    String getSeries();

    /**
     * Get the producer of the current part number
     *
     * @return the producer of the part
     */
    String getProducer();

    /**
     * Get the version of the current part number
     *
     * @return the version of the part
     */
    String getVersion();

    /**
     * Get the family the current part number belongs to
     * 
     * @return the family
     */
    String getFamily();

    /**
     * The expected fully qualified api frozen version which can be used for runtime resolution
     *
     * @return the frozen api version or null if frozen API isn't relevant
     */
    @Nullable
    String getFrozenApiVersion();

    /**
     * The target products
     *
     * @return the target products collection
     */
    Collection<String> getTargetProducts();

    /**
     * The enabled tool IDs collection
     *
     * @return the collection of all enabled tools
     */
    Collection<String> getEnabledTools();

    /**
     * The processor product id
     *
     * @return the product id
     */
    String getId();

    @Override
    default Collection<String> getKeyWords() {
        // Id, series, family, every part number and the SDK name. The set drops duplicates, for
        // example when series equals family, and keeps no order. A new set is built on each call.
        HashSet<String> keyWords = new HashSet<>();
        keyWords.add(getId());
        keyWords.add(getSeries());
        keyWords.add(getFamily());
        keyWords.addAll(getPartNumbers());
        keyWords.add(getSdkName());

        return keyWords;
    }
}
