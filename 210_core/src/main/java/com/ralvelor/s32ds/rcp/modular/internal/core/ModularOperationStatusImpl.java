/*
 * Holds the outcome of resolving a p2 profile change for a set of modular packs. It keeps the
 * resolution status, the operation that can be run, an optional remediation operation, the packs
 * and the session. getDetailStatus flattens the status tree into one text through statusToString.
 * It pairs that text with the pack whose p2 feature id appears in it, or with the first pack when
 * none matches, so callers can report which pack caused a failure.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.internal.provisional.p2.director.PlannerStatus;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.RemediationOperation;

public class ModularOperationStatusImpl implements ModularOperationStatus {

	/**
	 * MultiStatus with OK severity and an empty message whose only child is the status given to
	 * the constructor; MultiStatus.add raises the parent severity to the child's, so callers see
	 * the child's severity here.
	 */
	private final MultiStatus status;

	/**
	 * Null when the units could not be computed, as in InstallModularOperation's error path.
	 */
	private final ProfileChangeOperation operation;
	private final Set<ModularPack> modularObjects;

	private final ProvisioningSession provisioningSession;
	/**
	 * Null unless the planner result led ModularOperation to build a remediation.
	 */
	private final RemediationOperation remediationOperation;

	public ModularOperationStatusImpl(IStatus status, ProfileChangeOperation operation,
	RemediationOperation remediationOperation, Set<ModularPack> modularObjects, ProvisioningSession provisioningSession) {
		// The wrapper takes its plug-in id from the wrapped status.
		this.status = new MultiStatus(status.getPlugin(), IStatus.OK, "", null); //$NON-NLS-1$
		this.status.add(status);

		this.operation = operation;
		this.remediationOperation = remediationOperation;

		this.modularObjects = modularObjects;
		this.provisioningSession = provisioningSession;
	}

	@Override
	public ProfileChangeOperation getExecutableOperation() {
		return operation;
	}

	/**
	 * Returns null when no pack's feature id occurs in the text and either the pack set is empty
	 * or the text is empty. For example, with packs A (feature id "a.feature") and B and the text
	 * "Missing a.feature", the result is A with that text.
	 */
	public Map.Entry<ModularPack,String> getDetailStatus(){
		Map.Entry<ModularPack, String> entry = null;
		StringBuffer stringBuffer = new StringBuffer();
		statusToString(status, stringBuffer);

		// Packs without a feature id are skipped; the first match in the set's iteration order
		// wins.
		Optional<ModularPack> findFirst = modularObjects.stream().filter(ModularObject.class::isInstance)
				.map(ModularPack.class::cast)
				.filter(pack -> Objects.nonNull(pack.getP2featureId()))
				.filter(pack -> stringBuffer.toString().contains(pack.getP2featureId()))
				.findFirst();

		if (findFirst.isPresent()) {
			entry = new AbstractMap.SimpleEntry<>(findFirst.get(), stringBuffer.toString());
		} else {
			// Fallback: the first pack in iteration order, but only when there is some status text
			// to report.
			if (modularObjects.iterator().hasNext() && stringBuffer.length() > 0) {
				entry = new AbstractMap.SimpleEntry<>(modularObjects.iterator().next(), stringBuffer.toString());
			}
		}
		return entry;
	}

	/**
	 * Walks the children depth first. A PlannerStatus adds its request explanations joined by
	 * spaces and is not descended into. Any other Status adds its message with no separator, then
	 * its own children are visited.
	 */
	public void statusToString(IStatus parent, StringBuffer stringBuffer) {
		for (IStatus status : parent.getChildren()) {
			if (status instanceof PlannerStatus) {
				PlannerStatus plannerStatus = (PlannerStatus) status;
				// Only planner explanations get a leading space, to separate them from earlier
				// text.
				if (stringBuffer.length() > 0) {
					stringBuffer.append(" "); //$NON-NLS-1$
				}
				stringBuffer.append(plannerStatus.getRequestStatus().getExplanations().stream()
						.map(explanation -> explanation.toString())
						.collect(Collectors.joining(" "))); //$NON-NLS-1$
			} else {
				if (status instanceof Status) {
					Status deStatus = (Status) status;
					String message = deStatus.getMessage();
					stringBuffer.append(message);
				}
				statusToString(status, stringBuffer);
			}
		}
	}

	@Override
	public MultiStatus getStatus() {
		return status;
	}

	public ProvisioningSession getProvisioningSession() {
		return provisioningSession;
	}

	public RemediationOperation getRemediationOperation() {
		return remediationOperation;
	}
}
