package com.ralvelor.swtools.ui.inspector.providers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyTransformer;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.PropertyTransformers;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Fill property view.
 * 
 */
public class PropertyContentProvider implements ITreeContentProvider, ITreePathContentProvider {
	/** The cache of transformed data. */
	private Object[] transformedData = null;

	/** The viewer. */
	protected TreeViewer viewer;

	/** The debug. */
	private boolean debug = false;

	/**
	 * Gets the children.
	 * 
	 * @param parentElement the parent element
	 * @return the children
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IPropertyView) {
			return ((IPropertyView) parentElement).getChildren();
		} else {
			return new Object[] {};
		}
	}

	/**
	 * Gets the parent.
	 * 
	 * @param element the element
	 * @return the parent
	 */
	@Override
	public Object getParent(Object element) {
		if (element instanceof IPropertyView) {
			return ((IPropertyView) element).getParent();
		} else {
			return null;
		}
	}

	/**
	 * Checks for children.
	 * 
	 * @param element the element
	 * @return true, if successful
	 */
	@Override
	public boolean hasChildren(Object element) {
		// Only properties with children that can be expanded
		if (element instanceof IPropertyView) {
			final IPropertyView propertyView = (IPropertyView) element;
			// A property with children still shows no expander unless canExpandChildren allows it.
			return propertyView.hasChildren() && propertyView.canExpandChildren();
		} else {
			return false;
		}
	}

	/**
	 * Gets the elements.
	 * 
	 * @param inputElement the input element
	 * @return the elements
	 */
	@Override
	public @NonNull Object @NonNull [] getElements(Object inputElement) {
		// Transformed results are cached in transformedData. The cache is cleared only by
		// inputChanged with a different input or by discardCache.
		if (inputElement instanceof InspList) {
			// The input element is of type InspList, we have to transform the data
			final IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);
			int options = transformer.getOptions();

			if (debug) {
				// debug info
				options |= 1;
			}

			final InspList list = (InspList) inputElement;
			final Object owner = list.getOwner();
			if (owner instanceof Comp) {
				final Comp comp = (Comp) owner;
				if (comp.getSharedComponentReference() != null) {
					// shared component
					options |= 4;
				}
			}

			// Recompute when nothing is cached, or when any cached top-level property has view
			// type 16. Otherwise the cached array is returned unchanged.
			boolean refreshData = transformedData == null;
			if (transformedData != null) {
				// Check if the transformation is needed
				for (final Object obj : transformedData) {
					if (obj instanceof IPropertyView) {
						final IPropertyView property = (IPropertyView) obj;
						if (property.getPropertyViewType() == 16) {
							refreshData = true;
							break;
						}
					}
				}
			}

			if (refreshData) {
				// Needs the viewer that inputChanged sets, so inputChanged must run before the
				// first call. On the first pass the previous cache passed to
				// smartUpdatePropertyList is null.
				final Object[] newTransformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(),
						((InspList) inputElement).getChildren(), options);
				transformedData = transformer.smartUpdatePropertyList(newTransformedData, transformedData);
			}

			// Cached
			return transformedData;
		} else if (inputElement instanceof InspItem) {
			final IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);
			int options = transformer.getOptions();
			final InspItem item = (InspItem) inputElement;
			final InspList list = item.getList();
			if (list != null) {
				final Object owner = list.getOwner();
				if (owner instanceof Comp) {
					final Comp comp = (Comp) owner;
					if (comp.getSharedComponentReference() != null) {
						// shared component
						options |= 4;
					}
				}
			}

			// For an InspItem input the cache is built once and never checked for type 16. The
			// item is cast to IPEInspectorGroupPredItem, so it must be of that type.
			if (transformedData == null) {
				// Return only children of the selected item.
				transformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(),
						((IPEInspectorGroupPredItem) item).getChildren().toArray(new InspItem[0]), options);
			}

			return transformedData;
		}
		// return empty object array instead of null
		return new Object[] {};
	}

	/**
	 * Dispose.
	 */
	@Override
	public void dispose() {
		// Do nothing
	}

	/**
	 * Input changed setup the viewer and discards current cache if input is different from the new
	 * one.
	 * 
	 * @param viewer the viewer
	 * @param oldInput the old input
	 * @param newInput the new input
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TreeViewer) viewer;
		// Inputs are compared by identity, so setting the same input again keeps the cache.
		if (oldInput != newInput) {
			transformedData = null;
		}
	}

	/**
	 * Discard cache of transformed data.
	 */
	public void discardCache() {
		transformedData = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getChildren(TreePath parentPath) {
		return getChildren(parentPath.getLastSegment());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasChildren(TreePath path) {
		final Object element = path.getLastSegment();
		return hasChildren(element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TreePath[] getParents(Object element) {
		if (element instanceof IPropertyView) {
			IPropertyView prop = (IPropertyView) element;
			final ArrayList<IPropertyView> list = new ArrayList<IPropertyView>();
			// path goes from the root down to the parent of the element
			prop = prop.getParent();
			// Walk up to the root, inserting at the front so the path runs from the root to the
			// direct parent. A top-level property gets one empty path.
			while (prop != null) {
				list.add(0, prop);
				prop = prop.getParent();
			}
			return new TreePath[] { new TreePath(list.toArray()) };
		} else {
			// Elements that are not properties report no parent paths.
			return new TreePath[] {};
		}
	}

	/**
	 * Checks if is debug.
	 * 
	 * @return true, if is debug
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * Sets the debug.
	 * 
	 * @param debug the new debug
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
