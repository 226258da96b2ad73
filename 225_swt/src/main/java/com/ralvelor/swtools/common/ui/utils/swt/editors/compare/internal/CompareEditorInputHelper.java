/*
 * Adapts two ACompareContent objects to the Eclipse compare framework. The constructor stores them
 * with a fresh CompareConfiguration. When the input is run, the framework calls prepareInput,
 * which copies each side's name, editability and image into that configuration and returns a
 * DiffNode pairing origin (left) with new (right). saveChanges does nothing, so edits made in the
 * viewer are not written back by this class.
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

public class CompareEditorInputHelper	extends
										CompareEditorInput
{
	@NonNull
	private final ACompareContent	contentOrigin;

	@NonNull
	private final ACompareContent	contentNew;

	/**
	 * Constructor
	 * 
	 * @param contentNew
	 * @param contentOrigin
	 */
	public CompareEditorInputHelper(@NonNull ACompareContent contentNew,
									@NonNull ACompareContent contentOrigin)
	{
		// The argument order matters: the new content is passed first but is shown on the right,
		// and the origin is passed second but is shown on the left.
		super(new CompareConfiguration());
		this.contentNew = contentNew;
		this.contentOrigin = contentOrigin;
	}

	@Override
	protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		getCompareConfiguration().setLeftLabel(contentOrigin.getName());
		getCompareConfiguration().setLeftEditable(contentOrigin.isEditable());
		getCompareConfiguration().setLeftImage(contentOrigin.getImage());

		getCompareConfiguration().setRightLabel(contentNew.getName());
		getCompareConfiguration().setRightEditable(contentNew.isEditable());
		getCompareConfiguration().setRightImage(contentNew.getImage());

		// DiffNode takes left then right, matching the labels set above; swapping these would show
		// each side under the other's label.
		return new DiffNode(getContentOrigin(), getContentNew());
	}

	@Override
	public void saveChanges(IProgressMonitor pm) throws CoreException
	{
		// saving is intentionally not supported
	}

	/**
	 * @return the contentNew
	 */
	public @NonNull ACompareContent getContentNew()
	{
		return contentNew;
	}

	/**
	 * @return the contentOrigin
	 */
	public @NonNull ACompareContent getContentOrigin()
	{
		return contentOrigin;
	}
}
