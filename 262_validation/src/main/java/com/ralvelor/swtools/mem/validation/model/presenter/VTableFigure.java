package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.UIResourceManager;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Transform;

/**
 * Mechanism for displaying the SW Validation Scenarios table
 */
public class VTableFigure implements IDisplayFigure
{
    /** The Constant LOGGER. */
    private static final Logger LOGGER = LogManager.getLogger(VTableFigure.class);

    /** Space between 2 lines of text */
    public static final int TXT_LINE_SPACE = 4;

    /** Default width of a vertical label of a cell */
    public static final int DEFAULT_VLABEL_WIDTH = 15;

    /** The line width for selected cell */
    public static final int SEL_CELL_LINE_WIDTH = 4;

    private static boolean staticsComputed = false;

    /** Bold font to be used on the diagram */
    @Nullable
    static Font boldFont = null;

    /** The text height. */
    private static int textHeight = -1;

    /** Model to be represented */
    private VTable model;

    /** Current position of the table on the screen */
    private Point offset;

    /** The size of the table in pixels */
    private Point size;

    /** True if labels are displayed for the horizontal parameters */
    private boolean hLabelsVisible;

    /**
     * Box to present the name and output folder of the test
     */
    private LabelBox headerLabel;

    /** Corner legend figure for horizontal parameters of the test */
    private LabelBox cornerLabel;

    /** Figure for the horizontal label of the table */
    private LabelBox hLabel;

    /** List of figures for horizontal parameters of the table */
    private ParamBox[] hParams;

    /** Figures for the vertical label of the table */
    private LabelBox vLabel;

    /** List of figures for vertical parameters of the table */
    private ParamBox[] vParams;

    /** Figures for the table cells */
    private CellsBox cells;

    /** True if figure params are already computed */
    private boolean computed;

    /** True if title figure of the test should be displayed */
    private boolean headerIsVisible;

    /** True if colors should be shown for cell tables */
    private boolean cellColoringEnabled;

    /**
     * Method for extracting a value from a inner class that is not public
     * 
     * @param desc the description, possibly of the form
     *            class:&lt;class name&gt;:&lt;static method name&gt;
     * @return the result of the static method, or the description itself
     */
    private static String extractClassFromString(String desc)
    {
        /*
         * There are Scenarios that are represented as string values inside an
         * inner or nested classes, that are not public. In order to extract
         * their descriptions, we need to use Java Reflection
         */
        if (desc.startsWith("class:"))
        {
            // The expected form is class:<class name>:<method name>. The assertion is checked only
            // when assertions are enabled; otherwise only the second and third fields are used.
            assert(desc.split(":").length == 3);
            try
            {
                Class<?> myClass = Class.forName(desc.split(":")[1]);
                // getMethod finds only public methods without parameters, and invoke(null) needs
                // the method to be static.
                Method method = myClass.getMethod(desc.split(":")[2]);
                Object returnMethod = method.invoke(null);
                // A result that is not a String throws ClassCastException inside the try and ends
                // in the catch.
                return (String) returnMethod;
            }
            catch (Exception e)
            {
                // Any failure is logged and the raw description returned, so the header then shows
                // the unresolved text.
                LOGGER.info(e.getMessage());
                return desc;
            }
        }
        else
        {
            return desc;
        }
    }

    /**
     * Compute static values used in all figures
     * 
     * @param gc the graphic context used to compute the values
     */
    private static void precomputeStatics(GC gc)
    {
        /* For cell text contents is used a bold font */
        FontData[] boldFontData = gc.getFont().getFontData();
        // Only the first FontData entry is made bold.
        boldFontData[0].setStyle(SWT.BOLD);
        boldFont = new Font(gc.getDevice(), boldFontData);

        /* Height of any text of the format cell's text */
        Font crtFont = gc.getFont();
        // The caller's font is put back after measuring, so the GC leaves with the font it came in
        // with.
        gc.setFont(boldFont);
        // This is the bold line height. Until the first precompute it is -1, so the layout methods
        // give no usable sizes before that.
        textHeight = gc.getFontMetrics().getHeight();
        gc.setFont(crtFont);
    }

    /**
     * Split a name in words so that the resulted words do not excede the given
     * median length
     * 
     * @param name the name to be split
     * @param medianLen the median len
     * @return the words of the resulted array
     */
    private static String[] splitName(String name, int medianLen)
    {
        /* The maximum number of allowed chars outside of median len */
        int MAX_ALLOW_DIF = 5;

        /*
         * if medianLen is greater then string len, or if string len is not
         * higher than medianLen with more than MAX_ALLOW_DIF chars, return the
         * entire name, as it is
         */
        if (name.length() < medianLen || name.length() - medianLen <= MAX_ALLOW_DIF)
        {
            // Names up to MAX_ALLOW_DIF characters longer than medianLen stay on one line.
            // medianLen is compared with the character count.
            return new String[] { name };
        }

        /* split name into words */
        String[] words = name.split("[\\s]+");

        /* if words len is 1 or 2, return those */
        if (words.length == 1 || words.length == 2)
        {
            // One or two words are returned as separate lines without checking their lengths.
            return words;
        }

        /* else start building the groups of words */
        int i = 0;
        /* words concatenation */
        List<String> splits = new LinkedList<String>();
        while (i < words.length)
        {
            /* if current word is going out of bounds, reset words group */
            if (words[i].length() - medianLen > MAX_ALLOW_DIF)
            {
                // A word more than MAX_ALLOW_DIF characters longer than medianLen always gets a
                // line of its own.
                splits.add(words[i]);
                i++;
            }
            else
            {
                int sumLen = words[i].length();
                int j = i + 1;
                // Words are added while the running length stays below MAX_ALLOW_DIF. The word
                // that stops the run is still appended by the inclusive loop below, so words of
                // length 2, 2 and 4 end up in one group.
                while (j < words.length && words[j].length() + sumLen < MAX_ALLOW_DIF)
                {
                    sumLen += words[j].length();
                    j++;
                }
                StringBuffer sbNewGroup = new StringBuffer(words[i]);
                if (j == words.length)
                {
                    // At the end of the list, j is pulled back to the last index so the inclusive
                    // loop stays in bounds.
                    j--;
                }
                /* construct a new group of words */
                for (int k = i + 1; k <= j; k++)
                {
                    sbNewGroup.append(" ").append(words[k]);
                }
                splits.add(sbNewGroup.toString());
                // The next group starts after the last appended word, so every word appears
                // exactly once and in order.
                i = j + 1;
            }
        }
        return splits.toArray(new String[splits.size()]);
    }

    /**
     * Constructor. Creates the presentation figures associated with model
     * 
     * @param _model the model of the table
     * @param _hLabelsVisible true if horizontal labels are visible
     * @param headerIsVisible true if the header of the table is visible
     * @param cellColors true if cell coloring is enabled
     */
    public VTableFigure(final VTable _model, boolean _hLabelsVisible, boolean headerIsVisible, boolean cellColors)
    {
        model = _model;

        this.headerIsVisible = headerIsVisible;
        this.cellColoringEnabled = cellColors;

        /* Obtain the current theme's colors */
        boolean isDarkTheme = ToolsColors.isDarkTheme();

        Color headerColor = isDarkTheme ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.title_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");

        Color cornerColor = isDarkTheme
            ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.tile_viewer_item_BG");

        Color paramColor = isDarkTheme
            ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.tile_viewer_item_BG");

        Color paramOptColor = isDarkTheme
            ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.title_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");

        offset = new Point(0, 0);
        size = new Point(0, 0);
        hLabelsVisible = _hLabelsVisible;

        headerLabel = new LabelBox(extractClassFromString(model.getDescription()), false, null, headerColor);

        cornerLabel = new LabelBox(model.getCornerText(), false, null, cornerColor);

        String hLabelTxt = model.getOptions().gethLabel();
        Transform t = Activator.getDefault().getTransform();
        // Only hLabel gets the transform, since it is the only label drawn vertically.
        hLabel = new LabelBox(hLabelTxt, true, t, paramColor);

        this.hParams = new ParamBox[model.getHParams().length];
        int prevOptNum = 1;
        int i = 0;
        // Parameter names are shown only when there are at least two horizontal parameters.
        boolean showParamLabels = model.getHParams().length > 1;

        for (VParam hParamData : model.getHParams())
        {
            String paramName = hParamData.getName();
            String paramOpt[] = hParamData.getOptNames();
            if (paramOpt == null)
            {
                paramOpt = new String[0];
            }

            // After the first parameter, each parameter's options are repeated once per
            // combination of the earlier ones, so every row gets its own text entry. The second of
            // 2 and 3 options gets 6 entries. The loop body does not run for an empty option list,
            // so j % 0 is never evaluated.
            if (prevOptNum != 1)
            {
                int numMultiOpt = prevOptNum * paramOpt.length;
                String[] multiParamOpt = new String[numMultiOpt];
                for (int j = 0; j < numMultiOpt; j++)
                {
                    multiParamOpt[j] = paramOpt[j % paramOpt.length];
                }

                int length = 0;
                String[] optNames = hParamData.getOptNames();

                if (optNames != null)
                {
                    length = optNames.length;
                }

                // The box gets the repeated list for display but the original option count, which
                // createHiliteMap uses as the group size.
                this.hParams[i] = new ParamBox(showParamLabels, paramName, multiParamOpt, paramColor,
                    paramOptColor, length);
            }
            else
            {
                this.hParams[i] = new ParamBox(showParamLabels, paramName, paramOpt, paramColor,
                    paramOptColor, paramOpt.length);
            }
            prevOptNum *= paramOpt.length;
            i++;
        }

        vLabel = new LabelBox(model.getOptions().getvLabel(), false, null, paramColor);

        this.vParams = new ParamBox[model.getVParams().length];
        i = 0;
        prevOptNum = 1;

        // The same rule applies to vertical parameters: names are shown only when there are two or
        // more.
        showParamLabels = model.getVParams().length > 1;

        for (VParam vParamData : model.getVParams())
        {
            String paramName = vParamData.getName();
            String paramOpt[] = vParamData.getOptNames();
            if (paramOpt == null)
            {
                paramOpt = new String[0];
            }

            if (prevOptNum != 1)
            {
                int numMultiOpt = prevOptNum * paramOpt.length;
                String[] multiParamOpt = new String[numMultiOpt];
                for (int j = 0; j < numMultiOpt; j++)
                {
                    multiParamOpt[j] = paramOpt[j % paramOpt.length];
                }
                this.vParams[i] = new ParamBox(showParamLabels, paramName, multiParamOpt, paramColor,
                    paramOptColor, paramOpt.length);
            }
            else
            {
                this.vParams[i] = new ParamBox(showParamLabels, paramName, paramOpt, paramColor,
                    paramOptColor, paramOpt.length);
            }
            prevOptNum *= paramOpt.length;
            i++;
        }

        cells = createCells();

        // This needs cells.numCells and every ParamBox, so it runs after both are built.
        createHiliteMap();
    }

    /**
     * Updates the theme. Changes the background color of all boxes to match the
     * new theme
     * 
     * @param isDarkTheme whether the dark theme (and, implicitly, dark colors)
     *            need to be used
     */
    public void updateTheme(boolean isDarkTheme)
    {
        // These color choices repeat the constructor's, so a change to one needs the same change
        // in the other.
        Color headerColor = isDarkTheme ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.title_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");

        Color cornerColor = isDarkTheme
            ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.tile_viewer_item_BG");

        Color paramColor = isDarkTheme
            ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_header_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.tile_viewer_item_BG");

        Color paramOptColor = isDarkTheme
            ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.title_BG")
            : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");

        headerLabel.color = headerColor;
        cornerLabel.color = cornerColor;

        hLabel.color = paramColor;
        for (ParamBox hParamBox : hParams)
        {
            hParamBox.paramLabel.color = paramColor;
            hParamBox.paramOptions.color = paramOptColor;
        }

        vLabel.color = paramColor;
        for (ParamBox hParamBox : vParams)
        {
            hParamBox.paramLabel.color = paramColor;
            hParamBox.paramOptions.color = paramOptColor;
        }

        cells.color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG");
    }

    /**
     * Create the cells of the table
     */
    private CellsBox createCells()
    {
        // numCells.x counts rows and numCells.y columns. Both start at 1, so a table without
        // parameters still has one cell.
        Point numCells = new Point(1, 1);
        for (VParam hparam : model.getHParams())
        {
            String optNames[] = hparam.getOptNames();
            if (optNames != null)
            {
                numCells.x *= optNames.length;
            }
        }
        for (VParam vparam : model.getVParams())
        {
            String optNames[] = vparam.getOptNames();
            if (optNames != null)
            {
                numCells.y *= optNames.length;
            }
        }
        return new CellsBox(numCells);
    }

    /**
     * Construct the arrays for highlight option selection given by a selected
     * cell
     */
    private void createHiliteMap()
    {
        /* Compute highlight map for horizontal parameters */
        Point numCells = cells.numCells;
        // Horizontal parameters are walked from last to first because the last one changes fastest
        // down the rows. hiliteGroupSize is the product of the option counts of the parameters
        // after k, and row i highlights entry i / hiliteGroupSize of parameter k. Take parameters
        // with 2 and 3 options (6 rows). The last maps rows 0-5 to entries 0-5 of its repeated
        // list a,b,c,a,b,c, and the first maps them to 0,0,0,1,1,1.
        int hiliteGroupSize = 1;
        for (int k = hParams.length - 1; k >= 0; k--)
        {
            ParamBox hParamBox = hParams[k];
            hParamBox.paramOptions.setHiliteMap(new int[numCells.x]);
            int higtliteMap[] = hParamBox.paramOptions.getHiliteMap();
            if (higtliteMap != null)
            {
                if (hiliteGroupSize == 1)
                {
                    for (int i = 0; i < numCells.x; i++)
                    {
                        higtliteMap[i] = i;
                    }
                }
                else
                {
                    for (int i = 0; i < numCells.x; i++)
                    {
                        higtliteMap[i] = i / hiliteGroupSize;
                    }
                }
            }
            // numOptions is the parameter's own option count, not the length of its repeated list,
            // so the group grows by that count.
            hiliteGroupSize *= hParamBox.numOptions;
        }

        /* Compute highlight map for vertical parameters */
        hiliteGroupSize = 1;
        for (int k = vParams.length - 1; k >= 0; k--)
        {
            ParamBox vParamBox = vParams[k];
            vParamBox.paramOptions.setHiliteMap(new int[numCells.y]);
            int higtliteMap[] = vParamBox.paramOptions.getHiliteMap();
            if (higtliteMap != null)
            {
                if (hiliteGroupSize == 1)
                {
                    for (int i = 0; i < numCells.y; i++)
                    {
                        higtliteMap[i] = i;
                    }
                }
                else
                {
                    for (int i = 0; i < numCells.y; i++)
                    {
                        higtliteMap[i] = i / hiliteGroupSize;
                    }
                }
            }
            hiliteGroupSize *= vParamBox.numOptions;
        }
    }

    @Override
    public void draw(PaintEvent e, Point selCell, boolean hiliteRunCell, int numRuns)
    {
        /* Update the table */
        updateSelectedCell(selCell);

        /* Draw the header */
        if (model.getDescription().startsWith("class:"))
        {
            headerLabel.content = extractClassFromString(model.getDescription());
        }
        if (headerIsVisible)
        {
            headerLabel.draw(e);
        }

        /* Draw the horizontal labels and the parameters */
        if (hLabelsVisible)
        {
            cornerLabel.draw(e);
            hLabel.draw(e);
            for (ParamBox hParamBox : hParams)
            {
                hParamBox.draw(e);
            }
        }

        /* Draw the vertical labels and the parameters */
        vLabel.draw(e);
        for (ParamBox vParamBox : vParams)
        {
            vParamBox.draw(e);
        }

        /* Don't hilite the null cell if the table is not running */
        if (model.getState() != VTable.TableState.RUNNING && model.getState() != VTable.TableState.PAUSED)
        {
            // Outside RUNNING and PAUSED the running position is cleared, so no running cell is
            // highlighted.
            cells.runCellPos.x = -1;
            cells.runCellPos.y = -1;
        }

        /* Draw the cells */
        /* Verify if eye range was computed */
        Object obj1 = model.getOptions().getParam("read_eye_start");
        Object obj2 = model.getOptions().getParam("read_eye_end");

        if (obj1 != null && obj2 != null)
        {
            Integer startEye = (Integer) obj1;
            Integer endEye = (Integer) obj2;
            // Line k is the border under row index k. Passing startEye - 1 and endEye draws the
            // top border of row index startEye and the bottom border of row index endEye, so 2 and
            // 5 frame row indexes 2 through 5. Both options must hold Integer values or the casts
            // throw.
            cells.draw(e, hiliteRunCell, startEye.intValue() - 1, endEye.intValue());
        }
        else
        {
            cells.draw(e, hiliteRunCell);
        }
    }

    /**
     * Turn on or off cell coloring for the table; when the option is off, all
     * cell results will have the default background color, regardless of the
     * result
     * 
     * @param selected whether cell coloring should be done or not
     */
    @Override
    public void enableCellColoring(boolean selected)
    {
        this.cellColoringEnabled = selected;
    }

    public @Nullable CellBox getCellBox(final Point cellPos)
    {
        if (cellPos == null || cellPos.x < 0 || cellPos.y < 0)
        {
            return null;
        }

        // The first index is the row (numCells.x) and the second the column (numCells.y). A
        // position out of range returns null.
        if (cellPos.x < cells.numCells.x && cellPos.y < cells.numCells.y)
        {
            return cells.cells[cellPos.x][cellPos.y];
        }
        else
        {
            return null;
        }
    }

    @Override
    public @Nullable Point getCellBoxPos(final Point selectedCellPos)
    {
        CellBox cell = getCellBox(selectedCellPos);
        if (cell != null)
        {
            return cell.getPos();
        }
        return null;
    }

    @Override
    public @Nullable Point getCellBoxSize(final Point selectedCellPos)
    {
        CellBox cell = getCellBox(selectedCellPos);
        if (cell != null)
        {
            return cell.getSize();
        }
        return null;
    }

    @Override
    public @Nullable Point getCellPositionAt(final Point pos)
    {
        if (cells.pos.x <= pos.x && pos.x <= cells.pos.x + cells.size.x && cells.pos.y <= pos.y
            && pos.y <= cells.pos.y + cells.size.y)
        {
            // The result is (row, column), matching cells[row][col]. Subtracting 1 keeps the far
            // borders inside the last row and column: with grid top 50, height 60 and rows of 20,
            // y = 110 maps to row 2, not 3. Outside the grid this returns (-1, -1), not null.
            return new Point((pos.y - cells.pos.y - 1) / cells.cellSize.y,
                (pos.x - cells.pos.x - 1) / cells.cellSize.x);
        }
        return new Point(-1, -1);
    }

    @Override
    public @Nullable Point @Nullable [] getCellPositions(Point start, Point end)
    {
        List<Point> cellPosList = new ArrayList<>();

        for (int i = 0; i < cells.numCells.x; i++)
        {
            for (int j = 0; j < cells.numCells.y; j++)
            {
                // check each cells position if it is inside the given rectangle
                Point cellPos = cells.cells[i][j].pos;
                Point cellSize = cells.cells[i][j].size;
                // Edges are inclusive, so a cell that only touches the rectangle counts. start is
                // taken as the top-left and end as the bottom-right corner. Results are (row,
                // column).
                boolean hIntersect = ((cellPos.x >= start.x) && (cellPos.x <= end.x))
                    || ((cellPos.x + cellSize.x >= start.x) && (cellPos.x + cellSize.x <= end.x))
                    || ((start.x >= cellPos.x) && (start.x <= (cellPos.x + cellSize.x)))
                    || ((end.x >= cellPos.x) && (end.x <= (cellPos.x + cellSize.x)));

                if (hIntersect)
                {
                    boolean vIntersect = ((cellPos.y >= start.y) && (cellPos.y <= end.y))
                        || ((cellPos.y + cellSize.y >= start.y) && (cellPos.y + cellSize.y <= end.y))
                        || ((start.y >= cellPos.y) && (start.y <= (cellPos.y + cellSize.y)))
                        || ((end.y >= cellPos.y) && (end.y <= (cellPos.y + cellSize.y)));
                    if (vIntersect)
                    {
                        cellPosList.add(new Point(i, j));
                    }
                }
            }
        }

        return cellPosList.toArray(new Point[cellPosList.size()]);
    }

    /**
     * Gets the object that displays the table's cells, their position, size,
     * content and colors
     * 
     * @return the cells box
     */
    public CellsBox getCellsBox()
    {
        return cells;
    }

    public String getCornerText()
    {
        return cornerLabel.content;
    }

    public boolean getHLabelsVisible()
    {
        return hLabelsVisible;
    }

    /**
     * Gets the reference to the underlying model of the table represented by
     * this figure.
     * 
     * @return the reference to the model
     */
    @Override
    public VTable getModel()
    {
        return model;
    }

    /**
     * Returns the figure's offset from the current top-left position where
     * started drawing the table.
     * 
     * @return the offset
     */
    @Override
    public Point getOffset()
    {
        return offset;
    }

    /**
     * Returns the size of the table
     * 
     * @return the size of the table
     */
    @Override
    public Point getSize()
    {
        return size;
    }

    public boolean isComputed()
    {
        return computed;
    }

    public boolean isHeaderVisible()
    {
        return headerIsVisible;
    }

    @Override
    public void precompute(GC gc, Point _offset)
    {
        // staticsComputed is shared by every instance. boldFont and textHeight therefore come from
        // the font of the first GC passed here and are not refreshed if that font changes later.
        if (!staticsComputed)
        {
            precomputeStatics(gc);
            staticsComputed = true;
        }
        Font defaultFont = gc.getFont();
        // All widths are measured with the bold font. The order of the steps matters. Cell size
        // needs textHeight. hLabel's height needs the cell size. updateLabelPositions sets the
        // corner height that precomputeSize reads. The hash segments need the final cell
        // positions.
        gc.setFont(boldFont);
        offset.x = _offset.x;
        offset.y = _offset.y;

        /* Precompute header label position */
        precomputeHeaderLabelPosition(gc);

        /* Precompute size of the cell */
        precomputeCellsSize(gc);

        /* precompute the labels coordinates */
        precomputeLabelCoords(gc);

        /* Precompute the size of the entire table plus labels and parameters */
        precomputeSize(gc);
        gc.setFont(defaultFont);

        /* Compute cell figure's discarded elements for further painting */
        precomputeDiscardedLineSegments();
        computed = true;
    }

    /**
     * Determine cell size in pixels
     * 
     * @param gc the graphic context
     */
    @SuppressWarnings({ "unqualified-field-access", "boxing" })
    private void precomputeCellsSize(GC gc)
    {
        /* Get the number of runs */
        int numRuns = 0;
        for (VScriptConfig scriptConfig : model.getScriptsConfig())
        {
            if (scriptConfig.isSelected())
            {
                numRuns += scriptConfig.getNumRuns();
            }
        }

        /* Determine the cell size */
        VParamVariation cellData = model.getParamVariation(new Point(0, 0));
        // The run count is measured as that many '0' characters; for example, 250 runs gives the
        // width of "000".
        int numDigits = new StringBuilder().append(numRuns).toString().length();
        char[] maxChars = new char[numDigits];
        Arrays.fill(maxChars, '0');
        int numTestsExt = gc.stringExtent(new String(maxChars)).x;
        // Only the texts of the variation at (0,0) are measured. If it is null they count as empty
        // strings.
        int errCellExt = gc.stringExtent(cellData != null ? cellData.getConfErrorText() : "").x;
        int skipCellExt = gc.stringExtent(cellData != null ? cellData.getSkippText() : "").x;

        int maxContentExt = numTestsExt;
        if (errCellExt > maxContentExt)
        {
            maxContentExt = errCellExt;
        }
        if (skipCellExt > maxContentExt)
        {
            maxContentExt = skipCellExt;
        }

        int optNameExt = -1;
        for (VParam vParam : model.getVParams())
        {
            String opsName[] = vParam.getOptNames();
            if (opsName != null)
            {
                for (String optName : opsName)
                {
                    optNameExt = gc.stringExtent(optName).x;
                    if (optNameExt > maxContentExt)
                    {
                        maxContentExt = optNameExt;
                    }
                }
            }
        }
        int vLabelWidth = gc.stringExtent(vLabel.content).x;
        int adjustedContentExt = vLabelWidth;
        if (cells.numCells.y > 0)
        {
            // A vertical label wider than the grid is spread over the columns: a 300-pixel label
            // over 5 columns needs cells at least 60 wide. With no columns, the whole label width
            // applies.
            adjustedContentExt = vLabelWidth / cells.numCells.y;
        }
        if (adjustedContentExt > maxContentExt)
        {
            maxContentExt = adjustedContentExt;
        }

        // This adds 3 pixels of padding on each side and 1 above and below the text.
        Point cellSize = new Point(maxContentExt + 2 * 3, textHeight + 2);

        // fix the cell height based on widths of Hparams labels
        int hLabelLen = gc.stringExtent(hLabel.content).x + 2 * 3;
        // The rotated hLabel spans all rows, so rows grow until it fits: a 126-pixel label over 6
        // rows needs 21 pixels per row.
        int adjustedCellHeight = hLabelLen / cells.numCells.x;
        if (adjustedCellHeight > cellSize.y)
        {
            cellSize.y = adjustedCellHeight;
        }

        cells.setCellSize(cellSize);
    }

    /**
     * Precompute the line segments that will be drawn for discarded cells
     */
    private void precomputeDiscardedLineSegments()
    {
        for (int i = 0; i < cells.numCells.x; i++)
        {
            for (int j = 0; j < cells.numCells.y; j++)
            {
                cells.getCells()[i][j].precomputeDiscardedLineSegments();
            }
        }
    }

    /**
     * Compute the position of the heading label
     * 
     * @param gc the graphic context used for text operations
     */
    @SuppressWarnings({ "unqualified-field-access", "boxing" })
    private void precomputeHeaderLabelPosition(GC gc)
    {
        /* Consider header of a fixed height and the title as relative width */
        headerLabel.pos.x = offset.x;
        headerLabel.pos.y = offset.y;
        // The header width follows its text; its height is one bold line plus 2 pixels.
        headerLabel.size.x = gc.stringExtent(headerLabel.content).x + 2 * 3;
        headerLabel.size.y = textHeight + 2;

        headerLabel.textPos.x = headerLabel.pos.x + 3;
        headerLabel.textPos.y = headerLabel.pos.y + 1;
    }

    /**
     * Compute coordinates of text where horizontal labels of the table should
     * start painting on the screen
     * 
     * @param gc the graphic context used for text operations
     */
    @SuppressWarnings({ "boxing", "unqualified-field-access" })
    private void precomputeHorizontalLabelCoords(GC gc)
    {
        hLabel.pos.x = headerLabel.pos.x;
        // hLabel is drawn rotated, so its width is one text height plus padding and its height is
        // the whole grid height.
        hLabel.size.x = textHeight + 2 * 3;
        hLabel.size.y = cells.cellSize.y * cells.numCells.x;

        /* Update alignments if horizontal labels are visible */
        if (!hLabelsVisible)
        {
            // With horizontal labels hidden, only hLabel's x and size are set, and no option
            // column is laid out.
            return;
        }

        int cornerExt = gc.stringExtent(cornerLabel.content).x;

        int numHparams = model.getHParams().length;
        int[] hOptNameExts = new int[numHparams];

        int i = 0;
        int strExt = 0;
        for (VParam hParam : model.getHParams())
        {
            // Each column is as wide as its widest option, or its name when the name is shown.
            hOptNameExts[i] = this.hParams[i].showLabel ? gc.stringExtent(hParam.getName()).x : 0;
            String opsNames[] = hParam.getOptNames();
            if (opsNames != null)
            {
                for (String hParamOptionName : opsNames)
                {
                    strExt = gc.stringExtent(hParamOptionName).x;
                    if (strExt > hOptNameExts[i])
                    {
                        hOptNameExts[i] = strExt;
                    }
                }
            }
            i++;
        }

        int hLabelsExt = hLabel.size.x;
        for (int hOptNameExt : hOptNameExts)
        {
            hLabelsExt += hOptNameExt;
        }
        if (hLabelsExt < cornerExt && numHparams > 0)
        {
            int diff = cornerExt - hLabelsExt;
            // When the columns are narrower than the corner text, the shortfall is shared out with
            // one extra pixel each so rounding never leaves them short. For example, 17 pixels
            // over 2 parameters gives 9 each, 18 in total.
            int diffPerParam = diff / numHparams + 1;
            for (i = 0; i < numHparams; i++)
            {
                hOptNameExts[i] += diffPerParam;
            }
        }

        i = 0;
        String paramNames[][] = new String[numHparams][];
        int[] paramNameExt = new int[numHparams];
        for (VParam hParam : model.getHParams())
        {
            paramNames[i] = splitName(hParam.getName(), hOptNameExts[i]);
            for (int j = 0; j < paramNames[i].length; j++)
            {
                int paramNameSplitExt = gc.stringExtent(paramNames[i][j]).x;
                if (paramNameExt[i] < paramNameSplitExt)
                {
                    paramNameExt[i] = paramNameSplitExt;
                }
            }
            i++;
        }
        for (i = 0; i < numHparams; i++)
        {
            // A name split into lines may still be wider than its options; the column then widens
            // to the widest line.
            if (hParams[i].showLabel && hOptNameExts[i] < paramNameExt[i])
            {
                hOptNameExts[i] = paramNameExt[i];
            }
        }

        cornerLabel.pos.x = offset.x;
        cornerLabel.pos.y = headerLabel.pos.y + headerLabel.size.y;
        cornerLabel.size.x = hLabel.size.x;
        for (i = 0; i < numHparams; i++)
        {
            // The corner spans hLabel plus every padded option column, which is the full width
            // left of the grid.
            cornerLabel.size.x += hOptNameExts[i] + 2 * 3;
        }

        int prevPosX = hLabel.pos.x + hLabel.size.x;
        for (i = 0; i < numHparams; i++)
        {
            hParams[i].paramOptions.pos.x = prevPosX;
            hParams[i].paramOptions.size.x = hOptNameExts[i] + 2 * 3;
            hParams[i].paramOptions.size.y = hLabel.size.y;

            hParams[i].paramLabel.lineTexts = paramNames[i];
            hParams[i].paramLabel.pos.x = prevPosX;
            hParams[i].paramLabel.size.x = hOptNameExts[i] + 2 * 3;
            hParams[i].paramLabel.size.y = paramNames[i].length * (textHeight + TXT_LINE_SPACE);
            hParams[i].paramLabel.size.y -= 2;

            prevPosX += hParams[i].paramOptions.size.x;
        }
    }

    /**
     * Precompute labels and cells coordinates
     * 
     * @param gc the graphic context used for text operations
     */
    @SuppressWarnings("unqualified-field-access")
    private void precomputeLabelCoords(GC gc)
    {
        /* Precompute horizontal labels coordinates */
        precomputeHorizontalLabelCoords(gc);

        /* precompute vertical labels coordinates */
        precomputeVerticalLabelCoords(gc);

        /* update vertical and horizontal labels coordinates of the text */
        updateLabelPositions(gc);

        /* Update the table coordinates of the cells */
        updateCellsPosition(gc);
    }

    /**
     * Compute the size of the table on the screen
     * 
     * @param gc the graphic context used for text operations
     */
    @SuppressWarnings("unqualified-field-access")
    private void precomputeSize(GC gc)
    {
        size.y = headerLabel.size.y;
        if (!hLabelsVisible)
        {
            size.y += vLabel.size.y;
            for (ParamBox vParam : vParams)
            {
                size.y += vParam.paramOptions.size.y;
            }
            size.y += cells.size.y;
        }
        else
        {
            size.y += cornerLabel.size.y;
            if (hParams.length > 0)
            {
                // hLabel's height equals the grid height, and the corner already includes the
                // vertical label and option rows. Header + corner + hLabel + first name label is
                // therefore the full height.
                size.y += hLabel.size.y;
                if (hParams[0].showLabel)
                {
                    size.y += hParams[0].paramLabel.size.y;
                }
            }
        }

        size.x = 0;
        if (hLabelsVisible)
        {
            size.x += cornerLabel.size.x;
        }
        // vLabel.size.x holds the grid width here, so it accounts for the cell columns.
        size.x += vLabel.size.x;
        if (vParams.length > 0 && vParams[0].showLabel)
        {
            size.x += vParams[0].paramLabel.size.x;
        }
    }

    /**
     * Figure out vertical labels coordinates and compute its dimension
     * 
     * @param gc the graphic context used for text operations
     */
    @SuppressWarnings("boxing")
    private void precomputeVerticalLabelCoords(GC gc)
    {
        vLabel.pos.y = headerLabel.pos.y + headerLabel.size.y;
        vLabel.size.x = gc.stringExtent(vLabel.content).x + 2 * 3;
        vLabel.size.y = textHeight + 2;

        int vParamOptWidth = cells.numCells.y * cells.cellSize.x;
        int prevPosY = vLabel.pos.y + vLabel.size.y;
        for (ParamBox vParam : vParams)
        {
            vParam.paramOptions.pos.y = prevPosY;
            vParam.paramOptions.size.x = vParamOptWidth;
            vParam.paramOptions.size.y = textHeight + 2;

            vParam.paramLabel.pos.y = prevPosY;
            // The name label is sized for its first line only, which is the parameter name given
            // at construction.
            vParam.paramLabel.size.x = gc.stringExtent(vParam.paramLabel.lineTexts[0]).x + 2 * 3;
            vParam.paramLabel.size.y = textHeight + 2;

            prevPosY += vParam.paramOptions.size.y;
        }

        if (vParams.length > 0)
        {
            // The vertical label takes the full width of the option rows, which is the grid width
            // (columns times cell width). Without vertical parameters it takes one cell width.
            vLabel.size.x = vParams[0].paramOptions.size.x;
        }
        else
        {
            vLabel.size.x = cells.cellSize.x;
        }
    }

    @Override
    public boolean reset()
    {
        cells.reset();
        return false;
    }

    /**
     * Change the position of the upper left corner of the figure. This method
     * doesn't recompute any values
     * 
     * @param _offset the new offset
     */
    public void setOffset(final Point _offset)
    {
        // Only offset changes here. Boxes keep the coordinates from the last precompute until it
        // runs again.
        this.offset.x = _offset.x;
        this.offset.y = _offset.y;
    }

    /**
     * Method to change the current in-running cell
     * 
     * @param cellData the data of the cell being run
     */
    @Override
    public void setRunningCell(final VParamVariation cellData)
    {
        // The run model is updated before the position is copied. Because the coordinates are
        // copied, later changes to that Point do not move the highlight.
        cellData.updateCurrentRunModel();

        cells.runCellPos.x = cellData.getPos().x;
        cells.runCellPos.y = cellData.getPos().y;
    }

    /**
     * Update all cell's according to their index
     */
    @Override
    public void updateAllCellContents()
    {
        for (int i = 0; i < cells.numCells.x; i++)
        {
            for (int j = 0; j < cells.numCells.y; j++)
            {
                VParamVariation param = this.model.getParamVariation(new Point(i, j));
                if (param != null)
                {
                    updateCellContents(param);
                }
            }
        }

        // The golden variation is applied last, so its color replaces what updateCellContents set
        // for that cell.
        if (model.getOptions().precomputeGoldenVariation())
        {
            VParamVariation goldCell = model.getGoldenVariation();
            if (goldCell != null)
            {
                updateGoldenCellContents(goldCell);
            }
        }
    }

    /**
     * Update Table Contents starting from starCell indices
     * 
     * @param startCell the starting cell for update
     */
    @Override
    public void updateAllCellContents(VParamVariation startCell)
    {
        Point pos = startCell == null ? new Point(0, 0) : startCell.getPos();
        int startY = pos.y;
        // This walks row by row from startCell. The first row starts at startCell's column and
        // every later row at column 0. A null start covers the whole table.
        for (int i = pos.x; i < cells.numCells.x; i++)
        {
            for (int j = startY; j < cells.numCells.y; j++)
            {
                VParamVariation param = this.model.getParamVariation(new Point(i, j));
                if (param != null)
                {
                    updateCellContents(param);
                }
            }
            startY = 0;
        }
    }

    /**
     * Update the content of a cell of the table after each run
     * 
     * @param cellData the cell data
     */
    @Override
    public void updateCellContents(final VParamVariation cellData)
    {
        /* Setup cell contents */
        Point p = cellData.getPos();
        // p.x is the row and p.y the column. The text is read before nextRun advances the
        // variation at the end, so calling this twice for one run advances it twice.
        CellBox cellFig = cells.cells[p.x][p.y];

        /* Cell has extra content to be shown */
        if (cellData.getState() == VParamVariation.VState.DEFAULT)
        {
            // A DEFAULT cell draws only its text. Any other state makes CellBox.draw fill and
            // frame the cell.
            cellFig.extraContent = false;
        }
        else
        {
            cellFig.extraContent = true;
        }
        /* Clear previous color of the cell */
        cellFig.bgColor = null;
        // Colors from the previous state are cleared first so a state without a color of its own
        // does not keep an old one.
        cellFig.fgColor = null;

        /* Cells that are not selected are marked as discarded */
        cellFig.discarded = !cellData.isSelected();

        /* Get the text contents of the cell and update the figure */
        cellFig.contents = cellData.getText();

        /* According to the state of the cell set its color */
        switch (cellData.getState())
        {
            case ERR_CONFIG:
                cellFig.fgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_RED);
            break;
            case ERR_CODEGEN:
                cellFig.fgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_RED);
            break;
            case SKIPPED:
                cellFig.fgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_GRAY);
            break;
            case PASSED:
                cellFig.bgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_STABLE);
            break;
            // PARTIALY_PASSED shares the FAILED branch. With coloring off or no results, the
            // background stays null.
            case PARTIALY_PASSED:
            case FAILED:
                // only color the cell if the option is enabled
                if (cellColoringEnabled)
                {
                    VRunResult[] res = cellData.getResults();
                    if (res != null)
                    {
                        VLoggingUtils.ScriptResultType scriptFailureType = getWorstFailureType(res);
                        cellFig.bgColor = VLoggingUtils.getFailureColor(scriptFailureType);
                    }
                }
            break;
            default:
            break;
        }

        /* Move to next run */
        cellData.nextRun();

    }

    private static VLoggingUtils.ScriptResultType getWorstFailureType(VRunResult[] res)
    {
        /* Get the worst possible failure case */
        VLoggingUtils.ScriptResultType worstFail = VLoggingUtils.ScriptResultType.PASSED;
        // This relies on the declaration order of ScriptResultType: a higher ordinal is worse.
        // Starting from PASSED means an empty array gives PASSED.
        for (VRunResult result : res)
        {
            if (result.getFailureType().ordinal() > worstFail.ordinal())
            {
                worstFail = result.getFailureType();
            }
        }
        return worstFail;
    }

    /**
     * Update coordinates of the cell figures
     * 
     * @param gc the graphic context
     */
    @SuppressWarnings("unqualified-field-access")
    private void updateCellsPosition(GC gc)
    {
        Point pos = new Point(offset.x, offset.y + this.headerLabel.size.y);
        pos.x = offset.x;
        pos.y = offset.y + headerLabel.size.y;

        // The grid starts right of the rotated hLabel and every horizontal option column, and
        // below the header, the vertical label and every vertical option row. With horizontal
        // labels hidden, it starts at the left offset.
        if (hLabelsVisible)
        {
            pos.x += hLabel.size.x;
            for (ParamBox hParam : hParams)
            {
                pos.x += hParam.paramOptions.size.x;
            }
        }
        pos.y += vLabel.size.y;
        for (ParamBox vParam : vParams)
        {
            pos.y += vParam.paramOptions.size.y;
        }
        cells.setPos(pos);
    }

    /**
     * Update the golden cell of the table
     * 
     * @param cellData the cell payload
     */
    @Override
    public void updateGoldenCellContents(VParamVariation cellData)
    {
        /* Setup cell contents */
        Point p = cellData.getPos();

        /* Remember the position of the golden cell */
        cells.goldCellPos.x = p.x;
        cells.goldCellPos.y = p.y;

        /* Display the contents */
        CellBox cellFig = cells.cells[p.x][p.y];
        // The golden cell always paints its fill in the CELL_SELECTED color. Unlike
        // updateCellContents, this does not advance the run.
        cellFig.extraContent = true;
        cellFig.bgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_SELECTED);

        /* Get the text contents of the cell and update the figure */
        cellFig.contents = cellData.getText();
    }

    /**
     * Update text position for labels, parameters and cells
     * 
     * @param gc the graphic context
     */
    @SuppressWarnings({ "boxing", "unqualified-field-access" })
    private void updateLabelPositions(GC gc)
    {
        if (hLabelsVisible)
        {
            /* Define corner label size and vertical position of the contents */
            cornerLabel.size.y = vLabel.size.y;
            // The corner is as tall as the vertical label plus all vertical option rows, so its
            // bottom lines up with the top of the grid. precomputeSize relies on this height.
            for (ParamBox vParam : vParams)
            {
                cornerLabel.size.y += vParam.paramOptions.size.y;
            }

            int cornerTextWidth = gc.stringExtent(cornerLabel.content).x;
            int cornerTextHeight = textHeight;
            cornerLabel.textPos.x = cornerLabel.pos.x + (cornerLabel.size.x - cornerTextWidth) / 2;
            cornerLabel.textPos.y = cornerLabel.pos.y + (cornerLabel.size.y - cornerTextHeight) / 2;
        }

        /* Define horizontal label size and text position within the box */
        if (hLabelsVisible)
        {
            hLabel.pos.y = cornerLabel.pos.y + cornerLabel.size.y;
            int hLabelTextWidth = gc.stringExtent(hLabel.content).x;

            hLabel.tPos.x = hLabel.pos.x + 3;
            // After rotation the text runs upward from tPos, so tPos.y is the box bottom minus
            // half the unused height. With pos.y 200, height 120 and text width 60, tPos.y is 290
            // and the text spans 230 to 290. textPos stays at 0,0 because the translation already
            // carries the position.
            hLabel.tPos.y = hLabel.pos.y + hLabel.size.y - (hLabel.size.y - hLabelTextWidth) / 2;

            hLabel.textPos.x = 0;
            hLabel.textPos.y = 0;

            for (ParamBox hParam : hParams)
            {
                hParam.paramOptions.pos.y = hLabel.pos.y;

                /* Define coordinates of the options and their lines */
                int optHeight = hParam.paramOptions.size.y;
                if (hParam.paramOptions.contents.length > 0)
                {
                    // The box is split evenly among its entries, repeats included. For the last
                    // parameter that equals one row height. For an earlier one an entry spans its
                    // whole group: 3 rows per entry for the first of 2 and 3 options. Integer
                    // division drops the remainder, so the last entry may be a few pixels taller.
                    optHeight = hParam.paramOptions.size.y / hParam.paramOptions.contents.length;
                }

                // There is a separator under every entry except the last, whose lower edge is the
                // box border.
                for (int j = 0; j < hParam.paramOptions.p1.length; j++)
                {
                    hParam.paramOptions.p1[j].x = hParam.paramOptions.pos.x;
                    hParam.paramOptions.p1[j].y = hParam.paramOptions.pos.y + (j + 1) * optHeight;

                    hParam.paramOptions.p2[j].x = hParam.paramOptions.pos.x + hParam.paramOptions.size.x;
                    hParam.paramOptions.p2[j].y = hParam.paramOptions.pos.y + (j + 1) * optHeight;
                }

                /* Define text coordinates of the options */
                int optIdent = (optHeight - textHeight) / 2;
                for (int j = 0; j < hParam.paramOptions.textPos.length; j++)
                {
                    hParam.paramOptions.textPos[j].x = hParam.paramOptions.pos.x + 3;
                    // optIdent centers one text line vertically within its entry.
                    hParam.paramOptions.textPos[j].y = hParam.paramOptions.pos.y + j * optHeight + optIdent;
                }

                // The name label sits directly below its option column. Each line is centered
                // horizontally, and lines are textHeight + TXT_LINE_SPACE apart.
                hParam.paramLabel.pos.y = hParam.paramOptions.pos.y + hParam.paramOptions.size.y;
                for (int j = 0; j < hParam.paramLabel.lineTexts.length; j++)
                {
                    int textWidth = gc.stringExtent(hParam.paramLabel.lineTexts[j]).x;
                    int xTextOffset = (hParam.paramLabel.size.x - textWidth) / 2;
                    hParam.paramLabel.textPos[j].x = hParam.paramLabel.pos.x + xTextOffset;
                    hParam.paramLabel.textPos[j].y = hParam.paramLabel.pos.y + 1 + j * (TXT_LINE_SPACE + textHeight);
                }
            }
        }

        /* Define vertical label coordinates */
        if (hLabelsVisible)
        {
            // With horizontal labels shown, the vertical label and its option rows start right of
            // the corner, directly above the grid.
            vLabel.pos.x = cornerLabel.pos.x + cornerLabel.size.x;
        }
        else
        {
            vLabel.pos.x = headerLabel.pos.x;
        }
        vLabel.tPos.x = 0;
        vLabel.tPos.y = 0;

        int vLabelTextWidth = gc.stringExtent(vLabel.content).x;
        vLabel.textPos.x = vLabel.pos.x + (vLabel.size.x - vLabelTextWidth) / 2;
        vLabel.textPos.y = vLabel.pos.y + 1;

        /* Define the coordinates of the vertical parameter's options */
        for (ParamBox vParam : vParams)
        {
            vParam.paramOptions.pos.x = vLabel.pos.x;

            // This is the same even split as for horizontal options, but across the width. An
            // empty option list keeps the full width.
            int optWidth = vParam.paramOptions.contents.length > 0
                ? vParam.paramOptions.size.x / vParam.paramOptions.contents.length : vParam.paramOptions.size.x;

            for (int j = 0; j < vParam.paramOptions.p1.length; j++)
            {
                vParam.paramOptions.p1[j].x = vParam.paramOptions.pos.x + (j + 1) * optWidth;
                vParam.paramOptions.p1[j].y = vParam.paramOptions.pos.y;
                vParam.paramOptions.p2[j].x = vParam.paramOptions.pos.x + (j + 1) * optWidth;
                vParam.paramOptions.p2[j].y = vParam.paramOptions.pos.y + vParam.paramOptions.size.y;
            }

            for (int j = 0; j < vParam.paramOptions.textPos.length; j++)
            {
                int optTextWidth = gc.stringExtent(vParam.paramOptions.contents[j]).x;
                int optxIdent = (optWidth - optTextWidth) / 2;

                vParam.paramOptions.textPos[j].x = vParam.paramOptions.pos.x + j * optWidth + optxIdent;
                vParam.paramOptions.textPos[j].y = vParam.paramOptions.pos.y + 1;
            }

            /* Update parameter name label coordinates */
            vParam.paramLabel.pos.x = vParam.paramOptions.pos.x + vParam.paramOptions.size.x;
            // Vertical parameter names sit right of their option row, with a 3-pixel margin.
            vParam.paramLabel.textPos[0].x = vParam.paramLabel.pos.x + 3;
            vParam.paramLabel.textPos[0].y = vParam.paramLabel.pos.y + 1;
        }
    }

    /**
     * Update the table according to the selected cell. Change the color and
     * contents of parameters to highlight selected row and column
     * 
     * @param selCell the new selected cell
     */
    private void updateSelectedCell(Point selCell)
    {
        /* If no horizontal parameters, highlight the horizontal label */
        if (hParams.length == 0)
        {
            // With no horizontal parameters, hLabel is highlighted while a row is selected. -1
            // means no selection.
            hLabel.setHighlight(selCell.x != -1);
        }

        /* If no vertical parameters, highlight the vertical label */
        if (vParams.length == 0)
        {
            vLabel.setHighlight(selCell.y != -1);
        }

        /* Do the highlighting based on the row and column index */
        if (selCell.x == -1 || selCell.y == -1)
        {
            return;
        }

        for (ParamBox hParamBox : hParams)
        {
            int higtliteMap[] = hParamBox.paramOptions.getHiliteMap();
            if (higtliteMap != null)
            {
                // selCell.x is the row and indexes maps of length numCells.x. selCell.y is the
                // column.
                hParamBox.paramOptions.setHighlightIdx(higtliteMap[selCell.x]);
            }
        }

        for (ParamBox vParamBox : vParams)
        {
            int higtliteMap[] = vParamBox.paramOptions.getHiliteMap();
            if (higtliteMap != null)
            {
                vParamBox.paramOptions.setHighlightIdx(higtliteMap[selCell.y]);
            }
        }
    }

    /**
     * Update skipped cells table contents
     * 
     * @param firstCell the cell from which the update starts
     */
    @Override
    public void updateSkipTableContents(final VParamVariation firstCell)
    {
        /* If the first cell is not specified, we default to the 0 position */
        Point startPos = new Point(0, 0);
        if (firstCell != null)
        {
            startPos = firstCell.getPos();
        }

        for (int i = 0; i < cells.numCells.x; i++)
        {
            for (int j = 0; j < cells.numCells.y; j++)
            {
                // only the cells from start to end should be updated
                if (i <= startPos.x)
                {
                    // This skips rows before startPos and the columns before it in its own row.
                    // The start cell itself is updated.
                    if (i != startPos.x || j < startPos.y)
                    {
                        continue;
                    }
                }

                VParamVariation param = this.model.getParamVariation(new Point(i, j));
                if (param != null)
                {
                    updateCellContents(param);
                }
            }
        }
    }

    /**
     * Sets vertical label's name/value
     * 
     * @param content text to be displayed as name of the vertical label
     */
    @Override
    public void updateVLabelName(String content)
    {
        // Box size and text position still reflect the old text until the next precompute.
        vLabel.content = content;
    }

    /**
     * Common class for graphic elements
     */
    public static class UiBox
    {
        /** The element's corner upper left */
        protected Point pos = new Point(0, 0);

        /** The size of the element */
        protected Point size = new Point(0, 0);

        /** The color for the background of the element */
        @Nullable
        protected Color color;

        /**
         * Draws an element as a filled and bordered rectangle background
         * 
         * @param e the paint event where element is to be drawn
         */
        @SuppressWarnings("boxing")
        public void draw(PaintEvent e)
        {
            // With a null color, the fill uses the GC's current background.
            if (color != null)
            {
                e.gc.setBackground(color);
            }
            e.gc.fillRectangle(pos.x, pos.y, size.x, size.y);
            // drawRectangle covers width + 1 by height + 1 pixels, so the borders of adjacent
            // boxes overlap by one pixel.
            e.gc.drawRectangle(pos.x, pos.y, size.x, size.y);
        }
    }

    /**
     * The Class ParamBox.
     */
    public static class ParamBox
    {
        /** The flag to show label */
        private boolean showLabel;

        /** The param name. */
        private String paramName;

        /**
         * The text on one line or multiple lines arranged vertically through
         * the box
         */
        private MultiLineLabelBox paramLabel;

        /** The box containing the options for the parameter */
        OptMultiBox paramOptions;

        /** The original number of options of the parameter */
        private int numOptions;

        /**
         * Constructor for a parameters
         * 
         * @param _showLabel determines whether the label should be visible
         * @param _paramName the parameter name
         * @param _paramOpt the parameter options
         * @param paramColor the color to be used for drawing param name box
         * @param paramOptColor the color for parameter options box
         * @param _numOptions the number of options
         */
        public ParamBox(boolean _showLabel, String _paramName, String[] _paramOpt, @Nullable final Color paramColor,
            @Nullable final Color paramOptColor, int _numOptions)
        {
            showLabel = _showLabel;
            paramName = _paramName;
            numOptions = _numOptions;
            paramLabel = new MultiLineLabelBox(new String[] { paramName });
            paramLabel.color = paramColor;
            paramOptions = new OptMultiBox(_paramOpt);
            paramOptions.color = paramOptColor;
        }

        /**
         * Draw.
         * 
         * @param e the paint event
         */
        public void draw(PaintEvent e)
        {
            if (showLabel)
            {
                paramLabel.draw(e);
            }
            paramOptions.draw(e);
        }

    }

    /**
     * Class to represent the parameter's options table element.
     */
    public static class OptMultiBox extends UiBox
    {
        /** Text contents of different lines */
        private String[] contents;

        /** The hilite map containing for each index the corespondent element. */
        private int @Nullable [] hiliteMap;

        /**
         * The index of highlighted content of multi-line text. If none of the
         * text elements is to be highlighted, this value is -1
         */
        private int highlightIdx;

        /** The start points of the separator lines. */
        private Point[] p1;

        /** The end points of the separator lines. */
        private Point[] p2;

        /** The text pos. Text position in the box (for each label) */
        private Point[] textPos;

        /**
         * Public constructor for the multiline box
         * 
         * @param _contents the contents for different lines
         */
        public OptMultiBox(String[] _contents)
        {
            contents = _contents.clone();
            setHighlightIdx(-1);
            p1 = new Point[0];
            p2 = new Point[0];
            textPos = new Point[0];

            if (contents != null && contents.length > 0)
            {
                // n entries need n - 1 separators and n text positions. An empty list leaves all
                // three arrays empty.
                p1 = new Point[contents.length - 1];
                p2 = new Point[contents.length - 1];
                textPos = new Point[contents.length];
                for (int i = 0; i < contents.length; i++)
                {
                    if (i < contents.length - 1)
                    {
                        p1[i] = new Point(0, 0);
                        p2[i] = new Point(0, 0);
                        textPos[i] = new Point(0, 0);
                    }
                    else
                    {
                        textPos[i] = new Point(0, 0);
                    }
                }
            }
        }

        /**
         * Draws the multiline information box
         * 
         * @param e the paint event where figure for text box is to be drawn
         */
        @SuppressWarnings("boxing")
        @Override
        public void draw(PaintEvent e)
        {
            super.draw(e);
            for (int i = 0; i < contents.length - 1; i++)
            {
                e.gc.drawLine(p1[i].x, p1[i].y, p2[i].x, p2[i].y);
            }
            for (int i = 0; i < contents.length; i++)
            {
                if (i != getHighlightIdx())
                {
                    e.gc.drawText(contents[i], textPos[i].x, textPos[i].y);
                }
            }
            // Plain entries are drawn first, then the highlighted one in boldFont, after which the
            // previous font is restored. boldFont must exist, so precompute has to run before the
            // first draw.
            if (getHighlightIdx() != -1)
            {
                Font defaultFont = e.gc.getFont();
                e.gc.setFont(boldFont);
                e.gc.drawText(contents[getHighlightIdx()], textPos[getHighlightIdx()].x,
                    textPos[getHighlightIdx()].y);
                e.gc.setFont(defaultFont);
            }
        }

        /**
         * Gets index highlighted of the option text
         * 
         * @return index indicating which text of the box should be highlighted
         */
        public int getHighlightIdx()
        {
            return highlightIdx;
        }

        /**
         * Gets the hilite map for the value of the option in the box.
         * 
         * @return the hilite map for the box
         */
        public int @Nullable [] getHiliteMap()
        {
            return hiliteMap;
        }

        /**
         * Sets the index of option text from box that should be highlighted
         * 
         * @param highlightIdx the new index of text to be highlighted
         */
        public void setHighlightIdx(int highlightIdx)
        {
            this.highlightIdx = highlightIdx;
        }

        /**
         * Sets the hilite map for text contents of the box
         * 
         * @param hiliteMap the new hilite map
         */
        public void setHiliteMap(int @Nullable [] hiliteMap)
        {
            this.hiliteMap = hiliteMap;
        }
    }

    /**
     * Class for multi-line text labels
     */
    public static class MultiLineLabelBox extends UiBox
    {
        /** Text contents of different lines */
        private String[] lineTexts;

        /** Text position in the box (for each label) */
        private Point[] textPos;

        /**
         * Public constructor for the multiline box
         * 
         * @param _lineTexts the texts for different lines
         */
        public MultiLineLabelBox(String[] _lineTexts)
        {
            lineTexts = _lineTexts.clone();
            textPos = new Point[lineTexts.length];
            for (int i = 0; i < textPos.length; i++)
            {
                textPos[i] = new Point(0, 0);
            }
        }

        /**
         * Draws the multiline information box, each line with drawString
         * 
         * @param e the paint event where figure for text box is to be drawn
         */
        @SuppressWarnings("boxing")
        @Override
        public void draw(PaintEvent e)
        {
            super.draw(e);
            for (int i = 0; i < lineTexts.length; i++)
            {
                e.gc.drawString(lineTexts[i], textPos[i].x, textPos[i].y);
            }
        }
    }

    /**
     * Class to represent a label (horizontal or vertical)
     */
    public static class LabelBox extends UiBox
    {
        /** The text contained within the box */
        String content;

        /** The text position in the box (without transformations) */
        private Point textPos;

        /** The vertical. */
        private boolean vertical;

        /** The highlight. */
        private boolean highlight;

        /** The translation vector required for vertical text. */
        private Point tPos;

        /** The transformation matrix required for making text vertical */
        @Nullable
        private Transform t;

        /**
         * Public constructor for label box
         * 
         * @param _content the contents to be displayed in the box
         * @param _vertical true if labeled is to be displayed as vertical
         * @param _t the transformation matrix applied for vertical labels
         * @param _color the figure color
         */
        public LabelBox(String _content, boolean _vertical, @Nullable Transform _t, @Nullable Color _color)
        {
            color = _color;
            // Null text becomes an empty string, so stringExtent and drawText always get a value.
            content = _content == null ? "" : _content;
            vertical = _vertical;
            t = _t;
            tPos = new Point(0, 0);
            textPos = new Point(0, 0);
        }

        /**
         * Draw figure for the label
         * 
         * @param e the paint event where figure for the label is to be drawn
         */
        @SuppressWarnings({ "boxing", "unqualified-field-access" })
        @Override
        public void draw(PaintEvent e)
        {
            super.draw(e);
            Font defaultFont = null;
            if (isHighlight())
            {
                defaultFont = e.gc.getFont();
                e.gc.setFont(boldFont);
            }

            /* Vertical text is drawn rotated, then the transform is reset */
            Transform trans = t;
            if (vertical && trans != null)
            {
                // The Transform is kept in the box and changed on every paint. It is translated to
                // tPos and rotated -90 degrees so the text runs bottom to top, then the text is
                // drawn at textPos relative to that origin and the transform is reset to identity.
                // Without the reset, the next paint would stack another translation and rotation
                // onto the old ones, and later drawing on the same GC would stay rotated.
                trans.translate(tPos.x, tPos.y);
                trans.rotate(-90.0f);
                e.gc.setTransform(t);
                e.gc.drawText(content, textPos.x, textPos.y);
                trans.setElements(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
                e.gc.setTransform(t);
            }
            else
            {
                e.gc.drawText(content, textPos.x, textPos.y);
            }
            if (isHighlight())
            {
                e.gc.setFont(defaultFont);
            }
        }

        /**
         * Checks if text of the label is to be highlighted. E.g. if
         * corresponding column is selected
         * 
         * @return true, if is highlight
         */
        public boolean isHighlight()
        {
            return highlight;
        }

        /**
         * Sets the highlight.
         * 
         * @param highlight the new highlight
         */
        public void setHighlight(boolean highlight)
        {
            this.highlight = highlight;
        }
    }

    /**
     * An instance of this class describes the cells of the table, and their
     * properties (such as color)
     */
    public static class CellsBox extends UiBox
    {
        /** The cell size. */
        private Point cellSize = new Point(0, 0);

        /** The number of cells. */
        Point numCells = new Point(0, 0);

        /** The cells. */
        private CellBox[][] cells;

        /** The h lines start. */
        private Point[] hLinesStart;

        /** The h lines end. */
        private Point[] hLinesEnd;

        /** The v lines start. */
        private Point[] vLinesStart;

        /** The v lines end. */
        private Point[] vLinesEnd;

        /** The golden cell pos. */
        private Point goldCellPos = new Point(-1, -1);

        /** The user cell pos. */
        private Point userCellPos = new Point(-1, -1);

        /** The current running cell pos. */
        private Point runCellPos = new Point(-1, -1);

        /** The light blue color will be used to indicate running cell */
        @Nullable
        private Color runCellBgColor;

        /** The dark green color will be used to indicate user selected cell */
        @Nullable
        private Color userCellBgColor;

        /**
         * Public constructor for the CellsBox
         * 
         * @param _numCells the number of cells on each direction
         */
        public CellsBox(final Point _numCells)
        {
            color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG");
            numCells = _numCells;
            cells = new CellBox[numCells.x][numCells.y];
            for (int i = 0; i < numCells.x; i++)
            {
                for (int j = 0; j < numCells.y; j++)
                {
                    cells[i][j] = new CellBox();
                }
            }

            if (numCells.x > 0)
            {
                // There is one border between each pair of rows, so numCells.x - 1 lines. With no
                // rows the arrays stay empty rather than getting a negative length.
                hLinesStart = new Point[numCells.x - 1];
                hLinesEnd = new Point[numCells.x - 1];
                for (int i = 0; i < hLinesStart.length; i++)
                {
                    hLinesStart[i] = new Point(0, 0);
                    hLinesEnd[i] = new Point(0, 0);
                }
            }
            else
            {
                hLinesStart = new Point[0];
                hLinesEnd = new Point[0];
            }

            if (numCells.y > 0)
            {
                vLinesStart = new Point[numCells.y - 1];
                vLinesEnd = new Point[numCells.y - 1];
                for (int i = 0; i < vLinesStart.length; i++)
                {
                    vLinesStart[i] = new Point(0, 0);
                    vLinesEnd[i] = new Point(0, 0);
                }
            }
            else
            {
                vLinesStart = new Point[0];
                vLinesEnd = new Point[0];
            }

            runCellBgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_BLUE);
            userCellBgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.DARK_GREEN);
        }

        /**
         * Draws the cell box as a matrix of cells with or without special
         * coloring
         * 
         * @param e the paint event where the matrix is to be drawn
         * @param highlightRunningCell whether the cell under test will be
         *            highlighted
         */
        public void draw(PaintEvent e, boolean highlightRunningCell)
        {
            super.draw(e);

            /* Draw the horizontal grid lines */
            for (int i = 0; i < hLinesStart.length; i++)
            {
                e.gc.drawLine(hLinesStart[i].x, hLinesStart[i].y, hLinesEnd[i].x, hLinesEnd[i].y);
            }
            for (int i = 0; i < vLinesStart.length; i++)
            {
                /* Draw the vertical grid lines */
                e.gc.drawLine(vLinesStart[i].x, vLinesStart[i].y, vLinesEnd[i].x, vLinesEnd[i].y);
            }

            /* Draw the cells */
            boolean cellDrawn = false;
            for (int i = 0; i < numCells.x; i++)
            {
                for (int j = 0; j < numCells.y; j++)
                {
                    cellDrawn = false;
                    // The special positions are checked one after another, and a cell that matches
                    // several is drawn once per match, each later draw on top. The user-selected
                    // color therefore wins. A position of -1 never equals a loop index, so it
                    // means none.
                    if (i == runCellPos.x && j == runCellPos.y)
                    {
                        // When highlightRunningCell is false, the running cell is drawn with its
                        // own colors like any other cell.
                        cells[i][j].draw(e.gc, highlightRunningCell ? runCellBgColor : null);
                        cellDrawn = true;
                    }

                    if (i == goldCellPos.x && j == goldCellPos.y)
                    {
                        cells[i][j].draw(e.gc);
                        cellDrawn = true;
                    }

                    if (i == userCellPos.x && j == userCellPos.y)
                    {
                        cells[i][j].draw(e.gc, userCellBgColor);
                        cellDrawn = true;
                    }

                    if (!cellDrawn)
                    {
                        cells[i][j].draw(e.gc, null);
                    }
                }
            }
        }

        /**
         * Draw figure for the Cell Table in the paint event
         * 
         * @param e the paint event where matrix of cells must be drawn
         * @param hiliteRunCell whether the cell under test should be painted
         *            with different color
         * @param startEye the line index reflecting the start of the read eye
         * @param endEye the line index reflecting the end of the read eye
         */
        public void draw(PaintEvent e, boolean hiliteRunCell, int startEye, int endEye)
        {
            /* First, draw the entire cell figure */
            draw(e, hiliteRunCell);

            /* Draw the read eye lines on top of the cells */
            Color oldFgGolor = e.gc.getForeground();
            int oldLineWidth = e.gc.getLineWidth();
            Color newFgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
            if (newFgColor != null)
            {
                e.gc.setForeground(newFgColor);
            }
            e.gc.setLineWidth(SEL_CELL_LINE_WIDTH + 1);
            // If either index is negative or at or past the number of border lines, neither eye line
            // is drawn. Foreground and line width are restored in both cases.
            if (startEye >= 0 && startEye < hLinesStart.length && startEye < hLinesEnd.length && endEye < hLinesStart.length
                && endEye < hLinesEnd.length)
            {
                e.gc.drawLine(hLinesStart[startEye].x, hLinesStart[startEye].y, hLinesEnd[startEye].x,
                    hLinesEnd[startEye].y);
                e.gc.drawLine(hLinesStart[endEye].x, hLinesStart[endEye].y, hLinesEnd[endEye].x,
                    hLinesEnd[endEye].y);
            }
            e.gc.setForeground(oldFgGolor);
            e.gc.setLineWidth(oldLineWidth);
        }

        /**
         * Gets the cells.
         * 
         * @return the cells of the cells box
         */
        public CellBox[][] getCells()
        {
            // clone copies only the outer array; the rows and CellBox objects are shared with this
            // box.
            return cells.clone();
        }

        /**
         * Gets the position of the golden validated cell in the box
         * 
         * @return the gold cell position
         */
        public Point getGoldCell()
        {
            return goldCellPos;
        }

        /**
         * Get the number of cells in the table
         * 
         * @return the num cells
         */
        public Point getNumCells()
        {
            return numCells;
        }

        /**
         * The position of the cell running
         * 
         * @return the run cell
         */
        public Point getRunCell()
        {
            return runCellPos;
        }

        /**
         * Gets the cell selected by user for continuing the table
         * 
         * @return the user cell
         */
        public Point getUserCell()
        {
            return userCellPos;
        }

        /**
         * Reset all cells to default values
         */
        public void reset()
        {
            for (int i = 0; i < numCells.x; i++)
            {
                for (int j = 0; j < numCells.y; j++)
                {
                    cells[i][j].reset();
                }
            }
            // -1 marks that there is no golden, user or running cell.
            goldCellPos.x = -1;
            goldCellPos.y = -1;
            userCellPos.x = -1;
            userCellPos.y = -1;
            runCellPos.x = -1;
            runCellPos.y = -1;
        }

        /**
         * Modify size (x/y) of each cell of the grid
         * 
         * @param _cellSize the new size of a cell
         */
        @SuppressWarnings("unqualified-field-access")
        public void setCellSize(final Point _cellSize)
        {
            cellSize.x = _cellSize.x;
            cellSize.y = _cellSize.y;
            // numCells.x counts rows and numCells.y counts columns, so the width uses y and the
            // height uses x. For example, 3 rows by 4 columns of 40x20 cells give 160x60.
            size.x = numCells.y * cellSize.x;
            size.y = numCells.x * cellSize.y;

            /* update the size of each cell in the grid */
            for (int i = 0; i < numCells.x; i++)
            {
                for (int j = 0; j < numCells.y; j++)
                {
                    // setSize keeps the reference, so every CellBox holds this same cellSize
                    // Point. A later in-place change to cellSize therefore reaches all cells at
                    // once.
                    cells[i][j].setSize(cellSize);
                }
            }

        }

        /**
         * Mark the cell of the golden model on the table
         * 
         * @param _goldCellPos the gold cell position
         */
        public void setGoldCell(final Point _goldCellPos)
        {
            goldCellPos.x = _goldCellPos.x;
            goldCellPos.y = _goldCellPos.y;
        }

        /**
         * Update the position of the table cell figure
         * 
         * @param _pos the new position of the upper left corner
         */
        @SuppressWarnings("unqualified-field-access")
        public void setPos(final Point _pos)
        {
            pos.x = _pos.x;
            pos.y = _pos.y;

            /* Update the position of the cells */
            Point cellPos = new Point(pos.x, pos.y);
            // Cells are placed row by row: cells[i][j] is shifted right by j cell widths and down
            // by i cell heights.
            for (int i = 0; i < numCells.x; i++)
            {
                for (int j = 0; j < numCells.y; j++)
                {
                    cells[i][j].setPos(cellPos);
                    cellPos.x += cellSize.x;
                }
                cellPos.x = pos.x;
                cellPos.y += cellSize.y;
            }

            /* Update the position of the horizontal lines */
            for (int i = 0; i < hLinesStart.length; i++)
            {
                // Horizontal line i is the border under row i, at pos.y + (i + 1) * cellSize.y.
                // With pos.y 50 and rows of 20, the lines sit at 70, 90 and so on.
                hLinesStart[i].x = pos.x;
                hLinesStart[i].y = pos.y + cellSize.y;
                hLinesEnd[i].x = pos.x + size.x;
                hLinesEnd[i].y = pos.y + cellSize.y;
                if (i > 0)
                {
                    hLinesStart[i].y = hLinesStart[i - 1].y + cellSize.y;
                    hLinesEnd[i].y = hLinesStart[i - 1].y + cellSize.y;
                }
            }

            /* Update the position of the vertical lines */
            for (int i = 0; i < vLinesStart.length; i++)
            {
                // Vertical line i is the border right of column i, at pos.x + (i + 1) *
                // cellSize.x.
                vLinesStart[i].x = pos.x + cellSize.x;
                vLinesStart[i].y = pos.y;
                vLinesEnd[i].x = pos.x + cellSize.x;
                vLinesEnd[i].y = pos.y + size.y;

                if (i > 0)
                {
                    vLinesStart[i].x = vLinesStart[i - 1].x + cellSize.x;
                    vLinesEnd[i].x = vLinesStart[i - 1].x + cellSize.x;
                }
            }
        }

        /**
         * Set the position of the cell currently running on the screen
         * 
         * @param _runCellPos the new position for the run cell
         */
        public void setRunCell(final Point _runCellPos)
        {
            runCellPos.x = _runCellPos.x;
            runCellPos.y = _runCellPos.y;
        }

        /**
         * Mark the cell selected by the user for continuing running data table
         * from this point
         * 
         * @param _userCellPos the user cell position
         */
        public void setUserCell(final Point _userCellPos)
        {
            if (goldCellPos.x != _userCellPos.x || goldCellPos.y != _userCellPos.y)
            {
                userCellPos.x = _userCellPos.x;
                userCellPos.y = _userCellPos.y;
            }
        }

    }

    /**
     * Class to represent the text inside a cell of the table
     */
    public static class CellBox
    {
        /**
         * Class for line descriptors. There is a reduced number of line
         * descriptors for a cell
         */
        private static class LineSegment
        {
            public int x1, x2, y1, y2;

            public LineSegment(int _x1, int _y1, int _x2, int _y2)
            {
                x1 = _x1;
                y1 = _y1;
                x2 = _x2;
                y2 = _y2;
            }
        }

        /** The cell position. */
        private Point pos = new Point(0, 0);

        /** The cell contents position. */
        private Point contentPos = new Point(0, 0);

        /** The cell size. */
        private Point size = new Point(0, 0);

        /** The background color of the cell */
        @Nullable
        private Color bgColor = null;

        /** The foreground (text) color of the cell contents */
        @Nullable
        private Color fgColor = null;

        /** The contents. */
        @Nullable
        private String contents = null;

        /**
         * Flag showing that the cell was discarded. Discarded cells are drawn
         * with hash lines
         */
        private boolean discarded;

        /** Flag holding the information about extra content */
        private boolean extraContent;

        /** The line segments to draw for a discarded cell */
        private LineSegment @Nullable [] segments;

        /**
         * Draw the cell figure
         * 
         * @param gc the graphical context where cell should be drawn
         */
        public void draw(GC gc)
        {
            draw(gc, null);
        }

        /**
         * Draw figure for Cell Box in a graphical context
         * 
         * @param gc the graphical context
         * @param newBgColor the background color for the cell
         */
        public void draw(GC gc, @Nullable Color newBgColor)
        {
            // A non-null override color sets extraContent and leaves it set. The cell keeps
            // painting its own fill on later paints until reset or updateCellContents clears the
            // flag.
            if (newBgColor != null)
            {
                extraContent = true;
            }

            // A cell with neither extra content nor the discarded flag draws only its text, so the
            // CellsBox background and grid lines show through.
            if (extraContent || discarded)
            {
                /* save old fg and bg colors */
                Color oldBg = gc.getBackground();
                // Colors are saved here and restored at the end so the fill and hash colors do not
                // carry over into the next cell's drawing.
                Color oldFg = gc.getForeground();

                if (extraContent)
                {
                    /* Set color if it's different than the one currently set */
                    if (newBgColor != null)
                    {
                        gc.setBackground(newBgColor);
                    }
                    else if (bgColor != null)
                    {
                        gc.setBackground(bgColor);
                    }
                    gc.fillRectangle(pos.x, pos.y, size.x, size.y);

                    gc.drawRectangle(pos.x, pos.y, size.x, size.y);

                    if (fgColor != null)
                    {
                        gc.setForeground(fgColor);
                    }

                    if (contents != null)
                    {
                        // Text is centered horizontally. The offset is clamped at 0, so text wider
                        // than the cell starts at its left edge instead of left of it.
                        int offsetX = Math.max((size.x - gc.stringExtent(contents).x) / 2, 0);
                        gc.drawText(this.contents, contentPos.x + offsetX, contentPos.y);
                    }
                }

                if (discarded)
                {
                    /* draw the hash lines */
                    Color color = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
                    if (color != null)
                    {
                        gc.setForeground(color);
                    }

                    if (segments != null)
                    {
                        for (LineSegment ls : segments)
                        {
                            gc.drawLine(ls.x1, ls.y1, ls.x2, ls.y2);
                        }
                    }
                }
                /* Restore GC original properties */
                gc.setForeground(oldFg);
                gc.setBackground(oldBg);
            }
            else if (contents != null)
            {
                int offsetX = Math.max((size.x - gc.stringExtent(contents).x) / 2, 0);
                gc.drawText(this.contents, contentPos.x + offsetX, contentPos.y);
            }
        }

        /**
         * Gets background color of the cell box
         * 
         * @return the background color
         */
        public @Nullable Color getBgColor()
        {
            return bgColor;
        }

        /**
         * Gets the foreground color of the cell box
         * 
         * @return the foreground color
         */
        public @Nullable Color getFgColor()
        {
            return fgColor;
        }

        /**
         * Gets the x/y coordinate of the cell position
         * 
         * @return the cell position
         */
        public Point getPos()
        {
            return pos;
        }

        /**
         * Returns the x/y width and height of a cell
         * 
         * @return the size
         */
        public Point getSize()
        {
            return size;
        }

        /**
         * Precompute segments from which to construct a cell figure
         */
        public void precomputeDiscardedLineSegments()
        {
            // Segments use absolute coordinates taken from pos and size at this moment. They must
            // be computed again after setPos or a size change, which is why precompute calls this
            // last.
            precomputeDiscardedLineSegments(8.0f);
        }

        /**
         * Compute line segments to be painted for a cell that was marked
         * discarded
         * 
         * @param step the step between two parallel lines
         */
        public void precomputeDiscardedLineSegments(float step)
        {
            // Each hash line runs from (x1, top) down to (x1 - 16, bottom), and consecutive lines
            // start step pixels apart. A line whose lower end falls left of the cell, or whose
            // upper end falls right of it, is shortened in proportion so every segment stays
            // inside the box. Take pos (0,0), size (40,20) and step 8. Then x1 = 0 gives a
            // zero-length segment and x1 = 8 gives (8,0)-(0,10). x1 = 16 to 40 give full lines, x1
            // = 48 gives (40,10)-(32,20), and the loop stops once the lower end reaches x = 40.
            List<LineSegment> segmList = new ArrayList<LineSegment>();

            /* Slanted lines from the top edge down to the bottom edge */
            double angle = 16;
            double x1 = pos.x;
            double x2 = x1 - angle;
            double y1 = pos.y;
            double y2 = y1 + size.y;
            double scale = 1;
            while (x2 < pos.x + size.x)
            {
                if (x2 < pos.x)
                {
                    /* Clip the line at the left edge of the cell */
                    scale = (x1 - pos.x) / angle;
                    x2 = pos.x;
                    y2 -= size.y - size.y * scale;
                    segmList.add(new LineSegment((int) x1, (int) y1, (int) x2, (int) y2));
                    x1 = x1 + step;
                    x2 = x1 - angle;
                    y2 = y1 + size.y;
                }
                else if (x1 > pos.x + size.x)
                {
                    /* Clip the line at the right edge of the cell */
                    scale = (pos.x + size.x - x2) / angle;
                    x1 = pos.x + size.x;
                    y1 += size.y - size.y * scale;
                    segmList.add(new LineSegment((int) x1, (int) y1, (int) x2, (int) y2));
                    x2 = x2 + step;
                    x1 = x2 + angle;
                    y1 = pos.y;
                }
                else
                {
                    segmList.add(new LineSegment((int) x1, (int) y1, (int) x2, (int) y2));
                    x1 = x1 + step;
                    x2 = x1 - angle;
                }
            }

            this.segments = segmList.toArray(new LineSegment[segmList.size()]);
        }

        /**
         * Clean the cell colors and text contents
         */
        public void reset()
        {
            this.bgColor = null;
            this.fgColor = null;
            this.contents = null;
            this.extraContent = false;
        }

        /**
         * Set the cell's background color
         * 
         * @param _bgColor the new background color
         */
        public void setBgColor(final Color _bgColor)
        {
            this.bgColor = _bgColor;
        }

        /**
         * Set the text contents of the cell
         * 
         * @param _contents the new contents
         */
        public void setContents(final String _contents)
        {
            this.contents = _contents;
        }

        /**
         * Set the cell discarded property
         * 
         * @param _discarded the new discarded flag
         */
        public void setDiscarded(boolean _discarded)
        {
            this.discarded = _discarded;
        }

        /**
         * Set the flag to decide if extra content should be print for the cell
         * 
         * @param _extraContent the new extra content flag
         */
        public void setExtraContent(boolean _extraContent)
        {
            this.extraContent = _extraContent;
        }

        /**
         * Set foreground color of the cell text contents
         * 
         * @param _fgColor the new foreground color
         */
        public void setFgColor(final Color _fgColor)
        {
            this.fgColor = _fgColor;
        }

        /**
         * Set the position of the cell in the cells space
         * 
         * @param _pos the new position
         */
        @SuppressWarnings("unqualified-field-access")
        public void setPos(final Point _pos)
        {
            this.pos.x = _pos.x;
            this.pos.y = _pos.y;

            this.contentPos.x = this.pos.x;
            // The text starts 1 pixel below the cell top, matching the 2 extra pixels in the cell
            // height.
            this.contentPos.y = this.pos.y + 1;
        }

        /**
         * Set the size of a cell
         * 
         * @param _size the new size of the cell
         */
        public void setSize(final Point _size)
        {
            this.size = _size;
        }
    }

}
