// Part of the CDT stand-in: base of the C-model elements, with name, kind and parent.
package org.eclipse.cdt.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;

public abstract class CElement extends PlatformObject implements ICElement {

	/** Element kinds, with the codes the parts compare getElementType() against. */
	public static final int C_MODEL = 10;
	public static final int C_PROJECT = 11;
	public static final int C_INCLUDE_REFERENCE = 20;
	public static final int C_UNIT = 60;
	public static final int C_FUNCTION = 73;
	public static final int C_FUNCTION_DECLARATION = 74;
	public static final int C_INCLUDE = 75;
	public static final int C_MACRO = 79;

	private final ICElement parent;
	private final String name;
	private final int type;

	protected CElement(ICElement parent, String name, int type) {
		this.parent = parent;
		this.name = name;
		this.type = type;
	}

	@Override
	public int getElementType() {
		return type;
	}

	@Override
	public String getElementName() {
		return name;
	}

	@Override
	public ICElement getParent() {
		return parent;
	}

	@Override
	public ICProject getCProject() {
		for (ICElement element = this; element != null; element = element.getParent()) {
			if (element instanceof ICProject) {
				return (ICProject) element;
			}
		}
		return null;
	}

	@Override
	public IPath getPath() {
		return parent != null ? parent.getPath() : null;
	}

	@Override
	public IResource getResource() {
		return parent != null ? parent.getResource() : null;
	}

	@Override
	public boolean exists() {
		// This always gives true here, whereas CDT's CElement reports whether the element actually
		// exists.
		return true;
	}

	/** The children of the given kind out of the given children. */
	protected static List<ICElement> ofType(ICElement[] children, int type) {
		List<ICElement> result = new ArrayList<>();
		for (ICElement child : children) {
			if (child.getElementType() == type) {
				result.add(child);
			}
		}
		return result;
	}

	protected static CModelException modelException(String message, Throwable cause) {
		return new CModelException(new Status(IStatus.ERROR, "org.eclipse.cdt.core", message, cause)); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return name;
	}
}
