/*
 * Picks one cell from a rectangular grid of VParamVariation results, aiming at the middle of the
 * largest group of passing cells. selectBestOption first checks that the grid is non-empty and
 * rectangular, then labels 8-connected groups of passing cells by depth-first search and ranks
 * them by size. Within the bounding box of the largest group, it picks a line on the master
 * dimension given by SelectorOptions, then the centre of that group's span along the line. If the
 * chosen cell fails, it searches square rings of growing distance around it for the nearest
 * passing cell. getColumnPass is a separate static helper that measures runs of passing cells down
 * one column.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class TableSelector implements ITableSelector {

	/**
	 * Per-table options keyed by table name; the name-based selectBestOption falls back to default
	 * SelectorOptions when a name has no entry.
	 */
	private HashMap<String, SelectorOptions> selectOptions;

	/**
	 * Sides of the square ring walked by getCenteredRect, in the order LEFT, UP, RIGHT, DOWN.
	 */
	private enum Dir {
		UP, DOWN, LEFT, RIGHT
	}

	/**
	 * Number of passing cells carrying one cluster label; clustId holds the label that dfs gave
	 * the cluster.
	 */
	private static class ClustSize implements Comparable<ClustSize> {
		int clustId;
		int size;

		public ClustSize(int id, int _size) {
			clustId = id;
			size = _size;
		}

		/**
		 * Orders larger sizes first, so sorting puts the biggest cluster at index 0.
		 */
		@Override
		public int compareTo(ClustSize other) {
			if (this.size > other.size)
				return -1;
			else if (this.size < other.size)
				return +1;
			return 0;
		}

		/**
		 * Equality depends only on size, matching compareTo; hashCode likewise hashes only size so
		 * equal objects share a hash.
		 */
		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			if (compareTo((ClustSize) obj) == 0)
				return true;
			return false;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + size;
			return result;
		}
	}

	/**
	 * Grid coordinate where x indexes the first array dimension and y the second.
	 */
	private static class CellPos {
		public int x;
		public int y;

		public CellPos(int _x, int _y) {
			x = _x;
			y = _y;
		}
	}

	/**
	 * passGrid[i] is the length of the run of consecutive passing cells that ends at row i of the
	 * column, and 0 for a failing row. maxPassSize keeps the longest run seen. For rows pass,
	 * pass, fail, pass this gives 1, 2, 0, 1 with a longest run of 2.
	 */
	public static ColumnPass getColumnPass(VParamVariation[][] cells, int columnIdx) {
		ColumnPass cp = new ColumnPass();
		cp.passGrid = new int[cells.length];
		int @Nullable [] passGridLoc = cp.passGrid;

		for (int i = 0; i < cells.length; i++) {
			if (cells[i][columnIdx].allTestsPassed()) {
				passGridLoc[i] = (i == 0) ? 1 : passGridLoc[i - 1] + 1;
				if (cp.maxPassSize < passGridLoc[i])
					cp.maxPassSize = passGridLoc[i];
			} else {
				passGridLoc[i] = 0;
			}

		}
		return cp;
	}

	public TableSelector() {

		selectOptions = new HashMap<String, TableSelector.SelectorOptions>();

	}

	private static int[] getBestClusterBB(VParamVariation[][] cells, int[][] clusters) {
		int numRows = cells.length;
		int numCols = cells[0].length;
		// Minimums start past the grid and maximums at -1, so the first member cell overwrites all
		// four; indices are {minRow, minCol, maxRow, maxCol}.
		int[] clustDim = { numRows, numCols, -1, -1 };// minx miny maxx maxy
		ClustSize[] clustSizes = getSortedClusterSizes(cells, clusters);
		int bestClusterLeader = clustSizes[0].clustId;

		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numCols; j++) {
				if (cells[i][j].allTestsPassed() && clusters[i][j] == bestClusterLeader) {
					if (i < clustDim[0])
						clustDim[0] = i;
					if (i > clustDim[2])
						clustDim[2] = i;
					if (j < clustDim[1])
						clustDim[1] = j;
					if (j > clustDim[3])
						clustDim[3] = j;
				}
			}
		}

		return clustDim;
	}

	/**
	 * Needs at least one passing cell, otherwise clustSizes is empty and index 0 throws;
	 * selectBestOption checks hasPassingCells first.
	 */
	private static int getBestClusterLeader(VParamVariation[][] cells, int[][] clusters) {
		ClustSize[] clustSizes = getSortedClusterSizes(cells, clusters);
		return clustSizes[0].clustId;
	}

	/**
	 * Rejects an empty grid, ragged rows, and row or column indices outside the grid.
	 */
	private static boolean checkParams(VParamVariation[][] cells, int rowIdx, int colIdx) {
		if (cells.length == 0 || cells[0].length == 0)
			return false;

		if (rowIdx < 0 || rowIdx >= cells.length)
			return false;

		if (cells.length > 1) {
			for (int i = 0; i < (cells.length - 1); i++) {
				if (cells[i].length != cells[i + 1].length) {
					return false;
				}
			}
		}

		if (colIdx < 0 || colIdx >= cells[0].length)
			return false;

		return true;
	}

	/**
	 * Returns {first, last} index along line dimIdx (a row for ROW, a column for COLUMN) whose
	 * label is clustId, or -1 where none is found. Cells between the two ends may belong to other
	 * clusters.
	 */
	private static int[] getDimPassingCellsRegion(VParamVariation[][] cells, TableDimension dim, int dimIdx,
			int[][] clusters, int clustId) {
		int[] region = { -1, -1 };// start end
		int sRowIdx, sColIdx;
		int eRowIdx, eColIdx;
		int numRows = cells.length;
		int numCols = cells[0].length;
		switch (dim) {
		case ROW:
			sColIdx = 0;
			eColIdx = numCols - 1;
			// Both ends are scanned in one loop; each index covers the whole line, so the loop
			// ends once both ends are found or the line is exhausted.
			while (sColIdx < numCols && eColIdx >= 0) {
				if (clusters[dimIdx][sColIdx] == clustId && region[0] == -1) {
					region[0] = sColIdx;
				}
				if (clusters[dimIdx][eColIdx] == clustId && region[1] == -1) {
					region[1] = eColIdx;
				}
				if (region[0] != -1 && region[1] != -1)
					break;
				sColIdx++;
				eColIdx--;
			}
			break;
		case COLUMN:
			sRowIdx = 0;
			eRowIdx = numRows - 1;
			while (sRowIdx < numRows && eRowIdx >= 0) {
				if (clusters[sRowIdx][dimIdx] == clustId && region[0] == -1) {
					region[0] = sRowIdx;
				}
				if (clusters[eRowIdx][dimIdx] == clustId && region[1] == -1) {
					region[1] = eRowIdx;
				}
				if (region[0] != -1 && region[1] != -1)
					break;
				sRowIdx++;
				eRowIdx--;
			}
			break;
		default:
			break;
		}

		return region;
	}

	/**
	 * Counts passing cells in row or column dimIdx, whatever cluster they belong to.
	 */
	private static int getNumPassingCells(VParamVariation[][] cells, TableDimension dim, int dimIdx) {
		int passingCells = 0;
		int numRows = cells.length;
		int numCols = cells[0].length;
		switch (dim) {
		case ROW:
			for (int colIdx = 0; colIdx < numCols; colIdx++) {
				passingCells += (cells[dimIdx][colIdx].allTestsPassed() == true) ? 1 : 0;

			}
			break;
		case COLUMN:
			for (int rowIdx = 0; rowIdx < numRows; rowIdx++) {
				passingCells += (cells[rowIdx][dimIdx].allTestsPassed() == true) ? 1 : 0;

			}
			break;
		default:
			break;
		}
		return passingCells;
	}

	private static ClustSize[] getSortedClusterSizes(VParamVariation[][] cells, int[][] clusters) {
		ArrayList<ClustSize> sizes = new ArrayList<ClustSize>();
		int leader = -1;
		boolean csFound = false;
		for (int i = 0; i < clusters.length; i++) {
			for (int j = 0; j < clusters[0].length; j++) {
				if (cells[i][j].allTestsPassed()) {
					leader = clusters[i][j];
					csFound = false;
					for (ClustSize cs : sizes) {
						if (cs.clustId == leader) {
							cs.size++;
							csFound = true;
							break;
						}
					}
					if (!csFound) {
						ClustSize cs = new ClustSize(leader, 1);
						sizes.add(cs);
					}
				}
			}
		}

		// Collections.sort is stable, so clusters of equal size keep the order in which they were
		// first met in row-major order, and the earliest one becomes the best.
		Collections.sort(sizes);

		return sizes.toArray(new ClustSize[sizes.size()]);
	}

	private static boolean hasPassingCells(VParamVariation[][] cells) {
		int dimX = cells.length;
		int dimY = cells[0].length;
		for (int i = 0; i < dimX; i++) {
			for (int j = 0; j < dimY; j++) {
				if (cells[i][j].allTestsPassed())
					return true;
			}
		}
		return false;
	}

	/**
	 * Picks the middle index of the range minDimIdx..maxDimIdx. A {-1, -1} region counts as one
	 * candidate and so returns -1.
	 */
	private static int selectCenterDim(CenterPriority centerPr, CellOrdering ord, int minDimIdx, int maxDimIdx) {
		int numCandidates = maxDimIdx - minDimIdx + 1;
		if (numCandidates == 0)
			return -1;

		if (numCandidates == 1)
			return minDimIdx;

		int centerDim = -1;
		// With an even count, the rule picks the upper middle when centerPr and ord agree (HIGHER
		// with INCREASING, or LOWER with DECREASING), otherwise the lower. For the range 2..5,
		// that is 4 or 3; for the odd range 2..6 it is always 4.
		if ((numCandidates % 2) == 0) {
			if ((centerPr == CenterPriority.HIGHER_VALUE && ord == CellOrdering.INCREASING_VALUES)
					|| (centerPr == CenterPriority.LOWER_VALUE && ord == CellOrdering.DECREASING_VALUES)) {
				centerDim = minDimIdx + (numCandidates / 2);
			} else {
				centerDim = minDimIdx + (numCandidates / 2) - 1;
			}
		} else {
			centerDim = minDimIdx + (numCandidates / 2);
		}

		return centerDim;
	}

	/**
	 * Same middle rule applied to a sorted candidate list: for {1,3,4,7} the result is 4 (upper)
	 * or 3 (lower).
	 */
	private static int selectCenterDim(CenterPriority centerPr, CellOrdering ord, int[] dimCandidates) {
		int numCandidates = dimCandidates.length;
		if (numCandidates == 0)
			return -1;

		if (numCandidates == 1)
			return dimCandidates[0];

		int centerDim = -1;
		if ((numCandidates % 2) == 0) {
			if ((centerPr == CenterPriority.HIGHER_VALUE && ord == CellOrdering.INCREASING_VALUES)
					|| (centerPr == CenterPriority.LOWER_VALUE && ord == CellOrdering.DECREASING_VALUES)) {
				centerDim = dimCandidates[numCandidates / 2];
			} else {
				centerDim = dimCandidates[numCandidates / 2 - 1];
			}
		} else {
			centerDim = dimCandidates[numCandidates / 2];
		}

		return centerDim;
	}

	/**
	 * Returns the candidate line indices in startDim..endDim. A mode without a case returns an
	 * empty array, which makes selectCenterDim return -1.
	 */
	private static int[] selectPriorityDim(VParamVariation[][] cells, TableDimension dim,
			GoldenDimensionSelectionMode selMode, int startDim, int endDim) {
		int psmDimSize = endDim - startDim + 1;
		int selCells[] = new int[0];
		switch (selMode) {
		case LARGEST_PASSING_RANGE:

			class CellPassings {
				public int dimIdx = 0;
				public int numPasses = 0;

				public CellPassings(int dimIdx, int numPasses) {
					this.dimIdx = dimIdx;
					this.numPasses = numPasses;
				}
			};

			CellPassings[] cps = new CellPassings[psmDimSize];

			for (int i = 0; i < psmDimSize; i++) {
				// Counts all passing cells on the line, not only members of the best cluster.
				cps[i] = new CellPassings(i + startDim, getNumPassingCells(cells, dim, i + startDim));
			}

			class CellPassingComparator implements Comparator<CellPassings> {
				@Override
				public int compare(CellPassings first, CellPassings second) {
					if (first == null && second == null)
						return 0;
					else if (first == null)
						return +1;
					else if (second == null)
						return -1;
					else if (first.numPasses > second.numPasses)
						return -1;
					else if (first.numPasses < second.numPasses)
						return +1;

					return 0;
				}
			}

			Arrays.sort(cps, new CellPassingComparator());

			int numMaxPasses = 0;
			for (int i = 0; i < psmDimSize; i++) {
				if (cps[i].numPasses == cps[0].numPasses)
					numMaxPasses++;
				else
					break;
			}

			selCells = new int[numMaxPasses];
			for (int i = 0; i < numMaxPasses; i++) {
				selCells[i] = cps[i].dimIdx;
			}

			Arrays.sort(selCells);
			break;

		// One middle index for an odd span and the two middle ones for an even span, e.g. 2..5
		// gives {3, 4} and 2..6 gives {4}.
		case CENTER_PASSING:
			if (psmDimSize % 2 == 0)
				selCells = new int[] { startDim + (psmDimSize / 2) - 1, startDim + (psmDimSize / 2) };
			else
				selCells = new int[] { startDim + (psmDimSize / 2) };
			break;
		}

		return selCells;
	}

	/**
	 * A label of 0 means the cell has not been visited yet. A failing cell keeps its own fresh
	 * label and never spreads. A passing cell floods its label to all passing 8-connected
	 * neighbours, so the recursion can go as deep as the cluster's cell count.
	 */
	private void dfs(VParamVariation[][] cells, int[][] clusters, int x, int y, int leader) {
		if (clusters[x][y] != 0)
			return;
		if (leader == -1) {
			// A new label is the row-major index plus one, so it is never 0 and is unique per
			// starting cell; with 3 columns, cell (1,2) gets 6.
			clusters[x][y] = (1 + x * clusters[0].length) + y;
			leader = clusters[x][y];
		} else
			clusters[x][y] = leader;

		if (cells[x][y].allTestsPassed()) {
			int xDim = cells.length;
			int yDim = cells[0].length;

			int[][] nbs = { { x - 1, y - 1 }, { x - 1, y }, { x - 1, y + 1 }, { x, y - 1 }, { x, y + 1 },
					{ x + 1, y - 1 }, { x + 1, y }, { x + 1, y + 1 }, };
			int nX, nY;
			boolean isNode;
			for (int k = 0; k < nbs.length; k++) {
				isNode = (nbs[k][0] >= 0 && nbs[k][0] < xDim && nbs[k][1] >= 0 && nbs[k][1] < yDim);
				if (isNode) {
					nX = nbs[k][0];
					nY = nbs[k][1];
					if (cells[nX][nY].allTestsPassed() && clusters[nX][nY] == 0) {
						dfs(cells, clusters, nX, nY, leader);
					}
				}
			}

		}
	}

	/**
	 * Lists the 8*centerDist cells at Chebyshev distance centerDist from (cX, cY), each once. The
	 * result may include coordinates outside the grid; callers filter them.
	 */
	public ArrayList<CellPos> getCenteredRect(int cX, int cY, int centerDist) {
		ArrayList<CellPos> cellsPos = new ArrayList<TableSelector.CellPos>();

		// Side lengths 2d+1, 2d, 2d and 2d-1 sum to 8d. For d=1 around (5,5) the order is (6,6),
		// (6,5), (6,4), (5,4), (4,4), (4,5), (4,6), (5,6).
		int dims[] = { centerDist * 2 + 1, centerDist * 2, centerDist * 2, centerDist * 2 - 1 };
		Dir dir[] = { Dir.LEFT, Dir.UP, Dir.RIGHT, Dir.DOWN };
		int[] startDyn = { cY + centerDist, cX + centerDist - 1, cY - centerDist + 1, cX - centerDist + 1 }; // varying
																												// coords
		int[] stDim = { cX + centerDist, cY - centerDist, cX - centerDist, cY + centerDist };// const coords

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < dims[i]; j++) {
				switch (dir[i]) {
				case UP:
					cellsPos.add(new CellPos(startDyn[i] - j, stDim[i]));
					break;
				case DOWN:
					cellsPos.add(new CellPos(startDyn[i] + j, stDim[i]));
					break;
				case LEFT:
					cellsPos.add(new CellPos(stDim[i], startDyn[i] - j));
					break;
				case RIGHT:
					cellsPos.add(new CellPos(stDim[i], startDyn[i] + j));
					break;
				default:
					break;
				}
			}
		}

		return cellsPos;
	}

	/**
	 * Calls dfs on every cell; already-labelled cells return at once, so each cell is labelled
	 * exactly once.
	 */
	private int[][] getClusters(VParamVariation[][] cells) {
		int[][] clust = new int[cells.length][cells[0].length];
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[0].length; j++) {
				dfs(cells, clust, i, j, -1);
			}
		}
		return clust;
	}

	@Override
	public @Nullable VParamVariation selectBestOption(VParamVariation[][] cells) {

		return selectBestOption(cells, new SelectorOptions());
	}

	@Override
	public @Nullable VParamVariation selectBestOption(VParamVariation[][] cells, SelectorOptions opt) {
		// Indices 0,0 are in range for any non-empty grid, so this call only checks that the grid
		// is non-empty and rectangular.
		if (!checkParams(cells, 0, 0))
			return null;

		if (!hasPassingCells(cells))
			return null;

		int masterCenterDimIdx = -1;
		int slaveCenterDimIdx = -1;
		int[] psmDimLimits = null;

		int[][] clusters = getClusters(cells);
		int bestLeader = getBestClusterLeader(cells, clusters);
		int[] bestClustBB = getBestClusterBB(cells, clusters);

		// The master-dimension limits are the best cluster's bounding-box rows for ROW or columns
		// for COLUMN.
		switch (opt.masterDim) {
		case ROW:
			psmDimLimits = new int[] { bestClustBB[0], bestClustBB[2] };
			break;
		case COLUMN:
			psmDimLimits = new int[] { bestClustBB[1], bestClustBB[3] };
			break;
		default:
			break;
		}

		if (psmDimLimits == null || psmDimLimits[0] == -1 || psmDimLimits[1] == -1)
			return null;

		int[] masterDimCandidates = selectPriorityDim(cells, opt.masterDim, opt.masterDimSelMode, psmDimLimits[0],
				psmDimLimits[1]);
		masterCenterDimIdx = selectCenterDim(opt.masterDimCenterMode, opt.masterDimOrder, masterDimCandidates);
		// The centre cell is sought along the chosen line, but only within the first and last
		// cells of the best cluster.
		int[] slaveDimRegion = getDimPassingCellsRegion(cells, opt.masterDim, masterCenterDimIdx, clusters, bestLeader);
		slaveCenterDimIdx = selectCenterDim(opt.slaveDimCenterMode, opt.slaveDimOrder, slaveDimRegion[0],
				slaveDimRegion[1]);

		if (masterCenterDimIdx == -1 || slaveCenterDimIdx == -1)
			return null;

		VParamVariation goldenCell = null;
		switch (opt.masterDim) {
		case ROW:
			goldenCell = cells[masterCenterDimIdx][slaveCenterDimIdx];
			break;
		case COLUMN:
			goldenCell = cells[slaveCenterDimIdx][masterCenterDimIdx];
			break;
		default:
			break;
		}

		// The centre of the span can land on a failing cell or a gap between members, so the ring
		// search then looks for the nearest passing cell.
		if (goldenCell != null && goldenCell.allTestsPassed())
			return goldenCell;
		else
			return selectSubOptimalCell(cells, opt, goldenCell);
	}

	@Override
	public @Nullable VParamVariation selectBestOption(VParamVariation[][] cells, String tableName) {
		// Unknown table names use default options instead of failing.
		SelectorOptions tableOpt = selectOptions.get(tableName);
		if (tableOpt == null)
			tableOpt = new SelectorOptions();
		return selectBestOption(cells, tableOpt);
	}

	/**
	 * Treats getPos().x as the row index and y as the column, starting from (0,0) without a centre
	 * cell. It returns the first passing in-bounds cell in ring order, nearest rings first.
	 */
	private @Nullable VParamVariation selectSubOptimalCell(VParamVariation[][] cells, SelectorOptions opt,
			@Nullable VParamVariation centerCell) {

		int dimX = cells.length;
		int dimY = cells[0].length;
		int cX = (centerCell != null) ? centerCell.getPos().x : 0;
		int cY = (centerCell != null) ? centerCell.getPos().y : 0;
		int centerDist = 1;
		// maxDist is the largest distance from the centre to any grid edge, so the rings reach
		// every cell. In a 5x4 grid with centre (1,1), it is max(1, 1, 4, 3) = 4.
		int maxDist = (cX >= cY ? cX : cY);
		if (maxDist < (dimX - cX))
			maxDist = (dimX - cX);
		if (maxDist < (dimY - cY))
			maxDist = (dimY - cY);

		// search a rectangular centered on the center cell
		while (centerDist <= maxDist) {

			ArrayList<CellPos> cellsPos = getCenteredRect(cX, cY, centerDist);
			for (CellPos cellPos : cellsPos) {
				// Ring positions outside the grid are skipped rather than clipped.
				if (cellPos.x >= 0 && cellPos.x < dimX && cellPos.y >= 0 && cellPos.y < dimY) {
					if (cells[cellPos.x][cellPos.y].allTestsPassed())
						return cells[cellPos.x][cellPos.y];
				}
			}

			centerDist++;
		}
		return null;
	}

}
