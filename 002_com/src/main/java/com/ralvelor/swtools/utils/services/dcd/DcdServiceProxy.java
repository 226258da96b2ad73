package com.ralvelor.swtools.utils.services.dcd;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.utils.Messages;

import java.util.Collection;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Proxy for IDcdService. Delegates to the workbench service if it is available,
 * otherwise returns default values.
 */
@SuppressWarnings("restriction")
public class DcdServiceProxy implements IDcdService {

	/** Singleton instance */
	public static final DcdServiceProxy INSTANCE = new DcdServiceProxy();

	/** Where we try to proxy on. This one is not null if it could be set. */
	@Nullable
	private IDcdService service = null;

	/** Singleton constructor */
	private DcdServiceProxy() {
		// The service is looked up only once, here. If the bundle is missing or the workbench is
		// not running at that moment, every method returns its default for the whole life of the
		// singleton.
		final Bundle bundle = Platform.getBundle("org.eclipse.osgi.services"); //$NON-NLS-1$
		if (bundle != null && PlatformUI.isWorkbenchRunning()) {
			this.service = PlatformUI.getWorkbench().getService(IDcdService.class);
		}
	}

	@Override
	public boolean isDcdEnabled() {
		if (this.service != null && this.service.isDcdEnabled()) {
			return true;
		}
		return false;
	} // isDcdEnabled

	@Override
	public boolean updateDcdConfiguration(final String groupName, final String commands) {
		// The short form forwards to the full one with no peripherals, no group comment and the
		// "external" tool id. Without a service it reports false rather than failing.
		if (this.service != null
				&& this.service.updateDcdConfiguration(groupName, commands, null, null, Messages.get().DcdServiceProxy_External)) {
			return true;
		}
		return false;
	} // updateDcdConfiguration

	@Override
	public boolean updateDcdConfiguration(final String groupName, final String commands, @Nullable final String peripherals,
			@Nullable final String groupComment, final String toolId) {
		if (this.service != null && this.service.updateDcdConfiguration(groupName, commands, peripherals, groupComment, toolId)) {
			return true;
		}
		return false;
	} // updateDcdConfiguration

	@Override
	public Collection<String> getdAllowedDcdCommands() {
		if (this.service != null) {
			return this.service.getdAllowedDcdCommands();
		}
		// Without a workbench service no commands are allowed. Callers get an empty collection,
		// never null.
		return CollectionsUtils.emptyList();
	} // getdAllowedDcdCommands

	@Override
	public Collection<Integer> getAllowedValueSizes() {
		if (this.service != null) {
			return this.service.getAllowedValueSizes();
		}
		return CollectionsUtils.emptyList();
	} // getAllowedValueSizes

} // class DcdServiceProxy
