/*
 * Supplies tree content to a JFace TreeViewer whose input is either an inspector list or a single
 * inspector item. Top-level elements come from a property transformer that turns the input's
 * children into IPropertyView objects, and the result is cached in transformedData. Children,
 * parents and expandability are read straight from the IPropertyView objects. The cache is cleared
 * when the input changes or discardCache is called. For list input it is also rebuilt whenever a
 * cached element has view type 16.
 */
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

public class PropertyContentProvider implements ITreeContentProvider,ITreePathContentProvider {

	/**
	 * Set only by inputChanged, so inputChanged must run before getElements rebuilds the cache,
	 * because the rebuild reads this viewer's display.
	 */
	protected TreeViewer viewer;
	/**
	 * Cached top-level elements shared by both input branches of getElements; null means the next
	 * call rebuilds them.
	 */
	private Object[] transformedData=null;
	/**
	 * When true, getElements ORs 1 into the transformer options, for list input only.
	 */
	private boolean debug = false;
    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof IPropertyView) 
            return ((IPropertyView) parentElement).getChildren();
        return new Object[0];
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof IPropertyView) {
            return ((IPropertyView) element).getParent();
        }
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof IPropertyView) {
            IPropertyView propertyView = (IPropertyView) element;
            // An element gets an expander only when it both has children and allows them to be
            // expanded, even if getChildren would return elements.
            if (propertyView.hasChildren() && propertyView.canExpandChildren())
                return true;
            return false;
        }
        return false;
    }

    @Override
    public @NonNull Object @NonNull [] getElements(Object inputElement) {
        if (inputElement instanceof InspList) {
            IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);
            int options = transformer.getOptions();
            // For example, options 2 with debug on becomes 3.
            if (debug)
            	options=options|1;

            InspList list = (InspList) inputElement;
            Object oc = list.getOwner();
            if (oc instanceof Comp) {
                Comp comp = (Comp) oc;
                // An owner that references a shared component adds 4 to the options; for example,
                // options 1 becomes 5.
                if (comp.getSharedComponentReference() != null)
                    options = options | 4;
            }
            // A cached list is reused unless one of its top-level views has type 16, which forces
            // a rebuild on every call while such an element stays cached.
            boolean refreshData = transformedData == null;
            if (transformedData != null) {
                for (Object obj : transformedData)
                    if (obj instanceof IPropertyView) {
                        IPropertyView property = (IPropertyView) obj;
                        if (property.getPropertyViewType() == 16) {
                            refreshData = true;
                            break;
                        }
                    }
            }
            if (refreshData) {
                Object[] newTransformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(), ((InspList) inputElement).getChildren(), options);
                // The fresh array is merged with the previous cache, which is null on the first
                // build, and the merged result becomes the new cache.
                transformedData = transformer.smartUpdatePropertyList(newTransformedData, transformedData);
            }
            return transformedData;
        }
        else if (inputElement instanceof InspItem) {
            IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);
            int options = transformer.getOptions();
            InspItem item = (InspItem) inputElement;
            InspList list = item.getList();
            // An item that belongs to no list gets no shared-component flag.
            if(list!=null) {
	            Object oc = list.getOwner();
	            if (oc instanceof Comp) {
	                Comp comp = (Comp) oc;
	                if (comp.getSharedComponentReference() != null)
	                    options = options | 4;
	            }
            }
            // Single-item input is built once and is not rebuilt by type 16 elements; only
            // inputChanged or discardCache clear it.
            if (transformedData == null) { 
            	// The item must also be an IPEInspectorGroupPredItem, and its children become the
            	// transformed properties.
            	transformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(), ((IPEInspectorGroupPredItem) item).getChildren().toArray(new InspItem[0]), options);
            }
            return transformedData;
        }
        return new Object[0];
    }

    @Override
    public void dispose() {

    }

    @Override
    public void inputChanged(Viewer viewer2, Object oldInput, Object newInput) {
        viewer = (TreeViewer)viewer2;
        // if the input changed, then invalidate data
        if (oldInput != newInput)
            transformedData = null;
    }

    /**
     * Makes the next getElements call rebuild from the current input.
     */
    public void discardCache()
    {
    	transformedData=null;
    }

    @Override
    public Object[] getChildren(TreePath parentPath) {
        // Only the last segment is used, so path lookups give the same result as element lookups.
        return getChildren(parentPath.getLastSegment());
    }

    @Override
    public boolean hasChildren(TreePath path) {
        Object element = path.getLastSegment();
        return hasChildren(element);
    }

    /**
     * Ancestors are collected from the immediate parent up and stored root first. A root property yields one empty
     * path, and elements that are not IPropertyView yield no paths.
     */
    @Override
    public TreePath[] getParents(Object element) {
        if (element instanceof IPropertyView) {
            IPropertyView prop = (IPropertyView) element;
            ArrayList<IPropertyView> list = new ArrayList<>();
            prop = prop.getParent();
            while (prop != null) {
                list.add(0, prop);
                prop = prop.getParent();
            }
            // For example, an element C under B under root A yields the single path [A, B].
            return new TreePath[] { new TreePath(list.toArray()) };
        }
        return new TreePath[0];
    }

    public boolean isDebug() {
    	return debug;
    }

    public void setDebug(boolean debug) {
    	this.debug=debug;
    }
}
