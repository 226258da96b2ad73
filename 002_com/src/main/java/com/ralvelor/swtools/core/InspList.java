package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.internal.InspListPropertyLookup;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.undo.ConfigOperation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.jdom.Element;

/**
 * List of {@link IPEInspectorItem}s - Interface to define list of items. This list of items implements
 * all necessary functionality to maintain operation with individual inspector items. Items in the list are
 * kept in a map keyed by their symbol.
 */
public class InspList implements IInspList
{

    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(InspList.class);

    /** list owner - could be Bean or Component */
    @Nullable
    Object owner = null;

    /** item list */
    @NonNull
    protected LinkedHashMap<String, @NonNull IPEInspectorItem> items = new LinkedHashMap<>();

    @NonNull
    protected String ident = "Property";

    /** This objects looks-up properties according paths defined by some component-specific properties. */
    @NonNull
    InspListPropertyLookup propertyLookupHelper = new InspListPropertyLookup(this);
    /** flag indicating error within given part of inspector list */
    protected boolean error = false;
    /** FIFO Queue. LinkedBlockingQueue is a blocking queue which optionally bounded. */
    protected LinkedBlockingQueue<QueueObject> setValueQueue = new LinkedBlockingQueue<QueueObject>();
    /** Job for asynchronous execution of setValueQueue. */
    protected Job setValueJob;
    /** Counter of items put to the queue. */
    protected int setValueQueueCount;
    /** current undo operation */
    @Nullable
    protected ConfigOperation currentOperation = null;
    /** If true, updates of any of the property subitems is allowed. */
    protected boolean checkAllowed = true;

    @NonNull
    protected static HashMap<String, Class<?>> classesMap = new HashMap<>();

    /**
     * Constructor with parent of the list as parameter
     * @param owner - parent object (usually Bean or Component)
     */
    public InspList(@Nullable Object owner) {
        this.owner = owner;
    }

    /**
     * Get list owner
     * @return returns owner (usually Bean or Component)
     */
    @Nullable
    public Object getOwner() { return owner; }

    /**
     * Set list owner
     * @param own - list owner
     */
    public void  setOwner(Object own) { owner = own; }

    /**
     * Optional external string identificator - tab property pages sections initialization
     * @return string identification of property list
     */
    public String getIdent() { return ident; }

    /**
     * Set identificator for external usage
     * @param ident - string identification
     */
    public void setIdent(@NonNull String ident) { this.ident = ident; }

    /**
     * Get count of Items within list
     * @return Returns count of {@link InspItem}s within list
     */
    public int getItemsCount() { return items.size(); }

    /**
     * Get item from list by index
     * @param index item to get
     * @return item with required index
     */
    @Nullable
    public InspItem getItem(int index) {
        synchronized( items ) {
            if (index < 0 || index >= items.size()) return null;
            // The values are copied to an array on each call, so indexed access costs linear time.
            // Out-of-range indexes give null.
            return (InspItem)items.values().toArray()[index];
        }
    }

    /**
     * Get item by its symbol
     * @param symbol searching symbol
     * @return {@link InspItem} or null if not found
     */
    @Nullable
    public InspItem getItemBySymbol(@NonNull String symbol) {
        synchronized( items ) {
            return (InspItem)items.get(symbol);
        }
    }

    /**
     * Add item to list
     * @param item - item to add
     * @return true  if ok
     */
    public boolean addItem(@NonNull InspItem item) {

        // Empty symbols and symbols already present are rejected and the existing item stays.
        // setList is called only when the item is stored.
        if (UtilsText.isEmpty(item.getSymbol())) return false;
        synchronized( items ) {
            if (items.containsKey(item.getSymbol())) {
                return false;
            }
            items.put(item.getSymbol(), item);
            item.setList(this);
            return true;
        }
    }

    /**
     * Delete item from the list
     * @param item item to delete
     * @return removed item
     */
    @Nullable
    public IPEInspectorItem delItem(@Nullable InspItem item) {
        if (item!=null) {
            synchronized( items ) {
                // Removal is by symbol, so whichever item is stored under that symbol is removed,
                // even a different instance.
                return items.remove(item.getSymbol());
            }
        }
        return null;
        }

    /**
     * Insert new item to list at given position
     * @param index the index in list to put new item
     * @param newItem {@link InspItem} to insert before specified position
     */
    public void insertItem(int index, @NonNull InspItem newItem) {
        // An existing symbol leaves the list and its order unchanged and skips changed(). An index
        // equal to the size appends at the end.
        if (items.containsKey(newItem.getSymbol())) return;  //item already exists, no need to add it again
        assert(index >= 0 && index <= items.size());
        synchronized(items) {
            int i = 0;
            // LinkedHashMap has no positional insert, so entries from index onward are set aside,
            // the new item is appended, and each set-aside entry is removed and re-put to move it
            // behind the new item. Example: A,B,C with index 1 gives rest B,C; after the put the
            // order is A,B,C,N, and re-putting B then C yields A,N,B,C.
            LinkedHashMap<String, IPEInspectorItem> rest = new LinkedHashMap<>();
            for (Map.Entry<String, IPEInspectorItem> item : items.entrySet()) {
                if (i++ >= index)
                    rest.put(item.getKey(), item.getValue());
            }
            items.put(newItem.getSymbol(), newItem);
            newItem.setList(this);
            for (Map.Entry<String, IPEInspectorItem> item : rest.entrySet()) {
                items.remove(item.getKey());
                items.put(item.getKey(), item.getValue());
            }
        }
            changed();
        }

    /**
     * Move item to another position in list
     * @param srcIndex source index to be moved
     * @param dstIndex destination index where to put specified item
     * @return true on success
     */
    public boolean move(int srcIndex, int dstIndex) {
        InspItem item = getItem(srcIndex);
        if (item == null) return false;
        // The item is removed before inserting, so dstIndex counts positions in the list without
        // it. Example: A,B,C with move(0, 2) removes A to leave B,C and then appends it, giving
        // B,C,A.
        InspItem removedItem = (InspItem) items.remove(item.getSymbol());
        if(Objects.isNull(removedItem)) return false;
        insertItem(dstIndex, removedItem);  //will also call the changed method
        return true;
    }

    /**
     * Clear whole list of Items
     */
    public void clearList() {
        while (items.size() > 0 ) delItem(getItem(0));
        }

    /**
     * Get position of item in list
     * @param item to find
     * @return item position or -1 if not found
     */
    public int getItemIndex(@NonNull InspItem item) {
        int index = 0;
        int res = -1;
        synchronized(items) {
            for (IPEInspectorItem subItem : items.values()) {
                // Uses identity comparison, not equals or symbol.
                if (subItem == item) {
                    res =  index;
                    break;
                }
                index++;
            }
            return res;
        }
    }

    /**
     * Search for item by symbol within the list and within children of its group items
     * @param symbol symbol to find
     * @return item with given symbol or null
     */
    @Nullable
    public InspItem findBySymbol(@NonNull String symbol) {
        // The cached path lookup is tried first. A hit from the full search is registered, so
        // later lookups for it skip the search.
        InspItem item = propertyLookupHelper.lookupProperty(symbol);
        if (item != null) {
            return item;
        }
        item = findBySymbol(symbol, items);
        if (item != null) {
            propertyLookupHelper.registerPropertyPath(item);
        }
        return item;
    }

    /**
     * looking for symbol in the given list first, then among children of its group items. Initially, it is called for the InspectorList itself
     * @param symbol Looking for this inspItem symbol
     * @param itemsList inspItem list in which we look for inspItem symbol
     * @return inspItem with inspItem.getSymbol() == symbol or null if not found
     */
    protected InspItem findBySymbol(@NonNull String symbol, @NonNull LinkedHashMap<String, IPEInspectorItem> itemsList) {
        IPEInspectorItem item = itemsList.get(symbol);
        // Group items are searched only on a miss at this level. The values are copied under the
        // lock, so children are searched without holding it.
        if (item == null) {
            IPEInspectorItem[] res = new IPEInspectorItem[1];
            ArrayList<IPEInspectorItem> itemsCopy;
            synchronized (itemsList) {
                itemsCopy = new ArrayList<IPEInspectorItem>(itemsList.values());
            }
            // The return inside the lambda only ends the current iteration; the res[0] == null
            // test keeps the match from the first group in list order. A one-element array is used
            // because the lambda cannot assign a local.
            itemsCopy.forEach(subItem -> {
                if (res[0] == null) {
                    if (subItem instanceof IPEInspectorGroupPredItem) {
                        res[0] = ((IPEInspectorGroupPredItem) subItem).findChildBySymbol(symbol);
                    }
                    return;
                }
            });
            item = res[0];
        }
        return (InspItem) item;
    }

    /**
     * Search for item by name within the list and within children of its group items
     * @param itemName within list
     * @return item with given name or null if not found
     */
    @Nullable
    public InspItem findByName(@NonNull String itemName) {
        synchronized (items) {
            for (IPEInspectorItem item : items.values()) {
                // Each item is checked before its own group children, so the first match in
                // depth-first list order wins.
                if (item.getItemName().equals(itemName)) return (InspItem) item;

                if (item instanceof IPEInspectorGroupPredItem) {
                    InspItem res = ((IPEInspectorGroupPredItem)item).findChildByName(itemName);
                    if (res != null) return res;
                }
            }
        }
        return null;
    }

    /**
     * Error flag retrieval
     * @return get standardized error of this property list.
     */
    public boolean isError() { return error; }

    /**
     * Removes errors from all list items and clears error flag
     */
    public void clearErrors() {

        int cnt = getItemsCount();

        // Walks from the last index to the first.
        while (--cnt >= 0) {
            InspItem item = getItem(cnt);
            if (item!=null) {
                item.clearErrors();
            }
        }

        error = false;
    }

    /**
     * Check all items in the list. Default implementation does nothing and returns true.
     */
    public boolean check() { return true; }

    /**
     * Signalization of change on some of list items accept message.
     */
    public void changed() {
        // Only a Comp owner is invalidated, and only while child checks are allowed.
        if (getChildrenCheckAllowed()) {
            Object ownerComp = getOwner();
            if ((ownerComp != null) && (ownerComp instanceof Comp))
                ((Comp) ownerComp).invalidate(true);
        }
    }

    /** Get all child items of this list. */
    @Override
    public InspItem[] getChildren() {
        @NonNull
        InspItem[] result;
        synchronized (items) {
            result = items.values().toArray(new InspItem[0]);
            assert (result != null);
        }
        return result;
    }

    /**
     * All children flatly (recursively including subgroups).
     */
    public static @NonNull Collection<@NonNull InspItem> getChildrenFlat(@Nullable IPropertyFilter filter, List<IPEInspectorItem> arr, boolean skipDisabledItems) {

        Collection<@NonNull InspItem> collect = new ArrayList<>();
        // Every element must be an InspItem, or toArray throws ArrayStoreException. Null entries
        // are skipped.
        InspItem[] arrCopy = arr.toArray(new InspItem[0]);

        for (InspItem item : arrCopy) {

            if (item != null) {

                // Pre-order: a group is added before its children, and its children are searched
                // whether or not the filter accepted the group.
                if ((filter == null) || filter.accept(item))
                    collect.add(item);

                if (item instanceof IPEInspectorGroupPredItem) {
                    // With skipDisabledItems, children of a group whose children are disabled are
                    // left out.
                    if ((!skipDisabledItems) || item.isChildrenEnabledNoParentCheck()) {
                        collect.addAll(getChildrenFlat(filter, ((IPEInspectorGroupPredItem)item).getChildren(), skipDisabledItems));
                    }
                }
            }
        }
        return collect;
    }

    /**
     * All children flatly (recursively including subgroups).
     */
    @Override
    public @NonNull Collection<@NonNull InspItem> getChildrenFlat(@Nullable IPropertyFilter filter, boolean skipDisabledGroups) {
        // Copied under the lock so filtering and recursion run without holding it.
        List<IPEInspectorItem> list = new ArrayList<>();
        synchronized (items) {
            list.addAll(items.values());
        }
        return getChildrenFlat(filter, list, skipDisabledGroups);
    }

    /**
     * Loads inspector list from XML project file
     * @param elementList list node in document from which we load
     */
    public void loadList(Element elementList) {
        ident = UtilsText.safeString(elementList.getName());
        // The element name minus a trailing "List" becomes the ident, e.g. "PropertiesList" gives
        // "Properties".
        if (ident.endsWith("List")) ident = ident.substring(0, ident.length() - "List".length());
                List<Element> elementChildren = elementList.getChildren();
        for (Element elementItem : elementChildren) {
            // Items are put straight into the map, bypassing addItem. A repeated symbol replaces
            // the earlier item in its original position, and changed() is not called.
            loadItem(items, elementItem, 1);
        }

    }

    protected InspItem loadItem(@NonNull LinkedHashMap<String, IPEInspectorItem> list, Element elementItem, int depth) {
        InspItem newItem = null;
        if (elementItem == null) return newItem;

        // Each child element's name selects the item class. The method returns the last item
        // created, or null if none was.
        List<Element> elementChildren = elementItem.getChildren();
        for (Element e : elementChildren) {
            if (e != null) {
                String className = e.getName();

                if (className == null) continue;
                // assert(false) fails only with assertions enabled; otherwise the element is
                // skipped.
                if (className.equals("Links")) {  //links are not expected here and are ignored
                    assert (false);
                    continue;

                }
                newItem = createItemInstance(className);
                        if (newItem != null) {
                    newItem.setList(this);
                    newItem.loadItem(e, depth);
                            list.put(newItem.getSymbol(), newItem);
                        } else {
                    // An unknown class is logged and its element skipped.
                    logAppend(Status.ERROR, MessageFormat.format(Messages2.InspList_ErrorItemClassNotFound, className));
                }
            }
        }
        return newItem;
    }

    /** Creates item for the given class name; the default implementation creates none and returns null. */
    public @Nullable InspItem createItemInstance(@NonNull String className) {
        // Subclasses override this to map class names to items; otherwise loading creates no
        // items.
        return null;
    }

    /** Log record append. */
    public void logAppend(int Severity, String Message) {
        PECoreActivator.logAppend(Severity, Message);
    }

    /**
     * One pending change from setItemValue. result is the buffer the caller reads back.
     */
    private class QueueObject {
        public Comp comp;
        public StringBuffer result;
        public ProjectPE project;
        public boolean isBusyIncrementRequired;
        public InspItem inspItem;
        public String newItemValue;
        public Object thread;

    }

    /**
     * proceed one queue item in SetItemValue job
     */
    static void proceedSetItemValue(QueueObject qObject) {
        // The finally block runs even when the component is deleted or setValue throws. It
        // releases the busy state taken in setItemValue and makes the result hold the item's
        // actual text.
        try {
            // Component update must be done within Mutex because other changes
            // within setValue, like delete components can occur asynchronously.
            synchronized (qObject.comp.getMutex()) {
                if (qObject.comp.isComponentDeleted()) return;

                qObject.comp.setValue(UtilsText.safeString(qObject.inspItem.getSymbol()), qObject.newItemValue);
                // Transaction mode 0 refreshes the item and mode 2 only sets its text; other modes
                // do neither.
                switch (qObject.comp.getTransactionMode()) {
                case 0:
                    qObject.inspItem.update();
                    break;
                case 2:
                    qObject.inspItem.setText(qObject.newItemValue, false);
                    break;
                default:
                    break;
                }
                qObject.inspItem.textValueApplied(qObject.newItemValue);

                qObject.comp.changed(qObject.comp);

            }

        } finally {
            if (qObject.project != null && qObject.isBusyIncrementRequired) { // release the "busy" state
                                                                              // taken in setItemValue
                qObject.project.idleBusyDecrement(qObject.thread);
                qObject.project.invalidate(true);
            }
            qObject.result.setLength(0);

            qObject.result.append(qObject.inspItem.getText());

        }
    }

    /**
     * Set new value to item
     * @param inspItem the item to change.
     * @param newItemValue the new value to set.
     * @param setOnBackground allows to do the concrete change on background ( = in progress modal dialog, buttons etc)
     * @return text of the item after the change, or null
     */
    public @Nullable String setItemValue(@NonNull InspItem inspItem, @Nullable String newItemValue, boolean setOnBackground) {
        if (!setOnBackground) {
            // In debug mode, applying a value synchronously from the UI thread is reported, since
            // the busy wait and the component mutex can deadlock it.
            if (PEDebug.isFSLdebug() && (Display.getCurrent() != null)) {
                String illegalCallMessage = "setItemValue called from main thread, it may cause deadlock";
                PEDebug.printStackTraceForDebug(new IllegalAccessException(illegalCallMessage));
            }

        }

        Object ownerComp = getOwner();
        assert (ownerComp != null);

        if (ownerComp instanceof Comp) {

            IPEProject project = ((Comp) ownerComp).getProject();
            QueueObject queueObject = new QueueObject();

            queueObject.comp = (Comp) owner;
            queueObject.result = new StringBuffer().append(newItemValue);

            queueObject.project = (ProjectPE) project;
            queueObject.isBusyIncrementRequired = inspItem.isSetTextLockNeeded();
            queueObject.inspItem = inspItem;
            queueObject.newItemValue = newItemValue;

            String labelForUndo = UtilsText.format(Messages2.InspList_UndoSetValue, queueObject.newItemValue);
            if (currentOperation == null) {

                ConfigOperation operation = null;

                // A new undo point is opened only when none is pending and the component is not in
                // transaction mode. Queued changes then share it until the job ends its batch.
                if (!queueObject.comp.isTransactionMode() && queueObject.project != null) operation = queueObject.project.createUndoPoint(labelForUndo);
                    currentOperation = operation;
            }

            if (queueObject.isBusyIncrementRequired && queueObject.project != null) {
                // Waits up to 60 s (60 * 1000 ms) and takes the busy state. The returned handle is
                // released in proceedSetItemValue through idleBusyDecrement.
                queueObject.thread = queueObject.project.waitNotBusy(60 * 1000, true);
            }

            // Queuing needs all three conditions; otherwise the change is applied at once on the
            // calling thread.
            if (setOnBackground && !queueObject.comp.isTransactionMode() && queueObject.project != null) {

                try {
                    synchronized (this) {
                        setValueQueue.put(queueObject);
                        setValueQueueCount++;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                synchronized (this) {
                    if (setValueJob == null) {
                        // The job is created once and reused. Its run method captures queueObject
                        // and labelForUndo from the call that created it, so undo points it
                        // creates later always use that call's project, component and label.
                        setValueJob = new Job(MessageFormat.format(Messages2.InspList_JobNameValidationOfComponent, queueObject.comp.getName())) {

                            protected IStatus run(IProgressMonitor monitor) {

                                int remainingWork = 0;
                                int queueCount = setValueQueueCount;
                                int worked = 0;
                                // Total work is one unit per queued change plus one for the final
                                // block.
                                SubMonitor subMonitor = SubMonitor.convert(monitor, setValueQueueCount + 1); // each
                                                                                       // setItemValue
                                                                                       // is one work
                                                                                       // +1 for Job-
                                                                                       // termination
                                                                                       // block
                                QueueObject qObject = null;
                                ConfigOperation operation = currentOperation; // undo operation shared by the queued changes

                                while (true) {
                                    synchronized (InspList.this) {
                                    remainingWork = (setValueQueueCount - worked);
                                    // Stops when nothing is queued and every counted change is
                                    // done, or on cancel. Reducing the counter to the still
                                    // pending changes and resetting currentOperation makes the
                                    // next batch start a new undo point.
                                    if ((setValueQueue.isEmpty() && remainingWork == 0) || monitor.isCanceled()) {
                                        subMonitor.done();
                                        setValueQueueCount -= worked;
                                        currentOperation = null;
                                        return Status.OK_STATUS;
                                    }
                                    }
                                    try {
                                        // More changes were queued while running, so the monitor
                                        // is rebuilt with the new total and the finished units are
                                        // re-reported. Example: 3 queued, 2 done and 2 more added
                                        // gives a total of 6 with 2 already worked.
                                        if (queueCount != setValueQueueCount) {
                                            subMonitor = SubMonitor.convert(monitor, setValueQueueCount + 1);
                                            subMonitor.worked(worked);
                                            queueCount = setValueQueueCount;
                                        }
                                        qObject = setValueQueue.take();
                                        // All changes of one batch share a single undo point. Once
                                        // more than one was counted, its label shows the count. If
                                        // no undo point exists yet, one is created here unless the
                                        // component is in transaction mode or the project has no
                                        // shared configuration.
                                        if (qObject != null) {

                                            // multiple setValues in queue share one undo point

                                            if (operation != null && queueCount > 1) { // undo point covers
                                                                                       // multiple changes

                                                operation.setLabel(UtilsText.format(Messages2.InspList_UndoMultipleValues, String.valueOf(setValueQueueCount)));
                                            } else if (operation == null) {

                                                // new operation could be null when this is
                                                // 1) project is being closed
                                                // 2) transaction on, in commit only one undoPoint for all
                                                // transaction items
                                                ISharedConfiguration sharedConfiguration = queueObject.project.getSharedConfiguration();
                                                if (sharedConfiguration != null && !queueObject.comp.isTransactionMode()) {

                                                    operation = queueObject.project.createUndoPoint(labelForUndo);
                                                }
                                                currentOperation = operation;
                                            }

                                            // A failing change is caught below and printed, and
                                            // the loop goes on with the next entry.
                                            try {
                                                proceedSetItemValue(qObject);
                                            } finally {
                                                subMonitor.worked(1);
                                                worked++;
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                    // After draining the queue, waits up to 5 s for the project to
                                    // leave its busy state, without taking it.
                                    if (setValueQueue.isEmpty() && qObject != null && qObject.project.isBusy()) {
                                        qObject.project.waitNotBusy(5 * 1000, false);

                                    }

                                }

                            }

                        };
                        setValueJob.setUser(false);
                        }
                }

                setValueJob.schedule();

            } else {

                proceedSetItemValue(queueObject);
                // The synchronous path clears the pending undo point so the next call opens its
                // own.
                currentOperation = null;
            }

            // The buffer is overwritten with the item's text once the change is processed. A
            // background call therefore returns the requested value until the job has taken the
            // entry.
            return queueObject.result == null ? null : queueObject.result.toString();
            }

        // Owners that are not a Comp get nothing applied, and the value is returned as given.
        return newItemValue;

        }

    private void popupValues() {

        // Popup values are refreshed only for a Bean owner with a project, including items in
        // disabled groups.
        if (!(owner != null && (owner instanceof Bean))) return;
        Bean bean = (Bean) owner;

        ProjectPE project = (ProjectPE) bean.getProject();
        if (project == null) return;

        Collection<InspItem> list = getChildrenFlat(new IPropertyFilter() {

            @Override
            public boolean accept(InspItem item) {

                return item.needsPopupValues();

            }

        }, false);
        long timeStampStart = System.currentTimeMillis();
            for (InspItem item : list) {
            item.invalidatePopupValues();
            }

        // With debug level bit 0x800 set, an invalidation taking over 20 ms is printed.
        if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
            long timeStampStarted = System.currentTimeMillis();
            boolean debugStuff = timeStampStarted - timeStampStart > 20;
            if (debugStuff) System.out.println(MessageFormat.format(Messages2.InspList_PExActionPerformancePopup, getIdent(), bean.getName(), Long.toString((timeStampStarted - timeStampStart))));
        }

    }

    /**
     * Update all items in list
     */
    public void update() {

        // A Comp owner blocks updates when there is no ready project, in transaction mode 2, or
        // once it is deleted. Other owners always update.
        if (owner != null && (owner instanceof Comp)) {

            Comp comp = (Comp) owner;
            IPEProject project = comp.getProject();
            if (project == null) return;
            if (!project.isProjectReady()) return;
            if (comp.getTransactionMode() == 2) return;
            if (comp.isComponentDeleted()) return;
        }

        popupValues();

        // The count is re-read on each iteration. An exception from one item is printed and the
        // rest still update.
        for (int i = 0; i < getItemsCount(); i++) {
            InspItem item = getItem(i);
            if (item != null) {
                try {
                    item.update();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get error children
     * @return collect of InspectorProperty error children
     */
    @Override
    public @NonNull Collection<@NonNull InspItem> getErrorChildren() {

        // Errors inside groups whose children are disabled are not reported.
        Collection<@NonNull InspItem> errList = getChildrenFlat(new FilterErrorVisibleItems(), true);
        return errList;
    }

    @NonNull
    Collection<@NonNull InspItem> getErrorChildrenInclHidden() {

        Collection<@NonNull InspItem> errList = getChildrenFlat(new FilterErrorItemsDebug(), true);
        return errList;
    }

    /**
     * Get warning children
     * @return collect of InspectorProperty warning children
     */
    public @NonNull Collection<@NonNull InspItem> getWarningChildren() {


        Collection<@NonNull InspItem> errList = getChildrenFlat(new FilterWarningVisibleItems(), true);
        return errList;


    }

    /**
     * Get info children
     * @return collect of InspectorProperty info children
     */
    public @NonNull Collection<@NonNull InspItem> getInfoChildren() {


        Collection<@NonNull InspItem> errList = getChildrenFlat(new FilterInfoVisibleItems(), true);
        return errList;


    }

    /**
     * Overridden method of Object class
     * @return retrieve string of all properties alike: [key:expression]
     */
    @Override
    public String toString() {
        // Output is the owner line, then one "[idSymbol:text]" line per item.
        String res = new StringBuilder("InspList : (").append(getOwner()).append(")\n").toString();
        synchronized(items) {
            for(IPEInspectorItem item : items.values()) {
                res +=  "[" + item.getIdSymbol() + ":" + item.getText() + "]\n";
            }
            return res;
        }
    }

    public void setChildrenCheckAllowed(boolean allowed)
    {
        checkAllowed = allowed;
    }

    public boolean getChildrenCheckAllowed()
    {
        return checkAllowed;
    }


    public static class FilterWarningVisibleItems implements IPropertyFilter {

        @Override
        public boolean accept(InspItem item) {
            // Extended status 2 selects warnings here and 3 selects info in
            // FilterInfoVisibleItems. Both require the item to be enabled and all its parents
            // visible.
            if (item.getExtendedStatus() == 2
                && item.isItemEnabled() && item.isAllParentsVisible()) return true;
            return false;
        }
    }

    public static class FilterInfoVisibleItems implements IPropertyFilter {

        @Override
        public boolean accept(InspItem item) {
            if (item.getExtendedStatus() == 3
                    && item.isItemEnabled() && item.isAllParentsVisible()) return true;
            return false;
        }
    }

    public static class FilterErrorVisibleItems implements IPropertyFilter {

        @Override
        public boolean accept(InspItem item) {
            // Unlike FilterErrorItemsDebug, this also requires the item itself to be visible.
            if (item.getStatus() == 1
                && item.isVisible() && item.isItemEnabled() && item.isAllParentsVisible()) return true;
            return false;
        }
    }
    public static class FilterErrorItemsDebug implements IPropertyFilter {

        @Override
        public boolean accept(InspItem item) {
            // Has no check on the item's own visibility, so hidden errors are included.
            if (item.getStatus() == 1
                    && item.isItemEnabled() && item.isAllParentsVisible()) return true;
            return false;
        }
    }

}
