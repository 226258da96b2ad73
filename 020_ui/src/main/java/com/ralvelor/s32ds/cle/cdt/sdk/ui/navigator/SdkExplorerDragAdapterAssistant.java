package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.SdkUiNavigatorActivator;
import com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors.ADragSourceProcessor;
import com.elnerix.s32ds.ext.cdt.utils.epl.help.OSFamilyEpl;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Stream;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.IASTComment;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ISourceManipulation;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonDragAdapterAssistant;

/**
 * <code>SdkExplorerDragAdapterAssistant</code> handles the drag operations on the SDK explorer.
 */
public class SdkExplorerDragAdapterAssistant extends CommonDragAdapterAssistant {
	private static final String DERIVATIVE = "derivative.h";
    private static final String INCLUDE = "#include \"";
    private static final String SDK = "\t// SDK";
    private static final String LF = "\r\n";

	private ICElement		element;

	@Override
	public Transfer[] getSupportedTransferTypes() {
		return new Transfer[] { TextTransfer.getInstance() };
	}

	@Override
	public void dragStart(DragSourceEvent event, IStructuredSelection aSelection) {
		Object selected = aSelection.getFirstElement();
		event.doit = selected instanceof ISourceManipulation;
	}

	@Override
	public boolean setDragData(DragSourceEvent event, IStructuredSelection aSelection) {
		Object selected = aSelection.getFirstElement();
		if (selected instanceof ICElement) {
			try {
				ICElement selectedElement = (ICElement) selected;
				if (selectedElement instanceof ITranslationUnit) {
					// Translation units carry only a placeholder string. Their include is added in
					// dragFinished, not through the dropped text.
					event.data = "\0";
					if (OSFamilyEpl.LINUX.isCurrent()) {
						// On Linux, dragging translation units is cancelled
						event.doit = false;
					}
				} else {
					String invocationString = ADragSourceProcessor.getDragSourceProcessor(selectedElement)
							.getFormattedInvocation();
					// A single blank is used when the processor gives no invocation, so the event
					// never carries null text.
					event.data = invocationString != null ? invocationString : " ";
				}
				updateIndex(selectedElement.getParent());
				// dragFinished reads this element's translation unit.
				element = selectedElement;
			} catch (CoreException ex) {
				SdkUiNavigatorActivator.getInstance().logError("Core exception", ex);
			}
			return true;
		}
		return false;
	}

	@Override
	public void dragFinished(DragSourceEvent anEvent, IStructuredSelection aSelection) {
		// A drag that was cancelled or dropped nowhere dropped nothing, so no include is added. On
		// Linux a translation unit's data is vetoed in setDragData, but a drop on the editor still
		// ends with doit set, as the drop's operation decides it.
		if (!anEvent.doit) {
			return;
		}
		try {
			ITranslationUnit tu = ((ISourceReference) element).getTranslationUnit();

			// Use the current translation unit of the editor
			ITranslationUnit tuToEdit = CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(
					getEditorInput());
			if (tuToEdit == null) {
				return;
			}

			IInclude[] includes = tuToEdit.getIncludes();
			String tuPath = tu.getLocation().lastSegment();
			// Only the file name is compared, so an include of the same name from any directory
			// counts as present and nothing is inserted.
			boolean contains = Stream.of(includes).anyMatch(include -> include.getIncludeName().equals(tuPath));
			if (!contains) {
				// Get the derivative include and delete it if existing
				IInclude derivative = tuToEdit.getInclude(DERIVATIVE);
				IASTComment derivativeComment = null;
				boolean isReCreateDerivative = false;
				if (Objects.nonNull(derivative)) {
					derivativeComment = getIncludeComment(
							derivative.getSourceRange().getStartLine(), tuToEdit);
					tuToEdit = deleteInclude(derivative, derivativeComment, tuToEdit);
					isReCreateDerivative = true;
				}

				// Find the position to create the include directive
				// Find the first element (function / include / global var etc.) in code
				IInclude first = includes.length>0 ? includes[0] : null;
				// The includes array was read before derivative.h was deleted. A first include
				// that is derivative.h is no longer in the file, so the first child element is
				// used as the anchor instead.
				ICElement[] children = tuToEdit.getChildren();
				ICElement before = (Objects.nonNull(first) && !first.equals(derivative)) ? first
						: (children.length > 0 ? children[0] : null);
				String contents = tuToEdit.getBuffer().getContents();

				// If the file opens with a comment and no top-level node of this file comes before
				// it, the insertion point moves to just after that comment. A file without any
				// element gets the include through createInclude with no sibling.
				int startPos = before == null ? 0
						: getStartPosition(tuToEdit, ((ISourceReference) before).getSourceRange().getStartPos());

				boolean isCreateStandardInclude = false;
				// The model's createInclude is used only when the position already starts a line
				// (file start, or preceded by a line break or control character). Otherwise the
				// text is spliced in by hand below.
				if (startPos == 0) {
					isCreateStandardInclude = true;
				} else {
					int type = Character.getType(contents.codePointAt(startPos - 1));
					if (type == Character.LINE_SEPARATOR || type == Character.CONTROL) {
						isCreateStandardInclude = true;
					}
				}
				String includeName = tu.getLocation().lastSegment();
				if (!isCreateStandardInclude) {
					String include = new StringBuilder(INCLUDE).append(includeName).append('"').toString();
					for (int i = startPos; i >= 0; i--) {
						int type = Character.getType(contents.codePointAt(i));
						if (type == Character.LINE_SEPARATOR || type == Character.CONTROL
								|| i == 0) {
							StringBuilder sb = new StringBuilder(contents.substring(0, i));
							if (i > 0) {
								sb.append(LF);
							}
							sb.append(include).append(SDK).append(contents.substring(i));
							tuToEdit.getBuffer().setContents(sb.toString());
							tuToEdit.save(null, true);
							// The buffer was replaced and saved, so the working copy is fetched
							// again before the new include is looked up by name.
							tuToEdit = CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(getEditorInput());
							break;
						}
					}
					if (isReCreateDerivative) {
						// createInclude inserts before the given include, so derivative.h ends up
						// directly above the new SDK include.
						tuToEdit = createInclude(DERIVATIVE, derivativeComment,
								tuToEdit.getInclude(includeName), tuToEdit);
					}
				} else {
					IInclude newInclude = tuToEdit.createInclude(includeName, false, before, null);
					if (isReCreateDerivative) {
						tuToEdit = createInclude(DERIVATIVE, derivativeComment, newInclude, tuToEdit);
					}
				}
				updateIndex(tuToEdit);
			}
		} catch (CoreException ex) {
			SdkUiNavigatorActivator.getInstance().logError("Core exception", ex);
		}
	}

	protected void updateIndex(ICElement icElement) throws CoreException {
		IIndexManager indexManager = CCorePlugin.getIndexManager();
		indexManager
				.update(new ICElement[] { icElement }, 41);
	}

	/**
	 * The method deletes the given include and its comment from the translation unit
	 *
	 * @return the working copy of the active editor
	 * @throws CModelException
	 */
	private static ITranslationUnit deleteInclude(IInclude includeToDelete,
			IASTComment includeToDeleteComment, ITranslationUnit translationUnit) throws CModelException {
		// The comment is cut out by its offsets before the include is deleted. Deleting the
		// include first would shift the text under those offsets.
		if (includeToDeleteComment != null) {
			IASTFileLocation commentFileLocation = includeToDeleteComment.getFileLocation();
			int offset = commentFileLocation.getNodeOffset();
			int length = commentFileLocation.getNodeLength();
			String contents = translationUnit.getBuffer().getContents();
			if (contents != null) {
				StringBuilder sb = new StringBuilder(contents.substring(0, offset));
				sb.append(contents.substring(offset + length));
				translationUnit.getBuffer().setContents(sb.toString());
				translationUnit.save(null, true);
			}
		}
		includeToDelete.delete(true, null);
		translationUnit.save(null, true);
		// Returns a fresh working copy of the active editor, not the unit that was passed in.
		return CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(getEditorInput());
	}

	/**
	 * The method will create the include (parameter includeName) before
	 * <code>beforeInclude</code> and it will append the <code>includeComment</code>
	 * after it as a comment
	 *
	 * @return ITranslationUnit
	 * @throws CModelException
	 */
	private static ITranslationUnit createInclude(String includeName, IASTComment includeComment,
			IInclude beforeInclude, ITranslationUnit translationUnit) throws CModelException {

		IInclude newDerivativeInclude = translationUnit.createInclude(includeName, false, beforeInclude,
				null);

		// Keep the comment of the previously deleted include
		if (includeComment != null) {
			ISourceRange sourceRange = newDerivativeInclude.getSourceRange();
			// End offset of the new include line. Example: start 120, length 22 gives 142, and the
			// comment is appended there after one space.
			int derivativeEndPos = sourceRange.getStartPos() + sourceRange.getLength();
			String contents = translationUnit.getBuffer().getContents();
			if (contents != null) {
				StringBuilder sb = new StringBuilder(contents.substring(0, derivativeEndPos));
				sb.append(' ');
				sb.append(includeComment.getRawSignature());
				sb.append(contents.substring(derivativeEndPos));
				translationUnit.getBuffer().setContents(sb.toString());
				translationUnit.save(null, true);
				translationUnit = CUIPlugin.getDefault().getWorkingCopyManager().getWorkingCopy(getEditorInput());
			}
		}
		return translationUnit;
	}

	/**
	 * The method returns the comment of the translation unit that starts on the
	 * given line number of an include, or null if there is none.
	 *
	 * @throws CoreException
	 */
	private static IASTComment getIncludeComment(int includeLineNumber, ITranslationUnit translationUnit) throws CoreException {
		// Only a comment in this same file that starts on the include's line matches, and the
		// first such comment wins.
		String fileName = translationUnit.getAST().getContainingFilename();
		return Arrays.stream(translationUnit.getAST().getComments())
				.filter(comment -> Objects.nonNull(comment.getFileLocation())
						&& fileName.equals(comment.getFileLocation().getFileName())
						&& includeLineNumber == comment.getFileLocation().getStartingLineNumber())
				.findFirst().orElse(null);
	}

	/**
	 * this method determines where in the code the include directive will be drawn.
	 *
	 * @throws CoreException
	 */
	private static int getStartPosition(ITranslationUnit translationUnit, int startPos) throws CoreException {
		IASTTranslationUnit astTranslationUnit = translationUnit.getAST();
		String fileName = astTranslationUnit.getContainingFilename();
		IASTFileLocation firstCommentLocation = Arrays.stream(astTranslationUnit.getComments()).map(IASTNode::getFileLocation)
				.filter(location -> isFromFile(location, fileName))
				.min((location1, location2) -> {
					if (location1.getNodeOffset() > location2.getNodeOffset()) {
						return 1;
					} else if (location1.getNodeOffset() < location2.getNodeOffset()) {
						return -1;
					} else {
						return 0;
					}
				}).orElse(null);
		if (firstCommentLocation != null) {
			int firstCommentOffset = firstCommentLocation.getNodeOffset();
			IASTNode[] elements = astTranslationUnit.getChildren();
			if (elements != null) {
				IASTFileLocation firstElementLocation = Arrays.stream(elements)
						.map(IASTNode::getFileLocation)
						.filter(location -> isFromFile(location, fileName) && location.getNodeOffset() < firstCommentOffset)
						.findFirst().orElse(null);

				if (firstElementLocation != null) {
					return startPos;
				}
			}
			// Example: a header comment at offset 0 with length 40 gives 40.
			return firstCommentOffset + firstCommentLocation.getNodeLength();
		}
		return startPos;
	}

	private static boolean isFromFile(IASTFileLocation astFileLocation, String fileName) {
		if (Objects.nonNull(astFileLocation) && fileName.equals(astFileLocation.getFileName())) {
			return true;
		}
		return false;
	}

    private static IEditorInput getEditorInput() {
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		// Null when no editor is active.
		return editor != null ? editor.getEditorInput() : null;
	}
}
