package com.ralvelor.swtools.common.uct.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.BitsSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.BoolSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.IntegerSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.StructSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeItemSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TreeStructSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UctXmlSettingsUtils {

	/**
	 * The first group is greedy, so the split is at the last '=' and both sides need at least one
	 * character. For example, "getValue(a)==true" gives field "getValue(a)=" and value "true".
	 */
	private static final Pattern CONDITION_REGEX = Pattern.compile("(.+)(=)(.+)");
	/**
	 * Pattern for the <code>getValue</code> field inside an expression.
	 */
	public static final Pattern GET_VALUE_EXPR_REGEX = Pattern.compile("(getValue)\\((.*)\\)", Pattern.MULTILINE);

	/**
	 * Utility method to extract the Field name of the condition border being valid <br/>
	 * Example : 'getValue(field)=true' returns 'getValue(field)'
	 * 
	 * @param conditionBorder the border condition to be analyzed
	 * @return the field of the condition border
	 */
	@Nullable
	public static String getConditionField(String conditionBorder) {
		// Returns "" rather than null when there is no '=' with text on both sides. The '.' does
		// not cross line breaks, so only one line of the input is split.
		Matcher m = CONDITION_REGEX.matcher(conditionBorder);
		if(m.find() && (m.groupCount() == 3)) {
			return m.group(1);
		}
		else {
			return "";
		}
	}

	/**
	 * Utility method to extract the Value field of the condition border being valid<br/>
	 * Example : 'getValue(field)=true' returns 'true'
	 * 
	 * @param conditionBorder the border condition to be analyzed
	 * @return the field of the condition border
	 */
	@Nullable
	public static String getConditionValue(String conditionBorder) {
		// Uses the same split as getConditionField, so the two results always come from the same
		// '=' and can be read as a pair.
		Matcher m = CONDITION_REGEX.matcher(conditionBorder);
		if(m.find() && (m.groupCount() == 3)) {
			return m.group(3);
		}
		return "";
	}
	
	/**
	 * Utility method to extract the field value inside brackets.
	 * 
	 * @param expression valid expression.
	 * @return the value field of a given valid expression or empty string if expression invalid.
	 */
	@Nullable
	public static String getConditionValueField(String expression) {
		// The greedy (.*) runs to the last ')' on the line. For example, "getValue(a) &&
		// getValue(b)" gives "a) && getValue(b)". "getValue()" and a non-matching expression both
		// give "".
		Matcher m = GET_VALUE_EXPR_REGEX.matcher(expression);
		if (m.find() && m.groupCount()==2) {
			return m.group(2);
		}
		return "";
	}

	/**
	 * Get a {@code BoolSetting} from a list of for a given reference (id).
	 * 
	 * @param boolSettingsList List of {@code BoolSetting}
	 * @param identifier reference to find
	 * @return the {@code BoolSetting} if found or null otherwise
	 */
	@Nullable
	public static BoolSetting getBoolSettingById(List<BoolSetting> boolSettingsList, String identifier) {
		// Linear scan that returns the first match, so with duplicate ids the earlier entry wins.
		// Entries whose id is null never match, because the comparison is called on the
		// identifier.
		for (BoolSetting boolSetting : boolSettingsList) {
			if (identifier.equals(boolSetting.getId())) {
				return boolSetting;
			}
		}
		return null;
	}

	/**
	 * Get a {@code EnumSetting} from a list of for a given reference(id).
	 * 
	 * @param enumSettingsList List of {@code EnumSetting}
	 * @param identifier reference to find
	 * @return the {@code EnumSetting} if found or null otherwise
	 */
	@Nullable
	public static EnumSetting getEnumSettingById(List<EnumSetting> enumSettingsList, String identifier) {
		for (EnumSetting enumSetting : enumSettingsList) {
			if (identifier.equals(enumSetting.getId())) {
				return enumSetting;
			}
		}
		return null;
	}

	/**
	 * Get a {@code IntegerSetting} from a list of for a given reference(id).
	 * 
	 * @param integerSettingsList List of {@code IntegerSetting}
	 * @param identifier reference to find
	 * @return the {@code IntegerSetting} if found or null otherwise
	 */
	@Nullable
	public static IntegerSetting getIntegerSettingById(List<IntegerSetting> integerSettingsList, String identifier) {
		for (IntegerSetting integerSetting : integerSettingsList) {
			if (identifier.equals(integerSetting.getId())) {
				return integerSetting;
			}
		}
		return null;
	}

	/**
	 * Get a {@code StructSetting} from a list of for a given reference(id).
	 * 
	 * @param structSettingsList List of {@code StructSetting}
	 * @param identifier reference to find
	 * @return the {@code StructSetting} if found or null otherwise
	 */
	@Nullable
	public static StructSetting getStructSettingById(List<StructSetting> structSettingsList, String identifier) {
		// Same first-match lookup as the other getXxxSettingById methods. An empty list gives
		// null.
		for (StructSetting structSetting : structSettingsList) {
			if (identifier.equals(structSetting.getId())) {
				return structSetting;
			}
		}
		return null;
	}

	/**
	 * Get a {@code TreeStructSetting} from a list of for a given reference(id).
	 * 
	 * @param treeStructSettingsList List of {@code TreeStructSetting}
	 * @param identifier reference to find
	 * @return the {@code TreeStructSetting} if found or null otherwise
	 */
	@Nullable
	public static TreeStructSetting getTreeStructSettingById(List<TreeStructSetting> treeStructSettingsList,
			String identifier) {
		for (TreeStructSetting treeStructSetting : treeStructSettingsList) {
			if (identifier.equals(treeStructSetting.getId())) {
				return treeStructSetting;
			}
		}
		return null;
	}

	/**
	 * Get a {@code BitsSetting} from a list of for a given reference(id).
	 * 
	 * @param bitsSettingsList List of {@code BitsSetting}
	 * @param identifier reference to find
	 * @return the {@code BitsSetting} if found or null otherwise
	 */
	@Nullable
	public static BitsSetting getBitsSettingById(List<BitsSetting> bitsSettingsList, String identifier) {
		for (BitsSetting bitsSetting : bitsSettingsList) {
			if (identifier.equals(bitsSetting.getId())) {
				return bitsSetting;
			}
		}
		return null;
	}

	/**
	 * Get a {@code TreeItemSetting} from a {@code TreeStructSetting} for a given text label.
	 * 
	 * @param treeStructSetting reference containing the treeItems
	 * @param treeItemLabel label to check
	 * @return the {@code TreeItemSetting} if found or null otherwise
	 */
	@Nullable
	public static TreeItemSetting getTreeItemByLabel(TreeStructSetting treeStructSetting, String treeItemLabel) {
		return getTreeItemByLabel(treeStructSetting.getTreeItems(), treeItemLabel);
	}

	/**
	 * Get a {@code TreeItemSetting} from a list of items and their descendants for a given label.
	 * 
	 * @param treeItems the items to search
	 * @param treeItemLabel label to check
	 * @return the {@code TreeItemSetting} if found or null otherwise
	 */
	@Nullable
	private static TreeItemSetting getTreeItemByLabel(List<TreeItemSetting> treeItems, String treeItemLabel) {
		TreeItemSetting tempTreeItem = null;
		// Depth-first search. Each item is checked before its descendants, and its whole subtree
		// is searched before its next sibling. Labels are compared ignoring case at every
		// level.
		for (TreeItemSetting treeItem : treeItems) {
			if (treeItemLabel.equalsIgnoreCase(treeItem.getLabel())) {
				return treeItem;
			}
			tempTreeItem = getTreeItemByLabel(treeItem.getTreeItems(), treeItemLabel);
			if (tempTreeItem != null) {
				return tempTreeItem;
			}
		}
		// Reached only when nothing matched, so tempTreeItem is null here.
		return tempTreeItem;
	}
}
