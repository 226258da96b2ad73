/*
 * Builds a start view showing a welcome heading and one push button for each registered product
 * that has a perspective ID; clicking a button passes that product to Application.setSelectedTool.
 * createPartControl creates a font that dispose releases, and keeps the parent composite so
 * setFocus can forward focus to it.
 */
package com.ralvelor.swtools.framework.views;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.framework.Messages;

import java.util.Collection;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/**
 * NXP SW Tools plugin - Framework view. Use this view to select which tool
 * should be displayed in change tool according to the product.
 *
 */
public class FrameworkView extends ViewPart {

	/**
	 * Created in createPartControl and released in dispose; SWT fonts hold system resources and
	 * must be disposed explicitly.
	 */
	private Font font;

	/**
	 * Parent given to createPartControl; null before that, which setFocus checks.
	 */
	@Nullable Composite mainComposite;

	public FrameworkView() {
		super();
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	@Override
	public void createPartControl(Composite composite) {
		font = new Font(composite.getDisplay(), "Arial Black", 14, SWT.NORMAL); //$NON-NLS-1$
		mainComposite = composite;
		composite.setLayout(new GridLayout(1, false));

		// compose welcome text
		Label welcomeText = new Label(composite, SWT.NONE);
		welcomeText.setText(Messages.get().FrameworkView_WelcomeText);
		welcomeText.setFont(font);
		// The indent places the heading 10 pixels across and 100 pixels down, leaving space above
		// it.
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.CENTER, SWT.CENTER).indent(10, 100).applyTo(welcomeText);

		Collection<@NonNull SwToolsProduct> products = SwToolsProductConfiguration.getRegisteredProducts();
		int productSize = products.size();

		// compose tools buttons
		Composite buttonPanel = new Composite(composite, SWT.NONE);
		// Equal-width columns, one per registered product, so the buttons sit in one row; Math.max
		// keeps the count at 1 when no product is registered, since GridLayout needs a positive
		// count. Products filtered out below still count toward the columns.
		buttonPanel.setLayout(new GridLayout(Math.max(productSize, 1), true));
		GridDataFactory.swtDefaults().grab(true, false).indent(10, 20).align(SWT.CENTER, SWT.TOP).applyTo(buttonPanel);

		// Only products with a non-empty perspective ID get a button, ordered by product name.
		products.stream().filter(p -> !UtilsText.isEmpty(p.getPerspectiveID()))
				.sorted((p1, p2) -> p1.getProductName().compareTo(p2.getProductName()))
				.forEach(tool -> createToolButton(tool, buttonPanel));
	}

	@Override
	public void dispose() {
		super.dispose();

		// The field is cleared before disposing, so a second dispose call finds null and does
		// nothing.
		Font fontLoc = font;
		this.font = null;
		if (fontLoc != null) {
			fontLoc.dispose();
		}
	}

	void createToolButton(@NonNull SwToolsProduct tool, @NonNull Composite parent) {
		Button btn = new Button(parent, SWT.PUSH);
		btn.setText(tool.getProductName());
		// The icon comes from UtilsImage.getCachedImage and is not disposed by this view.
		Image toolIcon = UtilsImage.getCachedImage(tool.getIconLocation(), false);
		btn.setImage(toolIcon);
		// Each listener captures its own product, so each button selects the tool it shows.
		btn.addListener(SWT.Selection, e -> Application.setSelectedTool(tool));
	}

	@Override
	public void setFocus() {
		Composite mainCompositeLoc = mainComposite;
		if (mainCompositeLoc != null) {
			mainCompositeLoc.setFocus();
		}
	}
}
