/*
 * McuResourceTables instance built over an immutable empty list.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import java.util.Collections;

public class EmptyMcuResourceTables extends McuResourceTables {
	public EmptyMcuResourceTables() {
		super(Collections.emptyList());
	}
}
