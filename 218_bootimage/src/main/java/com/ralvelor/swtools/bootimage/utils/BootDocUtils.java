package com.ralvelor.swtools.bootimage.utils;

import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.net.URL;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Help utils class
 * 
 */
public class BootDocUtils
{

	/**
	 * Help icon location within the eclipse jars
	 */
	public static final String HELP_ICON = "org.eclipse.ui/icons/full/etool16/help_contents.png";

	/**
	 * Creates the help button used for QuickStart documentation
	 * 
	 * @param docSection
	 *            the docSection who will be opened,referenced by an enumeration
	 * @return Help Button
	 */
	public static HBox createHelpButton(final EnumDocSection docSection)
	{
		Button docBtn = new Button();
		URL helpIconURL = IToolsImages.getPluginIconUrl(HELP_ICON);

		// If the icon cannot be found, the button is still created with its tooltip and action but
		// has no image.
		if (helpIconURL != null)
		{
			Image docBtnImg = new Image(helpIconURL.toExternalForm());
			docBtn.setGraphic(new ImageView(docBtnImg));
		}

		docBtn.setTooltip(new Tooltip(Messages.Help_Message_ToolTip));

		// The section is captured here, so every click reopens the same section.
		docBtn.setOnAction(event -> openDocumentation(docSection));

		// A transparent background leaves only the icon visible.
		docBtn.setStyle("-fx-background-color: transparent;");

		HBox hBox = new HBox();
		hBox.getChildren().add(docBtn);
		hBox.setAlignment(Pos.BASELINE_RIGHT);
		return hBox;
	}

	/**
	 * Opens the FSL QuickStart documentation referenced by a given
	 * documentation identifier. The documentation identifier is an member of
	 * the EnumDocSection enumeration which respects a pattern.
	 *
	 * @param docSection
	 *            the documentation section
	 */
	public static void openDocumentation(EnumDocSection docSection)
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
		{
			return;
		}
		// The literal prefix is joined to the section id; an id "abc" is looked up as
		// "HREF_CONTEXT_PREFIX.abc".
		IContext context = HelpSystem.getContext(new StringBuilder("HREF_CONTEXT_PREFIX.").append(docSection.getContextId()).toString());
		// An unknown context id shows nothing and raises no error.
		if (context != null)
		{
			workbench.getHelpSystem().displayHelp(context);
		}
	}
}
