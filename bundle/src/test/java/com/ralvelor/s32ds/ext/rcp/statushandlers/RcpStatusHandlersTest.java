package com.ralvelor.s32ds.ext.rcp.statushandlers;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.uct.ui.handlers.UctSdkDetachStatusHandler;
import com.ralvelor.s32ds.ext.rcp.internal.statushandlers.StatushandlersActivator;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * The status handlers plug-in, started as its plug-in starts it and with no status handler service
 * registered, hands a status to the handler plugin.xml contributes for its id, and to a handler
 * registered for an id while it runs.
 */
public class RcpStatusHandlersTest {

	@Test
	public void aStatusReachesTheHandlerContributedOrRegisteredForItsId() throws Exception {
		ClassPathRegistry.get();
		StatushandlersActivator activator = new StatushandlersActivator();
		activator.start(HeadlessPlatform.context());
		try {
			assertEquals(UctSdkDetachStatusHandler.class, RcpStatusHandlers.getStatusHandlerService()
					.getStatusHandler("com.ralvelor.s32ds.cle.uct.status.handler.sdk.detach").getClass());

			List<Object> handled = new ArrayList<>();
			RcpStatusHandlers.getStatusHandlerService().registerStatusHandler("demo1.handler",
					(status, source) -> handled.add(source));
			RcpStatusHandlers.handleStatus("demo1.handler", Status.OK_STATUS, "DEMO1");
			assertEquals(List.of("DEMO1"), handled);
		} finally {
			activator.stop(null);
		}
	}
}
