package com.ralvelor.swtools.utils.editor;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Class containing static helper methods for editors.
 */
@SuppressWarnings("nls")
public class EditorUtils {
	
	/** Font name used on RAP */
	private static final String FONT_NAME = "Courier";
	
	/** Name of created font on RAP*/
	private static final String CREATED_FONT_NAME = EditorUtils.class.getCanonicalName() + FONT_NAME; 
	
	/**
	 * Gets the font which should be used for displaying of code in the editors.<br>
	 * Uses the default font of the source code editor; on RAP a font of the same height with {@link #FONT_NAME} is used.
	 * @return font (never <code>null</code>)
	 */
	@NonNull
	public static Font getSourceCodeFont() {
				
		// get the editor text font
		Font font = JFaceResources.getFont(JFaceResources.TEXT_FONT);
		assert font != null;
		
		// Outside RAP the editor text font is returned unchanged.
		if (Rap.isActive()) {
			// register the monospaced font once and reuse it from the registry
			FontRegistry registry = JFaceResources.getFontRegistry();
			// The name is unique to this class, so the font is registered on the first call and
			// reused from the registry afterwards.
			if (!registry.hasValueFor(CREATED_FONT_NAME)) {
				// Only the face changes and the height is taken from the first font data of the
				// editor font. For example, a 10 pt text font yields 10 pt Courier.
				registry.put(CREATED_FONT_NAME, new FontData[] {new FontData(FONT_NAME, font.getFontData()[0].getHeight(), SWT.NONE)});
			}
			font = registry.get(CREATED_FONT_NAME);
		}
		
		assert font != null;
		return font;
	}

}
