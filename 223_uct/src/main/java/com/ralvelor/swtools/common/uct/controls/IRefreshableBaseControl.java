package com.ralvelor.swtools.common.uct.controls;

/**
 * Defines the basic commands that the control should implement regarding add/remove refresh listeners
 */
public interface IRefreshableBaseControl extends IBaseControl{

    /**
     * Adds refresh listeners
     */
    void addRefreshListeners();

    /**
     * Removes refresh listeners from the components
     */
    void removeRefreshListeners();
}
