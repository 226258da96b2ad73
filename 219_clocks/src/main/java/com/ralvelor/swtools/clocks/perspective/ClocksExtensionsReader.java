package com.ralvelor.swtools.clocks.perspective;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the clocks perspectiveExtensions extension point and keeps view placements and focus
 * requests in static state shared by all callers.
 */
@NonNullByDefault
public class ClocksExtensionsReader {
    
    /**
     * View id to the id of the view it goes left of; a later element with the same id overwrites
     * an earlier one.
     */
    private static Map<String, String> leftMap = new HashMap<>();
    private static Map<String, String> rightMap = new HashMap<>();
    private static List<String> showViewIds = new ArrayList<>();

    private static final String EXT_POINT_PERSPECTIVE_EXTENSIONS = "com.ralvelor.swtools.clocks.perspectiveExtensions";
    private static final String TAG_VIEW = "view";
    private static final String TAG_ID = "id";
    private static final String TAG_RELATIONSHIP = "relationship";
    private static final String TAG_RELATIVE = "relative";
    private static final String TAG_FOCUS = "focus";
    private static final String TAG_LEFT = "left";
    private static final String TAG_RIGHT = "right";
    private static final String TRUE = "true";
    

    /**
     * Reorder views based on the extensions order and information
     * 
     * @param views views in their default order
     * @return the given list if no extension defines a position, otherwise a reordered copy
     */
    public static List<String> orderViews(List<String> views) {

        // The registry is read again only while both maps are empty, so once any placement is
        // known it is read only once.
        readPerspectiveExtensions();

        // Without placements the caller's own list comes back unchanged, so a fixed-size list is
        // never modified here.
        if (leftMap.isEmpty() && rightMap.isEmpty()) {
            return views;
        }

        // Works on a copy, because a fixed-size list such as Arrays.asList would reject the remove
        // and add below.
        List<String> orderedList = new ArrayList<>(views);

          // Left placements run before right ones. HashMap order decides the result when several
          // views share a relative.
          leftMap.forEach((view, relative) -> { 
              processElements(orderedList, view, relative, 0);
          });
  
          rightMap.forEach((view, relative) -> { 
              processElements(orderedList, view, relative, 1);
          });
          
          return orderedList;
    }
    

    /**
     * Show a view focused based on information given by activities extensions
     */
    public static void showView() {

        // Shows views in the order their extension elements were read.
        readPerspectiveExtensions();
        showViewIds.forEach(PerspectivesHelper::showView);
    }
    

    /**
     * Moves the view next to its relative view, if the relative view is in the list.
     * 
     * @param orderedList list of views to modify
     * @param view view to place
     * @param relative view next to which the view is placed
     * @param rightShift 0 for left, 1 for right
     * @return the modified list
     */
    private static List<String> processElements(List<String> orderedList, String view, String relative, int rightShift) {

        // Example: [A, B, C], view C right of A: pos 0, C removed, C inserted at 1, giving [A, C,
        // B].
        int pos = orderedList.indexOf(relative);

        if (pos >= 0) {
            if (orderedList.contains(view)) {
                orderedList.remove(view);
                pos = orderedList.indexOf(relative);
            }
            // A view not yet in the list is still inserted; one whose relative is absent is left
            // where it was.
            orderedList.add(pos + rightShift, view);
        }

        return orderedList;
    }
    

    private static void readPerspectiveExtensions() {
        
        // Both maps empty means nothing has been read yet, or no element gave a left or right
        // placement.
        if(leftMap.isEmpty() && rightMap.isEmpty()) {
            
            showViewIds.clear();
            IExtensionPoint extension = Platform.getExtensionRegistry().getExtensionPoint(EXT_POINT_PERSPECTIVE_EXTENSIONS);
            if (extension != null) {
                
                for (IConfigurationElement element : extension.getConfigurationElements()) {
                    
                    if (element.getName().equals(TAG_VIEW)) {
                        
                        String id = element.getAttribute(TAG_ID);
                        String pos = element.getAttribute(TAG_RELATIONSHIP);
                        String relative = element.getAttribute(TAG_RELATIVE);
                        String focus = element.getAttribute(TAG_FOCUS);
                        
                        // The relationship and focus attributes must be present. A value other
                        // than left or right adds no placement.
                        if (pos.equals(TAG_LEFT)) {
                            leftMap.put(id, relative);
                        }
                        else if (pos.equals(TAG_RIGHT)) {
                            rightMap.put(id, relative);
                        }
                        
                        // Only the exact lowercase "true" requests focus.
                        if (focus.equals(TRUE)) {
                            showViewIds.add(id);
                        }
                    }
                }
            }
        }
    }
    
    private ClocksExtensionsReader() {
        
    }
}
