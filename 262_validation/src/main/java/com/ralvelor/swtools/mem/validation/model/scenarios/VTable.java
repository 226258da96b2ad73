/*
 * Models one validation table as a two-dimensional grid of parameter combinations, called
 * variations, and tracks each cell's selection, run state and script configuration. Horizontal
 * parameters pick the row and vertical parameters pick the column, using a mixed-radix split of
 * the row and column index over each parameter's option values. populate() must run before most
 * grid accessors, since it fills the parameters' option values and then builds the grid. Vertical
 * register-field parameters can grow by one column at either end at run time, and reset() returns
 * to the grid saved when it was last built. The table can also snapshot, change and restore
 * component configuration symbols through the context's configuration provider, in that order.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.BeanPropertyParam;
import com.ralvelor.swtools.mem.validation.table.params.RegFieldParam;
import com.ralvelor.swtools.mem.validation.table.params.TestScriptParam;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VParamValue;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.table.params.VPrerequisiteSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.swt.graphics.Point;

/** A table has 2 parameters. Each parameter has a set of values depending on its type (config reg, enum, etc.) A table
 *  implicitly has a 2D space and consists of 'variations'. Each variation has a position in this 2D space, corresponding
 *  to the indexes of the values of the 2 parameters */
public class VTable implements IScenarioElement {

    /**
     * Corner label used unless the parent group reports read or write margins; see
     * getCornerText().
     */
    public static final String DEFAULT_CORNER_TXT = "Pass / Total";
    private static final String MARGINS_CORNER_TXT = "Vref / Steps";

    /**
     * Overall run state of the table; starts as CLEAN and reset() sets it back to CLEAN.
     */
    public enum TableState {CLEAN, NOT_QUEUED, RUNNING, PASSED, FAILED, CANCELLED, PAUSED};

    public enum TableResultsType {DEFAULT, CUSTOM};

    /**
     * Null for a standalone table, which makes both margin checks false and the qualified name
     * empty.
     */
    @Nullable
    protected VTableGroup parent;

    /**
     * Carries the id, name and description returned by the getters. The copy constructor reuses
     * this object instead of copying it.
     */
    protected VTableOptions options;

    /**
     * selected is true when at least one cell was last selected through selectAllCells or
     * invertCellSelection, or when setSelected says so; the copy constructor copies both flags.
     */
    protected boolean selected, visible;

    protected TableState state = TableState.CLEAN;

    // values of the horizontal parameters
    protected VParam[] hParams;

    // values of the vertical parameters
    protected VParam[] vParams;

    /**
     * Set once createVariations has built the grid; getParamVariation returns null until then, and
     * the copy constructor copies cells only when it is set.
     */
    protected boolean variationsCreated;

    /**
     * Indexed [row][column], where the row is built from hParams and the column from vParams; each
     * cell's Point holds x as the row and y as the column.
     */
    protected VParamVariation[][] paramVariations;

    @Nullable
    protected VParamVariation goldenVariation;

    @Nullable
    protected VParamVariation userVariation;

    /** The physical registers referenced by the bean parameters of the table */
    protected ArrayList<String> phyRegisters = new ArrayList<>();

    /**
     * Per-script configurations in a fixed order; getConfigurationForScript returns the first one
     * in this order that matches.
     */
    protected List<VScriptConfig> scriptsConfig = new ArrayList<>();

    /**
     * When false, the copy constructor replaces copied script configs with the default configs
     * whose script id matches.
     */
    protected boolean hasCustomDefaults;

    @Nullable
    protected Object customData = null;

    /** Holds an offset of the "leftmost" column, in case more columns are dynamically added to the table */
    private int columnOffset;

    /** The initial array of variations. Used when resetting the table */
    private VParamVariation[][] initialParamVariations;

    /**
     * Needed by the configuration methods; when null, applyPrerequisites and the store and restore
     * methods do nothing.
     */
    @Nullable
    private ValidationContext vContext;

    /**
     * Stored only for callers; nothing in this class reads it.
     */
    private boolean displayPerBitEnable;

    /** Records that may be changed by a selector (TestScriptParam) through parameters/ prerequisites that update the
	component configuration before starting the validation */
	private Map<String, String> initialComponentConfig;

	/**
	 * Symbol and value pairs pushed by applyPrerequisites; null means there are none.
	 */
	@Nullable
	private List<VPrerequisiteSetting> prerequisites;

	/**
	 * Builds a copy that gets its own parameter copies and cell copies, but shares the options,
	 * prerequisite list and initial-config map objects with the prototype. The prototype's column
	 * offset is not carried over.
	 */
	public VTable(VTable proto, @Nullable VTableGroup _parent, Scripts scripts, ValidationContext vContext) {
        parent = _parent;

        options = proto.options;
        // modifies the options shared with the prototype
        options.params.remove("read_eye_start");
        options.params.remove("read_eye_end");

        selected = proto.selected;
        visible = proto.visible;

        state = proto.state;

        this.hasCustomDefaults = proto.hasCustomDefaults;
        // The same map object as the prototype's, so values stored through either table are seen
        // by both.
        this.initialComponentConfig = proto.initialComponentConfig;
        this.prerequisites = proto.prerequisites;

        columnOffset = 0;
        paramVariations = new VParamVariation[0][0];
        // Set before the parameters and cells are copied, so the context is in place while they
        // are built.
        setvContext(vContext);

        hParams = new VParam[proto.hParams.length];
        for(int i = 0; i < hParams.length; i++) {
            hParams[i] = proto.hParams[i].createCopy();
        }

        vParams = new VParam[proto.vParams.length];
        for(int i = 0; i < vParams.length; i++) {
            vParams[i] = proto.vParams[i].createCopy();
        }

        variationsCreated = proto.variationsCreated;

        // Maps each script id to a fresh copy of the prototype's config. Default configs put later
        // under the same id replace that entry.
        Map<String, VScriptConfig> scMap = new HashMap<>();
        for(VScriptConfig scriptConfig : proto.scriptsConfig) {
            scMap.put(scriptConfig.getScript().getId(), new VScriptConfig(scriptConfig));
        }

        // Tables with custom defaults keep the prototype's script settings as they are.
        if(!hasCustomDefaults) {
            List<VScriptConfig> defaultScripts = scripts.getDefaultScriptConfigs(vContext);
            for(VScriptConfig defaultScript : defaultScripts) {
                scMap.put(defaultScript.getScript().getId(), new VScriptConfig(defaultScript));
            }
        }

        // Rebuilds the list in the prototype's order and only for the prototype's scripts, so
        // defaults for scripts the prototype lacks are dropped. requireNonNull cannot fail here,
        // because every id was put into the map above.
        for(VScriptConfig scriptConfig : proto.scriptsConfig) {
            String id = scriptConfig.getScript().getId();
            VScriptConfig valueScriptConfig = Objects.requireNonNull(scMap.get(id));
            scriptsConfig.add(valueScriptConfig);
        }

        // Reading row 0 to get the width requires a built prototype grid with at least one row.
        if(proto.variationsCreated) {
            int numRows = proto.paramVariations.length;
            int numCols = proto.paramVariations[0].length;
            paramVariations = new VParamVariation[proto.paramVariations.length][proto.paramVariations[0].length];
            for(int i = 0; i < numRows; i++) {
                for(int j = 0; j < numCols; j++) {
                    // Each cell copy is bound to this table rather than to the prototype.
                    paramVariations[i][j] = new VParamVariation(proto.paramVariations[i][j], this);
                }
            }

            if(proto.goldenVariation != null) {
                goldenVariation = new VParamVariation(proto.goldenVariation, this);
            }

            userVariation = null;
            if(proto.userVariation != null) {
                userVariation = new VParamVariation(proto.userVariation, this);
            }
        }
        // The copied grid becomes the reset target, so reset() on the copy returns to this layout.
        initialParamVariations = paramVariations;
    }

    /**
     * Builds an unpopulated table with an empty grid. populate() must run before the cells exist.
     * A null script list leaves scriptsConfig empty.
     */
    public VTable(VTableOptions _options, VParam[] _params, @Nullable List<VPrerequisiteSetting> _prerequisites,
                  List<VScriptConfig> _scriptsConfig, boolean _hasCustomDefaults) {
        parent = null;
        options = _options;
        selected = false;
        visible = true;

        variationsCreated = false;
        columnOffset = 0;
        hParams = new VParam[0];
        vParams = new VParam[0];
        paramVariations = new VParamVariation[0][0];
        initialParamVariations = new VParamVariation[0][0];
        initialComponentConfig = new HashMap<>();

        if(_scriptsConfig != null) {
            scriptsConfig.addAll(_scriptsConfig);
        }
        hasCustomDefaults = _hasCustomDefaults;
        prerequisites = _prerequisites;
        // Splits the flat parameter list into horizontal and vertical arrays while keeping their
        // given order.
        setupParams(_params);
    }

    /**
     * Adds a column before the current first one. It uses only the first vertical RegFieldParam
     * that has option values and prepends a value one below its first, so [4, 5, 6] becomes [3, 4,
     * 5, 6]. It assumes the values are Integers and that there is at least one.
     */
    public void addColumnBeginning() {
        for(VParam vParam : vParams) {
            if(vParam instanceof RegFieldParam) {
                Object[] optValues = vParam.getOptValues();
                if(optValues != null) {
                    int[] values = new int[optValues.length + 1];
                    String[] names = new String[values.length];

                    values[0] = ((Integer)optValues[0]).intValue() - 1;
                    names[0] = String.format("%d", values[0]);

                    for(int j = 1; j < values.length; j++) {
                        values[j] = ((Integer)optValues[j - 1]).intValue();
                        names[j] = String.format("%d", values[j]);
                    }

                    // Counts columns inserted at the front so reset() can move the original cells
                    // back to their first positions.
                    columnOffset++;
                    ((RegFieldParam)vParam).runtimePopulate(names, values);
                    // Must run after runtimePopulate, because addTableRow reads the new value
                    // count to size the grid.
                    addTableRow(true);
                    // Only one parameter is extended for each call.
                    return;
                }
            }
        }
    }

    /**
     * Adds a column after the last one by appending one more than the last value, so [4, 5, 6]
     * becomes [4, 5, 6, 7]. columnOffset is unchanged because existing cells keep their column
     * index.
     */
    public void addColumnEnd() {
        for(VParam vParam : vParams) {
            if(vParam instanceof RegFieldParam) {
                Object[] optValues = vParam.getOptValues();
                if(optValues != null) {
                    int[] values = new int[optValues.length + 1];
                    String[] names = new String[values.length];

                    for(int j = 0; j < values.length - 1; j++) {
                        values[j] = ((Integer)optValues[j]).intValue();
                        names[j] = String.format("%d", values[j]);
                    }

                    // values.length - 2 is the index of the old last value, which needs at least
                    // one value to exist.
                    values[values.length - 1] = values[values.length - 2] + 1;
                    names[values.length - 1] = String.format("%d", values[values.length - 1]);

                    ((RegFieldParam)vParam).runtimePopulate(names, values);
                    addTableRow(false);
                    return;
                }
            }
        }
    }

    /**
     * Despite its name, this inserts one new column at the front or at the end. It recomputes the
     * grid size from the already extended option values and moves the existing cells over. It
     * relies on the column count being exactly one more than before.
     */
    public void addTableRow(boolean beginning) {
        int numRows = 1;
        int numCols = 1;
        int numValues = -1;
        int[] hIncrements = new int[hParams.length];
        Arrays.fill(hIncrements, 1);
        int[] vIncrements = new int[vParams.length];
        Arrays.fill(vIncrements, 1);

        // Same mixed-radix strides as in createVariations: each stride is the product of the value
        // counts of the parameters after it.
        for(int i = hParams.length - 1; i >= 0; i--) {
            Object[] optValues = hParams[i].getOptValues();
            if(optValues != null) {
                numValues = optValues.length;
                numRows *= numValues;
                for(int j = i - 1; j >= 0; j--) {
                    hIncrements[j] *= numValues;
                }
            }
        }

        for(int i = vParams.length - 1; i >= 0; i--) {
            Object[] optValues = vParams[i].getOptValues();
            if(optValues != null) {
                numValues = optValues.length;
                numCols *= numValues;
                for(int j = i - 1; j >= 0; j--) {
                    vIncrements[j] *= numValues;
                }
            }
        }

        VParamVariation[][] newParamVariations = new VParamVariation[numRows][numCols];
        int newColumnIdx;
        int newTabOffset;
        // Inserting at the front shifts every old cell one column to the right; appending leaves
        // the old cells where they are.
        if(beginning) {
            newColumnIdx = 0;
            newTabOffset = 1;
        } else {
            newColumnIdx = numCols - 1;
            newTabOffset = 0;
        }

        for(int i = 0; i < paramVariations.length; i++) {
            for(int j = 0; j < paramVariations[i].length; j++) {
                newParamVariations[i][j + newTabOffset] = paramVariations[i][j];
                // Moves the old cell objects into place with updated positions. These objects are
                // also held by initialParamVariations, which is why reset() subtracts
                // columnOffset.
                newParamVariations[i][j + newTabOffset].setPosition(new Point(i, j + newTabOffset));
            }
        }

        List<VParamValue> hValueList = new ArrayList<>();
        List<VParamValue> vValueList = new ArrayList<>();

        // The new column index is the same for every row, so the vertical values are computed
        // once, outside the row loop.
        for(int k = 0; k < vParams.length; k++) {
            Object[] vParamsOptValue = vParams[k].getOptValues();
            if(vParamsOptValue != null) {
                numValues = vParamsOptValue.length;
                int idx = newColumnIdx / vIncrements[k] % numValues;
                // Uses the value's String form as its display name, unlike createVariations, which
                // uses getOptNames().
                String name = String.valueOf(vParamsOptValue[idx]);
                Object value = vParamsOptValue[idx];
                vValueList.add(new VParamValue(vParams[k], name, value));
            }
        }
        for(int i = 0; i < numRows; i++) {
            for(int k = 0; k < hParams.length; k++) {
                Object[] hParamsOptValue = hParams[k].getOptValues();
                if(hParamsOptValue != null) {
                    numValues = hParamsOptValue.length;
                    int idx = i / hIncrements[k] % numValues;
                    String name = String.valueOf(hParamsOptValue[idx]);
                    Object value = hParamsOptValue[idx];
                    hValueList.add(new VParamValue(hParams[k], name, value));
                }
            }

            VParamValue[] hValues = hValueList.toArray(new VParamValue[hValueList.size()]);
            VParamValue[] vValues = vValueList.toArray(new VParamValue[vValueList.size()]);
            newParamVariations[i][newColumnIdx] = new VParamVariation(this,
                    new Point(i, newColumnIdx), hValues, vValues);

            // Clears the horizontal values so each row starts empty; the vertical list is shared
            // by all new cells.
            hValueList.clear();
        }

        // initialParamVariations is not updated, so reset() drops any added columns.
        paramVariations = newParamVariations;
    }

    /**
     * Writes each prerequisite setting through the configuration provider. Call
     * storeInitialComponentConfig first so restoreInitialComponentConfig can undo these writes.
     */
    public void applyPrerequisites() {
     if(vContext != null ) {
    	 IConfigProvider configController = vContext.getConfigController();
    	 if(configController != null) {
             if(prerequisites != null) {
	             for(VPrerequisiteSetting prereq : prerequisites) {
	            	 configController.updatePropertyValue(prereq.getSymbol(), prereq.getValue(), false, options.genCodeEn());
	             }
             }
    	 }
     }
    }

    @Override
    public IScenarioElement clone(IScenarioElement parent) {
        // No default scripts are given, so the clone keeps copies of this table's script configs.
        return new VTable(this, parent instanceof VTableGroup ? (VTableGroup) parent : null,
                new Scripts(new ArrayList<>(), new ArrayList<>()), vContext);
    }

    /**
     * Rebuilds the whole grid from the parameters' current option values and makes it the new
     * reset target, so all earlier cell state is lost. A parameter with null option values takes
     * no part in the sizes or in any cell.
     */
    private void createVariations() {
        int numRows = 1;
        int numCols = 1;
        int numValues = -1;
        int[] hIncrements = new int[hParams.length];
        Arrays.fill(hIncrements, 1);
        int[] vIncrements = new int[vParams.length];
        Arrays.fill(vIncrements, 1);

        // Strides are computed from the last parameter backwards. With horizontal counts 3 and 2
        // there are 6 rows and strides [2, 1], so row 5 gets index 5/2%3 = 2 for the first
        // parameter and 5/1%2 = 1 for the second.
        for(int i = hParams.length - 1; i >= 0; i--) {
            Object[] optValues = hParams[i].getOptValues();
            if(optValues != null) {
                numValues = optValues.length;
                numRows *= numValues;
                for(int j = i - 1; j >= 0; j--) {
                    hIncrements[j] *= numValues;
                }
            }
        }

        for(int i = vParams.length - 1; i >= 0; i--) {
            Object[] optValues = vParams[i].getOptValues();
            if(optValues != null) {
                numValues = optValues.length;
                numCols *= numValues;
                for(int j = i - 1; j >= 0; j--) {
                    vIncrements[j] *= numValues;
                }
            }
        }

        // With no usable parameters on an axis that axis has size 1, so the grid is always at
        // least 1 by 1.
        paramVariations = new VParamVariation[numRows][numCols];
        List<VParamValue> hValueList = new ArrayList<>();
        List<VParamValue> vValueList = new ArrayList<>();

        for(int i = 0; i < numRows; i++) {
            for(int j = 0; j < numCols; j++) {

                for(int k = 0; k < hParams.length; k++) {
                    Object[] hParamsOptValues = hParams[k].getOptValues();
                    if(hParamsOptValues != null) {
                        numValues = hParamsOptValues.length;
                        int idx = i / hIncrements[k] % numValues;
                        String[] optNames = hParams[k].getOptNames();
                        // A parameter with values but no names is left out of that cell's value
                        // list.
                        if(optNames != null) {
                            String name = optNames[idx];
                            Object value = hParamsOptValues[idx];
                            hValueList.add(new VParamValue(hParams[k], name, value));
                        }
                    }
                }

                for(int k = 0; k < vParams.length; k++) {
                    Object[] vParamsOptValues = vParams[k].getOptValues();
                    if(vParamsOptValues != null) {
                        numValues = vParamsOptValues.length;
                        int idx = j / vIncrements[k] % numValues;
                        String[] optNames = vParams[k].getOptNames();
                        if(optNames != null) {
                            String name = optNames[idx];
                            Object value = vParamsOptValues[idx];
                            vValueList.add(new VParamValue(vParams[k], name, value));
                        }
                    }
                }

                VParamValue[] hValues = hValueList.toArray(new VParamValue[hValueList.size()]);
                VParamValue[] vValues = vValueList.toArray(new VParamValue[vValueList.size()]);
                paramVariations[i][j] = new VParamVariation(this, new Point(i, j), hValues, vValues);

                // Both lists are cleared so every cell starts with empty value lists.
                hValueList.clear();
                vValueList.clear();
            }
        }
        initialParamVariations = paramVariations;
        variationsCreated = true;
    }

    @Override
    public IScenarioElement[] getChildren() {
        return new IScenarioElement[0];
    }

    /**
     * Returns the product of the vertical parameters' value counts, which matches the column count
     * createVariations builds; with no vertical values this is 1.
     */
    public int getColsNumber() {
        int numRows = 1;
        for(VParam vParam : vParams) {
            Object[] optValues = vParam.getOptValues();
            if(optValues != null) {
                numRows *= optValues.length;
            }
        }
        return numRows;
    }

    public int getColumnOffset() {
        return columnOffset;
    }

    /**
     * Scripts are compared by identity, not by id. With selectedOnly false, selection is ignored.
     */
    public @Nullable VScriptConfig getConfigurationForScript(VScript script, boolean selectedOnly) {
        for(VScriptConfig config : scriptsConfig) {
            if(!selectedOnly || (selectedOnly && config.isSelected())) {
                if(config.getScript() == script) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Returns the margins label when the parent group reports read or write margins, otherwise the
     * default label.
     */
    @NonNull
    public String getCornerText() {
        if(this.isReadMargins() || this.isWriteMargins()) {
            return MARGINS_CORNER_TXT;
        }
        return DEFAULT_CORNER_TXT;
    }

    public @Nullable Object getCustomData() {
        return customData;
    }

    @Override
    public String getDescription() {
        return options.description;
    }

    public boolean getDisplayPerBitEnable() {
        return displayPerBitEnable;
    }

    /**
     * Returns the first selected cell in row-major order. Unlike getNextQueuedCell, it does not
     * check the cell's script config.
     */
    public @Nullable VParamVariation getFirstQueuedCell() {
        for(VParamVariation[] cellRow : paramVariations) {
            for(VParamVariation cell : cellRow) {
                if(cell.isSelected()) {
                    return cell;
                }
            }
        }
        return null;
    }

    public @Nullable VParamVariation getGoldenVariation() {
        return goldenVariation;
    }

    /**
     * Returns a copy of the array, but the parameter objects inside are the table's own.
     */
    public VParam[] getHParams() {
        return hParams.clone();
    }

    @Override
    public String getId() {
        return options.id;
    }

    @Override
    public String getName() {
        return options.name;
    }

    /**
     * Scans in row-major order from the cell after startCell: the rest of its row first, then the
     * full later rows, since jStart is reset to 0 after the first row. With a script parameter, a
     * selected cell also needs a selected script config with at least one run.
     */
    public @Nullable VParamVariation getNextQueuedCell(VParamVariation startCell) {

        Point startPos = startCell.getPos();
        Point numCells = getNumCells();

        int iStart = startPos.x;
        int jStart = startPos.y + 1;

        for(int i = iStart; i < numCells.x; i++) {
            for(int j = jStart; j < numCells.y; j++) {
                VParamVariation cell = paramVariations[i][j];
                if(cell.isSelected()) {
                    if(!hasScriptParam()) {
                        return cell;
                    }
                    VScriptConfig sc = cell.getOperationalScriptConfig();
                    if(sc != null && sc.isSelected() && sc.getNumRuns() > 0) {
                        return cell;
                    }
                }
            }
            jStart = 0;
        }
        return null;
    }

    /**
     * Returns x as the row count and y as the column count. Reading row 0 requires at least one
     * row.
     */
    public Point getNumCells() {
        Point size = new Point(0, 0);

        size.x = paramVariations.length;
        size.y = paramVariations[0].length;

        return size;
    }

    /**
     * Counts, through row crtRowIndex inclusive, the rows that have no cell with passing runs and
     * at least one selected cell. For example, rows [fail, pass], [fail, unselected-fail] and
     * [unselected, unselected] give 0, 1 and 1. An index past the last row returns the count for
     * all rows.
     */
    public int getNumFailedRows(int crtRowIndex) {
        int numFails = 0;
        int rowIndex = 0;
        for(VParamVariation[] row : paramVariations) {
            int cellsPerRow = row.length;
            int unselectedCells = 0;
            boolean hasPassings = false;
            // Stops at the first passing cell. Cells after it are not counted, which is fine
            // because the row is then not failed anyway.
            for(VParamVariation cell : row) {
                if(cell.hasPassingRuns()) {
                    hasPassings = true;
                    break;
                }
                if(!cell.isSelected()) {
                    unselectedCells++;
                }
            }
            if(!hasPassings && unselectedCells < cellsPerRow) {
                numFails++;
            }
            if(crtRowIndex == rowIndex) {
                return numFails;
            }
            rowIndex++;
        }
        return numFails;
    }

    /**
     * Returns null when no parameter is a TestScriptParam, even if the cell holds a config.
     */
    public @Nullable VScriptConfig getOperationalScriptConfig(VParamVariation cell) {
        if(this.hasScriptParam()) {
            return cell.getOperationalScriptConfig();
        }
        return null;
    }

    public VTableOptions getOptions() {
        return options;
    }

    /**
     * Horizontal parameters are searched before vertical ones, so the first match by name wins.
     */
    public @Nullable VParam getParam(String name) {
        for(VParam hParam : hParams) {
            if(hParam.getName().equals(name)) {
                return hParam;
            }
        }
        for(VParam vParam : vParams) {
            if(vParam.getName().equals(name)) {
                return vParam;
            }
        }
        return null;
    }

    public @Nullable VParam getParamById(String id) {
        for(VParam hParam : hParams) {
            if(hParam.getId().equals(id)) {
                return hParam;
            }
        }
        for(VParam vParam : vParams) {
            if(vParam.getId().equals(id)) {
                return vParam;
            }
        }
        return null;
    }

    /**
     * Returns null before the grid is built or when either coordinate is out of range, instead of
     * throwing.
     */
    @Nullable
    public VParamVariation getParamVariation(Point pos) {
        if(!variationsCreated) {
            return null;
        }
        if(pos.x < 0 || pos.x >= paramVariations.length) {
            return null;
        }
        VParamVariation[] cellRow = paramVariations[pos.x];
        if(pos.y < 0 || pos.y >= cellRow.length) {
            return null;
        }
        return cellRow[pos.y];
    }

    /**
     * Copies only the outer array; the row arrays and cells are still the table's own.
     */
    public VParamVariation[][] getParamVariations() {
        return paramVariations.clone();
    }

    @Override
    public @Nullable IScenarioElement getParent() {
        return parent;
    }

    /**
     * Returns the live list, so changes made by callers affect the table.
     */
    public ArrayList<String> getPhySymbols() {
        return this.phyRegisters;
    }

    /** The configurations for the previously selected scripts. If the table has a script param, it returns an empty
     *  array if the param selection does not match the script config, or a block with 1 item representing the selected
     *  param's script	*/
    public VScriptConfig[] getPrevSelectedScriptConfigs(VParamVariation cell) {
        // With a script parameter, the cell's own config is used whether or not it is marked
        // previously selected. Without one, every config marked previously selected is returned,
        // ignoring the run count.
        if(this.hasScriptParam()) {
            VScriptConfig sc = cell.getOperationalScriptConfig();
            if(sc != null && sc.isSelected() && sc.getNumRuns() > 0) {
                return new VScriptConfig[] {sc};
            }
            return new VScriptConfig[0];
        }
        List<VScriptConfig> selectedConfigs = new ArrayList<>();
        for(VScriptConfig config : this.scriptsConfig) {
            if(config.isPrevSelected()) {
                selectedConfigs.add(config);
            }
        }

        return selectedConfigs.toArray(new VScriptConfig[selectedConfigs.size()]);
    }

    /**
     * Assumes the parent group's parent is a VScenario. A single-table scenario uses its own name;
     * otherwise the result is the scenario name, a comma and the table name, for example "S1, T2".
     */
    @Override
    public String getQualifiedName() {
        if(parent != null) {
            VScenario scenario = (VScenario)parent.getParent();
            if(scenario != null && scenario.isSingleTableScenario()) {
                return scenario.getQualifiedName();
            } else if(scenario != null) {
                return scenario.getQualifiedName() + ", " + options.name;
            }
        }
        return "";
    }

    public List<VScriptConfig> getScriptsConfig() {
        return scriptsConfig;
    }

    /**
     * Returns every selected config, including those with zero runs, unlike the per-cell variant.
     */
    public VScriptConfig[] getSelectedScriptConfigs() {
        List<VScriptConfig> selectedConfigs = new ArrayList<>();
        for(VScriptConfig config : this.scriptsConfig) {
            if(config.isSelected()) {
                selectedConfigs.add(config);
            }
        }

        return selectedConfigs.toArray(new VScriptConfig[selectedConfigs.size()]);
    }
    /** The configurations for the selected scripts. If the table has a script param, it returns an empty array if the
     *  param selection does not match the script config, or a block with 1 item representing the selected param's script	*/
     public VScriptConfig[] getSelectedScriptConfigs(VParamVariation cell) {
         // Without a script parameter, every selected config with at least one run applies to
         // every cell.
         if(!this.hasScriptParam()) {
             List<VScriptConfig> scList = new ArrayList<>();
             for(VScriptConfig sc : this.getScriptsConfig()) {
                 if(sc.isSelected() && sc.getNumRuns() > 0) {
                     scList.add(sc);
                 }
             }
             return scList.toArray(new VScriptConfig[scList.size()]);
         }

         VScriptConfig sc = cell.getOperationalScriptConfig();
         if(sc != null && sc.isSelected() && sc.getNumRuns() > 0)
             return new VScriptConfig[] {sc};
         return new VScriptConfig[0];
     }

     public TableState getState() {
         return state;
     }

     public @Nullable VParamVariation getUserVariation() {
         return userVariation;
     }

     public @Nullable ValidationContext getvContext() {
         return vContext;
     }

     public VParam[] getVParams() {
         return vParams.clone();
     }

     public boolean hasCustomDefaultScripts() {
         return hasCustomDefaults;
     }

     public boolean hasPassingCells() {
         return findCellWithState(VParamVariation.VState.PASSED);
     }

     public boolean hasFailingCells() {
         return findCellWithState(VParamVariation.VState.FAILED);
     }

     /**
      * Compares cell states with equals; any one matching cell is enough.
      */
     private boolean findCellWithState(VParamVariation.VState cellState) {
         for(VParamVariation[] cellRow : paramVariations) {
             for(VParamVariation cell : cellRow) {
                 if(cell.getState().equals(cellState)) {
                     return true;
                 }
             }
         }
         return false;
     }

     /**
      * An out-of-range row index returns false instead of throwing.
      */
     public boolean hasPassingCells(int rowIdx) {
         if(rowIdx < 0 || rowIdx >= paramVariations.length) {
             return false;
         }
         for(VParamVariation cell : paramVariations[rowIdx]) {
             if(cell.getState() == VParamVariation.VState.PASSED) {
                 return true;
             }
         }
         return false;
     }

     /**
      * A TestScriptParam on either axis makes each cell run its own script config instead of the
      * table's selected list.
      */
     public boolean hasScriptParam() {
         for (VParam hParam : hParams) {
             if (hParam instanceof TestScriptParam) {
                 return true;
             }
         }
         for (VParam vParam : vParams) {
             if (vParam instanceof TestScriptParam) {
                 return true;
             }
         }

         return false;
     }

     /**
      * Flips every cell and sets the table's selected flag to true when at least one cell is
      * selected afterwards.
      */
     public void invertCellSelection() {
         selected = false;
         for(VParamVariation[] cellRow : paramVariations) {
             for(VParamVariation cell : cellRow) {
                 cell.setSelected(!cell.isSelected());
                 this.selected |= cell.isSelected();
             }
         }
     }

     public boolean isDynamic() {
         for (VParam hParam : hParams) {
             if(hParam.isDynamic()) {
                 return true;
             }
         }
         for (VParam vParam : vParams) {
             if(vParam.isDynamic()) {
                 return true;
             }
         }
         return false;
     }

     /**
      * Margin modes come only from the parent group; a table without a parent is never in margin
      * mode.
      */
     @Override
     public boolean isReadMargins() {
         if(parent != null) {
             return parent.isReadMargins();
         }
         return false;
     }

     @Override
     public boolean isSelected() {
         return selected;
     }

     @Override
     public boolean isVisible() {
         return visible;
     }

     public boolean isWriteMargins() {
         if(parent != null) {
             return parent.isWriteMargins();
         }
         return false;
     }

     /**
      * The order matters: parameters must hold their option values and symbols before register
      * collection and grid creation read them.
      */
     public void populate(ValidationContext context) {
         populateParams(context);
         populateUpdatedRegisters();
         createVariations();
     }

     private void populateParams(ValidationContext context) {
         for (VParam hParam : hParams) {
             hParam.populate(context);
         }
         for (VParam vParam : vParams) {
             vParam.populate(context);
         }
     }

     /**
      * Appends to phyRegisters without clearing it first. Each register name starting with "PHY:"
      * is added with that text removed, so "PHY:DQ0" becomes "DQ0".
      */
     private void populateUpdatedRegisters() {
         //scan each bean param and collect the physical registers of its symbols

         for(VParam hParam : hParams) {
             if(hParam instanceof BeanPropertyParam) {
                 BeanPropertyParam beanParam = (BeanPropertyParam)hParam;
                 BeanPropertyParam.BeanSymbol[] symbols = beanParam.getSymbols();
                 if(symbols != null) {
                     for(BeanPropertyParam.BeanSymbol beanSymbol : symbols) {
                         for(String regName : beanSymbol.getRegNames()) {
                             if(regName.startsWith("PHY:")) {
                             	// replaceAll treats its first argument as a regular expression;
                             	// this pattern has no special characters, so every occurrence is
                             	// removed.
                             	this.phyRegisters.add(regName.replaceAll("PHY:", ""));
                             }
                         }
                     }
                 }
             }
         }
         for(VParam vParam : vParams) {
             if(vParam instanceof BeanPropertyParam) {
                 BeanPropertyParam beanParam = (BeanPropertyParam)vParam;
                 BeanPropertyParam.BeanSymbol[] symbols = beanParam.getSymbols();
                 if(symbols != null) {
                     for(BeanPropertyParam.BeanSymbol beanSymbol : symbols) {
                         for(String regName : beanSymbol.getRegNames()) {
                             if(regName.startsWith("PHY:")) {
                            	 this.phyRegisters.add(regName.replaceAll("PHY:", ""));
                             }
                         }
                     }
                 }
             }
         }
     }

     /**
      * Puts the grid back to the one saved when it was last built or copied, clears all cell state
      * and drops the golden and user variations. Parameter option values are not touched.
      */
     public void reset() {
         state = TableState.CLEAN;

         this.paramVariations = initialParamVariations;
         for(int i = 0; i < this.paramVariations.length; i++) {
             for(int j = 0; j < this.paramVariations[i].length; j++) {
                 Point pos = this.paramVariations[i][j].getPos();
                 // Moves original cells back to their first positions. For example, after one
                 // front insertion the cell at (2, 0) was moved to (2, 1), and subtracting
                 // columnOffset 1 returns it to (2, 0).
                 this.paramVariations[i][j].setPosition(new Point(pos.x, pos.y - columnOffset));
             }
         }
         // Cleared only after the positions have been corrected, since that loop needs the old
         // value.
         columnOffset = 0;

         for(VParamVariation[] cellRow : paramVariations) {
             for(VParamVariation cell : cellRow) {
                 cell.reset();
             }
         }

         // restore true configuration vals
         for(VScriptConfig sc : scriptsConfig) {
             sc.applyCurrentSelection();
         }
         goldenVariation = null;
         userVariation = null;
    }

     /**
      * Rebuilds the grid, which also replaces the reset target and discards all cell state.
      */
     public void runtimeUpdate() {
         createVariations();
     }

     public void selectAllCells() {
         for(VParamVariation[] cellRow : paramVariations) {
             for(VParamVariation cell : cellRow) {
                 cell.setSelected(true);
             }
         }
         // Sets the table flag directly, without checking the cells, even when the grid is empty.
         selected = true;
     }

     /**
      * Used by reset() to move cells back, so it must match the number of columns inserted at the
      * front.
      */
     public void setColumnOffset(int columnOffset) {
         this.columnOffset = columnOffset;
     }

     public void setCustomData(Object _customData) {
         customData = _customData;
     }

     public void setDisplayPerBitEnable(boolean displayPerBitEnable) {
         this.displayPerBitEnable = displayPerBitEnable;
     }

     public void setGoldenVariation(VParamVariation _goldenVariation) {
         goldenVariation = _goldenVariation;
     }

     public void setParent(VTableGroup _parent) {
         this.parent = _parent;
     }

     @Override
     public void setSelected(boolean selected) {
         this.selected = selected;
     }

     public void setState(TableState _state) {
         state = _state;
     }

     /**
      * Counts first to size the arrays exactly, then fills them in a second pass, keeping each
      * parameter's order within its axis.
      */
     private void setupParams(VParam[] params) {
         int numH = 0;
         int numV = 0;
         for(VParam param : params) {
             if(param.isHorizontal()) {
                 numH++;
             } else {
                 numV++;
             }
         }
         hParams = new VParam[numH];
         vParams = new VParam[numV];

         int crtH = 0;
         int crtV = 0;
         for(VParam param : params) {
             if(param.isHorizontal()) {
                 hParams[crtH++] = param;
             } else {
                 vParams[crtV++] = param;
             }
         }
     }

     public void setUserVariation(@Nullable VParamVariation _userVariation) {
         userVariation = _userVariation;
     }

     public void setvContext(ValidationContext vContext) {
         this.vContext = vContext;
     }

     public void setVisible(boolean _visible) {
         this.visible = _visible;
     }

     /**
      * Skips the remaining runs of every cell from the given one, inclusive, to the end in
      * row-major order; null means the whole table. Requires at least one row.
      */
     public void skipFrom(@Nullable VParamVariation cell) {
         Point num = new Point(0, 0);

         num.x = paramVariations.length;
         num.y = paramVariations[0].length; // assumes rectangular arrays

         Point pos = (cell == null)? new Point(0, 0) : cell.getPos();

         int startY = pos.y;
         for(int i = pos.x; i < num.x; i++) {
             for(int j = startY; j < num.y; j++) {
                 paramVariations[i][j].skipRemainingRuns();
             }
             startY = 0;
         }
     }

     /**
      * Refreshes only TestScriptParam parameters and rebuilds the grid only if at least one was
      * found, since that rebuild discards all cell state.
      */
     public void update(ValidationContext vContext) {
         boolean updated = false;
         for(VParam hParam : hParams) {
             if(hParam instanceof TestScriptParam) {
                 hParam.update(vContext);
                 updated = true;
             }
         }
         for(VParam vParam : vParams) {
             if(vParam instanceof TestScriptParam) {
                 vParam.update(vContext);
                 updated = true;
             }
         }
         if(updated) {
             createVariations();
         }
     }

     /**
      * Queries the configuration provider to store the current values of the symbols involved in the table,
      * should they be modified by the prerequisites or parameters with dependent symbols.
      */
     public void storeInitialComponentConfig() {
         // Stores nothing unless both the context and its configuration provider exist.
         if(vContext != null) {
             IConfigProvider configController = vContext.getConfigController();
             if(configController != null) {

                 // Vertical parameters are read before horizontal ones; a symbol used by both is
                 // stored once with the same value.
                 List<VParam> params = new ArrayList<>(Arrays.asList(vParams));
                 params.addAll(Arrays.asList(hParams));
                 for (VParam vParam : params) {
                     if (vParam instanceof BeanPropertyParam) {
                         BeanPropertyParam.BeanSymbol[] paramSymbols = ((BeanPropertyParam) vParam).getSymbols();
                         if (paramSymbols != null) {
                             for(BeanPropertyParam.BeanSymbol symbol :paramSymbols) {
                                 // Bean symbols are read through getPropertyValueId, while
                                 // prerequisites below are read through getPropertyValue scoped to
                                 // the component id.
                                 String paramValue = configController.getPropertyValueId(symbol.getSymbol());
                                 if (paramValue != null) {
                                     // Double quotes are stripped, so a stored value like "\"ON\""
                                     // becomes "ON". Symbols with no value are left out and are
                                     // not restored later.
                                     this.initialComponentConfig.put(symbol.getSymbol(), Objects.requireNonNull(paramValue.replace("\"", "")));
                                 }
                             }
                         }
                     }
                 }
                 // Prerequisites are stored after the bean symbols, so the prerequisite reading
                 // replaces a bean reading under the same key.
                 if(this.prerequisites != null) {
                     for (VPrerequisiteSetting prereq : prerequisites) {
                    	 String prereqValue = configController.getPropertyValue(
                                 configController.getComponentInfo().getComponentId(), prereq.getSymbol());
                         if (prereqValue != null) {
                             this.initialComponentConfig.put(prereq.getSymbol(), Objects.requireNonNull(prereqValue.replace("\"", "")));
                         }
                     }
                 }
             }
         }
     }

     /**
      * Asks the configuration provider to restore the initial values of the symbols involved in the table,
      * that may be modified by the prerequisites or dependent symbols
      */
     public void restoreInitialComponentConfig() {
         // Writes back every stored symbol. The order follows HashMap iteration and is not fixed.
         // The map is never cleared here, so entries from earlier stores stay in it.
         if(vContext != null) {
             IConfigProvider configController = vContext.getConfigController();
             if(configController != null) {
                 for(Map.Entry<String, String> e : initialComponentConfig.entrySet()) {
                    configController.updatePropertyValue(e.getKey(), e.getValue(), false, options.genCodeEn());
                 }
             }
         }
     }
}
