/*
 * Sorts viewer rows by a chosen column, with the direction toggling on each doSort call.
 * IdentifiableType and Category elements compare by name and, for IdentifiableType, also by full
 * name or version. ISDKManifest elements compare by simple name, version or manifest name.
 * WrapperType pairs are unwrapped, and pairs of mixed or unknown kinds compare as equal.
 */
package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType;
import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.s32ds.cle.uct.ui.types.Category;
import com.ralvelor.s32ds.cle.uct.ui.types.WrapperType;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class IdentifierSorter extends ViewerComparator {
	private static final int ASCENDING = 128;
	private static final int DESCENDING = 1024;

	/**
	 * Starts ascending, so the first doSort call switches to descending.
	 */
	private int direction = ASCENDING;
	private int column = 0; // default column for sorting

	/**
	 * This method is called when user clicked on the column for sorting
	 */
	public void doSort(int column) {
		if (direction == ASCENDING) {
			direction = DESCENDING;
		} else {
			direction = ASCENDING;
		}
		this.column = column;
	}

	public int getDirection() {
		return direction;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		int rc = 0;
		if(e1 instanceof IdentifiableType && e2 instanceof IdentifiableType){
			IdentifiableType m1 = (IdentifiableType) e1;
			IdentifiableType m2 = (IdentifiableType) e2;
			switch (column) {
			case 0:
				rc = m1.getName().compareTo(m2.getName());
				break;
			case 1:
				// If either full name is null, the pair counts as equal.
				if(m1.getFullName() != null && m2.getFullName() != null) {
					rc = m1.getFullName().compareTo(m2.getFullName());
				}
				break;
			case 2:
				if(m1.getVersion() != null && m2.getVersion() != null) {
					rc = m1.getVersion().compareTo(m2.getVersion());
				}
				break;
			default:
				rc = 0;
			}
		} else if(e1 instanceof Category && e2 instanceof Category){
			Category m1 = (Category) e1;
			Category m2 = (Category) e2;
			if(m1.getName() != null && m2.getName() != null){
				switch (column) {
				case 0:
					rc = m1.getName().compareTo(m2.getName());
					break;
				default:
					rc = 0;
				}
			}
		} else if(e1 instanceof WrapperType && e2 instanceof WrapperType){
			WrapperType m1 = (WrapperType) e1;
			WrapperType m2 = (WrapperType) e2;
			// Returning directly means the direction is applied only once, inside the recursive
			// call, instead of twice.
			return compare(viewer, m1.getElement(), m2.getElement());
		} else if(e1 instanceof ISDKManifest && e2 instanceof ISDKManifest){
			ISDKManifest m1 = (ISDKManifest) e1;
			ISDKManifest m2 = (ISDKManifest) e2;
			switch (column) {
			// Column -1 sorts manifests the same way as column 0.
			case -1:
			case 0:
				if(m1.getManifestSimpleName() != null && m2.getManifestSimpleName() != null) {
					rc = m1.getManifestSimpleName().compareTo(m2.getManifestSimpleName());
				}
				break;
			case 1:
				if(m1.getInstance().getVersion() != null && m2.getInstance().getVersion() != null) {
					rc = m1.getInstance().getVersion().compareTo(m2.getInstance().getVersion());
				}
				break;
			case 2:
				rc = m1.getManifestName().compareTo(m2.getManifestName());
				break;
			default:
				rc = 0;
			}
		}

		// If descending order, flip the direction
		if (direction == DESCENDING) {
			// Negating the result reverses the order. A tie of 0 stays 0.
			rc = -rc;
		}

		return rc;

	}

}
