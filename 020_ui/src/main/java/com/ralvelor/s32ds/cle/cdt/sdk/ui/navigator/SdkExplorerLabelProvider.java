package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.SdkUiNavigatorActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTComment;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.ui.CDTSharedImages;
import org.eclipse.cdt.ui.CElementImageDescriptor;
import org.eclipse.cdt.ui.CElementLabelProvider;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * <code>SdkExplorerLabelProvider</code> is the label provider class for the SDK Explorer's view
 */
public class SdkExplorerLabelProvider extends ColumnLabelProvider {

	private static final String INCLUDES_FOLDER_ICON = "icons/obj16/hfolder_obj.gif"; //$NON-NLS-1$
	/**
	 * One shared image is created when the class loads and is returned for both SDK and module
	 * descriptors.
	 */
	private static final Image INCLUDE_IMAGE = new CElementImageDescriptor(CDTSharedImages.getImageDescriptor(INCLUDES_FOLDER_ICON),
				2, new Point(16, 16)).createImage();

	/**
	 * Both caches keep a file's entries until the file changes on disk, which drops them.
	 */
	private final Map<ITranslationUnit, IASTComment[]> tuCommentsMap = new HashMap<>();
	private final Map<ITranslationUnit, Long> tuStampMap = new HashMap<>();
	private final Map<IFunctionDeclaration, String> functionCommentMap = new HashMap<>();
	private CElementLabelProvider cElementLabelProvider;

	/**
	 * <p>Constructor for SdkExplorerLabelProvider.</p>
	 */
    public SdkExplorerLabelProvider() {
		        cElementLabelProvider = new CElementLabelProvider(
		                CElementLabelProvider.SHOW_DEFAULT | 0x100 | 1);
    }

    /** {@inheritDoc} */
    @Override
    public void dispose() {
        cElementLabelProvider.dispose();
        super.dispose();
    }

    /** {@inheritDoc} */
    @Override
    public String getText(Object element) {
        if (element instanceof SdkDescriptor) {
            // Use the SDK name and version as label
            SdkDescriptor sdkDescriptor = (SdkDescriptor) element;
            return NLS.bind("{0} v {1}", sdkDescriptor.getName(), sdkDescriptor.getVersion());
        }
        if (element instanceof ModuleSdkDescriptor) {
        	ModuleSdkDescriptor sdkDescriptor = (ModuleSdkDescriptor) element;
        	return NLS.bind("{0} (module)", sdkDescriptor.getName());
        }
        if (element instanceof IExtendedIncludeReference) {
            return ((IExtendedIncludeReference) element).getRelativePath()
                    .toString();
        }
		return cElementLabelProvider.getText(element);
    }

	/** {@inheritDoc} */
	@Override
	public Image getImage(Object element) {
		if (element instanceof SdkDescriptor || element instanceof ModuleSdkDescriptor) {
			return INCLUDE_IMAGE;
		}
		return cElementLabelProvider.getImage(element);
	}

	/**
	 * Return the declaration and the comments of a function
	 * from the code. The sdk comment should be at most two
	 * lines above of the description of the function.
	 *
	 * A map is retained with the tool tip of a function AST element.
	 */
	@Override
	public String getToolTipText(Object element) {
		if (element instanceof IFunctionDeclaration) {
			try {
				IFunctionDeclaration functionDeclaration = (IFunctionDeclaration) element;
				ITranslationUnit tu = functionDeclaration.getTranslationUnit();
				Long stamp = tu.getLocation().toFile().lastModified();
				if (!stamp.equals(tuStampMap.put(tu, stamp))) {
					tuCommentsMap.remove(tu);
					functionCommentMap.keySet().removeIf(f -> tu.equals(f.getTranslationUnit()));
				}
				// First look in the map to see if the tool tip has been already created
				String cachedComment = functionCommentMap.get(functionDeclaration);
				// Only tooltips that found a comment are cached, so a function without one is
				// scanned again on every request.
				if (cachedComment != null) {
					return cachedComment;
				}
				// look at the first comment BEFORE the function's start position.
				// It should be about two or three lines above
				int functionLine = functionDeclaration.getSourceRange().getStartLine();
				IASTComment[] comments = tuCommentsMap.get(tu);
				if (comments == null) {
					// Parse the translation unit once and cache its comments
					comments = tu.getAST(null, 6).getComments();
					tuCommentsMap.put(tu, comments);
				}
				for (IASTComment comment : comments) {
					int commentEndLine = comment.getFileLocation().getEndingLineNumber();
					// The comment of the function should end up to 2 lines above of the function
					// start line. Otherwise, don't display the comment.
					if (commentEndLine <= functionLine && functionLine - commentEndLine < 3) {
						String commentText = String.valueOf(comment.getComment());
						// The comment text, then a line break, then "signature : return type".
						String value = String.format("%s%n%s : %s", commentText, functionDeclaration.getSignature(), functionDeclaration.getReturnType());
						functionCommentMap.put(functionDeclaration, value);
						return value;
					}
				}
			} catch (CoreException ex) {
				SdkUiNavigatorActivator.getInstance().logError("Core exception", ex);
			}
		}
		// Used for non-functions, when no comment matches, and after a CoreException.
		return super.getToolTipText(element);
	}
	
    @Override
    public boolean useNativeToolTip(Object object) {
        return true;
    }
}
