// Stand-in for EMF's AdapterFactoryLabelProvider (org.eclipse.emf.edit.ui, not served by Maven Central): a JFace
// label provider that asks the item providers of an adapter factory for the text and image of each object.
package org.eclipse.emf.edit.ui.provider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class AdapterFactoryLabelProvider extends LabelProvider implements ILabelProvider, ITableLabelProvider {

	protected AdapterFactory adapterFactory;

	private final Map<Object, Image> images = new HashMap<>();

	/**
	 * This stub only keeps the factory. EMF's provider also listens to a factory that sends change
	 * notifications and passes label changes on.
	 */
	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	@Override
	public String getText(Object object) {
		Object p = adapterFactory == null ? null : adapterFactory.adapt(object, IItemLabelProvider.class);
		if (p instanceof IItemLabelProvider) {
			return ((IItemLabelProvider) p).getText(object);
		}
		return object == null ? "" : object.toString();
	}

	@Override
	public Image getImage(Object object) {
		Object p = adapterFactory == null ? null : adapterFactory.adapt(object, IItemLabelProvider.class);
		return p instanceof IItemLabelProvider ? toImage(((IItemLabelProvider) p).getImage(object)) : null;
	}

	@Override
	public String getColumnText(Object object, int columnIndex) {
		Object p = adapterFactory == null ? null : adapterFactory.adapt(object, ITableItemLabelProvider.class);
		if (p instanceof ITableItemLabelProvider) {
			return ((ITableItemLabelProvider) p).getColumnText(object, columnIndex);
		}
		return getText(object);
	}

	@Override
	public Image getColumnImage(Object object, int columnIndex) {
		Object p = adapterFactory == null ? null : adapterFactory.adapt(object, ITableItemLabelProvider.class);
		if (p instanceof ITableItemLabelProvider) {
			return toImage(((ITableItemLabelProvider) p).getColumnImage(object, columnIndex));
		}
		return getImage(object);
	}

	/** Turns an item provider's image (an SWT image, an image descriptor or a URL) into an SWT image, kept for reuse. */
	protected Image toImage(Object image) {
		if (image == null || image instanceof Image) {
			return (Image) image;
		}
		// Images are cached and disposed per provider here, whereas EMF takes them from its shared
		// ExtendedImageRegistry.
		Image cached = images.get(image);
		if (cached == null) {
			ImageDescriptor d = image instanceof ImageDescriptor ? (ImageDescriptor) image
					: image instanceof URL ? ImageDescriptor.createFromURL((URL) image) : null;
			cached = d == null ? null : d.createImage(false);
			if (cached != null) {
				images.put(image, cached);
			}
		}
		return cached;
	}

	@Override
	public void dispose() {
		for (Image image : images.values()) {
			image.dispose();
		}
		images.clear();
		super.dispose();
	}

	/** The same labels as styled strings, for a DelegatingStyledCellLabelProvider. */
	public static class StyledLabelProvider extends AdapterFactoryLabelProvider implements IStyledLabelProvider {

		protected Viewer viewer;

		public StyledLabelProvider(AdapterFactory adapterFactory, Viewer viewer) {
			super(adapterFactory);
			this.viewer = viewer;
		}

		@Override
		public StyledString getStyledText(Object object) {
			// This gives plain text only. EMF's version uses an item provider's styled text when
			// there is one.
			return new StyledString(getText(object));
		}
	}
}
