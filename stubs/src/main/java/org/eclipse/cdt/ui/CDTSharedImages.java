// Stand-in for CDT's CDTSharedImages: images by their path in the C/C++ UI bundle; a path the
// bundle does not hold gives the platform's "missing image".
package org.eclipse.cdt.ui;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public final class CDTSharedImages {

	private static ImageRegistry registry;

	private CDTSharedImages() {
	}

	public static ImageDescriptor getImageDescriptor(String key) {
		URL url = CDTSharedImages.class.getResource("/" + key); //$NON-NLS-1$
		return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.getMissingImageDescriptor();
	}

	public static synchronized Image getImage(String key) {
		if (registry == null) {
			registry = new ImageRegistry(Display.getDefault());
		}
		Image image = registry.get(key);
		if (image == null) {
			registry.put(key, getImageDescriptor(key));
			image = registry.get(key);
		}
		return image;
	}
}
