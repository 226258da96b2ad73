// Part of the CDT stand-in: an include directory; its children are the C/C++ files in it and
// include references for its sub-directories.
package org.eclipse.cdt.internal.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.core.runtime.IPath;

public final class IncludeReference extends CElement implements IIncludeReference {

	private final IPath path;

	public IncludeReference(ICElement parent, IPath path) {
		super(parent, path.toOSString(), C_INCLUDE_REFERENCE);
		this.path = path;
	}

	@Override
	public IPath getPath() {
		return path;
	}

	@Override
	public boolean exists() {
		return path.toFile().isDirectory();
	}

	@Override
	public ICElement[] getChildren() {
		File[] files = path.toFile().listFiles();
		if (files == null) {
			return new ICElement[0];
		}
		Arrays.sort(files);
		List<ICElement> children = new ArrayList<>();
		for (File file : files) {
			IPath filePath = IPath.fromOSString(file.getAbsolutePath());
			if (file.isDirectory()) {
				children.add(new IncludeReference(this, filePath));
			} else if (TranslationUnit.isTranslationUnitName(file.getName())) {
				children.add(new TranslationUnit(this, filePath));
			}
		}
		return children.toArray(new ICElement[0]);
	}

	@Override
	public List<ICElement> getChildrenOfType(int type) {
		return ofType(getChildren(), type);
	}

	@Override
	public boolean hasChildren() {
		return getChildren().length > 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IncludeReference other && other.path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
