/*
 * Filters the master table's top-level group rows. A group is kept when one of its child rows has
 * a cell whose text contains the filter expression, ignoring case, and that search can be limited
 * to one column symbol. Hiding pins or signals removes a whole group when any of its rows has a
 * pin_signal cell set to a selected pin or signal. All settings are fixed at construction from the
 * routing filter info.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinPortItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class MasterDetailViewerFilter extends ViewerFilter {
  
  static final long serialVersionUID = 1L;
  
  @Nullable
  private String columnSymbol;
  
  @NonNull
  private String filterExpression;

  private boolean showPins;
  private boolean showSignals;
  
  public MasterDetailViewerFilter(@NonNull FilterRoutingEventInfo filterRoutingInfo, boolean showPins, boolean showSignals) {
    columnSymbol = filterRoutingInfo.getColumnSymbol();
    filterExpression = filterRoutingInfo.getExpression();
    this.showPins = showPins;
    this.showSignals = showSignals;
  }

  /**
   * Note: If columnSymbol is null a match in any column selects the element.
   */
  @Override
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    String regex;
    
    // An empty expression with both pins and signals shown lets every element through without a
    // scan.
    if (filterExpression.isEmpty() && showPins && showSignals) {
      return true;
    }
    
    if (element instanceof InspItem) {
      InspItem item = (InspItem) element;
      
      // Only group items are filtered; every other element is always shown.
      if (item instanceof IPEInspectorGroupPredItem) {
        boolean groupMatched = false;
        for (IPEInspectorItem l : ((IPEInspectorGroupPredItem) item).getChildren()) {

          boolean matched = false;

          // A child that is not a group accepts the whole element at once, even if earlier
          // children matched nothing.
          if (l instanceof IPEInspectorGroupPredItem) {
            IPEInspectorGroupPredItem rowItem = (IPEInspectorGroupPredItem) l;
            
            InspItem pinSigItem = rowItem.findChildByBaseSymbol("pin_signal");
            if (pinSigItem instanceof IPEInspectorPinPortItem) {
              IPEInspectorPinPortItem pinSig = (IPEInspectorPinPortItem) pinSigItem;
                       
              // One row with a hidden selected pin or signal rejects the whole group, even when
              // other rows match.
              if ((!showPins && pinSig.isSelectedPin()) || (!showSignals && pinSig.isSelectedSignal())) {
                return false;
              }
            }
            
            for (IPEInspectorItem r : rowItem.getChildren()) {
              // The automatic value is compared when one is assigned, and both sides are
              // lowercased, so the match ignores case.
              String attribText = UtilsText.safeString(r.isAutomaticValueAssigned() ? r.getAutoSelectedText() : r.getText()).toLowerCase();  
              String symbol = r.getIdSymbol();              
              
              if (attribText.contains(filterExpression.toLowerCase())) {
                // With no column symbol, a match in any cell counts.
                if (columnSymbol == null) {
                  matched = true;
                  break;
                }
                                          
                // A cell belongs to the column when its symbol is the column symbol followed only
                // by digits: with column symbol col, col3 matches but col and colA do not.
                regex = "^" + columnSymbol + "\\d+$";
                boolean isPeripheral = symbol.matches(regex);
                if (isPeripheral) {
                  matched = true;
                  break;
                }                
              }
            }
            if (matched) {
              groupMatched = true;
            }
          } else {
            return true;
          }
          
        }        
        
        // A group with no matching rows, or with no children, is hidden; an empty expression
        // matches any row that has at least one cell.
        return groupMatched;
        
      } else {
        return true;
      }
      
      
    } else {
      return true;
    }
    
  }
}
