/*
 * Holds one state rule read from XML attributes: a component id, a boolean state, a condition
 * string and an optional value to write. The condition is split on '|' into OR parts.
 * existsOrConditionWithFieldId unpacks a parenthesised OR part into its AND parts and asks
 * UctXmlSettingsUtils for each part's field id to compare with the one given.
 */
package com.ralvelor.swtools.efuse.xml.settings;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;

public class AComponentStateSetting {
	@Attribute(name = "id", required = true)
	private String id = "";
	@Attribute(name = "state", required = true)
	private boolean state = false;
	@Attribute(name = "condition", required = true)
	private String condition = "";
	@Attribute(name = "value_to_write", required = false)
	private String valueToWrite = "";
	
	public AComponentStateSetting(String id, boolean state, String condition, String valueToWrite) {
		this.id = id;
		this.state = state;
		this.condition = condition;
		this.valueToWrite = valueToWrite;
	}
	
	/**
	 * Simple XML needs this no-arg constructor to create the object before it fills in the
	 * attributes.
	 */
	public AComponentStateSetting() {
		this.id = "";
		this.state = false;
		this.condition = "";
		this.valueToWrite = "";
	}
	
	public String getId() {
		return id;
	}
	
	public boolean getState() {
		return state;
	}
	
	public String getCondition() {
		return condition;
	}
	
	public long getValueToWrite() {
		// The raw string is kept and converted on every call, using the rules of UctUtils.
		return UctUtils.getLongValueFromString(valueToWrite);
	}
	
	/***
	 * Gets all OR conditions, in the order in which they appear
	 * @return
	 */
	public List<String> getAllOrConditions() {
		List<String> allConditions = new ArrayList<String>();
		
		// split takes a regex, so the pipe must be escaped; split also drops trailing empty parts,
		// so "a|b|" gives [a, b], while "a||b" keeps an empty middle part.
		String[] orConditionParts = condition.split("\\|");
		for (String tempStr : orConditionParts) {
			allConditions.add(tempStr);
		}
		
		return allConditions;
	}
	
	/***
	 * Get all AND conditions part of this state
	 * 
	 * @return
	 */
	public List<String> getAllAndConditions() {
		return UctUtils.getAllAndConditions(condition);
	}
	
	public String getValueToWriteAsString() {
		return valueToWrite;
	}
	
	/***
	 * Goes through the multiple OR conditions, both individual and parenthesis concatenated, until it finds a single one with the field id
	 * @param condFieldId
	 * @return
	 */
	public boolean existsOrConditionWithFieldId(String condFieldId) {
		for (String conditionLoc : getAllOrConditions()) {
			Matcher parenthesisGroupMatcher = UctUtils.PARENTHESIS_GROUP_REGEX.matcher(conditionLoc);
			// Only the first parenthesised match in an OR part is examined; parts with no match
			// are checked whole in the else branch.
			if (parenthesisGroupMatcher.find() && parenthesisGroupMatcher.groupCount() == 1) {// there's a parenthesis found
				String exprString = parenthesisGroupMatcher.group(1);
				if (exprString != null) {
					List<String> allAndConditions = UctUtils.getAllAndConditions(exprString);
					for (String andCondition : allAndConditions) {
						String fieldId = UctXmlSettingsUtils.getConditionField(andCondition);
						// A null field id never matches, and neither does a null condFieldId,
						// since equals returns false for it.
						if (fieldId != null && fieldId.equals(condFieldId)) {
							return true;
						}
					}
				}
			} else {
				String fieldId = UctXmlSettingsUtils.getConditionField(conditionLoc);
				if (fieldId != null && fieldId.equals(condFieldId)) {
					return true;
				}
			}
		}
		
		return false;
	}
}
