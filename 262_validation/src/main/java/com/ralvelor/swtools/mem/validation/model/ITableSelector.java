/*
 * Declares how one cell is chosen from a two-dimensional grid of parameter variations, and the
 * options that steer the choice. The options are a master dimension with a selection mode, plus a
 * center priority and a cell ordering for the master and slave dimensions. Each option has an
 * interface-level default, and implementations also accept a dimension-priority string or no
 * options at all.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

public interface ITableSelector {

	enum TableDimension {
		ROW,
		COLUMN;
	}
	
	enum GoldenDimensionSelectionMode {
		LARGEST_PASSING_RANGE,
		CENTER_PASSING
	}
	
	enum CenterPriority {
		LOWER_VALUE,
		HIGHER_VALUE;
	}
	
	enum CellOrdering {
		INCREASING_VALUES,
		DECREASING_VALUES
	}
	
	/**
	 * These defaults fill any SelectorOptions field that a constructor does not set.
	 */
	static final TableDimension DEFAULT_DIM_PRIORITY = TableDimension.COLUMN;
	static final GoldenDimensionSelectionMode DEFAULT_SEL_MODE = GoldenDimensionSelectionMode.CENTER_PASSING;
	static final CenterPriority DEFAULT_CENTER_MODE = CenterPriority.HIGHER_VALUE;
	static final CellOrdering DEFAULT_ORDER = CellOrdering.INCREASING_VALUES;
	
	static class SelectorOptions {
		public TableDimension masterDim = DEFAULT_DIM_PRIORITY;
		public GoldenDimensionSelectionMode masterDimSelMode = DEFAULT_SEL_MODE;
		public CenterPriority masterDimCenterMode = DEFAULT_CENTER_MODE;
		public CellOrdering masterDimOrder = DEFAULT_ORDER;
		public CenterPriority slaveDimCenterMode = DEFAULT_CENTER_MODE;
		public CellOrdering slaveDimOrder = DEFAULT_ORDER;
		
		public SelectorOptions() {
			/* Empty default constructor */
		}
		
		/**
		 * Sets only the master dimension and mode; both center modes stay HIGHER_VALUE and both
		 * orderings stay INCREASING_VALUES.
		 */
		public SelectorOptions (TableDimension _masterDim, GoldenDimensionSelectionMode _masterDimSelMode) {
			this.masterDim = _masterDim;
			this.masterDimSelMode = _masterDimSelMode;
		}
		
		/**
		 * Chains to the two-argument constructor, so the orderings keep their defaults.
		 */
		public SelectorOptions (TableDimension _masterDim, GoldenDimensionSelectionMode _masterDimSelMode,
								CenterPriority _masterDimCenterMode, CenterPriority _slaveDimCenterMode) {
			this(_masterDim, _masterDimSelMode);
			this.masterDimCenterMode = _masterDimCenterMode;
			this.slaveDimCenterMode = _slaveDimCenterMode;
		}
		
		public SelectorOptions (TableDimension _masterDim, GoldenDimensionSelectionMode _masterDimSelMode,
								CenterPriority _masterDimCenterMode, CenterPriority _slaveDimCenterMode,
								CellOrdering _masterDimOrder, CellOrdering _slaveDimOrder) {
			this(_masterDim, _masterDimSelMode, _masterDimCenterMode, _slaveDimCenterMode);
			this.masterDimOrder = _masterDimOrder;
			this.slaveDimOrder = _slaveDimOrder;
		}
	}
	
	@Nullable
	VParamVariation selectBestOption(VParamVariation[][] paramVariations, SelectorOptions options);
	@Nullable
	VParamVariation selectBestOption(VParamVariation[][] paramVariations, String dimPriority);
	@Nullable
	VParamVariation selectBestOption(VParamVariation[][] paramVariations);
	
	/**
	 * Package-private holder; passGrid may be null, and maxPassSize starts at zero.
	 */
	static class ColumnPass {
		int @Nullable [] passGrid;
		int maxPassSize;
	};
	 
}
