// Stand-in for CDT's CElementLabelProvider: labels and images of C-model elements (and of
// resources), the images taken from the workbench's shared images.
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.IMacro;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class CElementLabelProvider extends LabelProvider {

	/** Flag: show function signatures with their parameter types. */
	public static final int SHOW_PARAMETERS = 1 << 2;
	/** Flag: show the return type after a function. */
	public static final int SHOW_RETURN_TYPE = 1 << 3;
	public static final int SHOW_DEFAULT = SHOW_PARAMETERS;

	private final int flags;

	public CElementLabelProvider() {
		this(SHOW_DEFAULT);
	}

	public CElementLabelProvider(int flags) {
		this.flags = flags;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IFunctionDeclaration) {
			IFunctionDeclaration function = (IFunctionDeclaration) element;
			String text = function.getElementName();
			if ((flags & SHOW_PARAMETERS) != 0) {
				text += "(" + String.join(", ", function.getParameterTypes()) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if ((flags & SHOW_RETURN_TYPE) != 0) {
				text += " : " + function.getReturnType(); //$NON-NLS-1$
			}
			return text;
		}
		if (element instanceof IIncludeReference) {
			return ((IIncludeReference) element).getPath().toOSString();
		}
		if (element instanceof ICElement) {
			return ((ICElement) element).getElementName();
		}
		if (element instanceof IResource) {
			return ((IResource) element).getName();
		}
		return super.getText(element);
	}

	/**
	 * Images are the workbench's generic project, folder, file and element images rather than
	 * CDT's own C-element icons, and none at all comes back while no workbench is running.
	 */
	@Override
	public Image getImage(Object element) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		if (element instanceof ICProject) {
			return images.getImage(IDE.SharedImages.IMG_OBJ_PROJECT);
		}
		if (element instanceof IIncludeReference) {
			return images.getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		if (element instanceof ITranslationUnit) {
			return images.getImage(ISharedImages.IMG_OBJ_FILE);
		}
		if (element instanceof IInclude || element instanceof IMacro || element instanceof IFunctionDeclaration) {
			return images.getImage(ISharedImages.IMG_OBJ_ELEMENT);
		}
		if (element instanceof IResource) {
			return images.getImage(((IResource) element).getType() == IResource.FILE ? ISharedImages.IMG_OBJ_FILE
					: ISharedImages.IMG_OBJ_FOLDER);
		}
		return null;
	}
}
