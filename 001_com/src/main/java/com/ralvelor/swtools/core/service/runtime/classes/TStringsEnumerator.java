package com.ralvelor.swtools.core.service.runtime.classes;

import java.util.ArrayList;

/**
 * Enumerator over the strings of a string list, see {@link TStringList#getEnumerator()}.
 */
public class TStringsEnumerator {
	/**
	 * Starts before the first string. moveNext must be called before getCurrent.
	 */
	private int currentIndex=-1;
	private ArrayList<String> strings;
	
	public TStringsEnumerator(ArrayList<String> _strings) {
		strings=_strings;
	}
	
	public String getCurrent() {
		return strings.get(currentIndex);
	}
	
	public boolean moveNext() {
		if (currentIndex<strings.size()-1) {
			currentIndex++;
			return true;
		} else if (currentIndex < strings.size()) {
			currentIndex++;
		}
		return false;
	}
}
