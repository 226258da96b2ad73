package com.ralvelor.swtools.ui.inspector.forwardbackward;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.traversablelist.WeakReferenceTraversableList;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Traversable list for storing history of all opened components.
 * List is backed with weak references for all components, which were added
 * to the list.
 * <br><br>
 * Actual position can be marked, so
 * at anytime it can be restored.
 *
 */
public final class SyncedWeakRefComponentsForwardBackward<@Nullable T> extends WeakReferenceTraversableList<T> {
    
    /**
     * It was a modification after setting the marker
     */
    private boolean modified = true;
    
    /**
     * It is marked position.
     */
    private int markedPosition = -1;
    
    /**
     * Listener, which replaces a deleted component in
     * the list with null. 
     */
    private final IPEBeanEventsListener listener = new IPEBeanEventsListener(){

    // This can be called from any thread. replace takes this list's monitor, so it serializes with
    // ForwardBackward.
    public void beanChanged(IComponent component, int changeType) {
            // Only deletion matters; every other change type is ignored.
            if(component.isComponentDeleted()){
                if(component instanceof Comp){
                    Comp comp = (Comp) component;
                    // The listener is detached so a deleted component stops calling back into this
                    // list.
                    comp.removeListener(this);
                }
                try{
                    T tComponent = (T) component;
                    // The entry is replaced with null rather than removed. ForwardBackward steps
                    // over nulls and drops them in its clean.
                    SyncedWeakRefComponentsForwardBackward.this.replace(tComponent, null);
                } catch (ClassCastException exc) {

                }
            }
        }

    };

    /**
     * Synchronized method {@link WeakReferenceTraversableList#putAndRemoveSuccesors(Object)}
     */
    @Override
    public T putAndRemoveSuccesors(T element) {
        synchronized(this){
            detachDroppedSuccessors();
            // Only Comp elements get the deletion listener. Other element types are never nulled
            // on deletion.
            if(element instanceof Comp){
                Comp comp  = (Comp) element;
                comp.addListener(listener);
            }
            // This is set before the change, so any outstanding mark becomes unusable for
            // restorePosition.
            this.modified = true;
            return super.putAndRemoveSuccesors(element);
        }
    }
    
    /**
     * Detaches the deletion listener from the successors of the actual position
     * which are not also kept at or before it.
     */
    private void detachDroppedSuccessors(){
        int actualPosition = list.actualPosition();
        Set<T> kept = Collections.newSetFromMap(new IdentityHashMap<>());
        int index = 0;
        for(WeakReference<T> element : list){
            T candidate = element.get();
            if(index <= actualPosition){
                kept.add(candidate);
            } else if(candidate instanceof Comp && !kept.contains(candidate)){
                ((Comp) candidate).removeListener(listener);
            }
            index++;
        }
    }
    
    /**
     * Returns whether the actual element is similar to the given one.
     * <b>areSame</b> is used for resolving it.
     * @return <b>true</b> if there is an actual element similar to the given one
     */
    public boolean isActual(@Nullable T element){
        synchronized(this){
            // An empty list never matches, even for a null argument. areSame is consulted only
            // when an actual element exists.
            if(hasActual() && areSame(getActual(), element)){
                return true;
            }
            return false;
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#remove(Object)}
     */
    @Override
    public T remove(T element) {
        synchronized(this){
            this.modified = true;
            return super.remove(element);
        }
    }
    
    /**
     * Removes consecutive duplicated elements from list.
     * 
     * @return the actual element after removing, or null if there is none
     */
    public @Nullable T removeDuplicates(){
        synchronized(this){
            // This walks the backing weak references directly. Only neighbours are merged, so A A
            // B A becomes A B A.
            Iterator<WeakReference<T>> iterator = list.iterator();
            if(iterator.hasNext()){
                T previous = iterator.next().get();
                while(iterator.hasNext()){
                    T actual = iterator.next().get();
                    if(areSame(actual, previous)){
                        iterator.remove();
                    }
                    // The removed entry equals the kept one, so comparing the next entry against
                    // it gives the same result.
                    previous = actual;
                }
           }
           WeakReference<T> actualElement = list.hasActual() ? list.getActual() : null;
           // Removing entries invalidates any mark, so a later restorePosition throws until the
           // position is marked again.
           this.modified = true;
           return actualElement == null ? null : actualElement.get();
        }
        }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#dispose()}.
     */
    @Override
    public void dispose(){
        synchronized(this){
            // The anonymous listener holds a reference to this list. Detaching it from every
            // still-reachable Comp stops components from keeping the list alive or calling into it
            // after dispose.
            for(WeakReference<T> element : list){
                assert element != null;
                if(element.get() instanceof Comp){
                    Comp component = (Comp) element.get();
                    assert component != null;
                    component.removeListener(this.listener);
                }
            }
            this.modified = true;
            super.dispose();
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#getActual()}.
     */
    @Override
    public T getActual() {
        // All these wrappers lock on this object, the same monitor ForwardBackward holds, so its
        // multi-step walks stay atomic.
        synchronized(this){
        return super.getActual();
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#getNext()}.
     */
    @Override
    public T getNext() {
        synchronized(this){
        return super.getNext();
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#getPrevious()}.
     */
    @Override
    public T getPrevious() {
        synchronized(this){
        return super.getPrevious();
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#hasActual()}.
     */
    @Override
    public boolean hasActual() {
        synchronized(this){
        return super.hasActual();
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#hasPrevious()}.
     */
    @Override
    public boolean hasPrevious() {
        synchronized(this){
        return super.hasPrevious();
    }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#hasNext()}.
     */    
    @Override
    public boolean hasNext() {
        synchronized(this){
            return super.hasNext();
        }
    }
    
    /**
     * Synchronized method {@link WeakReferenceTraversableList#replace(Object, Object)}.
     */
    @Override
    public T replace(T element, T newElement) {
        synchronized(this){
        return super.replace(element, newElement);
        }
    }
    
    /**
     * Marks actual position.
     */
    public void markActualPosition(){
        synchronized(this){
            // This clears the modified flag. Only modifications made after this call make
            // restorePosition throw.
            this.modified = false;
            this.markedPosition = list.actualPosition();
        }
    }
    
    /**
     * Moves actual position to the marked one. 
     * Actual position must not be changed at all between
     * the moment of marking the position, and restoring it. 
     * 
     * @throws ConcurrentModificationException If list was modified after the last time of marking,
     * method returns immediately without changing actual position in the list.
     * @return actual element after the restoring. This method will return <b>null</b>
     * only if it, {@link #hasActual()} returns <b>false</b> after  restoring position,
     * it is possible only if there was no actual element present in list
     * or if <b>markedPosition > size</b>(when the list was modified). 
     */
    public @Nullable T restorePosition(){
        synchronized(this){
            // The list starts out modified, so restoring without a prior mark also throws.
            if(this.modified){
                /*
                 * The list was modified after the position was marked,
                 * mark the position again before restoring it.
                 */
                throw new ConcurrentModificationException("List was modified after marking the position");
            }
            int actualPosition = list.actualPosition();
            // The position can only move one step at a time, so it is walked until it equals the
            // marked index.
            while(actualPosition < this.markedPosition){
                list.moveForwards();
                actualPosition = list.actualPosition();
            }
            
            while(actualPosition > this.markedPosition){
                list.moveBackwards();
                actualPosition = list.actualPosition();
            }
            return getActual();
        }
    }
}
