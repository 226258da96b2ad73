package com.ralvelor.swtools.derivative.swt;

/**
 * SWT constants for fast migration.
 * 
 * <p>The original replacement of SWT constants is <a href = "http://help.eclipse.org/helios/index.jsp?topic=%2Forg.eclipse.platform.doc.isv%2Freference%2Fmisc%2Funsupported_platform_apis.html">unsupported Eclipse APIs</a>
 */
public class SwtConstants
{
	/** Tree event (SWT internal) */
	public static final int MOUSE_HOVER = 32;
    /** Table event */
    public static final int ERASE_ITEM = 40;
    /** Table event (SWT internal) */
    public static final int MEASURE_ITEM = 41; 
    /** Table event (SWT internal) */
    public static final int PAINT_ITEM = 42;

    /** Composite, Combo traversal events (SWT internal?) */
    public static final int TRAVERSE_ARROW_PREVIOUS = 32; 
    /** Composite, Combo traversal events (SWT internal?) */
    public static final int TRAVERSE_ARROW_NEXT = 64; 
    
    /** unsupported? 
     * From {@link Region#setPolygonWinding(boolean)}*/
    public static final int FILL_WINDING = 2;
    
    /** Tooltip style */
    public static final int Tooltip_NO_RECREATE = 2;
    /** IConsoleConstants */
    public static final String IConsoleConstants_ID_CONSOLE_VIEW = "org.eclipse.ui.console.ConsoleView";

    /**
     * These are RAP property keys for Widget.setData. On desktop SWT they are plain strings, so
     * setting them only stores data.
     */
    public static final String RWT_TOOLTIP_MARKUP_ENABLED = "org.eclipse.rap.rwt.tooltipMarkupEnabled";
    /**
     * Under RAP this lets a widget's text be read as markup. The tooltip key does the same for
     * tooltip text.
     */
    public static final String RWT_MARKUP_ENABLED = "org.eclipse.rap.rwt.markupEnabled";
    
    /** QooxDoo or Theming specific for LineColumnWidget */
    public static final String RWT_CUSTOM_VARIANT = "org.eclipse.rap.rwt.customVariant";
    /** QooxDoo or Theming specific for Table (prevents height increase
     * for columns configured with {@link PackOptions}.PACK) */
    public static final String RWT_CUSTOM_ITEM_HEIGHT = "org.eclipse.rap.rwt.customItemHeight";

    /** From {@link Device} constant */
    public static final int COLOR_TRANSPARENT = 37;

}
