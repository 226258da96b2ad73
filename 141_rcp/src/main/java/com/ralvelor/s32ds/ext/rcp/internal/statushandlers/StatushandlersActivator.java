/*
 * Supplies the status-handler service for this bundle and fills it with handlers declared in the
 * extension registry. Start opens a tracker for a registered RcpStatusHandlerService, and stop
 * clears the tracker, the cached service and the static instance. Static initService reads
 * handlerId declarations and logs duplicate ids. It then drops statusHandler declarations whose id
 * is unknown and logs ids with more than one handler. For each id it creates the first handler and
 * registers it. It relies on INSTANCE being set, by start or by getInstance.
 */
package com.ralvelor.s32ds.ext.rcp.internal.statushandlers;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.ILog;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class StatushandlersActivator extends RcpBundle {

	public static final String STATUS_HANDLERS_EXTENSION_POINT = "extension"; //$NON-NLS-1$

	public static final String STATUS_HANDLER_ELEMENT = "statusHandler"; //$NON-NLS-1$

	public static final String HANDLER_ID_ELEMENT = "handlerId"; //$NON-NLS-1$

	public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	public static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$

	/**
	 * Set by start, or created unstarted by getInstance when nothing is set yet, and cleared in
	 * stop; static initService uses it for the bundle id and logging.
	 */
	private static StatushandlersActivator INSTANCE;

	private ServiceTracker<RcpStatusHandlerService, RcpStatusHandlerService> statusHandlerServiceTracker;

	private RcpStatusHandlerService statusHandlerService;

	@Override
	public ILog getLog() {
		return super.getLog();
	}

	public static StatushandlersActivator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new StatushandlersActivator();
		}
		return INSTANCE;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Replaces any instance that getInstance made earlier, so static callers use the
		// framework-started activator.
		INSTANCE = this;

		// With a null customizer every RcpStatusHandlerService registration is tracked as is.
		statusHandlerServiceTracker = new ServiceTracker<>(context, RcpStatusHandlerService.class, null);
		statusHandlerServiceTracker.open();

	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		statusHandlerServiceTracker.close();
		statusHandlerServiceTracker = null;
		INSTANCE = null;
		// Clearing the cache means the next start resolves and fills the service again.
		statusHandlerService = null;
	}

	/**
	 * Resolved lazily and cached until stop(). Without a tracker, a bare implementation with no
	 * extension handlers is used. Otherwise the tracked service is taken and filled once from the
	 * extension registry; when no service is registered, an own implementation takes its place.
	 */
	public RcpStatusHandlerService getStatusHandlerService() {
		if (statusHandlerService == null) {
			if (statusHandlerServiceTracker == null) {
				statusHandlerService = new RcpStatusHandlerServiceImpl();
			} else {
				RcpStatusHandlerService service = statusHandlerServiceTracker.getService();
				if (service == null) {
					service = new RcpStatusHandlerServiceImpl();
				}
				initService(service);
				statusHandlerService = service;
			}
		}
		return statusHandlerService;
	}

	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.rcp.statushandlers"; //$NON-NLS-1$
	}

	public static void initService(RcpStatusHandlerService statusHandlerService) {
		List<IConfigurationElement> configrationElements = Extensions
				.getConfigrationElements(INSTANCE.getBundleId(), STATUS_HANDLERS_EXTENSION_POINT, HANDLER_ID_ELEMENT,
						ID_ATTRIBUTE);
		// A list with more than one element means that id was declared by several handlerId
		// elements.
		Map<String, List<IConfigurationElement>> handlerIdsMap = configrationElements.stream()
				.collect(Collectors.groupingBy(e -> e.getAttribute(ID_ATTRIBUTE)));

		INSTANCE.validateUniqueId(Messages.StatushandlersActivator_status_handler_id, handlerIdsMap);

		configrationElements = Extensions
				.getConfigrationElements(INSTANCE.getBundleId(), STATUS_HANDLERS_EXTENSION_POINT, STATUS_HANDLER_ELEMENT,
						CLASS_ATTRIBUTE);
		// check id attribute
		List<IConfigurationElement> toRemove = new ArrayList<>();

		// For example, a statusHandler with id "a" when only handlerId "b" exists gets null from
		// the map, so it is logged and removed. Removal waits until after the stream because the
		// list being streamed must not change during forEach.
		configrationElements.stream().filter(e -> handlerIdsMap.get(e.getAttribute(ID_ATTRIBUTE)) == null)
				.forEach(e -> {
					toRemove.add(e);
					INSTANCE.logError(bind(Messages.StatushandlersActivator_handler_0_declared_in_1_refers_to_unknown_id_2,
							e.getAttribute(CLASS_ATTRIBUTE), getContributorName(e.getContributor()),
							e.getAttribute(ID_ATTRIBUTE)));

				});

		configrationElements.removeAll(toRemove);

		Map<String, List<IConfigurationElement>> handlersMap = configrationElements.stream()
				.collect(Collectors.groupingBy(e -> e.getAttribute(ID_ATTRIBUTE)));

		INSTANCE.validateUniqueId(Messages.StatushandlersActivator_status_handler_for_id, handlersMap);

		// Keeps one handler per id, the first in list order; for example, two handlers for id "x"
		// register only the first, and the duplicate was already logged above.
		configrationElements = handlersMap.values().stream().map(v -> v.get(0)).collect(Collectors.toList());

		for (IConfigurationElement element : configrationElements) {
			RcpStatusHandler handler = Extensions.createExecutableExtension(element, CLASS_ATTRIBUTE,
					RcpStatusHandler.class);
			// A handler that could not be created is skipped, so that id stays without a handler.
			if (handler != null) {
				statusHandlerService.registerStatusHandler(element.getAttribute(ID_ATTRIBUTE), handler);
			}
		}

	}

	private void validateUniqueId(String name, Map<String, List<IConfigurationElement>> grouped) {
		grouped.entrySet().stream().filter(e -> e.getValue().size() > 1).forEach(e -> {
			// Contributor names go through a set, so a plug-in declaring the same id twice is
			// named once, and names are joined by the NEW_LINE message.
			String join = String.join(Messages.StatushandlersActivator_NEW_LINE,
					e.getValue().stream().map(ci -> ci.getContributor()).map(c -> getContributorName(c))
							.collect(Collectors.toSet()));
			logError(bind(Messages.StatushandlersActivator_0_1_defined_more_than_once_in_2, name, e.getKey(),
					join));
		});
	}

	private static String getContributorName(IContributor c) {
		// A missing contributor is shown with the unknown message instead of a name.
		return c == null ? Messages.StatushandlersActivator_unknown : c.getName();
	}

	private static String bind(String message, Object... objects) {
		return NLS.bind(message, objects);
	}

}
