/*
 * Describes one output file by splitting a name pattern with @{part} markers into literal text
 * pieces and an ordered list of dynamic parts. getFileName later rebuilds the concrete name by
 * asking CgenManager for the value of each dynamic part. The object also carries the template ids
 * to render into the file, an optional environment variable name, an optional simulation file name
 * and whether the file is generated.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUnit {
	/**
	 * Matches a marker of the form @{...} with at least one character between the braces; the
	 * inner text selects a DynamicNamePart.
	 */
	private static final String DYNAMIC_NAME_PATTERN = "\\@\\{[^\\}]+\\}"; //$NON-NLS-1$

	public static enum DynamicNamePart {
		TEXT("NONE"),TABLE_ID("table"),ROW_ID("row"),COL_ID("col"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		SCRIPT_ID("script"),ITERATION_ID("iteration"); //$NON-NLS-1$ //$NON-NLS-2$
		private final String partName;
		
		/**
		 * Case-insensitive search over all constants by part name, returning null when none
		 * matches.
		 */
		public static @Nullable DynamicNamePart getByPartName(String pName) {
			for (DynamicNamePart value: DynamicNamePart.values()) {
				if (value.partName().equalsIgnoreCase(pName))
					return value;
			}
			return null;
		}
		
		private DynamicNamePart(String _partName) {
			partName = _partName;
		}
		public String partName() { return partName; }
	}
	
	protected String[] nameParts = new String[0];
	protected DynamicNamePart[] dynamicNameParts = new DynamicNamePart[0];
	private String[] templateIds;
	
	public final @Nullable String envVarName;
	public final @Nullable String simFileName;
	protected final boolean generate;
	
	/**
	 * Builds a file that is not generated, with no template ids, an empty environment variable
	 * name and the given simulation file name.
	 */
	public FileUnit(String fileNamePattern, @Nullable String simFileName) {
		this(fileNamePattern, new String[0], false, "", simFileName); //$NON-NLS-1$
	}

	private FileUnit(String fileNamePattern, String[] templateIds, boolean generate, @Nullable String envId, @Nullable String simFileName) {
		this.parseFileNamePattern(fileNamePattern);
		this.templateIds = templateIds.clone();
		this.generate = generate;
		this.envVarName = envId;
		this.simFileName = simFileName;
	}

	/**
	 * Builds a generated file with the given template ids and an empty simulation file name.
	 */
	public FileUnit(String fileNamePattern, String[] templateIds, @Nullable String envId) {
		this(fileNamePattern, templateIds, true, envId, ""); //$NON-NLS-1$
	}
	
	public boolean containsScriptTemplate() {
		for (String templateId: templateIds)
			if ("SCRIPT_TEMPLATE".equalsIgnoreCase(templateId)) //$NON-NLS-1$
				return true;
		return false;
	}
	
	/**
	 * Example: the pattern "out_@{table}.c" gives parts ["out_", "", ".c"], so the result is
	 * "out_" followed by the table part value followed by ".c".
	 */
	public String getFileName(ValidationContext vContext, CgenManager cgenManager) {
		StringBuilder buff = new StringBuilder();
		int dynIdx = 0;
		for (String namePart: nameParts) {
			// empty parts are placeholders for the dynamic parts, in order
			if ("".equals(namePart)) //$NON-NLS-1$
				buff.append(cgenManager.getFileNamePart(vContext, this.dynamicNameParts[dynIdx++]));
			else
				buff.append(namePart);
		}
		return buff.toString();
	}
	
	public String[] getTemplateIds() {
		return templateIds.clone();
	}
	
	public boolean hasDynamicName() {
		if (this.dynamicNameParts.length > 0)
			return true;
		return false;
	}
	
	/**
	 * Example: "a@{row}b@{col}" yields nameParts ["a", "", "b", ""] and dynamicNameParts [ROW_ID,
	 * COL_ID]; an unknown marker name stores null in its slot.
	 */
	private void parseFileNamePattern(String fileNamePattern) {
		List<String> txtList = new ArrayList<>();
		List<@Nullable DynamicNamePart> dynList = new ArrayList<>();
		Pattern p = Pattern.compile(DYNAMIC_NAME_PATTERN);
		Matcher m = p.matcher(fileNamePattern);
		int startIdx = 0;
		while (m.find()) {
			// Text pieces are added only when non-empty, so an empty string in nameParts is always
			// a placeholder and each placeholder lines up with the next dynamic part.
			if (m.start() > startIdx)
				txtList.add(fileNamePattern.substring(startIdx, m.start()));
			String dynType = m.group().substring(2, m.group().length()-1);
			dynList.add(DynamicNamePart.getByPartName(dynType));
			txtList.add(""); //$NON-NLS-1$
			startIdx = m.end();
		}
		if (startIdx < fileNamePattern.length())
			txtList.add(fileNamePattern.substring(startIdx, fileNamePattern.length()));
		
		this.nameParts = txtList.toArray(new String[txtList.size()]);
		this.dynamicNameParts = dynList.toArray(new DynamicNamePart[dynList.size()]);
	}
}
