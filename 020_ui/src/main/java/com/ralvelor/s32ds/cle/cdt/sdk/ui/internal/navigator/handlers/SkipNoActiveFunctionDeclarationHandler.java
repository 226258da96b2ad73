/*
 * Filter for the SDK explorer that hides function declarations that are not active, keeping active
 * ones and every other element visible.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.handlers;

import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SkipNoActiveFunctionDeclarationHandler extends SdkFunctionAbstractHandler {

	private final FunctionDeclarationViewerFilter declarationViewerFilter = new FunctionDeclarationViewerFilter();

	@Override
	protected ViewerFilter getFilter() {
		return declarationViewerFilter;
	}

	/**
	 * Its class differs from the filter of the active-declaration handler, so the shared toggle
	 * treats the two as independent.
	 */
	private static class FunctionDeclarationViewerFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IFunctionDeclaration) {
				IFunctionDeclaration declaration = (IFunctionDeclaration) element;
				return declaration.isActive();
			}
			return true;
		}
	}
}
