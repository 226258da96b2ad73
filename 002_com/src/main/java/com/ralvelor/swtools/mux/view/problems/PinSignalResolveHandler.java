/*
 * Resolve action that routes one peripheral signal of a component to a given pin or signal route
 * id, optionally with a direction, through the shared PeripheralsPinsConfiguration instance. Its
 * label looks the id up in the selected project to show pin coordinates and to flag a potential
 * routing conflict for this component and signal.
 */
package com.ralvelor.swtools.mux.view.problems;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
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
 * This class allows to set pin for signal e.g. form validation problems, handle fixing problem.
 *
 */
public class PinSignalResolveHandler implements IProblemResolveHandler {

	@NonNull
	private IProcessorRoutableDevice prphSignal;
	
	@NonNull
	private String pinSigId;
	
	@NonNull
	private IComponent component;
	
	/**
	 * Null is passed on unchanged to the configuration call; the providers pass null for
	 * conflicting candidates and for pin-number fixes.
	 */
	@Nullable
	private String direction;
	
	/**
	 * Class constructor.
	 * 
	 * @param component Component.
	 * @param prphSignal Processor routable device.
	 * @param pinSigId Pin Signal id.
	 * @param direction Direction.
	 */
	public PinSignalResolveHandler(@NonNull IComponent component,
			@NonNull IProcessorRoutableDevice prphSignal,
			@NonNull String pinSigId,
			@Nullable String direction) {
		super();
		this.component = component;
		this.prphSignal = prphSignal;
		this.pinSigId = pinSigId;
		this.direction = direction;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.validation.engine.IProblemResolveHandler#resolveProblem(com.ralvelor.swtools.validation.engine.
	 * IBaseProblem)
	 */
	@Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
		PeripheralsPinsConfiguration.getInstance().addPeripheralSignalConfiguration(prphSignal, pinSigId, component, direction);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvelor.swtools.validation.engine.IProblemResolveHandler#getResolveProblemLabel(com.ralvelor.swtools.validation.
	 * engine.IBaseProblem)
	 */
	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
		String coordsText = "";
		
		ICpuSignalRoute pinSig = null;
		IPEProject project = PeripheralsPinsConfiguration.getInstance().getSelectedProject();
		if (project != null) {
			// The id is tried as a pin default name first and only then as a signal route id, the
			// same order used by PinsProblemResolveProvider.
			pinSig = project.getHWProxy().getPinFromDefaultName(pinSigId);
			if (pinSig == null) {
				pinSig = project.getHWProxy().getSignalRoute(pinSigId);
			}
			// Only external pins get a coordinate prefix. For example, coords A5 and id PTA1 give
			// "[A5] PTA1", while an internal pin or a signal route shows just the id.
			if (pinSig instanceof ICpuPin && !((ICpuPin)pinSig).isInternalPin()) {
				coordsText = new StringBuilder("[").append(((ICpuPin) pinSig).getCoords()).append("] ").toString();
			}
		}
		
		// Different message will be used for potential conflicts
		String label = MessageFormat.format(Messages.get().PinSignalResolveHandler_RouteToPinSig,
				new StringBuilder(coordsText).append(pinSigId).toString());
		
		// With no selected project, or with an id that resolves to nothing, pinSig stays null and
		// the conflict suffix is never added.
		if (pinSig != null && pinSig.isPotentialRoutingConflict(component, prphSignal)) {
			label = new StringBuilder(label).append(" ")
					.append(MessageFormat.format("({0})", Messages.get().PinSignalResolveHandler_PotentialConflict)).toString();
		}

		return label;
	}
}
