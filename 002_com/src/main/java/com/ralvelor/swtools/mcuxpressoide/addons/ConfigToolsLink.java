/*
 * Provides a quick start panel link that opens a configuration tool for the project behind the
 * current selection. init reads the entry's "tool" and "icon" options, picks an image and hands it
 * to the base class. isEnabled and linkSelected resolve the project the same way, so the link is
 * active exactly when a click can act, and a click passes the stored tool id along.
 */
package com.ralvelor.swtools.mcuxpressoide.addons;

import com.crt.quickstart.extension.QSEntry;
import com.crt.quickstart.views.links.AbstractQSLink;
import com.crt.quickstart.views.links.ui.IQSBar;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.eclipse.handlers.OpenMexForProject;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Image;

public class ConfigToolsLink extends AbstractQSLink
{

	/**
	 * Filled by init; stays empty if the entry has no "tool" option.
	 */
	private String toolId = "";

	private @Nullable String toolIconName = null;

	/**
	 * Logger instance
	 */
	static Logger LOGGER = LogManager.getLogger(ConfigToolsLink.class);

	/**
	 * Constructor
	 */
	public ConfigToolsLink() {}

	/**
	 * Initialises the link
	 * 
	 * @param view The Link bar that owns this link.
	 * @param initEntry The Quick Start Entry for the link.
	 */
	@SuppressWarnings("null")
	public void init(final @Nullable IQSBar view, final @Nullable QSEntry initEntry) {
		assert initEntry != null;
		Image img = null;
		toolId = UtilsText.safeString(initEntry.getOption("tool"));
		toolIconName = initEntry.getOption("icon");
		if (toolIconName != null) {
			try {
				img = ToolsImages.getImage(toolIconName);
			}
			catch (Exception e) {
				// A failed icon lookup leaves img null, so the entry's own image is tried next.
				LOGGER.log(Level.WARNING, e.getMessage(), e);
			}
		}
		if (img == null) {
			img = initEntry.getImage();
			if (img == null) {
				// Last fallback, so the base init always receives the "export" image when nothing
				// else is found.
				img = this.getImage("export");
			}
		}
		super.init(view, initEntry, img, 0);
	}

	/**
	 * Returns the project concerned by the current selection if it can be resolved.
	 * 
	 * @return project
	 */
	@SuppressWarnings({ "null", "unused" })
	@Nullable IProject getProjectByCurrentSelection()
	{
		final IStructuredSelection selection = this.getSelection();

		if (selection != null) {
			return ConfigurationUtils.getIProjectFromStructuredSelection(selection);
		} else {
			// Reached only without a structured selection; the first selected project wins, and an
			// empty array yields null, disabling the link.
			IProject projects[] = this.getSelectedProjects();
			assert projects != null;
			return projects.length == 0 ? null : projects[0];
		}
	}

	@Override
	public boolean isEnabled()
	{
		return getProjectByCurrentSelection() != null;
	}

	@Override
	public void linkSelected()
	{
		IProject project = getProjectByCurrentSelection();
		if(project != null) {
			OpenMexForProject.openConfigurationForProject(getShell(), project, toolId, false, true);
		}
	}
}
