/*
 * Tests a TadModel subclass on DSF sessions that the test starts itself. startPlugin starts the
 * TAD activator on a proxied BundleContext whose no-argument getBundle() returns a proxied Bundle,
 * so the plug-in runs without an installed bundle. DemoTadModel fixes RTOS availability, version
 * and logger, and accepts only sessions begun through its own start(). View data is requested from
 * the model, and its answers arrive through an IDataListener on the model's worker thread.
 */
package com.ralvelor.s32ds.tad.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.common.controller.TadFactory;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryData;
import com.ralvelor.s32ds.tad.common.controller.TadFactoryDataStatus;
import com.ralvelor.s32ds.tad.common.logger.Logger;
import com.ralvelor.s32ds.tad.common.model.state.DMEvent;
import com.ralvelor.s32ds.tad.common.model.view.generic.TadObject;
import com.ralvelor.s32ds.tad.common.rtos.Rtos;
import com.ralvelor.s32ds.tad.common.rtos.RtosAvailability;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.eclipse.cdt.dsf.concurrent.DefaultDsfExecutor;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsole;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * The TAD model on a debug session it is told of: the view data it serves on its worker thread
 * and the session's end. The session has no launch configuration.
 */
public class TadModelTest {

	private static final String VIEW = "threads"; //$NON-NLS-1$

	private static TadCommonActivator activator;

	private static BundleContext context;

	/** The TAD plug-in started on its bundle, as the model's images come from it (with a Display). */
	@BeforeClass
	public static void startPlugin() throws Exception {
		// Creates the display on this thread before the plug-in starts, as the class comment notes
		// the model's images need one.
		Display.getDefault();
		BundleContext services = HeadlessPlatform.context();
		// A one-element array lets the context's handler return a bundle that is only created
		// afterwards; the bundle's handler in turn reads the static context.
		Bundle[] bundle = new Bundle[1];
		// Only getBundle() without arguments returns the fake bundle; getBundle(long) and every
		// other call go to the platform's real context.
		context = (BundleContext) Proxy.newProxyInstance(TadModelTest.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				(self, method, args) -> "getBundle".equals(method.getName()) && args == null ? bundle[0] : method.invoke(services, args));
		bundle[0] = (Bundle) Proxy.newProxyInstance(TadModelTest.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(self, method, args) -> switch (method.getName()) {
					case "getSymbolicName" -> TadCommonActivator.PLUGIN_ID;
					case "getBundleContext" -> context;
					case "getVersion" -> Version.emptyVersion;
					case "equals" -> self == args[0];
					case "hashCode" -> System.identityHashCode(self);
					default -> null;
				});
		// Binds the activator class to the proxied context before start; stopPlugin undoes it by
		// passing null.
		HeadlessPlatform.bundle(context, TadCommonActivator.class);
		activator = new TadCommonActivator();
		activator.start(context);
		// the consoles the model logs to
		if (ConsolePlugin.getDefault() == null) {
			new ConsolePlugin();
		}
	}

	@AfterClass
	public static void stopPlugin() throws Exception {
		// The finally block clears that binding even when stop throws, so later tests do not see
		// this context.
		try {
			activator.stop(context);
		} finally {
			HeadlessPlatform.bundle(null, TadCommonActivator.class);
		}
	}

	/** A model with one view, whose data is read by the given factory. */
	private static final class DemoTadModel extends TadModel {

		private final Rtos rtos = new Rtos();

		/** Only the sessions this test starts are this model's; other sessions of the run are not. */
		private volatile Thread startingThread;

		DemoTadModel(Function<TadModel, TadFactory> factory) {
			factories = new HashMap<>();
			// The factory is built from this model because TadFactory takes the model's memory and
			// variable readers.
			factories.put(VIEW, factory.apply(this));
		}

		DsfSession start() {
			// Set only while startSession runs, so a sessionStarted call made on this thread
			// inside it passes the check below; the finally block clears it even if startup
			// throws.
			startingThread = Thread.currentThread();
			try {
				return DsfSession.startSession(new DefaultDsfExecutor(), "demo1.tad"); //$NON-NLS-1$
			} finally {
				startingThread = null;
			}
		}

		/** Suspended after its start, as a debugger stops at main: the model is ready. */
		void suspend() {
			// The model is moved to SUSPENDED by way of RESUMED, in that order.
			tadState.shiftState(DMEvent.RESUMED, null);
			tadState.shiftState(DMEvent.SUSPENDED, null);
		}

		@Override
		public void sessionStarted(DsfSession session) {
			if (Thread.currentThread() == startingThread) {
				super.sessionStarted(session);
			}
		}

		@Override
		protected RtosAvailability isRTOSAvailable() {
			return RtosAvailability.AVAILABLE;
		}

		@Override
		protected double getRTOSVersion() {
			return 3.4;
		}

		@Override
		public Rtos getRTOS() {
			return rtos;
		}

		@Override
		protected void initRTOS(DsfSession session) {
			rtos.init();
		}

		@Override
		protected void configureFromPreferences() {
			// A logger with empty folder names that does not save its logs.
			tadLogger = new Logger(new MessageConsole("TAD", null)) { //$NON-NLS-1$
				@Override
				protected String getDefaultDirName() {
					return ""; //$NON-NLS-1$
				}

				@Override
				protected String getDirName() {
					return ""; //$NON-NLS-1$
				}

				@Override
				protected boolean mustSaveLogs() {
					return false;
				}

				@Override
				protected String getPreferencesPrefix() {
					return ""; //$NON-NLS-1$
				}
			};
		}

		@Override
		protected void sessionTerminated() {
		}
	}

	/** Records the answers to the view's requests. */
	private static final class Answers implements IDataListener {

		/**
		 * A blocking queue, since the answers are added on the model's worker thread and read on
		 * the test thread.
		 */
		final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

		@Override
		public void dataReady(TadFactoryData data) {
			answers.add("ready"); //$NON-NLS-1$
		}

		@Override
		public void dataEmpty(TadFactoryData data) {
			answers.add("empty"); //$NON-NLS-1$
		}

		@Override
		public void dataCorrupted() {
			answers.add("corrupted"); //$NON-NLS-1$
		}

		String next() throws InterruptedException {
			// Returns null after five seconds, so a missing answer fails the assertion instead of
			// hanging the test.
			return answers.poll(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void requestAfterAFailedReadIsStillServed() throws Exception {
		// the first read meets a reply it cannot parse, the next one a list with no threads
		DemoTadModel model = new DemoTadModel(tadModel -> new TadFactory(tadModel, tadModel.memoryReader, tadModel.variableReader) {
			// Only the first getData call fails; every later call returns an empty list.
			private boolean first = true;

			@Override
			public TadFactoryData getData() {
				if (first) {
					first = false;
					String reply = "{\"Thread\": none}"; //$NON-NLS-1$
					// The reply has no '[', so indexOf returns -1 and substring(-1) throws
					// StringIndexOutOfBoundsException. The test expects the model to report that
					// as "corrupted".
					reply = reply.substring(reply.indexOf('['));
				}
				List<TadObject> none = Collections.emptyList();
				return new TadFactoryData(tadModel, none, TadFactoryDataStatus.SUCCESS, null);
			}
		});
		DsfSession session = model.start();
		try {
			model.suspend();
			Answers answers = new Answers();

			// Two requests are queued back to back, and the assertions below require their answers
			// in that same order.
			model.requestViewData(answers, VIEW);
			model.requestViewData(answers, VIEW);

			assertEquals("corrupted", answers.next()); //$NON-NLS-1$
			assertEquals("empty", answers.next()); //$NON-NLS-1$
		} finally {
			DsfSession.endSession(session);
		}
	}

	@Test
	public void endOfASessionWithoutLaunchConfigurationIsTold() throws Exception {
		DemoTadModel model = new DemoTadModel(tadModel -> new TadFactory(tadModel, tadModel.memoryReader, tadModel.variableReader) {
			@Override
			public TadFactoryData getData() {
				// No view data is requested in this test, so the factory only has to exist.
				return null;
			}
		});
		// Released once, by debuggerTerminated.
		CountDownLatch terminated = new CountDownLatch(1);
		model.addListener(new ITadModelListener() {
			@Override
			public void debuggerSuspended() {
			}

			@Override
			public void debuggerTerminated() {
				terminated.countDown();
			}

			@Override
			public void debuggerResumed() {
			}

			@Override
			public void debuggerSessionCreated() {
			}
		});
		DsfSession session = model.start();

		DsfSession.endSession(session);

		assertTrue(terminated.await(5, TimeUnit.SECONDS));
		// The join is bounded, so a worker thread that keeps running fails the next assertion
		// instead of blocking the run.
		model.workerThread.join(5000);
		assertFalse(model.workerThread.isAlive());
	}
}
