package com.ralvelor.swtools.efuse.controller.report;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Class that is responsible for generating the eFUSE Report file, when the user
 * wants to export the eFuse binary file or the Elf file.
 */
public class EFuseSummaryGenerator {
	/**
	 * All state is static and shared by every report. The template parts are read once and then
	 * reused.
	 */
	private static final Logger LOGGER = LogManager.getLogger(EFuseSummaryGenerator.class);
	/**
	 * HTML report template header (top part of the template)
	 */
	private static String htmlHeader = "";
	/**
	 * HTML report template footer (bottom part of the template)
	 */
	private static String htmlFooter = "";
	/**
	 * Text to be parsed to copyright section
	 */
	private static String htmlCopyright = "";
	/**
	 * Identation level of the $CONTENT$ line on template
	 */
	private static int contentTabs = 0;
	
	/**
	 * A map that contains a {@link Supplier} that returns the value for a template variable
	 * using the template variable as the key.
	 */
	private static Map<String, Supplier<@Nullable String>> templateVariablesResolver;
	
	/**
	 * Gets the necessary tabulation to correclty identify the code section
	 * @param tabulation - number of tabulations to add
	 * @return string representing tabulations
	 */
	private static String getIndent(int tabulation) {
		// Returns "" for zero or negative counts; a count of 3 gives three tab characters.
		return IntStream.range(0, tabulation)
				.mapToObj(i -> "\t")
				.collect(Collectors.joining(""));
	}
	
	/**
	 * Adds a line to string builder using correct tabulation.<BR>
	 * This method adds indentation and appends platform specific
	 * EOL character to the line.
	 * 
	 * @param stringBuilder where to add
	 * @param line string to add
	 * @param tabulation number of identations
	 * @return {@code StringBuilder} with line added
	 */
	private static StringBuilder addFormatedLine(StringBuilder stringBuilder, String line, int tabulation) {
		// The line is written even when it is empty, so each call adds at least one platform line
		// ending.
		return stringBuilder.append(getIndent(tabulation)).append(line).append(UtilsText.platformEOL);
	}
	
	/**
	 * Gets the number of identation levels in a string
	 * @param line
	 * @return number of identations
	 */
	private static int getTabsLevel(String line) {
		// Counts only leading tab characters: "\t\t  <p>" gives 2, and spaces are never counted.
		int tabsLevel = 0;
		
		for (char character : line.toCharArray()) {
			if("\t".equals(String.valueOf(character))) {
				tabsLevel++;
				continue;
			}
			break;
		}
		return tabsLevel;
	}
	
	/** 
	 * Method that formats the copyright variable by searching and
	 * replacing template variables such as $TOOL$, $DATE$ and others.
	 * @return string representing the copyright formatted
	 */
	private static String getFormattedCopyright() {
		// Requires templateVariablesResolver to be filled, which getHtmlReportConfig does first.
		// Every occurrence of each key is replaced, and a null value becomes "N/A".
		String copyright = htmlCopyright;
		
		for(Map.Entry<String, Supplier<@Nullable String>> variable: templateVariablesResolver.entrySet()) {
			Supplier<@Nullable String> variableValueProvider = variable.getValue();
			if(variableValueProvider != null) {
				String variableValue = variableValueProvider.get();
				if(variableValue == null) {
					variableValue = "N/A";
				}
				copyright = copyright.replace(variable.getKey(), variableValue);
			}
		}
		return copyright;
	}
	
	/**
	 * A method that initializes and fill the {@code templateVariablesResolver} variable.
	 */
	private static void initTemplateVariablesResolver() {
		templateVariablesResolver.put("$DATE$",() -> {
			return new SimpleDateFormat("EEEE dd-M-yyyy HH:mm:ss").format(new Date()).toString();
		});
		templateVariablesResolver.put("$SDK$", () -> {
			IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
			return selectedMcu.getSdkVersion();
		});
		templateVariablesResolver.put("$DATA$", () -> {
			return KExProcessorsProvider.getRestApiDataVersion();
		});
		templateVariablesResolver.put("$MCU$", () -> {
			IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
			return selectedMcu.getMcu();
		});
		templateVariablesResolver.put("$TOOL$", () -> {
			// A missing bundle yields null, which is shown as N/A.
			Bundle bundle = Platform.getBundle("com.ralvelor.swtools.framework");
			if (bundle == null) {
				return null;
			}
			return bundle.getVersion().getQualifier();
		});
	}
	
	/**
	 * Method to parse data HTML template to configurative variables
	 */
	private static void parseDataHtmlTemplate() {
		// The template is read only while the header is still empty. After one successful read,
		// later reports reuse it even if another MCU is selected; after a failed read, the file is
		// tried again on the next report.
		if (!"".equals(htmlHeader)) {
			return;
		}
		IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		Path htmlPath = Paths.get(DataDirectoryUtils.getDataDir(selectedMcu.getMcuIdentification(), "efuse_model"),
				"report_generation", "efuse_template.html");
		StringJoiner headerBuilder = new StringJoiner(UtilsText.platformEOL);
		StringJoiner footerBuilder = new StringJoiner(UtilsText.platformEOL);
		StringJoiner copyrightBuilder = new StringJoiner(UtilsText.platformEOL);
		boolean markerMet = false;
		boolean copyrightSection = false;
		
		try {
			// Parse file and show fields
			List<String> content = Files.readAllLines(htmlPath, StandardCharsets.UTF_8);
			for (int i = 0; i < content.size(); ++i) {
				if (content.get(i).contains("$COPYRIGHT_START$")) {
					copyrightSection = true;
				} else if (content.get(i).contains("$COPYRIGHT_END$")) {
					copyrightSection = false;
				} else if (copyrightSection) {
					String line = content.get(i);
					copyrightBuilder.add(line);
				} else if (content.get(i).contains("$CONTENT$")) {
					contentTabs = getTabsLevel(content.get(i));
					markerMet = true;
				} else if (markerMet) {
					footerBuilder.add(content.get(i));
				} else {
					headerBuilder.add(content.get(i));
				}
				
			}
		} catch (IOException e) {
			// On a read failure all three parts stay empty, so the report holds only the table.
			LOGGER.log(Level.WARNING, "Could not read HTML template file for eFUSE Report : " + e);
		}
		
		htmlHeader = UtilsText.safeString(headerBuilder.toString());
		htmlFooter = UtilsText.safeString(footerBuilder.toString());
		htmlCopyright = UtilsText.safeString(copyrightBuilder.toString());
	}
	
	/**
	 * Method to get HTML content to add to the table with information about each fuse word
	 * @param fuseWord - The FuseWord object representing the fuseword to convert to HTML table row
	 * @return HTML representation of the table row for the given fuseword
	 */
	private static String getTableRow(FuseWord fuseWord) {
		// position is the highest bit column not yet filled, counting down from 31 in a 32-bit
		// word. Example: a single field at offset 28 of 4 bits gives a Reserved cell of 31-28=3
		// columns, then the field's 4 columns, leaving position 24 and a trailing Reserved cell of
		// 25, for 32 in total.
		int position = 31;
		List<FuseField> fuseFieldNotVisibleList = EfuseController.getInstance().getHiddenBootInterfaceFuseField();
		List<FuseField> fuseFieldList = new ArrayList<>(fuseWord.getFuseFields());
		// Sorted by offset, highest first, so cells are emitted from bit 31 downwards to match the
		// header.
		Collections.sort(fuseFieldList, (fuse1, fuse2) -> {
			return fuse2.getXmlSetting().getOffset() - fuse1.getXmlSetting().getOffset(); 
		});
		StringBuilder stringBuilder = new StringBuilder();
		String newLine;
		// A word whose value to write differs from its default is highlighted. The hex value has
		// no leading zeros.
		if (fuseWord.getValueToWrite() != EfuseControllerUtils.getDefaultFuseWordValue(fuseWord)) {
			newLine =  new StringBuilder().append("<td>").append(fuseWord.getXmlSetting().getLabel()).append("</td>")
					.append("<td style=\"background-color:#83F881;\">").append("0x").append(Long.toHexString(fuseWord.getValueToWrite())).append("</td>").toString();
		} else {
			newLine =  new StringBuilder().append("<td>").append(fuseWord.getXmlSetting().getLabel()).append("</td>")
					.append("<td>").append("0x").append(Long.toHexString(fuseWord.getValueToWrite())).append("</td>").toString();
		}
		stringBuilder.append(newLine);
		
		for (FuseField fuseField : fuseFieldList) {
			// Hidden fields are skipped without moving position, so their bits fall into the next
			// Reserved cell.
			if (fuseFieldNotVisibleList.contains(fuseField)) {
				continue;
			}
			if (position != fuseField.getXmlSetting().getOffset()) {
				int lenghtReservedSpace = position - fuseField.getXmlSetting().getOffset();
				newLine = new StringBuilder().append("<td style=\"background-color:#C0BEC8;\" colspan=\"").append(lenghtReservedSpace).append("\">")
						.append("Reserved").append("</td>").toString();
				stringBuilder.append(newLine);
				position -= lenghtReservedSpace;
			}
			String fuseFieldBinaryFormat = NumberFormatter.formatBinary(fuseField.getValueToWrite(), fuseField.getXmlSetting().getSizeValueInBits());
			// Nonzero fields are highlighted, and the binary text is sized to the field width.
			if (fuseField.getValueToWrite() != 0) {
				newLine = new StringBuilder().append("<td style=\"background-color:#83F881;\" colspan=\"").append(fuseField.getXmlSetting().getSizeValueInBits()).append("\">")
						.append(fuseField.getName()).append(" : ").append(fuseFieldBinaryFormat).append("</td>").toString();
			} else {
				newLine = new StringBuilder().append("<td colspan=\"").append(fuseField.getXmlSetting().getSizeValueInBits()).append("\">")
						.append(fuseField.getName()).append(" : ").append(fuseFieldBinaryFormat).append("</td>").toString();
			}
			stringBuilder.append(newLine);
			position -= fuseField.getXmlSetting().getSizeValueInBits();
		}
		// A word with no fields gets one empty cell of 32 columns, since position is still 31. A
		// word whose fields are all hidden gets a 32-column Reserved cell instead.
		if (fuseFieldList.isEmpty()) {
			stringBuilder.append(new StringBuilder().append("<td colspan=\"").append(position + 1).append("\"></td>").toString());
		} else if (position >= 0) {
			stringBuilder.append(new StringBuilder().append("<td style=\"background-color:#C0BEC8;\" colspan=\"").append(position + 1).append("\">")
					.append("Reserved").append("</td>").toString());
		}
		String tableRow = UtilsText.safeString(stringBuilder.toString());
		return !tableRow.isEmpty() ? tableRow : "";
	}
	
	/**
	 * Method to get HTML content representing the table with information about each
	 * fuse fields
	 * 
	 * @param tabulation - Number of tabulation to be added on ident
	 * @return HTML representation for the table with the information on Fuse fields
	 */
	public static String createTableFromFuseWords(int tabulation) {
		// Builds the hidden field list before any row is rendered, since each row skips the fields
		// the controller reports as hidden.
		EfuseControllerUtils.createHiddenFuseFieldsList();
		StringBuilder stringBuilder = new StringBuilder();
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		List<FuseWord> fuseWordList = mcu.getAllFuseWords();
		
		stringBuilder = addFormatedLine(stringBuilder, "<table class=\"fuseWordsTable\" border=\"1\">", tabulation);
		stringBuilder = addFormatedLine(stringBuilder, "<tbody>", tabulation + 1);
		stringBuilder = addFormatedLine(stringBuilder, "<tr>", tabulation + 2);
		stringBuilder = addFormatedLine(stringBuilder, "<th>Fuse Word</th>", tabulation + 3);
		stringBuilder = addFormatedLine(stringBuilder, "<th>Value</th>", tabulation + 3);
		
		// Bit headers run from 31 down to 0, matching the order of cells in each row.
		for (int i = 31; i >= 0; --i) {
			stringBuilder = addFormatedLine(stringBuilder, new StringBuilder().append("<th>").append(i).append("</th>").toString(), tabulation + 3);
		}
		
		stringBuilder = addFormatedLine(stringBuilder, "</tr>", tabulation + 2);
		for (FuseWord fuseWord : fuseWordList) {
			stringBuilder = addFormatedLine(stringBuilder, "<tr>", tabulation + 2);
			stringBuilder = addFormatedLine(stringBuilder, getTableRow(fuseWord), tabulation + 3);
			stringBuilder = addFormatedLine(stringBuilder, "</tr>", tabulation + 2);
		}
		stringBuilder = addFormatedLine(stringBuilder, "</tbody>", tabulation + 2);
		stringBuilder = addFormatedLine(stringBuilder, "</table>", tabulation + 2);
		String table = UtilsText.safeString(stringBuilder.toString());
		return table != null ? table : "";
	}
	
	/**
	 * Gets the string representation the eFuseConfig to be written in the file.
	 * 
	 * @return the string for the eFuseConfig file.
	 */
	private static String getHtmlReportConfig() {
		// Order matters: the template is parsed first to set contentTabs, and the resolver is
		// rebuilt before getFormattedCopyright uses it.
		parseDataHtmlTemplate();
		templateVariablesResolver = new HashMap<>();
		initTemplateVariablesResolver();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder = addFormatedLine(stringBuilder, htmlHeader, 0);
		stringBuilder = addFormatedLine(stringBuilder,createTableFromFuseWords(contentTabs), 0);
		stringBuilder = addFormatedLine(stringBuilder, getFormattedCopyright(), 0);
		stringBuilder = addFormatedLine(stringBuilder, htmlFooter, 0);
		String report = UtilsText.safeString(stringBuilder.toString());
		return !report.isEmpty() ? report : "";
	}
	
	/**
	 * Gets the string representation of the eFuse Report document to be written on the file.
	 * 
	 * @return the {@link String} of the eFuse Report document.
	 */
	public static String getReportConfiguration() {
		return UtilsText.safeString(getHtmlReportConfig());
	}
}
