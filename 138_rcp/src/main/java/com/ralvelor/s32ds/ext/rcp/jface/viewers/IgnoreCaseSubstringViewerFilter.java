/*
 * Matches elements by a lowercase substring of their label. Through a tree content provider it
 * also checks descendants, so an ancestor stays visible whenever any descendant matches.
 */
package com.ralvelor.s32ds.ext.rcp.jface.viewers;

import java.util.Locale;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Shows the elements whose label contains the filter text, ignoring case. In a tree, an element
 * is also shown when one of its descendants matches. An empty text shows everything.
 */
public class IgnoreCaseSubstringViewerFilter extends ViewerFilter {

	private final String lowerCaseText;

	public IgnoreCaseSubstringViewerFilter(String text) {
		// A null text becomes empty, which shows everything. Lowercasing once with Locale.ROOT
		// keeps matching independent of the default locale.
		this.lowerCaseText = text == null ? "" : text.toLowerCase(Locale.ROOT); //$NON-NLS-1$
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// An empty filter shows every element without looking up any labels.
		if (lowerCaseText.isEmpty()) {
			return true;
		}
		return matches(viewer, element);
	}

	private boolean matches(Viewer viewer, Object element) {
		String label = getLabel(viewer, element);
		// For example, text "Dev" becomes "dev", and the label "S32_DEVICE" lowercases to
		// "s32_device", which contains it.
		if (label != null && label.toLowerCase(Locale.ROOT).contains(lowerCaseText)) {
			return true;
		}
		if (viewer instanceof ContentViewer) {
			IContentProvider contentProvider = ((ContentViewer) viewer).getContentProvider();
			if (contentProvider instanceof ITreeContentProvider) {
				ITreeContentProvider treeContentProvider = (ITreeContentProvider) contentProvider;
				// Each select call walks the element's subtree until a match is found, so the cost
				// grows with the size of that subtree.
				if (treeContentProvider.hasChildren(element)) {
					for (Object child : treeContentProvider.getChildren(element)) {
						if (matches(viewer, child)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private static String getLabel(Viewer viewer, Object element) {
		if (viewer instanceof ContentViewer) {
			IBaseLabelProvider labelProvider = ((ContentViewer) viewer).getLabelProvider();
			if (labelProvider instanceof ILabelProvider) {
				return ((ILabelProvider) labelProvider).getText(element);
			}
		}
		// Without an ILabelProvider the element's string form is matched instead, and a null
		// element gives "null".
		return String.valueOf(element);
	}
}
