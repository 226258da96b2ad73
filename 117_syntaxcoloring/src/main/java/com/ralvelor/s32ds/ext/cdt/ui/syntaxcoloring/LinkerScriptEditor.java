/*
 * Provides a linker script text editor that colors text through LinkerScriptRuleBasedScanner and
 * offers OpenReferenceAction, which opens the file named in an INCLUDE line, both as a registered
 * action and in the context menu.
 */
package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.editors.text.TextEditor;

public class LinkerScriptEditor extends TextEditor {

	/**
	 * One scanner per editor, shared by the damager and repairer built below; field initialization
	 * creates it before the constructor body runs.
	 */
	private LinkerScriptRuleBasedScanner scanner = new LinkerScriptRuleBasedScanner();

	public LinkerScriptEditor() {

		setSourceViewerConfiguration(new SourceViewerConfiguration() {
			@Override
			public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
				PresentationReconciler reconciler = new PresentationReconciler();
				DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
				// No partitioner is configured, so only the default content type needs a damager
				// and repairer, and one object fills both roles.
				reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
				reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

				return reconciler;
			}
		});

	}

	@Override
	protected void createActions() {
		super.createActions();

		final OpenReferenceAction action = new OpenReferenceAction(this);
		setAction(Messages.OpenReferenceAction_label, action);
	}

	@Override
	protected void editorContextMenuAboutToShow(IMenuManager menu) {
		OpenReferenceAction openReferenceAction = new OpenReferenceAction(this);

		// With dynamic enablement, update() keeps the entry enabled only when the caret line
		// starts with INCLUDE and holds a quoted literal.
		openReferenceAction.setAlwaysEnabled(false);
		openReferenceAction.update();

		menu.add(openReferenceAction);

		super.editorContextMenuAboutToShow(menu);
	}

}
