package com.ralvelor.swtools.common.uct.utils;

/**
 * The class containing the constants to be used in the XSL and XML models needed to generate {@link AUctController}
 * 
 */
public class UctXmlConstants {

	// items mandatory fields and attrs
	public static final String FRAMEWORK_VERSION = "framework_version"; //$NON-NLS-1$

	/**
	 * This group holds names the XML models must provide. Every value here must match the element
	 * or attribute name in the XSL and XML files exactly, so changing one means updating those
	 * files too.
	 */
	public static final String LAYOUT_COMPONENTS = "layout_components"; //$NON-NLS-1$

	public static final String CONSTRAINTS = "constraints"; //$NON-NLS-1$

	public static final String LAYOUT = "layout"; //$NON-NLS-1$

	public static final String PROPERTIES = "properties"; //$NON-NLS-1$

	public static final String NAME = "name"; //$NON-NLS-1$

	public static final String COLUMN = "column"; //$NON-NLS-1$

	public static final String COLUMN_SPAN = "column_span"; //$NON-NLS-1$

	public static final String ROW = "row"; //$NON-NLS-1$

	public static final String ROW_SPAN = "row_span"; //$NON-NLS-1$

	// items basic constants
	public static final String ACTION = "action"; //$NON-NLS-1$

	/**
	 * These basic names are also matched literally against the model files; renaming a constant is
	 * safe, but changing its value is not.
	 */
	public static final String ARRAY = "array"; //$NON-NLS-1$

	public static final String BITS = "bits"; //$NON-NLS-1$

	public static final String BOOL = "bool"; //$NON-NLS-1$

	public static final String BUTTON = "button"; //$NON-NLS-1$

	/**
	 * Attribute names only: the code here shows no allowed values for byte order or write sizes.
	 */
	public static final String BYTE_ORDER = "byte_order"; //$NON-NLS-1$

	public static final String BYTES_TO_WRITE = "bytes_to_write"; //$NON-NLS-1$

	public static final String COLLAPSIBLE = "collapsible"; //$NON-NLS-1$

	public static final String CONDITION = "condition"; //$NON-NLS-1$

	public static final String CONSTRAINT_REF = "constraint_ref"; //$NON-NLS-1$

	public static final String COUNT = "count"; //$NON-NLS-1$

	/**
	 * Same text as UctConstants.DISABLE; a change to one does not change the other.
	 */
	public static final String DISABLE = "disable"; //$NON-NLS-1$

	public static final String ENUM = "enum"; //$NON-NLS-1$

	public static final String EXPANDED = "expanded"; //$NON-NLS-1$

	public static final String FIELD = "field"; //$NON-NLS-1$

	public static final String FILE = "file"; //$NON-NLS-1$

	public static final String ICON = "icon"; //$NON-NLS-1$

	public static final String ID = "id"; //$NON-NLS-1$

	public static final String INTEGER = "integer"; //$NON-NLS-1$

	public static final String INSTANCE = "instance"; //$NON-NLS-1$

	public static final String ITEM = "item"; //$NON-NLS-1$

	public static final String LABEL = "label"; //$NON-NLS-1$

	public static final String LIMIT_VALUES = "limit_values"; //$NON-NLS-1$

	public static final String MAX_VALUE = "max_value"; //$NON-NLS-1$

	public static final String MIN_VALUE = "min_value"; //$NON-NLS-1$

	/**
	 * Lowercase model attribute, distinct from the "Offset" column header in UctConstants.
	 */
	public static final String OFFSET = "offset"; //$NON-NLS-1$

	public static final String PATH = "path"; //$NON-NLS-1$

	public static final String PERIPHERAL = "peripheral"; //$NON-NLS-1$

	public static final String READ_ONLY = "read_only"; //$NON-NLS-1$

	public static final String REFS = "refs"; //$NON-NLS-1$

	public static final String REGISTER = "register"; //$NON-NLS-1$

	public static final String SELECTION = "selection"; //$NON-NLS-1$

	public static final String SIZE = "size"; //$NON-NLS-1$

	public static final String STATE = "state"; //$NON-NLS-1$

	public static final String STRUCT = "struct"; //$NON-NLS-1$

	public static final String TAB = "tab"; //$NON-NLS-1$

	public static final String TEXT = "text"; //$NON-NLS-1$

	public static final String TREE_ITEM = "tree_item"; //$NON-NLS-1$

	public static final String TREE_STRUCT = "tree_struct"; //$NON-NLS-1$

	public static final String TYPE = "type"; //$NON-NLS-1$

	public static final String TYPES = "types"; //$NON-NLS-1$

	/**
	 * Same text as UctConstants.VALUE, but defined separately for the model files.
	 */
	public static final String VALUE = "value"; //$NON-NLS-1$

	public static final String VALUE_EXPR = "value_expr"; //$NON-NLS-1$

	public static final String VALUE_TO_WRITE = "value_to_write"; //$NON-NLS-1$

	public static final String VISIBLE = "visible"; //$NON-NLS-1$

	/**
	 * These two names are matched in the model like the others, so their spelling and underscores
	 * must stay as they are.
	 */
	public static final String CLUSTER_MAPPING = "cluster_mapping"; //$NON-NLS-1$
	
	public static final String CLUSTER_ENTRIES = "cluster_entries"; //$NON-NLS-1$
}
