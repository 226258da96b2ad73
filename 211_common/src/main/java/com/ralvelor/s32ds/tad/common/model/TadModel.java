package com.ralvelor.s32ds.tad.common.model;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.common.controller.TadFactory;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryData;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryDataStatus;
import com.ralvelor.s32ds.tad.common.logger.Logger;
import com.ralvelor.s32ds.tad.common.messages.Messages;
import com.ralvelor.s32ds.tad.common.model.readers.GdbServerCommandManager;
import com.ralvelor.s32ds.tad.common.model.readers.MemoryReader;
import com.ralvelor.s32ds.tad.common.model.readers.VariableReader;
import com.ralvelor.s32ds.tad.common.model.state.DMEvent;
import com.ralvelor.s32ds.tad.common.model.state.TadState;
import com.ralvelor.s32ds.tad.common.model.view.generic.TadDataCache;
import com.ralvelor.s32ds.tad.common.rtos.Rtos;
import com.ralvelor.s32ds.tad.common.rtos.RtosAvailability;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.console.MessageConsole;

/**
 * One worker thread serves view requests. A ticket counter, bumped on session start and end,
 * suspend and resume, makes older requests stale.
 */
public abstract class TadModel implements DsfSession.SessionStartedListener, DsfSession.SessionEndedListener {

    public static final Image WARNING_BIG_IMG = TadCommonActivator.getDefault().getImage("warning_bigger");
    public static final Image WARNING_IMG = TadCommonActivator.getDefault().getImage("warning");
    public static final Image ERROR_IMG = TadCommonActivator.getDefault().getImage("error");
    public static final ImageDescriptor INFORMATION_IMG_DESC = TadCommonActivator.getDefault().getImageDescriptor("information");
    public static final ImageDescriptor SAVE_IMG_DESC = TadCommonActivator.getDefault().getImageDescriptor("save");

    /**
     * Compared by identity to stop the worker. Its ticket 0 never matches, because the counter
     * starts at 1 and only increases.
     */
    protected final static DataRequest POISON_DATA_REQUEST = new DataRequest(0) {

        @Override
        public void execute() {
        }

    };

    protected BlockingQueue<DataRequest> requestQueue;
    protected List<ITadModelListener> listeners;
    protected Map<String, TadFactory> factories;
    protected TadDataCache dataCache;
    protected TadState tadState;
    protected Thread workerThread;
    protected AtomicInteger ticket;
    protected Logger tadLogger;
    protected MessageConsole tadConsole;
    protected final VariableReader variableReader;
    protected final MemoryReader memoryReader;
    private GdbServerCommandManager gdbManager;
    protected Map<ILaunchConfiguration, DsfSession> startedDebugLaunchConfigs = new HashMap<>();


    public TadModel() {
        this.ticket = new AtomicInteger(1);
        this.dataCache = new TadDataCache();
        this.variableReader = new VariableReader(this);
        this.memoryReader = new MemoryReader(this);
        this.requestQueue = new LinkedBlockingQueue<>();
        this.listeners = new LinkedList<>();
        this.tadState = new TadState(this);
        this.tadLogger = null;
        this.tadConsole = null;

        DsfSession.addSessionStartedListener(this);
        DsfSession.addSessionEndedListener(this);
    }


    /**
     * The ticket is captured now, but the work runs later on the worker thread. If the ticket
     * changes first, the worker skips it and calls no listener.
     */
    public synchronized void requestViewData(IDataListener listener, String viewName) {
        DataRequest req = new DataRequest(ticket.get()) {

            @Override
            public void execute() {

                // Detection is retried on each request until it stops answering UNKNOWN.
                if (getRTOS().getAvailability() == RtosAvailability.UNKNOWN) {
                    getRTOS().setAvailability(isRTOSAvailable());
                    if (getRTOS().getAvailability() == RtosAvailability.UNKNOWN) {
                        listener.dataEmpty(new TadFactoryData(TadModel.this, null, TadFactoryDataStatus.INFORMATION, String.format(Messages.Info_RTOSCannotBeDetectedRefreshTheView, viewName)));
                        return;
                    }

                }

                if (getRTOS().getAvailability() != RtosAvailability.AVAILABLE) {
                    listener.dataEmpty(new TadFactoryData(TadModel.this, null, TadFactoryDataStatus.INFORMATION, String.format(Messages.Info_RTOSNotUsed, viewName)));
                    return;
                }

                if (!isTadReady()) {
                    listener.dataCorrupted();
                    getLogger().error(String.format(Messages.Error_DataRequestFailed, viewName));
                    return;
                }

                try {
                    if (factories.containsKey(viewName)) {
                        TadFactory factory = factories.get(viewName);
                        // cache data if required
                        cachePreRequisiteData(viewName);
                        // check if view data is already cached
                        TadFactoryData data = dataCache.getViewData(viewName);
                        // otherwise fetch the new data from the factory
                        if (data == null) {
                            data = factory.getData();
                        }

                        // Checked again after a possibly slow fetch. A suspend or resume during
                        // getData makes the result dataCorrupted, and it is not cached.
                        if (isTicketValid(ticket.get())) {
                            // A null from getData throws here and ends in the catch below as
                            // dataCorrupted.
                            if (data.isValid()) {
                                listener.dataReady(data);
                            } else {
                                if (!data.hasMessage()) {
                                    data.setStatus(TadFactoryDataStatus.INFORMATION);
                                    data.setMessage(String.format(Messages.Info_ViewDataEmpty, viewName));
                                }
                                listener.dataEmpty(data);
                            }

                            // save the loaded data in order to be available for the other views
                            dataCache.setViewData(viewName, data);
                        } else {
                            listener.dataCorrupted();
                        }
                    } else {
                        getLogger().error(String.format(Messages.Error_FactoryNotFound, viewName));
                        listener.dataCorrupted();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    getLogger().exception(e, String.format(Messages.Exception_WhileDataLoad, viewName));
                    listener.dataCorrupted();
                }
            }
        };

        try {
            // The queue is unbounded, so put only fails if this thread is interrupted.
            requestQueue.put(req);
        } catch (InterruptedException e) {
            listener.dataCorrupted();
            getLogger().exception(e);
        }

    }

    /**
     * TO BE OVERRIDEN BY SUBCLASS
     *
     * @param viewName
     */
    protected void cachePreRequisiteData(String viewName) {
    }

    protected abstract RtosAvailability isRTOSAvailable();

    protected abstract double getRTOSVersion();


    public boolean isTadReady() {
        return tadState.isReady();
    }

    public TadDataCache getDataCache() {
        return this.dataCache;
    }

    public MessageConsole getTadConsole() {
        return this.tadConsole;
    }

    public Logger getLogger() {
        return this.tadLogger;
    }

    public abstract Rtos getRTOS();

    public void addListener(ITadModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ITadModelListener listener) {
        listeners.remove(listener);
    }

    public GdbServerCommandManager getGdbManager() {
        return gdbManager;
    }

    private void startWorkerThread() {
        // A worker left from the previous session may still wait in take; it must not serve this
        // session's requests.
        if (workerThread != null) {
            workerThread.interrupt();
        }
        workerThread = new Thread() {

            @Override
            public void run() {
                // take blocks while the queue is empty, so ending the session alone does not wake
                // the thread; the poison request does.
                while (tadState.isDebugRunning() && workerThread == this) {
                    try {
                        DataRequest request = requestQueue.take();
                        // if null or POISON or Debug is no longer running, end the thread
                        if ((request == null) || (request == POISON_DATA_REQUEST) || (!tadState.isDebugRunning())) {
                            return;
                        }

                        // if debug is running and next request is VALID fulfill it
                        if (request.isTicketValid(ticket.get())) {
                            request.execute();
                        }

                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }

        };

        workerThread.start();
    }

    private void stopWorkerThread() {
        try {
            // Queued behind any pending requests. Those are already stale, because sessionEnded
            // bumps the ticket before calling this.
            requestQueue.put(POISON_DATA_REQUEST);
        } catch (InterruptedException e) {
            getLogger().exception(e, Messages.Exception_CouldNotStopWorkerThread);
        }

    }

    private void increaseTicket() {
        ticket.incrementAndGet();
    }

    /**
     * Initialize RTOS object after session is created.
     *
     * @param session
     */
    protected abstract void initRTOS(DsfSession session);

    /**
     * Blocks the caller up to about one second while the launch configuration appears. A session
     * without one is tracked under a null key, so sessionEnded later handles it too.
     */
    @Override
    public void sessionStarted(DsfSession session) {

        /**
         * ensure non-null launch configuration as callback for Session Start can happen before launch created at the same time this is called
         */
        ensureNonNullLaunchConfig(session);
        ILaunchConfiguration launchConfig = getLaunchConfigForSession(session);
        // if a session was already created for the launch configuration, just exit newly started session (do not go forward with TAD initialization)
        if (launchConfig != null && startedDebugLaunchConfigs.containsKey(launchConfig)) {
            return;
        }
        // there is no launch config in the map, keep track of it for future checks
        this.startedDebugLaunchConfigs.put(launchConfig, session);
        // create the gdb server command manager for a session that has a launch configuration
        if (launchConfig != null) {
            // Replaced only for a session that is not a duplicate.
            this.gdbManager = new GdbServerCommandManager(TadCommonActivator.getDefault().getBundle().getBundleContext(), session.getId(), session.getExecutor());
        }



        // The new ticket and empty cache drop anything from the previous session. The queue is
        // cleared before the worker starts, so it begins with no leftover poison.
        session.addServiceEventListener(this, null);
        increaseTicket();
        dataCache.clear();

        // read TAD settings from preferences
        configureFromPreferences();

        // mark the state of the debugger
        tadState.debugStarted(true);

        // init rtos
        initRTOS(session);

        // discard any pending requests
        requestQueue.clear();

        // start the Thread that will process all requests
        startWorkerThread();


        // The worker is already running, so requests made by listeners here get served.
        for (ITadModelListener l : listeners) {
            l.debuggerSessionCreated();
        }

        getLogger().info(String.format(Messages.Info_DSFStarted, session.getId()));
    }

    @Override
    public void sessionEnded(DsfSession session) {

        // if session is not started by TAD plugin it will not be found in map and we can skip the custom actions here
        if (!startedDebugLaunchConfigs.containsValue(session)) {
            return;
        }
        // The map entry is removed by its session, even if the configuration can no longer be resolved.
        startedDebugLaunchConfigs.values().remove(session);

        getLogger().info(String.format(Messages.Info_DSFEnded, session.getId()));

        session.removeServiceEventListener(this);
        increaseTicket();
        dataCache.clear();
        setContextInFactories(null);
        // Cleared before the poison is queued, so the worker leaves its loop once it takes it.
        tadState.debugStarted(false);

        // signal a poison request in the queue that needs to be cleared and stop the Worker Thread
        stopWorkerThread();

        for (ITadModelListener l : listeners) {
            l.debuggerTerminated();
        }

        getLogger().saveLogFile();
        getLogger().clear();

        sessionTerminated();
    }

    @DsfServiceEventHandler
    public void handleEvent(IRunControl.ISuspendedDMEvent event) {
        // Context is set in the factories before the state shift, so they have it once TAD is
        // ready. The variable reader is only initialised in the ready state.
        increaseTicket();
        dataCache.clear();

        setContextInFactories(event.getDMContext());

        // load status of the tad reader for Suspended Event
        tadState.shiftState(DMEvent.SUSPENDED, event.getReason());

        // if TAD is in Ready state, initialize the variable reader and notify listeners
        if (isTadReady()) {
            variableReader.init();

            for (ITadModelListener l : listeners) {
                l.debuggerSuspended();
            }
        }
    }

    @DsfServiceEventHandler
    public void handleEvent(IRunControl.IResumedDMEvent event) {
        increaseTicket();
        dataCache.clear();

        // load status of the tad reader for Resumed Event
        tadState.shiftState(DMEvent.RESUMED, event.getReason());

        for (ITadModelListener l : listeners) {
            l.debuggerResumed();
        }

    }

    private void setContextInFactories(IRunControl.IExecutionDMContext context) {
        for (TadFactory tp : factories.values()) {
            tp.setContext(context);
        }
    }

    /**
     * This method returns Launch Configuration for a DsfSession
     * @param session
     * @return ILaunchConfiguration for the given session
     */
    protected static ILaunchConfiguration getLaunchConfigForSession(DsfSession session) {
        // Null for a null session or a session with no ILaunch adapter.
        return Optional.ofNullable(session).map(dsfSession -> (ILaunch) dsfSession.getModelAdapter(ILaunch.class)).map(ILaunch::getLaunchConfiguration).orElse(null);
    }

    /**
     * This method ensures, that getLaunchConfigForSession will return non-null launch configuration or timeout of 1 second expires
     * @param session for which launch configuration is obtained
     */
    protected void ensureNonNullLaunchConfig(DsfSession session) {
        // Polls every 100 ms, at most 10 times, and waits at most 1000 ms. Returns either way, so
        // the configuration may still be null afterwards.
        CountDownLatch waitForNonNullLaunch = new CountDownLatch(1);

        new Thread(() -> {
            // poll the launch config for current session until it is not null (marking launch is started), at most 10 tries
            int numTry = 0;
            while (numTry < 10 && getLaunchConfigForSession(session) == null) {
                numTry++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }
            }

            waitForNonNullLaunch.countDown();
        }).start();

        // wait for a second
        try {
            waitForNonNullLaunch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            getLogger().exception(e, Messages.Error_Unknown);
        }
    }

    protected abstract void configureFromPreferences();

    protected abstract void sessionTerminated();

}
