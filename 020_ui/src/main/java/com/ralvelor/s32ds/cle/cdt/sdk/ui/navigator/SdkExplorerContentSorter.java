/*
 * Orders viewer elements so that C elements whose paths are directories come before other C
 * elements, and each group is ordered by path string; pairs involving anything else compare equal.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class SdkExplorerContentSorter extends ViewerComparator
{
	public int compare(Viewer viewer, Object o1, Object o2)
	{
		if (o1 instanceof ICElement && o2 instanceof ICElement) {
			IPath element1Path = ((ICElement) o1).getPath();
			IPath element2Path = ((ICElement) o2).getPath();
			// Each comparison queries the filesystem; a path that does not exist counts as a
			// non-directory.
			boolean isElement1PathDirectory = element1Path.toFile().isDirectory();
			boolean isElement2PathDirectory = element2Path.toFile().isDirectory();
			String path1 = element1Path.toString();
			String path2 = element2Path.toString();
			if (isElement1PathDirectory && isElement2PathDirectory || ((isElement1PathDirectory == false) && (isElement2PathDirectory == false))) {
				return path1.compareTo(path2);
			}
			else {
				return isElement1PathDirectory ? -1 : 1;
			}
		}
		return 0;
	}
}
