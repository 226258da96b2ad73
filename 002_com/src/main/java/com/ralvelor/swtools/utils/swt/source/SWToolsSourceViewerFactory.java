/*
 * Builds source viewers as SWT viewers under a given parent composite.
 */
package com.ralvelor.swtools.utils.swt.source;

import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Factory for creating SWT based source viewers
 *
 */
public class SWToolsSourceViewerFactory implements ISWToolsSourceViewerFactory {

	@Override
	public ISWToolsSourceViewer createViewer(Composite parent) {

		// Style bits combine into one mask: bordered, scrollable both ways, not editable.
		return new SWToolsSwtSourceViewer(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);

	}

}
