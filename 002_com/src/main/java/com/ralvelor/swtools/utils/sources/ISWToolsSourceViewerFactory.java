package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Creates one viewer per parent composite. setContent takes the current file plus an optional
 * older one for a diff, where null means no diff base. getControl must never return null, because
 * the caller lays it out.
 */
public interface ISWToolsSourceViewerFactory {

	/**
	 * SWTools Source Viewer interface. All this is based on the (sub)-set of
	 * methods used.
	 */
	public interface ISWToolsSourceViewer {

		/**
		 * Set content to this viewer
		 * 
		 * @param content the content, cannot be be null
		 * @param old optional old content for Diffs, can be null
		 */
		void setContent(@NonNull ISourceFile content, @Nullable ISourceFile old);

		/**
		 * Set gen out-of-sync flag
		 * 
		 * @param b
		 */
		void setOutOfSync(boolean b);

		/**
		 * Return the control for layout
		 * 
		 * @return the control
		 */
		@NonNull
		Control getControl();

		/**
		 * Sets the viewer font size delta
		 * 
		 * @param delta
		 */
		void setFontSizeDelta(int delta);

		/**
		 * Switches the current diff style
		 * 
		 * @param style
		 */
		void switchDiffStyle(SourcesWindow.@NonNull DiffStyle style);

		/**
		 * Open search box
		 */
		void openFindDialog();
	};

	/**
	 * Creates a SWToolsSourceViewer instance
	 * 
	 * @param parent The viewer parent
	 * @return the viewer
	 */
	@NonNull ISWToolsSourceViewer createViewer(@NonNull Composite parent);

}
