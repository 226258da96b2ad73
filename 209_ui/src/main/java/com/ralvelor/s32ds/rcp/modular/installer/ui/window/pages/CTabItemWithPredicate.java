/*
 * A tab item that carries a fixed predicate over pack aggregators, given at construction and read
 * back through its getter.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages;

import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.function.Predicate;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

public class CTabItemWithPredicate extends CTabItem {

	/**
	 * Final and set once; a null passed in is stored as is.
	 */
	private final Predicate<MIPackAgregator> predicate;


	public CTabItemWithPredicate(CTabFolder parent, int style, Predicate<MIPackAgregator> predicate) {
		super(parent, style);
		this.predicate = predicate;
	}

	public Predicate<MIPackAgregator> getPredicate() {
		return predicate;
	}


}
