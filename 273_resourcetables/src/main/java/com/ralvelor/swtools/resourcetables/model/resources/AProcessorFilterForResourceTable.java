package com.ralvelor.swtools.resourcetables.model.resources;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorDbLink;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

/**
 * Resolves the resource tables database location for a processor by rewriting registered path
 * variables, such as $COMMON, in the database link path.
 */
public abstract class AProcessorFilterForResourceTable extends AProcessorFilterForSwTools {

	//////// Required database types
	protected static final RequiredDbType DB_TYPE_PERIPHERALS_RESOURCE_TABLES = new RequiredDbType("resource_tables",
			DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);

	/** Resource tables directory name */
	private static final String DEFAULT_RESOURCE_TABLES_DIRECTORY = "resource_tables";

	/**
	 * Path prefix in a database link that the constructor maps to the default resource tables
	 * directory name.
	 */
	public static final String COMMON = "$COMMON";

	/** Variables replacement */
	Set<Triplet<RequiredDbType, String, String>> variableReplacement = new HashSet<>();

	protected AProcessorFilterForResourceTable() {
		// Every instance maps $COMMON to "resource_tables" for the resource tables database type;
		// subclasses may register more mappings.
		addVariableReplacement(DB_TYPE_PERIPHERALS_RESOURCE_TABLES, COMMON, DEFAULT_RESOURCE_TABLES_DIRECTORY);
	}

	/**
	 * Add variable replacement for dbType
	 *
	 * @param dbType
	 *            required db type
	 * @param from
	 *            variable to be replaced
	 * @param to
	 *            variable replacement
	 */
	protected void addVariableReplacement(RequiredDbType dbType, String from, String to) {
		variableReplacement.add(new Triplet<>(dbType, from, to));
	}

	public String getPeripheralsResourceTablesDir(IMcuIdentification mcuId) {
		return DataDirectoryUtils.getDbFileWithPath(getRequiredDbFile(mcuId, DB_TYPE_PERIPHERALS_RESOURCE_TABLES),
				mcuId);
	}

	public boolean isPeripheralsResourceTablesDirDefined(IMcuIdentification mcuId) {
		// True only when a non-empty required file name is resolved for the resource tables type.
		return !UtilsText.isEmpty(getRequiredDbFile(mcuId, DB_TYPE_PERIPHERALS_RESOURCE_TABLES));
	}

	/**
	 * When the link's relative path starts with a registered variable for this type, returns the
	 * rewritten path plus File.separator and the SDK version. For example, "$COMMON/x" becomes
	 * "resource_tables/x" followed by the separator and the SDK version. Otherwise the master's
	 * plain database file name is returned.
	 */
	@Override
	public @Nullable String getRequiredFile(IProcessorMasterToolInfo toolInfo, String processorVariantOrDefaultRev,
			ISupportedDerivativesForSwTools supportedMaster, RequiredDbType requirement) {

		// First, get all variable replacements defined for this db type
		Set<Triplet<RequiredDbType, String, String>> replacements = variableReplacement.stream()
				.filter(mr -> requirement.equals(mr.getFirst())).collect(Collectors.toSet());

		// Runs on the freshly collected set, so subclasses can drop or add entries without
		// touching the registered replacements.
		preprocessReplacements(replacements, toolInfo, supportedMaster);

		String dbFileName = null;

		// Check there are some replacements defined
		if (!replacements.isEmpty()) {
			IProcessorDbLink dbLink = supportedMaster.getDbLink(toolInfo, processorVariantOrDefaultRev, requirement);

			if (dbLink != null) {
				String fileName = dbLink.getRelPath();

				// Check any of variable replacement applies, if not file is absolute path
				// Otherwise, do the replacement and return file name followed by File.separator and
				// SDK version
				replacements = replacements.stream().filter(mr -> fileName.startsWith(mr.getSecond()))
						.collect(Collectors.toSet());
				if (!replacements.isEmpty()) {
					dbFileName = fileName;
					// If several prefixes match, each is applied once, in the set's iteration
					// order, which is unspecified.
					for (Triplet<RequiredDbType, String, String> replace : replacements) {
						if (requirement.equals(replace.getFirst())) {
							// quoteReplacement on the pattern escapes '$', so "$COMMON" matches
							// literally instead of acting as an end anchor.
							dbFileName = dbFileName.replaceFirst(Matcher.quoteReplacement(replace.getSecond()),
									Matcher.quoteReplacement(replace.getThird()));
						}
					}

					return dbFileName + File.separator + toolInfo.getSdkVersion();
				}
			}
		}

		// Reached when no replacement is registered, the link is null, or no registered prefix
		// matches.
		dbFileName = supportedMaster.getDbFileName(toolInfo, processorVariantOrDefaultRev, requirement);

		return dbFileName;
	}

	/**
	 * Use this method to pre-filter or update replacements
	 *
	 * @param replacements
	 *            filtered
	 * @param masterToolInfo
	 *            master tool info
	 * @param supportedMaster
	 *            supported derivatives
	 */
	protected void preprocessReplacements(Set<Triplet<RequiredDbType, String, String>> replacements,
			IProcessorMasterToolInfo masterToolInfo, ISupportedDerivativesForSwTools supportedMaster) {
	}
}
