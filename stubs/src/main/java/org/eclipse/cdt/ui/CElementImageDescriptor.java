// Stand-in for CDT's CElementImageDescriptor: a C element image of a given size; the flags name
// the decorations of the element (kept, the base image is drawn undecorated).
package org.eclipse.cdt.ui;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;

public class CElementImageDescriptor extends CompositeImageDescriptor {

	private final ImageDescriptor baseImage;
	private final int flags;
	private final Point size;

	public CElementImageDescriptor(ImageDescriptor baseImage, int flags, Point size) {
		this.baseImage = baseImage;
		this.flags = flags;
		this.size = size;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		CachedImageDataProvider provider = createCachedImageDataProvider(baseImage);
		drawImage(provider, 0, 0);
	}

	@Override
	protected Point getSize() {
		return size;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof CElementImageDescriptor other && other.baseImage.equals(baseImage)
				&& other.flags == flags && other.size.equals(size);
	}

	@Override
	public int hashCode() {
		return baseImage.hashCode() ^ flags ^ size.hashCode();
	}
}
