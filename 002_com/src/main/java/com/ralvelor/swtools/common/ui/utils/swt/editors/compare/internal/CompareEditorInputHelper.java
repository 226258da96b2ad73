/*
 * Feeds two compare contents into an Eclipse compare editor, with the new content on the left and
 * the original on the right. When the framework calls prepareInput, each side's label, editability
 * and image are copied into the CompareConfiguration created in the constructor, and a DiffNode of
 * the two becomes the editor input. saveChanges does nothing, so edits made in the editor are not
 * written back by this class.
 */
package com.ralvelor.swtools.common.ui.utils.swt.editors.compare.internal;

import com.ralvelor.swtools.common.ui.utils.swt.editors.compare.ACompareContent;
import com.ralvelor.swtools.common.utils.NonNull;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CompareEditorInputHelper extends CompareEditorInput {

	@NonNull
	private final ACompareContent contentOrigin;

	@NonNull
	private final ACompareContent contentNew;

	/**
	 * Arguments come in the order new, then origin; passing them the other way round swaps the two
	 * sides of the editor.
	 */
	public CompareEditorInputHelper(@NonNull ACompareContent contentNew, @NonNull ACompareContent contentOrigin) {
		super(new CompareConfiguration());
		this.contentNew = contentNew;
		this.contentOrigin = contentOrigin;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.CompareEditorInput#prepareInput(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		ACompareContent leftContent = getContentNew();
		ACompareContent rigthContent = getContentOrigin();

		getCompareConfiguration().setLeftLabel(leftContent.getName());
		getCompareConfiguration().setLeftEditable(leftContent.isEditable());
		getCompareConfiguration().setLeftImage(leftContent.getImage());
		getCompareConfiguration().setRightLabel(rigthContent.getName());
		getCompareConfiguration().setRightEditable(rigthContent.isEditable());
		getCompareConfiguration().setRightImage(rigthContent.getImage());
	    // This two-argument DiffNode makes a two-way comparison with no common ancestor.
	    return new DiffNode(leftContent, rigthContent);
	}

	@Override
	public void saveChanges(IProgressMonitor pm) throws CoreException {
		// changes are not saved
	}

	/**
	 * @return left side content
	 */
	@NonNull
	public ACompareContent getContentNew() {
		return contentNew;
	}

	/**
	 * @return right side content
	 */
	@NonNull
	public ACompareContent getContentOrigin() {
		return contentOrigin;
	}
}
