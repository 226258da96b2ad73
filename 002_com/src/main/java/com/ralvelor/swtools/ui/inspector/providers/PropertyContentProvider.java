/*
 * Supplies a JFace tree viewer with property views built from an inspector list or item, and
 * caches the transformed top-level array between calls. getElements converts the input through the
 * transformer matched to it, OR-ing extra option bits into its flags. Children, parents and
 * expandability come from the IPropertyView objects themselves, and the TreePath variants delegate
 * using only the path's last segment. The cache is cleared when inputChanged sees a different
 * input object or when discardCache is called. inputChanged also stores the viewer, whose Display
 * getElements needs, so it must run before any getElements call.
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

public class PropertyContentProvider implements ITreeContentProvider, ITreePathContentProvider {

    /**
     * Cached result of getElements; null means the next call rebuilds it, and for list input the
     * old array is handed to smartUpdatePropertyList.
     */
    private Object[] transformedData = null;
    protected TreeViewer viewer;

    /**
     * When set, getElements adds bit 1 to the transformer flags, but only for InspList input.
     */
    private boolean debug = false; // flag to indicate debug mode


    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.
     * Object)
     */
    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof IPropertyView) {
            return ((IPropertyView) parentElement).getChildren();
        }
        return new Object[0];
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object
     * )
     */
    @Override
    public Object getParent(Object element) {
        if (element instanceof IPropertyView) {
            return ((IPropertyView) element).getParent();
        }
        return null;
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.
     * Object)
     */
    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof IPropertyView) {
            IPropertyView view = (IPropertyView) element;
            // A view with children whose canExpandChildren is false is shown as a leaf.
            if (!view.hasChildren() || !view.canExpandChildren()) {
                return false;
            }
            return true;
        }
        return false;
    }


    @SuppressWarnings("null")
    @Override
    public @NonNull Object @NonNull [] getElements(Object inputElement) {
        if (inputElement instanceof InspList) {
            IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);

            // Flags start from the transformer's own options; later steps only OR bits in and
            // never clear any.
            int flags = transformer.getOptions();

            if (debug) {
                flags |= 1;
            }

            InspList inspList = (InspList) inputElement;
            Object parentObj = inspList.getOwner();
            if (parentObj instanceof Comp) {
                Comp comp = (Comp) parentObj;
                // A component holding a shared component reference adds bit 4.
                if (comp.getSharedComponentReference() != null) {
                    flags |= 4;
                }
            }

            // Rebuild only when there is no cache or some cached top-level view has type 16;
            // otherwise the cached array is returned as is, even if the list changed, until
            // discardCache or a new input.
            boolean updateForced = transformedData == null;

            if (transformedData != null) {
                for (Object data : transformedData) {
                    if (data instanceof IPropertyView) {
                        IPropertyView property = (IPropertyView) data;
                        if (property.getPropertyViewType() == 16) {
                            updateForced = true;
                            break;
                        }
                    }
                }
            }

            if (updateForced) {
                Object[] newProperties = transformer.transformPEProperties(viewer.getControl().getDisplay(),
                        ((InspList) inputElement).getChildren(), flags);
                // The transformer gets both the fresh array and the previous cache (null on first
                // build), and its result becomes the cache.
                transformedData = transformer.smartUpdatePropertyList(newProperties, transformedData);
            }

            return transformedData;
        }

        if (inputElement instanceof InspItem) {
            IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);

            int flags = transformer.getOptions();

            InspItem inspItem = (InspItem) inputElement;
            // An item with no list skips the shared-reference check, so bit 4 is not set.
            InspList inspList = inspItem.getList();

            if(inspList != null) {
                Object parentObj = inspList.getOwner();
                if (parentObj instanceof Comp) {
                    Comp comp = (Comp) parentObj;
                    if (comp.getSharedComponentReference() != null) {
                        flags |= 4;
                    }
                }
            }

            // Item input is built only once, with no type-16 check and no smart update; the cast
            // means an InspItem that is not an IPEInspectorGroupPredItem throws ClassCastException
            // here.
            if (transformedData == null) {
                transformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(),
                        ((IPEInspectorGroupPredItem) inspItem).getChildren().toArray(new InspItem[0]), flags);
            }

            return transformedData;
        }

        // Any other input type yields an empty tree.
        return new Object[0];
    }


    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    @Override
    public void dispose() {
    }


    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.
     * jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // The cast requires the viewer to be a TreeViewer.
        this.viewer = (TreeViewer) viewer;
        // Reference comparison: setting the same input object again keeps the cache.
        if (oldInput != newInput) {
            transformedData = null;
        }
    }


    /**
     * Forces the next getElements to rebuild; for list input the transformer then receives null as
     * the previous array.
     */
    public void discardCache() {
        transformedData = null;
    }


    @Override
    public Object[] getChildren(TreePath parentPath) {
        // Only the last segment counts, so one element has the same children whatever path leads
        // to it.
        Object element = parentPath.getLastSegment();
        return getChildren(element);
    }


    @Override
    public boolean hasChildren(TreePath path) {
        Object element = path.getLastSegment();
        return hasChildren(element);
    }


    @Override
    public TreePath[] getParents(Object element) {
        // Returns one path of ancestors, root first and nearest parent last. The element itself is
        // not included.
        if (element instanceof IPropertyView) {
            ArrayList<IPropertyView> list = new ArrayList<IPropertyView>();

            IPropertyView value = (IPropertyView) element;
            value = value.getParent();
            while (value != null) {
                list.add(0, value);
                value = value.getParent();
            }

            // A top-level view, whose getParent is null, yields one empty path.
            return new TreePath[] { new TreePath(list.toArray()) };
        }
        return new TreePath[0];
    }


    public boolean isDebug() {
        return debug;
    }


    public void setDebug(boolean debug) {
        this.debug = debug;
    }

}
