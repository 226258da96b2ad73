/*
 * Converts Pins tool settings between YAML kept inside source-file comments and a PinsProfileInfo
 * profile plus a list of function items. On output, profiles and functions are dumped with
 * SnakeYAML, and tag markers are rewritten into plain keys by removeBalast. On input, postProcess
 * scans the comment text for function header blocks and fills commentsMap with each function's
 * description lines. parse then runs the base parser and attaches those lines to the matching
 * functions, emptying the map on every call. processUnknownSections rebuilds a profile by hand
 * when it receives no content and the first leftover section is a PinsProfile block.
 */
package com.ralvelor.swtools.core.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.YamlConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class PinsYamlConverter extends YamlConverter<PinsProfileInfo, IYamlStorable> {
	
	/**
	 * Maps a function name to its description lines, one array element per comment line. It is the
	 * only state shared between postProcess, which fills it, and parse, which reads it and then
	 * clears it.
	 */
	HashMap<String, String[]> commentsMap = new HashMap<>();
	
	public PinsYamlConverter() {
		super(false, new HashMap<>(), PinsProfileInfo.class, IYamlStorable.class, PinsYamlConverter.class.getClassLoader(), "Pins");
	}
	
	/**
	 * Dumps the item with ItemRepresenter, using plain scalars, automatic flow style and a
	 * 160-column width. If the dump throws, the error is logged and the null result goes through
	 * UtilsText.safeString before tags are rewritten and the text is wrapped.
	 */
	@Override
	public @NonNull String createYamlFunction(@NonNull IYamlStorable function)
	{
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.AUTO);
		dumperOptions.setWidth(160);
		
		Yaml yaml = new Yaml(new ItemRepresenter(), dumperOptions);
		String yamlContent = null;
		try
		{
			yamlContent = yaml.dump(function);
		} catch (Exception e)
		{
			LOGGER.severe(e.getMessage());
		}
		return wrap(removeBalast(UtilsText.safeString(yamlContent)));
	}
	
	@Override
	public @NonNull String createYamlProfile(@NonNull PinsProfileInfo profileInfo)
	{
		List<PinsProfileInfo.PinDetail> pinLabels = profileInfo.getPin_labels();
		List<PinsProfileInfo.ExpansionHeaderDetail> headers = profileInfo.getExpansion_headers();
		List<PinsProfileInfo.ExpansionBoardDetail> expansionBoards = profileInfo.getExpansion_boards();
		List<PinsProfileInfo.ConnectedBoardDetail> connectedBoards = profileInfo.getConnected_expansion_boards();
		PinsProfileInfo.ExternalUserSignalsDetail external_user_signals = profileInfo.getExternal_user_signals();
		
		Map<String, String> powerDomains = profileInfo.getPower_domains();
		
		// The flag is true only when every section is null or empty: pin labels, headers,
		// connected boards, expansion boards, power domains, and a missing external-signals
		// object. The result is stored in profileYamlCreator before the base class builds the
		// text.
		profileYamlCreator = createYaml((pinLabels == null || pinLabels.isEmpty()) && (headers == null || headers.isEmpty())
				&& (connectedBoards == null || connectedBoards.isEmpty()) && (expansionBoards == null || expansionBoards.isEmpty())
				&& (powerDomains == null || powerDomains.isEmpty()) && external_user_signals == null);
		return removeBalast(super.createYamlProfile(profileInfo));
	}

	/**
	 * Returns null on any failure, so one bad section discards the whole result, including a
	 * profile that was already built.
	 */
	protected @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> processUnknownSections(
			@Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> fileContent,
			List<String> unknownSections) {
		

		if (fileContent == null && unknownSections.size() > 0) {
			String profileSection = unknownSections.get(0);
			if (profileSection.startsWith("PinsProfile")) {
				@Nullable PinsProfileInfo profileInfo = new PinsProfileInfo();
				ItemConstructor itemConstructor = new ItemConstructor();
				ItemRepresenter itemRepresenter = new ItemRepresenter();
				Yaml yaml = new Yaml(itemConstructor, itemRepresenter);
				IYamlStorable yamlContentObj = null;
				try
				{
					// Any exception, or a result that is not an IYamlStorable, ends the method
					// with null.
					Object parsed = yaml.load(profileSection);
					if (parsed instanceof IYamlStorable) {
						yamlContentObj = (IYamlStorable) parsed;
					}
				} catch (Exception e)
				{
					return null;
				}
				
				if (yamlContentObj == null) {
					return null;
				}
				
				Collection<? extends IYamlStorable> items = yamlContentObj.getYamlChildren();
				
				if (items != null) {
					for (IYamlStorable item : items) {
						assert item != null;
						// Only children whose id starts with "PinsProfile" are read as profile
						// data; other children of the root are ignored.
						if (item.getYamlId().startsWith("PinsProfile")) {
							Collection<? extends IYamlStorable> yamlChildren = item.getYamlChildren();
							
							if (yamlChildren == null) {
								continue;
							}
							
							String variant = null;
							String swtoolsDataID = null;
							String masterProcessorName = null;
							String product = null;
							String processorVersion = null;
							String mexVariant = null;
							
							for (IYamlStorable yamlChild : yamlChildren) {
								assert yamlChild != null;
								
								// Ids are compared case-sensitively against lowercase literals, so
								// only keys written exactly as "package", "processor", "product"
								// and so on are picked up. A later duplicate key overwrites the
								// earlier value.
								if ("Package".toLowerCase().equals(yamlChild.getYamlId())) {
									variant = yamlChild.getYamlValue();
									profileInfo.setPackage_id(variant);
								}
								
								if ("mcu_data".equals(yamlChild.getYamlId())) {
									swtoolsDataID = yamlChild.getYamlValue();
									profileInfo.setMcu_data(swtoolsDataID);
								}
								
								if ("Processor".toLowerCase().equals(yamlChild.getYamlId())) {
									masterProcessorName = yamlChild.getYamlValue();
									profileInfo.setProcessor(masterProcessorName);
								}
								
								if ("Product".toLowerCase().equals(yamlChild.getYamlId())) {
									product = yamlChild.getYamlValue();
									profileInfo.setProduct(product);
								}
								
								if ("processor_version".toLowerCase().equals(yamlChild.getYamlId())) {
									processorVersion = yamlChild.getYamlValue();
									profileInfo.setProcessor_version(processorVersion);
								}
								
								if ("mex_variant".toLowerCase().equals(yamlChild.getYamlId())) {
									mexVariant = yamlChild.getYamlValue();
									profileInfo.setMex_variant(mexVariant);
								}
								
								if ("board".toLowerCase().equals(yamlChild.getYamlId())) {
									String board = yamlChild.getYamlValue();
									profileInfo.setBoard(board);
								}
								
								// Any nested child is searched for "pin_labels" and
								// "power_domains" lists. Other nested keys are skipped.
								if (yamlChild.hasYamlChildrenStructure()) {
									Collection<? extends IYamlStorable> subItems = yamlChild.getYamlChildren();
									if (subItems != null) {
										for (IYamlStorable subIitem : subItems) {
											assert subIitem != null;
											if ("pin_labels".toLowerCase().equals(subIitem.getYamlId())) {
												Collection<? extends IYamlStorable> pinLabels = subIitem.getYamlChildren();
												// A new list is built for each pin_labels entry
												// found, and setPin_labels replaces any earlier
												// list, so the last pin_labels block wins.
												ArrayList<PinsProfileInfo.PinDetail> pinLabelsList = new ArrayList<>();
												if (pinLabels != null) {
													for (IYamlStorable pinLabelYaml : pinLabels) {
														assert pinLabelYaml != null;
														
														String pinNum = null;
														String pinSignal = null;
														String label = null;
														String labelIdentifier = null;
														String comment = null;
														
														Collection<? extends IYamlStorable> pinDetails = pinLabelYaml.getYamlChildren();
														if (pinDetails == null) {
															continue;
														}
														for (IYamlStorable pinDetailItem : pinDetails) {
															assert pinDetailItem != null;
															if ("pin_num".equals(pinDetailItem.getYamlId())) {
																pinNum = pinDetailItem.getYamlValue();
															}
															if ("pin_signal".equals(pinDetailItem.getYamlId())) {
																pinSignal = pinDetailItem.getYamlValue();
															}
															if ("label".equals(pinDetailItem.getYamlId())) {
																label = pinDetailItem.getYamlValue();
															}
															if ("identifier".equals(pinDetailItem.getYamlId())) {
																labelIdentifier = pinDetailItem.getYamlValue();
															}
															if ("comment".equals(pinDetailItem.getYamlId())) {
																comment = pinDetailItem.getYamlValue();
															}
														}
														// An entry needs pin_num, pin_signal and label, and
														// is silently dropped if any of them is absent. The
														// identifier and comment may stay null.
														if (pinNum != null && pinSignal != null && label != null) {
															StoragePinLabel pinLabel = new StoragePinLabel(pinNum, pinSignal, label, labelIdentifier, comment);
															// Labels read from the file are flagged as
															// user-defined.
															pinLabel.definedByUser = true;
															PinsProfileInfo.PinDetail pinDetail = new PinsProfileInfo.PinDetail(pinLabel);
															pinLabelsList.add(pinDetail);
														}
													}
													profileInfo.setPin_labels(pinLabelsList);
												}
											} else if ("power_domains".equals(subIitem.getYamlId())) {
												Collection<? extends IYamlStorable> powerDomains = subIitem.getYamlChildren();
												if (powerDomains != null) {
													// LinkedHashMap keeps the domains in file order. A
													// repeated domain id keeps its last value.
													Map<String, String> powerDomainsMap = new LinkedHashMap<>();
													for (IYamlStorable powerDomain : powerDomains) {
														assert powerDomain != null;
														String domain = powerDomain.getYamlId();
														String value = powerDomain.getYamlValue();
														powerDomainsMap.put(domain, value);
													}
													profileInfo.setPower_domains(powerDomainsMap);
												}
											}
										}
									}
								}
							}
						}
					}
					// Removes the profile section so the loop below does not try to load it again
					// as a function section.
					unknownSections.remove(0);
				}
				
				List<IYamlStorable> functions = new ArrayList<>();
				
				// Uses a fresh mutable list so that the loop below can append the function items
				// to it.
				fileContent = new FileYamlContent<>(profileInfo, functions);
			}
		}
		
		if (fileContent == null) {
			return null;
		}
		
		// Each remaining section must load as an IYamlStorable. Its children are appended, in
		// order, after any functions that are already present.
		Yaml yaml = new Yaml(new ItemConstructor());
		for (String section: unknownSections) {
			try {
				Object object = yaml.load(section);

				if (object instanceof IYamlStorable) {
					Collection<? extends IYamlStorable> yamlChildren = ((IYamlStorable)object).getYamlChildren();
					if (yamlChildren != null) {
						fileContent.getFunctions().addAll(yamlChildren);
					}
				} else {
					LOGGER.severe("Unknown section: " + section);
					return null;
				}
			} catch (Exception ex) {
				LOGGER.severe("[SDK] Error parsing section: " + section + "\n" + ex.getMessage());
				return null;
			}
		}
		
		return fileContent;
	}
	
	/**
	 * After the base parse, and only when comments were collected, each function that has children
	 * is rebuilt as a YamlStorableList. The new list keeps the same id and flow style, and a
	 * "description" value is appended when commentsMap has lines for that id. Functions without
	 * children are kept as they are and get no description. The list returned by getFunctions is
	 * refilled in place.
	 */
	@Override
	public @Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> parse(
			@NonNull InputStream inputStream) throws IOException, YamlNotFoundException {
		@Nullable FileYamlContent<PinsProfileInfo, IYamlStorable> content = super.parse(inputStream);
		if (content != null && !commentsMap.isEmpty()) {
			@NonNull List<IYamlStorable> functions = content.getFunctions();
			ArrayList<IYamlStorable> newFunctions = new ArrayList<>();
			
			for (IYamlStorable function: functions) {
				@NonNull String id = function.getYamlId();
				String[] comments = commentsMap.get(id);
				
				ArrayList<IYamlStorable> yamlChildren = new ArrayList<>();
				@Nullable Collection<? extends IYamlStorable> children = function.getYamlChildren();
				if (children == null) {
					newFunctions.add(function);
					continue;
				}
				yamlChildren.addAll(children);
				
				if (comments != null) {
					StringBuilder commentsHtml = new StringBuilder();
					// Joins the lines with "<br/>", so ["Init pins", "Second"] becomes "Init
					// pins<br/>Second".
					for (int i = 0; i < comments.length; i++) {
						commentsHtml.append(comments[i]);
						if (i < comments.length - 1) {
							commentsHtml.append("<br/>");
						}
					}
					yamlChildren.add(new YamlStorableValue("Description".toLowerCase(), commentsHtml.toString()));
				}
				
				@NonNull IYamlStorable fcn = new YamlStorableList<>(id, yamlChildren, function.getYamlFlowStyle());
				newFunctions.add(fcn);
			}
			
			functions.clear();
			functions.addAll(newFunctions);
			
			commentsMap.clear();
			
			return content;
		}
		// The map is cleared on this path too, so comments collected for one file never carry over
		// to the next parse.
		commentsMap.clear();
		return content;
	}
	

	/**
	 * Turns SnakeYAML tags into keys, for example "!<PinsProfile>" becomes "PinsProfile:". Text
	 * outside tags is left as it is.
	 */
	public @NonNull String removeBalast(@NonNull String text) {
		
		// Every tag occurrence is rewritten, including any that appear inside scalar values. The
		// pattern stops at the first '>'.
		text = text.replaceAll("!<([^>]*)>", "$1:");
		
		return UtilsText.safeString(text);
	}
	
	@Override
	protected boolean matchesStartSection(@NonNull String line) {
		boolean res = super.matchesStartSection(line);
		
		if (!res) {
			// Accepts this banner line as a section start, in addition to the markers recognised
			// by the base class.
			res = line.contains(" * TEXT BELOW IS USED AS SETTING FOR THE PINS TOOL *****************************");
		}
		return res;
	}
	
	@Override
	protected boolean matchesEndSection(@NonNull String line) {
		boolean res = super.matchesEndSection(line);
		
		if (!res) {
			// Accepts this warning line as a section end, in addition to the base markers.
			res = line.contains("* BE CAREFUL MODIFYING THIS COMMENT - IT IS");
		}
		return res;
	}
	
	protected void postProcess(@NonNull String content, List<@NonNull String> yamlSections) {
		@NonNull String functionStart = " * Function Name";
		// The lazy [\s\S]*? makes each match stop at the first "* END *" marker, so consecutive
		// function blocks are matched one at a time.
		String regexToEnd = "\\s+:\\s+[\\s\\S]*?\\*[ ]*END[ ]*\\*";
	
		Pattern pattern = Pattern.compile(Pattern.quote(functionStart) + regexToEnd);
		Matcher matcher = pattern.matcher(content);
		
		while (matcher.find()) {
			String subFunctionPattern = matcher.group();
			String sampleBegin = functionStart;
			
			// Captures a header such as " * Function Name : BOARD_InitPins". Stripping the prefix
			// up to and including the colon and its whitespace leaves "BOARD_InitPins".
			Pattern subPattern = Pattern.compile(Pattern.quote(sampleBegin) + "\\s+" + "[\\S]*:\\s+[\\S]+");
			Matcher subMatcher = subPattern.matcher(subFunctionPattern);
			
			String functionName = null;
			if (subMatcher.find()) {
				functionName = subMatcher.group();
				functionName = functionName.replaceAll(Pattern.quote(sampleBegin) + "\\s+" + "[\\S]*:\\s+", "");
				functionName = functionName.trim();
			}
			
			if (!UtilsText.isEmpty(functionName)) {
				@Nullable String descr = matcher.group();
				String descrStart = " * Description";
				// The description is searched only inside the current function block, so it must
				// appear before that block's END marker.
				subPattern = Pattern.compile(Pattern.quote(descrStart) + regexToEnd);
				subMatcher = subPattern.matcher(descr);
				if (subMatcher.find()) {
					descr = subMatcher.group();
					descr = descr.replaceAll(Pattern.quote(descrStart) + "\\s+:\\s+", "");
					descr = descr.replaceAll(" \\*[ ]*END[ ]*\\*", "");
					// Normalising CRLF first keeps a stray '\r' from remaining at the end of each
					// line after the split.
					descr = descr.replace("\r\n", "\n");
					
					String[] comments = descr.split("\n");
					for (int i = 0; i < comments.length; i++) {
						// Removes the leading comment star with at most one space on either side.
						// For example, " * Line two" becomes "Line two", and a bare " *" becomes
						// "".
						comments[i] = comments[i].replaceAll("^\\s?\\*\\s?", "");
					}
					// String.split already drops trailing empty strings, but a final " *" line
					// turns empty only after stripping. So ["Line one", " *"] becomes ["Line one",
					// ""], and this step trims it to ["Line one"].
					if (comments.length > 0 && "".equals(comments[comments.length - 1])) {
						String[] newComments = new String[comments.length - 1];
						for (int i = 0; i < comments.length - 1; i++) {
							newComments[i] = comments[i];
						}
						comments = newComments;
					}
					
					// Ensures at least one element, for example when the text was a lone newline
					// that split into an empty array.
					if (comments.length == 0) {
						comments = new String[1];
						comments[0] = "";
					}
					
					@NonNull String fcName = functionName;
					// A later block with the same function name replaces the earlier lines.
					commentsMap.put(fcName, comments);
				}
			}
		}
	}
}
