/*
 * Box-drawing strings for the tree printouts. A branch marker precedes each node; its children get
 * a blank prefix under a last child, a vertical bar otherwise.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

public class ExpressionPrintHelper {	
	public static final @NonNull String UP_ARROWHEAD = "˄";
	
	public static final @NonNull String TREE_LAST_BRANCH = "└─ ";
	public static final @NonNull String TREE_NON_LAST_BRANCH = "├─ ";
	public static final @NonNull String TREE_LAST_BRANCH_PREFIX = "   ";
	public static final @NonNull String TREE_NON_LAST_BRANCH_PREFIX = "│  ";
}
