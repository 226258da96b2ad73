package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.views.PartListener2Adapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * This view uses an {@link IPartListener2} which allows to determine if the view is visible or not.<br>
 * The advantage is, that when a view is hidden, it is not necessary to refresh it. This can be done just when the
 * view becomes visible. 
 */
public abstract class RefreshableToolView<T> extends ToolView
{
	@Nullable
	protected Display display;
	/**
	 * Set when a refresh is asked for while the view is hidden. Cleared when the queued events are
	 * delivered on show, or when a refresh is delivered while the view is visible.
	 */
	boolean refreshRequired = false;
	@Nullable
	private IPartListener2 partListener;
	/**
	 * A set, so equal events that arrive while the view is hidden are delivered only once when it
	 * is shown.
	 */
	@NonNull
	Set<T> queuedEvents = new HashSet<>();

    public void createPartControl (@NonNull final Composite parent)
    {
    	// Until this runs, display is null and askForRefresh drops every event.
    	display = parent.getDisplay();
        registerVisibilityListener ();
    }
    
    private boolean isVisible ()
    {
        return PerspectivesHelper.isViewVisible(getViewId());
    }
    
    protected abstract @NonNull
	String getViewId ();

    /**
     * Registers a part listener that refreshes the view when it becomes visible and a refresh is pending
     */
    private void registerVisibilityListener ()
    {
        partListener = new PartListener2Adapter()
        {
            
            @Override
            public void partVisible(@Nullable final IWorkbenchPartReference partRef)
            {
                // partVisible fires for every part on the page, so the identity check keeps other
                // parts from triggering this view's refresh.
                if ((partRef != null) && (RefreshableToolView.this.getSiteNonNull().getPart() == partRef.getPart(false)))
                {
                    if (RefreshableToolView.this.refreshRequired)
                    {
                  		// conservation of queueEvents to pass it into RefreshWhenShown and than empty the queue 
                    	RefreshableToolView.this.refreshRequired = false;

                     	// The set is copied before clearing, so the callback gets its own set. The
                     	// queue is already empty when the callback starts, so any event queued
                     	// during the callback waits for the next show.
                     	HashSet<T> eventsToPass = new HashSet<T>(RefreshableToolView.this.queuedEvents);
                        RefreshableToolView.this.queuedEvents.clear();

						RefreshableToolView.this.refreshWhenShown(eventsToPass);
                    }
                }
            }
            
        };
        this.getSiteNonNull().getPage().addPartListener(partListener);
    }
    
    @Override
    public void dispose()
    {
    	// The listener is removed before the view is torn down, so the page makes no later
    	// partVisible calls into a disposed view.
    	this.getSiteNonNull().getPage().removePartListener(partListener);
    	super.dispose();
    }

    /**
     * Informs the view that its content should be refreshed<br>
     * If the view is currently visible, the view will be refreshed immediately.<br>
     * If the view is not visible, the refresh is postponed until the view becomes visible.<br>
     * If the view is not visible, the {@link #refreshWhenHidden(Object)} method is called 
     * so that the view can handle that event (e.g. remember some settings)<br> 
     * It is safe to call it from the UI thread.<br>
     * This method should be called whenever content data of view changes.
     */
    protected void askForRefresh(final T event)
    {
        UIJobHelper.runNowOrInJob(() -> {
			// Events asked for before createPartControl, or after the display is disposed, are
			// neither refreshed nor queued.
			if ((display != null) && !display.isDisposed()) {
				if (isVisible()) {
					refreshRequired = false; // ensure this is false is case the view becomes visible in this moment
					refreshWhenShown(Collections.singleton(event));
				} else {
					// view is not visible so we just remember that we need to update the content at first
					// show
					refreshRequired = true;
					// Called for every hidden event, including duplicates that the queue later
					// merges into one.
					RefreshableToolView.this.refreshWhenHidden(event);

					queuedEvents.add(event);
				}
			}
		}, "Refreshing view content", display);
    }

    /**
     * This method is called when the view receives a {@link #askForRefresh(Object)} call but it is not visible. It is
     * recommended to clean up the view content until the view gets visible again.<br>
     * This method executes in the UI thread.
     * @param event the event that has triggered the call to this method
     */
    protected void refreshWhenHidden(T event) {
    	// default implementation does nothing
    }
    
    /**
     * Refresh view if necessary. Can be used to load data into GUI that was cleaned up when hidden or not even loaded
     * at all.<br>
     * It is recommended to clean up the temporary data when the view gets hidden them you can be sure that the view is
     * updated by this call.<br>
     * This method executes in the UI thread.<br>
     * This method is called from {@link #askForRefresh(Object)} when the view is visible or from the part listener
     * when the view gets visible.
     * @param events set of events that were set to be refreshed when view shown 
     */
    protected abstract void refreshWhenShown(@NonNull final Set<T> events);
}
