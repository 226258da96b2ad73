/*
 * Builds a grid of table figures with one row per table group and one column per table, and
 * records each figure by table id along with its (group, table) index. Layout places visible
 * tables left to right from (10,10) and starts each next row 10 pixels below the lowest table so
 * far. The figure is then sized to the bounding box plus a 10-pixel margin. A click is mapped to a
 * table and cell, and a refreshed table gets a new figure at the same grid slot.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;

import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Class for providing Presentation data to edit one table <br>
 * This is usually a part of one {@link VScenario}. One Scenario has one or
 * multiple tables.<br>
 * The Actual content is graphically handled mainly by {@link VTableFigure}<br>
 * This class mainly manages : <br>
 * - the selection of table(s) and cell(s) <br> - positioning of the table(s)<br>
 */
public class VTableScenarioPresentation extends VScenarioPresentation {

	private static final Logger LOGGER = LogManager.getLogger(VTableScenarioPresentation.class);

	public VTableScenarioPresentation(VScenario _model, VStagePresentation _parent) {
		super(_model, _parent);

		// create table figures
		VTableGroup[] tableGroups = model.getTableGroups();
		// A null group leaves its row null and a null table leaves its slot null; layout skips
		// both.
		if (tableGroups != null) {
			tableFigures = new VTableFigure[tableGroups.length][];
			for (int i = 0; i < Objects.requireNonNull(tableFigures).length; i++) {
				VTableGroup tableGrp = tableGroups[i];
				if (tableGrp != null) {
					VTable tables[] = tableGrp.getTables();
					Objects.requireNonNull(tableFigures)[i] = new VTableFigure[tables.length];
					for (int j = 0; j < tables.length; j++) {
						VTable table = tables[j];
						if (table != null) {
							boolean hLabelsVisible = true;
							// Horizontal labels show only on the first table of a multi-table
							// group and never when there are no horizontal params. A FIRST_TABLE
							// option parsing as true forces them on; for example, the second of
							// three tables shows labels only with FIRST_TABLE set.
							if (((tables.length > 1) && (j > 0)) || (table.getHParams().length == 0)) {
								hLabelsVisible = false;
							}

							Object obj = table.getOptions().getParam("FIRST_TABLE");
							if (obj != null) {
								String firstTableStr = (String) obj;
								if (Boolean.valueOf(firstTableStr)) {
									hLabelsVisible = true;
								}
							}
							// Only the first table of each group draws a header.
							boolean headerIsVisible = (j == 0);
							IDisplayFigure tableFigure = new VTableFigure(Objects.requireNonNull(tables[j]),
									hLabelsVisible, headerIsVisible, parent.getParent().isCellErrorColoringEnabled());

							Objects.requireNonNull(tableFigures)[i][j] = tableFigure;

							tableFiguresMap.put(table.getId(), tableFigure);
							// x holds the group index and y the table index, which
							// refreshTableFigure uses to index tableFigures.
							tableFiguresPosMap.put(table.getId(), new Point(i, j));
						}
					}
				}
			}
		}
		// A failure here is only logged, so construction still finishes.
		try {
			makeDefaultSelections();
		} catch (Exception e) {
			LOGGER.severe(e.getMessage());
		}
		computed = false;
	}

	@Override
	protected void precompute(GC gc) {
		// If a table reports offset (10,10) and size (100,40), the next table in the row gets
		// x=110 with no gap, and maxY becomes 60.
		Point offset = new Point(10, 10);
		int maxY = 10;

		if (this.tableFigures != null) {
			for (IDisplayFigure[] tablesRow : this.tableFigures) {
				if (tablesRow == null) {
					continue;
				}
				for (IDisplayFigure table : tablesRow) {
					if (table != null && table.getModel().isVisible()) {
						table.precompute(gc, offset);
						offset.x = table.getOffset().x + table.getSize().x;
						if (maxY < table.getOffset().y + table.getSize().y + 10) {
							maxY = table.getOffset().y + table.getSize().y + 10;
						}
					}
				}
				// maxY is never reset, so each row starts below the lowest table of every earlier
				// row.
				offset.x = 10;
				offset.y = maxY;
			}

			// Hidden and null tables do not count toward the size.
			figSize.x = 0;
			figSize.y = 0;
			for (IDisplayFigure[] tablesRow : Objects.requireNonNull(this.tableFigures)) {
				if (tablesRow == null) {
					continue;
				}
				for (IDisplayFigure table : tablesRow) {
					if (table != null && table.getModel().isVisible()) {
						if (figSize.x < (table.getOffset().x + table.getSize().x)) {
							figSize.x = table.getOffset().x + table.getSize().x;
						}
						if (figSize.y < (table.getOffset().y + table.getSize().y)) {
							figSize.y = table.getOffset().y + table.getSize().y;
						}
					}
				}
			}
			figSize.x += 10;
			figSize.y += 10;

			try {
				// Default selections are reapplied after layout, and their failures are only
				// logged.
				makeDefaultSelections();
			} catch (Exception e) {
				LOGGER.severe(e.getMessage());
			}
		}
	}

	@Override
	public void refreshTableFigure(VTable table) {
		// Acts only for a table already placed. The new figure keeps the old label and header
		// flags, while the stored grid position stays unchanged.
		String tableId = table.getId();
		VTableFigure oldTableFigure = (VTableFigure) tableFiguresMap.get(tableId);
		Point pos = tableFiguresPosMap.get(tableId);
		ValidationPresentationModel validation = parent.getParent();
		if (oldTableFigure != null && pos != null) {
			VTableFigure newTableFigure = new VTableFigure(table, oldTableFigure.getHLabelsVisible(),
					oldTableFigure.isHeaderVisible(), validation.isCellErrorColoringEnabled());

			newTableFigure.updateAllCellContents();

			if (tableFigures != null) {
				tableFigures[pos.x][pos.y] = newTableFigure;
				tableFiguresMap.put(tableId, newTableFigure);
			}
		}
	}

	@Override
	public boolean setSelection(Point clickPoint) {
		IDisplayFigure clickedTable = getTableAt(clickPoint);
		Point clickedCell = getCellAt(clickPoint);
		if (clickedTable != null && clickedCell != null) {
			if (clickedCell.x != -1 && clickedCell.y != -1) {
				selectedTable = clickedTable;
				return setSelectedCell(clickedCell);
			}
		}
		return false;
	}
}
