package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;

/**
 * Class which define the possible actions which can be performed on tool mode
 *
 */
public class GtmToolActions {
	/** Regex to match the "setVisible(controlID)" */
    public static final Pattern SET_VISIBLE_REGEX = Pattern.compile("(setVisible)\\((.*)\\)",
            Pattern.MULTILINE);
    
    /** Regex to match the "openDocumentation(controlID)" */
    public static final Pattern OPEN_DOCUMENTATION_REGEX = Pattern.compile("(openDocumentation)\\((.*)\\)",
            Pattern.MULTILINE);
    
    /** Regex to match the "disableTreeItem(treeItemID)" */
    private static final Pattern DISABLE_TREE_ITEM = Pattern.compile("(disableTreeItem)\\((.*)\\)",
            Pattern.MULTILINE);
    
    /** Regex to match the "enableTreeItem(treeItemID)" */
    private static final Pattern ENABLE_TREE_ITEM = Pattern.compile("(enableTreeItem)\\((.*)\\)",
            Pattern.MULTILINE);
	
	/** Format of the action for setting visible a specific control (ex. @{view=setVisible(controlID)}) */
	public static final String SET_VISIBLE_FORMAT = "setVisible(%s)";
	
	/**
	 * List order is execution order; every action whose isActionMatching accepts the string runs,
	 * not only the first.
	 */
	private static final List<@NonNull AGtmAction> gtmToolPossibleActions = new ArrayList<>(Arrays.asList(
			new GtmSetVisibleControlAction(SET_VISIBLE_REGEX),
			new GtmOpenDocumentationAction(OPEN_DOCUMENTATION_REGEX),
			new GtmDisableTreeItemAction(DISABLE_TREE_ITEM),
			new GtmEnableTreeItemAction(ENABLE_TREE_ITEM)
			));
	
	/**
	 * Remove the refresh listeners of the control referenced by a setVisible action.
	 * 
	 * @param action Actions to be checked for remove refresh listeners
	 */
	public static void removeRefreshListeners(String action) {
		Matcher setVisibleControlActionMatcher = SET_VISIBLE_REGEX.matcher(action);

		// find() accepts the call anywhere in the string, e.g. "@{view=setVisible(x)}" gives "x".
		if (setVisibleControlActionMatcher.find()) {
			// SET_VISIBLE_REGEX defines two groups, so this always holds for it.
			if (setVisibleControlActionMatcher.groupCount() == 2) {
				
				// The group is greedy up to the last ")" on the line: "setVisible(a(b))" gives
				// "a(b)".
				String controlID = setVisibleControlActionMatcher.group(2);
				
				if (controlID != null) {
					Node node = GtmSceneCreator.getNodeById(controlID);

					// Only refreshable controls carry the listeners added by the setVisible
					// action.
					if (node instanceof IRefreshableBaseControl) {
						((IRefreshableBaseControl)node).removeRefreshListeners();
					}
				}
			}
		}
	}
	
	/**
	 * Iterate through the possible actions and detect via matcher which of them can be validated
	 * 
	 * @param action Action to be performed
	 */
	public static void executeAction(String action) {
		// A string that matches no action is ignored.
		for (AGtmAction gtmAction : gtmToolPossibleActions) {
			if (gtmAction.isActionMatching(action)) {
				gtmAction.doAction();
			}
		}
	}
}
