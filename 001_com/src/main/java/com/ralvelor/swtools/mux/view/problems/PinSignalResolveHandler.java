package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;

import java.text.MessageFormat;

/**
 * Implementation of {@link IProblemResolveHandler} that routes a peripheral signal to a pin signal.
 */
public class PinSignalResolveHandler implements IProblemResolveHandler {

	@NonNull
	private IProcessorRoutableDevice prphSignal;
	@NonNull
	private String pinSigId;
	@NonNull
	private IComponent component;


	/**
	 * Constructor
	 * 
	 * @param component component corresponding to a function whose pin signal assignment will be modified to the target
	 *            pin signal.
	 * @param prphSignal peripheral signal that needs to be assigned with the target pin signal.
	 * @param pinSigId target pin signal id.
	 */
	public PinSignalResolveHandler(@NonNull IComponent component, @NonNull IProcessorRoutableDevice prphSignal,
			@NonNull String pinSigId) {
		this.component = component;
		this.prphSignal = prphSignal;
		this.pinSigId = pinSigId;
	}


	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		// Always reports success. The outcome of the assignment is not inspected here.
		PeripheralsPinsConfiguration.getInstance().addPeripheralSignalConfiguration(prphSignal, pinSigId, component);
		return true;
	}


	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		// With no selected project, the label has no coordinates and no conflict note.
		String coordsText = "";
		ICpuSignalRoute pinOrRoute = null;
		IPEProject project = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		if (project != null) {
			// Looks up a pin by default name first, then a signal route. The same order is used by
			// PinsProblemResolveProvider.getPinSigById.
			pinOrRoute = project.getHWProxy().getPinFromDefaultName(pinSigId);
			if (pinOrRoute == null) {
				pinOrRoute = project.getHWProxy().getSignalRoute(pinSigId);
			}
			// Only pins carry coordinates. For example, coords "A5" and id X give the label text
			// "[A5] X".
			if (pinOrRoute instanceof ICpuPin) {
				coordsText = new StringBuilder("[").append(((ICpuPin) pinOrRoute).getCoords()).append("] ").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		String label = MessageFormat.format(Messages.get().PinSignalResolveHandler_RouteToPinSig, coordsText + pinSigId);
		// The conflict note is added only when the pin or route was found.
		if (pinOrRoute != null && pinOrRoute.isPotentialRoutingConflict(component, prphSignal)) {
			label += " " + MessageFormat.format("({0})", Messages.get().PinSignalResolveHandler_PotentialConflict);
		}

		return label;
	}
}
