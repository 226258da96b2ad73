/*
 * Orders CPU pins by the natural order of their ids, delegating to getId().compareTo. Being
 * Serializable lets a sorted collection that holds this comparator be serialized too.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.db.ICpuPin;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares 2 {@link ICpuPin} by their id
 */
public class InternalPinsComparator implements Comparator<@NonNull ICpuPin>, Serializable {

	/**
	 * Serial version uid
	 */
	private static final long serialVersionUID = -4669281357963032409L;

	@Override
	public int compare(ICpuPin o1, ICpuPin o2) {
		return o1.getId().compareTo(o2.getId());
	}

}
