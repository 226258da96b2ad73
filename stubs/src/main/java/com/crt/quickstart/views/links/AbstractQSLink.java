// Stand-in for the Quick Start panel's link base class (com.crt.quickstart.views.links.AbstractQSLink) of the
// host IDE: a link shown in a bar, with its entry, image and the selection it acts on.
package com.crt.quickstart.views.links;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import com.crt.quickstart.extension.QSEntry;
import com.crt.quickstart.views.links.ui.IQSBar;

public abstract class AbstractQSLink {

	private IQSBar bar;

	private QSEntry entry;

	private Image image;

	private int style;

	public void init(IQSBar view, QSEntry initEntry, Image img, int linkStyle) {
		this.bar = view;
		this.entry = initEntry;
		this.image = img;
		this.style = linkStyle;
	}

	public QSEntry getEntry() {
		return entry;
	}

	public Image getImage() {
		return image;
	}

	public int getStyle() {
		return style;
	}

	/** A workbench shared image by its short name ("export" gives the shared export image), or null. */
	protected Image getImage(String name) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		String key = "export".equals(name) ? ISharedImages.IMG_ETOOL_SAVEAS_EDIT : name;
		ImageDescriptor d = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(key);
		return d == null ? null : d.createImage(false);
	}

	/** The structured selection the bar shows, or null when it is of another kind. */
	protected IStructuredSelection getSelection() {
		ISelection s = bar == null ? null : bar.getSelection();
		return s instanceof IStructuredSelection ? (IStructuredSelection) s : null;
	}

	/** The projects behind the current selection, in its order. */
	protected IProject[] getSelectedProjects() {
		List<IProject> projects = new ArrayList<>();
		ISelection s = bar == null ? null : bar.getSelection();
		if (s instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) s).toList()) {
				IResource r = Adapters.adapt(o, IResource.class);
				if (r != null && r.getProject() != null && !projects.contains(r.getProject())) {
					projects.add(r.getProject());
				}
			}
		}
		return projects.toArray(new IProject[0]);
	}

	protected Shell getShell() {
		if (bar != null && bar.getShell() != null) {
			return bar.getShell();
		}
		Display d = Display.getCurrent();
		return d == null ? null : d.getActiveShell();
	}

	public boolean isEnabled() {
		return true;
	}

	/** Runs the link's action. */
	public abstract void linkSelected();
}
