package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.osgi.framework.Version;
import org.osgi.framework.VersionRange;

/**
 * Implementations supply the tool id and the required database types. The defaults decide support
 * by checking that the required files exist.
 */
@NonNullByDefault
public interface IProcessorFilterForSwTools {

    /**
     * Inspect the master tool file rule and return whether ref. processor is supported by this SW Tool or not.
     * <p>
     * The processor is supported if the tool is not disabled for it and any of its part numbers is supported.
     * 
     * @param masterToolInfo
     *            master tool file info object to inspect
     * @return true if supported, false otherwise.
     */
    default boolean isProcessorSupported(IProcessorMasterToolInfo masterToolInfo) {

        // A disabled tool returns false before any part number is examined. An empty part number
        // collection also gives false.
        if (SupportedToolsByProcessor.isToolDisabled(masterToolInfo, getToolId())) {
            // the master tool info disables the current tool for this processor
            return false;
        }

        return masterToolInfo.getPartNumbers().stream().anyMatch(x -> isPartNumberSupported(masterToolInfo, x));
    }

    /**
     * Inspect the master tool file rule and then the required files corresponding to "partNumber" and return whether the ref. part number is supported by this SW Tool
     * or not.
     * 
     * @param partNumber
     *            the part number to be checked.
     * @param masterToolInfo
     *            master tool file info object to inspect
     * @return true if supported, false otherwise.
     */
    default boolean isPartNumberSupported(IProcessorMasterToolInfo masterToolInfo, String partNumber) {

        // Repeated here so that direct callers of this method get the same disabled-tool rule.
        if (SupportedToolsByProcessor.isToolDisabled(masterToolInfo, getToolId())) {
            // the master tool info disables the current tool for this processor
            return false;
        }

        final ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        Stream<@Nullable String> requiredFiles = getRequiredFiles(masterToolInfo, partNumber, sd);
        // return false right away if the db file is not registered for tool
        // otherwise, check if the db file exists

        final String dataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(masterToolInfo.getId(),
                masterToolInfo.getSdkVersion(), getToolId());

        // Every required name must be registered and exist. They are looked up under the external
        // folder when a matching entry lists this tool, otherwise under MCU_DATA_DIR. With no
        // requirements the result is true. A null dataDir makes java.io.File resolve x on its own.
        return requiredFiles.allMatch(x -> x != null && (new File(dataDir, x)).exists());

    }

    /**
     * @param masterToolInfo
     *            the master tool info
     * @param partNumber
     *            the requested part number
     * @param sd
     *            the SW Tools specific processor filter
     * @return the required files names, null for a requirement without a registered file
     */
    default Stream<@Nullable String> getRequiredFiles(IProcessorMasterToolInfo masterToolInfo, String partNumber,
            ISupportedDerivativesForSwTools sd) {
        // One element per requirement, in list order. Unregistered requirements appear as null.
        final Stream<@Nullable String> result = getRequirements().stream().map(x -> getRequiredFile(masterToolInfo, partNumber, sd, x));
        assert result != null;
        return result;
    }

    /**
     * @param masterToolInfo
     *            the master tool info
     * @param partNumber
     *            the requested part number
     * @param sd
     *            the SW Tools specific processor filter
     * @param requirement
     *            the required database type
     * @return the required file name or null if not registered
     */
    default @Nullable String getRequiredFile(IProcessorMasterToolInfo masterToolInfo, String partNumber, ISupportedDerivativesForSwTools sd,
            RequiredDbType requirement) {
        return sd.getDbFileName(masterToolInfo, partNumber, requirement);
    }

    /**
     * @return list of missing requirements (e.g. database file)
     * @param masterToolInfo
     *            the master tool info
     * @param partNumber
     *            the requested part number
     * @param sd
     *            the SW Tools specific processor filter
     */
    default List<@NonNull String> getMissingRequirements(IProcessorMasterToolInfo masterToolInfo, String partNumber, ISupportedDerivativesForSwTools sd) {
        // Unlike isPartNumberSupported, this looks in sd.getDataDir() and uses isFile, so a
        // directory of that name counts as missing. Unregistered entries are reported as the part
        // number, '/', then the requirement's toString.
        List<@NonNull String> result = new ArrayList<>();
        getRequirements().forEach(r -> {
            final String fileName = getRequiredFile(masterToolInfo, partNumber, sd, r);
            if (fileName == null) {
                result.add(partNumber + '/' + r.toString());
            } else {
                final File f = new File(sd.getDataDir(), fileName);
                if (!f.isFile()) {
                    result.add(f.getPath());
                }
            }
        });
        return result;
    }

    /**
     * The tool id the file filter is for
     *
     * @return the tool id
     */
    String getToolId();

    /**
     * @return the required database files
     */
    List<RequiredDbType> getRequirements();

    /**
     * Data class for required database type
     */
    public static class RequiredDbType {
        private String typeName;
        private Version min;
        private Version max;

        /**
         * @param typeName
         *            the database type name
         * @param min
         *            min version
         * @param max
         *            max version
         */
        public RequiredDbType(String typeName, Version min, Version max) {
            super();
            this.typeName = typeName;
            this.min = min;
            this.max = max;
        }

        /**
         * @return the typeName
         */
        public String getTypeName() {
            return this.typeName;
        }

        /**
         * @return the min as OSGi version
         */
        public Version getMin() {
            return this.min;
        }

        /**
         * @return the max as OSGi version
         */
        public Version getMax() {
            return this.max;
        }

        /**
         * @return the range to be two version range from min including to max excluding
         */
        public VersionRange getRange() {
            // Half-open range. For example, min 1.0.0 and max 2.0.0 include 1.9.9 but not 2.0.0.
            return new VersionRange('[', this.min, this.max, ')');
        }

        @Override
        public String toString() {
            // Starts with Object's class-and-hash text, then the type and range, for example
            // "...[register, [1.0.0, 2.0.0)]".
            return String.format("%s[%s, [%s, %s)]", super.toString(), this.getTypeName(), this.getMin(), this.getMax());
        }
    }

}
