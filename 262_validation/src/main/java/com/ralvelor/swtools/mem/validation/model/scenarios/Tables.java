package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tables {

	/**
	 * tableList and tableMap hold the same tables and must be filled together. With duplicate IDs,
	 * the list keeps every table but the map keeps only the last one.
	 */
	private List<VTable>	tableList	= new ArrayList<>();										// to keep the natural order
	private Map<String, VTable>	tableMap	= new HashMap<>();											// for easy search by ID

	/**
	 * Constructs a Tables instance based on the given list of table models.
	 *
	 * @param _tableList list of tables
	 */
	public Tables(List<VTable> _tableList) {
		tableList.addAll(_tableList);
		for (VTable table : tableList) {
			tableMap.put(table.getId(), table);
		}
	}

	/**
	 * Constructs a new instance starting from a prototype instance
	 *
	 * @param model tables model
	 * @param scripts scripts model
	 * @param vContext validation context
	 */
	public Tables(Tables model, Scripts scripts, ValidationContext vContext) {
		for (VTable protoTable : model.getTables()) {
			// Each table is copied from the prototype with a null parent, and the copy is bound to
			// the given scripts and context.
			VTable table = new VTable(protoTable, null, scripts, vContext);
			tableList.add(table);
			tableMap.put(table.getId(), table);
		}
	}

	/**
	 * Returns the table corresponding to the given ID.
	 *
	 * @param tableName the ID to look for
	 * @return the matching table
	 */
	public @Nullable VTable getTable(String tableName) {
		// An unknown ID returns null.
		return tableMap.get(tableName);
	}

	/**
	 * Returns the list of tables managed by this instance.
	 *
	 * @return the tables
	 */
	public List<VTable> getTables() {
		// Returns the live list. Adding or removing through it does not update tableMap.
		return tableList;
	}

	/**
	 * Returns the list of tables managed by this instance, and which have idSubstr in their IDs.
	 *
	 * @param idSubstr substring to search in table IDs
	 * @return the tables
	 */
	public VTable[] getTables(String idSubstr) {
		List<VTable> myTables = new ArrayList<>();

		for (VTable table : tableList) {
			// A table matches if the case-sensitive substring appears anywhere in its ID.
			if (table.getId().contains(idSubstr)) {
				myTables.add(table);
			}
		}

		return myTables.toArray(new VTable[myTables.size()]);
	}

	/**
	 * Populates the model according to the current validation context.
	 *
	 * @param vContext validation context
	 */
	public void populate(ValidationContext vContext) {
		for (VTable table : tableList) {
			table.populate(vContext);
		}
	}

	/**
	 * Updates the model after parameter configuration changes. Resets the visibility of all tables and then updates
	 * each table according to the current context.
	 *
	 * @param vContext validation context
	 */
	public void update(ValidationContext vContext) {
		// reset visibility for all tables
		for (VTable table : tableList) {
			// Every table is made visible before any table is updated. Each update pass therefore
			// starts from an all-visible state, and a table hidden by an earlier pass stays hidden
			// only if this pass hides it again.
			table.setVisible(true);
		}

		// final update
		for (VTable table : tableList) {
			table.update(vContext);
		}
	}
}
