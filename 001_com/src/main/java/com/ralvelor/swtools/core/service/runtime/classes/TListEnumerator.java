/*
 * Forward cursor over a shared list; read getCurrent only after moveNext has returned true.
 */
package com.ralvelor.swtools.core.service.runtime.classes;

import java.util.ArrayList;

public class TListEnumerator {
	private int currentIndex=-1;
	private ArrayList<Object> list;
	
	public TListEnumerator(ArrayList<Object> _list) {
		list=_list;
	}
	
	public Object getCurrent() {
		return list.get(currentIndex);
	}
	
	/**
	 * With two items: true, true, then false leaving the index at 2, where later calls keep it.
	 */
	public boolean moveNext() {
		if (currentIndex<list.size()-1) {
			currentIndex++;
			return true;
		} else if (currentIndex < list.size()) {
			currentIndex++;
		}
		return false;
	}
}
