package com.ralvelor.swtools.ui.inspector.forwardbackward;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Forward Backward list for components.
 * It keeps track of opened components in order in which they appears.
 */
public class ForwardBackward<@Nullable T> {
    
    /**
     * List stored all opened components
     */
    @NonNull
    private SyncedWeakRefComponentsForwardBackward<T> list = new SyncedWeakRefComponentsForwardBackward<T>();
    
    /**
     * If <b>cleanRequired</b> is <b>true</b> then method <b>clean()</b>
     * must clean the unnecessary data from the list.  
     */
    private boolean cleanRequired;
    
    /**
     * Returns current opened tab
     * @return current opened tab, or null if it is an empty list.
     */
    public @Nullable T getActual(){
        // This takes the same monitor that the list's own methods lock on, so hasActual and
        // getActual cannot be split by another thread.
        synchronized(list){
            if(list.hasActual()){
                return list.getActual();
            }else{
                return null;
            }
        }
    }
    
    /**
     * Appends a new opened component. If the component is not the actual one,
     * successors of the actual tab are removed and the component is appended
     * at the list end. Otherwise this method does nothing.
     * @param element this components is already opened.
     * @return parameter <b>element</b>
     */
    public @Nullable T put(@Nullable T element){
        synchronized(list){
            // Putting the tab that is already actual (by areSame) changes nothing: its successors
            // are kept and no clean runs.
            if(list.isActual(element)){
                //Element is actual already opened component
                return element;
            }
            
            // This drops every entry after the actual one before appending, so history forks here
            // the way a browser's does.
            list.putAndRemoveSuccesors(element);
            
            /*
             * After putting new element, some components from the list 
             * can become deleted. 
             */
            clean();
            
            return element;
        }
    }
    
    /**
     * Returns <b>true</b> if it is a component ahead actual one in the list, which
     * is not similar to actual one. 
     * Actual position is not changed at all.
     * @return <b>true</b> if such a following component exists
     */
    public boolean hasNext(){
        synchronized(list){
            if(!list.hasNext()){
                // There is no components at all, then just return false
                return false;
            }
            
            int moves = 0;
            boolean notSameFound = false;
            // This is read before marking, so comparisons use the starting element while the walk
            // below moves the position.
            T actual = getActual();
            // The walk moves the actual position, so it is bracketed by mark and restore. Nothing
            // may modify the list in between, or restorePosition throws.
            list.markActualPosition();
            while(list.hasNext() && !notSameFound){
                T element = list.getNext();
                moves++;
                // Null entries belong to deleted components and are stepped over, as are entries
                // areSame treats as the starting one.
                if(element != null && !list.areSame(element, actual)){
                    notSameFound = true;
                }
            }
            // More than one step means at least one null or same entry was skipped, so the next
            // clean is allowed to remove it. For example, with the entries actual, null, X ahead,
            // moves is 2.
            if(moves > 1){
                cleanRequired = true;
            }
            list.restorePosition();
            return notSameFound;
        }
    }
    
    /**
     * Returns <b>true</b> if there is a component in the list, 
     * which precedes the actual one in the list(see point 1),
     * and it is not actually similar to it(see point 2).
     * Actual position is not changed at all.
     * <br><br>
     * 1. List is a reference list of all open tabs, such as
     * <pre>
     * Tb1 Tb2 Tb3 Tb4 Tb3 Tb2 Tb3
     *             A
     * </pre>
     * "A" means the currently actual tab, mark "A" were put
     * at the position next tab "Tb4".
     * <br><br>
     * 2. "not similar" means that <b>areSame</b> of the list returns
     * <b>false</b>
     * <br><br>
     */
    public boolean hasPrevious(){
        synchronized(list){
            if(!list.hasPrevious()){
                // There is no components at all, then just return false
                return false;
            }
            
            int moves = 0;
            boolean notSameFound = false;
            T actual = getActual();
            list.markActualPosition();
            while(list.hasPrevious() && !notSameFound){
                T element = list.getPrevious();
                moves++;
                if(element != null && !list.areSame(element, actual)){
                    notSameFound = true;
                }
            }
            if(moves > 1){
                cleanRequired = true;
            }
            list.restorePosition();
            return notSameFound;
        }
    }
    
    /**
     * Returns previous element, which precedes the actual one in the list(see point 1),
     * and it is not actually similar to it(see point 2).
     * Actual position remains unchanged if parameter <b>changeActualPosition</b> 
     * set to <b>false</b>, otherwise actual position is moved to previous element.
     * <br><br>
     * 1. List is a reference list of all open tabs, such as
     * <pre>
     * Tb1 Tb2 Tb3 Tb4 Tb3 Tb2 Tb3
     *             A
     * </pre>
     * "A" means the currently actual tab, mark "A" were put
     * at the position next tab "Tb4".
     * <br><br>
     * 2. "not similar" means that <b>areSame</b> of the list returns
     * <b>false</b>
     * <br><br>
     * @param changeActualPosition If it is <b>false</b> then actual position is not changed. 
     *                             Otherwise actual position is moved to the previous element.
     */
    public @NonNull T getPrevious(boolean changeActualPosition){
        synchronized(list){
            // hasPrevious restores its own mark, so the position here is still the starting one.
            if(!hasPrevious()){
                throw new IllegalArgumentException("It is no previous element there");
            }
            list.markActualPosition();
            T actual = list.getActual();
            list.getPrevious();
            // Stops on the first non-null entry that differs from the starting one, or at the list
            // start.
            while(list.hasPrevious() && (list.getActual() == null || list.isActual(actual))){
                cleanRequired = true;
                list.getPrevious();
            }
            T result = list.getActual();
            // Restoring must happen before clean(). clean removes entries and marks the list
            // modified, after which restorePosition would throw.
            if(!changeActualPosition){
                list.restorePosition();
            }
            // result was captured before cleaning, so it is returned even if clean shifts
            // positions.
            clean();
            // The walk can end at the list start on a null or same entry. That case is thrown
            // instead of returned.
            if (result == null || list.areSame(actual, result)) {
                throw new IllegalStateException("It is no previous element there");
            }
            return result;
        }
        
    }
    
    /**
     * Returns next element, which follows the actual one in the list(see point 1),
     * and it is not actually similar to it(see point 2).
     * Actual position remains unchanged if parameter <b>changeActualPosition</b>
     * set to <b>false</b>, otherwise actual position is moved to next element.
     * <br><br>
     * 1. List is a reference list of all open tabs, such as
     * <pre>
     * Tb1 Tb2 Tb3 Tb4 Tb3 Tb2 Tb3
     *             A
     * </pre>
     * "A" means the currently actual tab, mark "A" were put
     * at the position next tab "Tb4".
     * <br><br>
     * 2. "not similar" means that <b>areSame</b> of the list returns
     * <b>false</b>
     * <br><br>
     * @param changeActualPosition If it is <b>false</b> then actual position is not changed. 
     *                             Otherwise actual position is moved to the next element.
     */
    public @NonNull T getNext(boolean changeActualPosition){
        synchronized(list){
            // hasNext restores its own mark, so the position here is still the starting one.
            if(!hasNext()){
                throw new IllegalArgumentException("It is no next element there");
            }
            list.markActualPosition();
            T actual = list.getActual();
            list.getNext();
            // Stops on the first non-null entry that differs from the starting one, or at the list
            // end.
            while(list.hasNext() && (list.getActual() == null || list.isActual(actual))){
                cleanRequired = true;
                list.getNext();
            }
            T result = list.getActual();
            // This must precede clean(), which modifies the list and would make restorePosition
            // throw.
            if(!changeActualPosition){
                list.restorePosition();
            }
            clean();
            if (result == null || list.areSame(actual, result)) {
                throw new IllegalStateException("It is no next element there");
            }
            return result;
        }
        
    }
    
    /**
     * Removes references to deleted elements and duplicated
     * elements from the list, if cleaning is required.
     * 
     * @return Actual element.
     */
    private @Nullable T clean(){
        synchronized(list){
            // Nothing is removed unless a walk or put flagged it, or while there is no actual
            // element.
            if(!cleanRequired || getActual() == null){
                return getActual();
            }
            //Remove all components which were deleted already,
            //then remove duplicates.
            list.remove(null);
            list.removeDuplicates();
            cleanRequired = false;
            return getActual();
        }
    }
    
    /**
     * Disposing this object, method does cleanup.
     * No one should use it after calling this method. 
     */
    public void dispose(){
        synchronized(list){
            list.dispose();
        }
    }
   
}
