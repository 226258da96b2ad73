package com.ralvelor.swtools.core.ui.internal;

import com.ralvelor.swtools.core.ui.IExpertPerspective;

/**
 * No-op implementation of IExpertPerspective: every show and hide call does nothing, and no view
 * is ever reported as visible.
 */
public class ExpertPerspectiveEmptyHandler implements IExpertPerspective
  {

    @Override
    public void showPEPerspective()
      {
        // Nothing to do...
      }

    @Override
    public void hidePEPerspective()
      {
        // Nothing to do...
      }

    @Override
    public void showDIPerspective()
      {
        // Nothing to do...
      }

    @Override
    public void hideDIPerspective()
      {
        // Nothing to do....
      }

    @Override
    public void hidePEViews()
      {
        // Nothing to do...
      }

    @Override
    public void showHWViewsOnly()
      {
        // Nothing to do...
      }

    @Override
    public void showSWViewsOnly()
      {
        // Nothing to do....
      }

    @Override
    public boolean isAnyViewVisible()
      {
        // Always false, because this handler never shows any view.
        return false;
      }

  }
