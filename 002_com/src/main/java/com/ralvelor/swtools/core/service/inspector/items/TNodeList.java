/*
 * Inspector list owned by a project node that caches whether any of its items reports an error. It
 * recomputes that flag on every error-text change and passes the change first to the owning node
 * and then to the superclass.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;

public class TNodeList extends TInspList {

  public boolean hasAnyError;
  public TPrjNode node;

  public TNodeList(TPrjNode Owner, @NonNull TPE_Sts ThePE_Sts) {
    super(ThePE_Sts);
    node = Owner;
  }

  @Override
  public boolean check() {
    // The check runs with drawing disabled, and finally re-enables drawing even if check throws.
    disableDraw();
    try {
      return super.check();
    } finally {
      enableDraw();
    }
  }

  public boolean containsAnyError() {
    return hasAnyError;
  }

  @Override
  public void changedErrorText() {
    TInspItem CurItm = null;

    // The flag is rebuilt from scratch each time; the scan goes from the last item to the first
    // and visits every item without stopping early.
    hasAnyError = false;

    int Ind = this.getCount();
    while (Ind > 0) {
      --Ind;
      CurItm = (TInspItem) this.getItem(Ind);
      if (CurItm != null && CurItm.containsAnyError()) {
        hasAnyError = true;
      }
    }

    // The node is told after the flag is updated, so code it runs can read containsAnyError.
    if (node != null) {
      node.changedErrorText();
    }

    super.changedErrorText();
  }
}
