package com.ralvelor.swtools.core.ui;

/**
 * Controls the perspectives and views of the tool.
 */
public interface IExpertPerspective
  {

    /**
     * Shows the PE perspective.
     */
    void showPEPerspective();

    /**
     * Hides the PE perspective.
     */
    void hidePEPerspective();

    /**
     * Shows the DI perspective.
     */
    void showDIPerspective();

    /**
     * Hides the DI perspective.
     */
    void hideDIPerspective();

    /**
     * Hides the PE views.
     */
    void hidePEViews();

    /**
     * Shows only the hardware views.
     */
    void showHWViewsOnly();

    /**
     * Shows only the software views.
     */
    void showSWViewsOnly();

    /**
     * @return <code>true</code> if any of the views is visible
     */
    boolean isAnyViewVisible();

  }
