/*
 * An inspector list tied to a project node that caches whether any of its items reports an error.
 * check runs with drawing paused, and changedErrorText recomputes the flag before passing the
 * change on to the node and to the base list.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;

public class TNodeList extends TInspList
{
  /**
   * Written only by changedErrorText, so it stays stale until that method runs.
   */
  public boolean hasAnyError;
  public TPrjNode Node;

  public TNodeList(TPrjNode prjNode, @NonNull TPE_Sts peSts)
  {
	super(peSts);
    Node = prjNode;
  }

  @Override
  public boolean check()
  {
	  this.disableDraw();
    try  {
      return super.check();
    }
    finally	{
      this.enableDraw();
    }
  }

  public boolean containsAnyError()
  {
    return hasAnyError;
  }

  @Override
  public void changedErrorText()
  {
    TInspItem CurItm = null;
    hasAnyError = false;
    int Ind = getCount();
    // Walks all items from last to first and skips null entries; an empty list leaves the flag
    // false.
    while (Ind > 0)
    {
      Ind--;
      CurItm = (TInspItem)getItem(Ind);
      if (CurItm == null)
        continue;
      if (CurItm.containsAnyError())
        hasAnyError = true;
    }
    if (Node != null)
      Node.changedErrorText();
    super.changedErrorText();
  }


}
