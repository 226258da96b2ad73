package com.ralvelor.swtools.mux.view.routedpins;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A resizable dialog with no buttons that shows, as HTML, the legend of the routing item columns
 * of one component and their selectable values.
 */
@NonNullByDefault
public class RoutingDetailsLegendDialog extends Dialog
{
    /**
     * This class' logger
     */
    static final Logger LOGGER = LogManager.getLogger(RoutingDetailsLegendDialog.class);
    
    /**
     * HTML Viewer default width in pixels
     */
    private final static int HTML_VIEWER_WIDTH = 500;

    /**
     * HTML Viewer default height in pixels
     */
    private final static int HTML_VIEWER_HEIGHT = 400;
    
    /**
     * Associated item name and description splitter
     */
    private final static String NAME_DESCRIPTION_SPLITTER =  " - "; //$NON-NLS-1$

    /**
     * Symbols of items whose values are not listed
     */
    private final static List<String> SYMBOL_WITHOUT_VALUE_DETAIL = Arrays.asList(
            "pin_num", //$NON-NLS-1$
            "peripheral", //$NON-NLS-1$
            "signal", //$NON-NLS-1$
            "pin_signal", //$NON-NLS-1$
            "label", //$NON-NLS-1$
            "identifier", //$NON-NLS-1$
            "dir_aux", //$NON-NLS-1$
            "direction"); //$NON-NLS-1$

    /**
     * The associated routing details provider component
     */
    private IComponent  comp;

    /**
     * 
     * Constructor for this dialog.
     *
     * @param parentShell this dialog parent.
     * @param compRouted the routing details provider component for this dialog viewer.
     */
    public RoutingDetailsLegendDialog(Shell parentShell, IComponent compRouted)
    {
        super(parentShell);
        comp = compRouted;
        // Do not block when the dialog is opened (the superclass constructor sets it to block)
        setBlockOnOpen(false);
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Just set the Global Layout margins for this dialog.
        final GridLayout layout = ((GridLayout)parent.getLayout());
        // No OK or Cancel buttons are created. The zero margin keeps the empty button bar from
        // taking any height.
        layout.marginHeight = 0;
    }
    
    @Override
    protected void configureShell(Shell newShell)
    {
        // Configure the dialog 
        super.configureShell(newShell);
        
        String title = Messages.get().RoutingDetailsLegendDialog_DialogTitle;
        
        final CPU cpu = getCPU();
        if (cpu instanceof IProjectProcessorComponent)
        {
            // The CPU is null when the component has no project. The instanceof check is then
            // false and the plain title is kept.
            title += " " + ((IProjectProcessorComponent)cpu).getMasterToolsIdentification(); //$NON-NLS-1$
        }
        newShell.setText(title);
    }

    /**
     * JFace calls this from the superclass constructor, before comp is assigned. It must not use
     * instance fields.
     */
    @Override
    protected void setShellStyle(int newShellStyle)
    {
        // Use the style given by following sum :
        // - SWT.TITLE ; 
        // - SWT.MAX ; 
        // - SWT.CLOSE ; 
        // - SWT.RESIZE ; 
        // - SWT.BORDER ; 
        // - Orientation (SWT.RIGHT_TO_LEFT).
        // The given style is ignored, so the dialog is never modal.
        super.setShellStyle(SWT.TITLE | SWT.MAX | SWT.CLOSE | SWT.RESIZE | SWT.BORDER | getDefaultOrientation());
        
        // Do not block when the dialog is opened
        setBlockOnOpen(false);
    }
    
    

    /**
     * Create the dialog area and fill it.
     * 
     * @param parent the parent composite to contain the dialog area
     * @return the dialog area control
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The default layout is replaced by a plain one-column GridLayout that grabs all free
        // space.
        final Composite area = (Composite) super.createDialogArea(parent);

        // apply layout data
        final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
        area.setLayoutData(data);

        area.setLayout(new GridLayout());
        
        // Get dialog font data
        List<FontData> fontData = Arrays.asList(area.getFont().getFontData());
        // A font with no FontData entries gives null here. The header then carries only colours
        // and no font rules.
        FontData firstFontData = CollectionsUtils.firstOrNull(fontData);
        
        String text = getHTMLHeaderWithStyles(firstFontData);
        text += Messages.get().RoutingDetailsLegendDialog_Introduction;
        // The header comes first, then the introduction, then the item list. No html or body tags
        // are added around them.
        text += getItemDetailsForDumpItem();        
        
        // Create the HTML viewer object 
        Composite viewerLoc = SWTFactoryProxy.INSTANCE.createHtmlViewer(area, 0);
        // If the platform gives no HTML viewer, the text is built but never shown and the area
        // stays empty.
        if (viewerLoc != null)
        {
            // Set the text into the HTML viewer 
            SWTFactoryProxy.INSTANCE.setHtmlViewerText(viewerLoc, text);
            
            // Fix default size of the HTML viewer
            GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
                    | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
            // These are size hints only: the initial size is 500 by 400 pixels, and the shell can
            // still be resized.
            gridData.widthHint = HTML_VIEWER_WIDTH;
            gridData.heightHint = HTML_VIEWER_HEIGHT;
            viewerLoc.setLayoutData(gridData);
            SWTFactoryProxy.INSTANCE.setTestId(viewerLoc, "pinsRoutingDetailsLegendViewer"); //$NON-NLS-1$
        }
        
        return area;       
    }
    
    /**
     * Get the HTML Header for the HTML viewer with associated styles for the given font
     * @param fontData font to use in the styles, may be null
     * @return the HTML Header
     */
    private static String getHTMLHeaderWithStyles(@Nullable FontData fontData)
    {
        // The colours are read from the theme each time the dialog opens, so they follow the
        // current theme.
        String colorBack = ToolsColors.SwToolsColors.colorToHexString(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.pins.legend_background")); //$NON-NLS-1$

        String colorFore = ToolsColors.SwToolsColors.colorToHexString(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")); //$NON-NLS-1$
        
        StringBuilder header = new StringBuilder();
        
        header.append("<head><style>body{ ");    //$NON-NLS-1$
        header.append("background-color: " + colorBack + "; ");   //$NON-NLS-1$ //$NON-NLS-2$
        header.append("color: " + colorFore + "; ");   //$NON-NLS-1$ //$NON-NLS-2$

        if (fontData != null)
        {
            String fontName = fontData.getName();
            
            // If the font name contains a dash, keep only the part after the first dash
            if (fontName.contains("-")) //$NON-NLS-1$
            {
                // Only the first dash is used, so "A-B-C" becomes "B-C".
                int pos = fontName.indexOf("-") + 1; //$NON-NLS-1$
                fontName = fontName.substring(pos);
            }

            header.append("font-family: \"" + fontName + "\"; ");   //$NON-NLS-1$ //$NON-NLS-2$
            
            // Force a fixed font size
            header.append("font-size: 12px; ");   //$NON-NLS-1$
        }
        header.append("}</style></head>");    //$NON-NLS-1$
        return header.toString();
    }
    
    /**
     * Get CPU using associated components project.
     * @return The associated CPU or null if project is not defined for the component.
     */
    private @Nullable CPU getCPU()
    {
        final IPEProject p = comp.getProject();
        if (p != null)
        {
            return p.getActiveCpu();
        }
        return null;
    }

    /**
     * Gets details for dump item that contains every pin details
     * @return HTML content that contains the dump item information.
     */
    String getItemDetailsForDumpItem()
    {
        StringBuilder detail = new StringBuilder();
        // A component that is not a Comp, or that has no CPU, gives an empty item list.
        if (comp instanceof Comp)
        {
            Comp lComp = (Comp) comp;
            final CPU cpu = getCPU();
            List<IPEInspectorItem> childrenProperties = new ArrayList<>(); 
            
            if (cpu != null)
            {

                // The active CPU must be a ProcessorForPinsTool, otherwise this cast throws. The
                // empty list stays in use when no group item is created.
                InspItem dumpItem = ((ProcessorForPinsTool)cpu).getItemsFactory().createGroupPinItem(lComp, childrenProperties);
                if (dumpItem != null)
                {
                    childrenProperties = ((IPEInspectorGroupPredItem)dumpItem).getChildren();
                }
            }

            for (IPEInspectorItem ch: childrenProperties)
            {
                // There are two levels, groups and then their items. Each leaf item becomes one
                // list entry, and every child must be an InspItem.
                for (InspItem item: ((InspItem) ch).getChildrenCopy())
                {
                    detail.append("<li>"); //$NON-NLS-1$
                    detail.append(getItemDetail(item));
                    detail.append("</li>"); //$NON-NLS-1$
                }
            }
        }

        return UtilsText.htmlUl(detail.toString());
    }

    /**
     * Get item's details information such as item name, item description, drop down values if any.
     * @param item item to describe
     * @return HTML content with the item details
     */
    private StringBuilder getItemDetail(InspItem item)
    {
        StringBuilder detail = new StringBuilder();
        detail.append(UtilsText.htmlB(item.getItemName()));

        String desc = item.getHintDefault();
        if (!UtilsText.isEmpty(desc))
        {
            // The hint is appended only when it is not empty, so an item without one shows just
            // its bold name.
            detail.append(NAME_DESCRIPTION_SPLITTER + desc);
        }

        // Do not list the values of properties like pin number, direction and peripheral
        if (!SYMBOL_WITHOUT_VALUE_DETAIL.contains(item.getSymbolForSave()))
        {
            detail.append(getItemDropDownValuesDetail(item));
        }

        return detail;
    }

    /**
     * Get the description of the drop down values of an item.
     * @param item Item that contains Drop Down values to create detail for.
     * @return HTML content containing the values description under HTML list UL.
     */
    public StringBuilder getItemDropDownValuesDetail(InspItem item)
    {
        StringBuilder detail = new StringBuilder();

        if (item instanceof IPEInspectorItemWithDropDown)
        {
            List<IInspectorDropDownValue> dropDownItems = ((IPEInspectorItemWithDropDown) item).getDropDownValues();

            for (IInspectorDropDownValue dropDownItem : dropDownItems)
            {
                String textItemValue = dropDownItem.getText();

                // We do not show auto as a drop down values
                if(!CommonStrings.AUTOMATIC_ITEM_VALUE.equals(textItemValue))
                {
                    detail.append("<li>"); //$NON-NLS-1$
                    detail.append(UtilsText.htmlI(textItemValue));
                    String desc = UtilsText.safeString(dropDownItem.getDescription());
                    //only show descriptions which are different to names
                    if (!UtilsText.isEmpty(desc) && !textItemValue.equals(desc))
                    {
                        detail.append(NAME_DESCRIPTION_SPLITTER + desc);
                    }
                    detail.append("</li>"); //$NON-NLS-1$
                }
            }
        }
        else
        {
            // Items without drop-down values are logged and give an empty result, which adds no
            // nested list.
            LOGGER.warning(
                    MessageFormat.format("Unable to get dropdown values description from item ''{0}'' (symbol:{1} class:{2})", //$NON-NLS-1$
                            item.getItemName(), item.getSymbol(), item.getItemClassName()));
        }
        // The list is wrapped only when it has entries. For the values [auto, On], only On is
        // listed, inside one ul. If auto is the only value, nothing is added.
        if (detail.length() > 0)
        {
            detail.insert(0, "<ul>"); //$NON-NLS-1$
            detail.append("</ul>"); //$NON-NLS-1$
        }
        return detail;
    }
}
