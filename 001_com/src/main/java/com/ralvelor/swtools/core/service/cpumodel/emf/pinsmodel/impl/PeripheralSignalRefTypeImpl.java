/*
 * Resolves a peripheral-signal reference to the model objects it names, and interns its string
 * attributes. The features and signal setters store their values through StringPool before firing
 * an EMF SET notification. getPeripheralSignal walks down from the root container: first the
 * peripheral instance whose id equals getPeripheral(), then the peripheral type whose id equals
 * that instance's type, then the signal in that type whose id equals getSignal().
 * getChannelInstance uses that result to find the channel named by channel. Each lookup keeps its
 * result in a field and returns it on later calls without searching again.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelException;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PeripheralSignalRefTypeImpl extends PeripheralSignalRefImpl implements IPeripheralSignalRefType {

	/**
	 * Cache for getPeripheralSignal; it stays null until a search succeeds, so a failed search is
	 * repeated on the next call.
	 */
	private IPeripheralSignalType peripheralSignal;
	/**
	 * Cache for getChannelInstance; it stays null when channel is null, and in that case null is
	 * returned.
	 */
	private IConnectableSignal channelSignal;

	protected PeripheralSignalRefTypeImpl() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PERIPHERAL_SIGNAL_REF_TYPE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFeatures(List<String> newFeatures) {
		List<String> oldFeatures = features;
		// The incoming list object itself is passed to StringPool and then stored, not a copy of
		// it.
		StringPool.convertListToInterns(newFeatures);
		features = newFeatures;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFeatures, features));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSignal(String newSignal) {
		String oldSignal = signal;
		// The stored value comes from StringPool.internOrNull, so the notification below reports
		// that value rather than the raw argument.
		signal = StringPool.internOrNull(newSignal);
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldSignal, signal));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IPeripheralSignalType getPeripheralSignal() throws PinsModelException {
		// The search runs only while nothing is cached; once a signal is found, later calls return
		// the same object.
		if (peripheralSignal == null) {
			IPinsModelRoot root;
			try {
				// A root container that is not an IPinsModelRoot raises ClassCastException, which
				// is rethrown as PinsModelException with the cause kept.
				root = (IPinsModelRoot) EcoreUtil.getRootContainer(this);
			} catch (final ClassCastException e) {
				throw new PinsModelException("Invalid pins model root!", e);
			}
			// Set by the innermost loop; the checks at the top of the two outer loops use it to
			// stop scanning after the inner break.
			boolean founded = false;
			final List<IPeripheralType> allPeripheralInstances = root.getSignalConfiguration().getPeripherals().getPeripheral();
			for (final IPeripheralType peripheralInst : allPeripheralInstances) {
				if (founded)
					break;
				// If a matching instance leads to no signal, the outer loop goes on to later
				// instances with the same id.
				if (getPeripheral().equals(peripheralInst.getId())) {
					final String type = peripheralInst.getPeripheralType();
					final List<IPeripheralTypeType> allPeripheralTypes = root.getSignalConfiguration().getPeripheralTypes().getPeripheralType();
					for (final IPeripheralTypeType peripheralType : allPeripheralTypes) {
						if (founded)
							break;
						if (peripheralType.getId().equals(type)) {
							final IPeripheralSignalsType periphSignals = peripheralType.getPeripheralSignals();
							// A peripheral type without a signals container or signal list is
							// skipped, and the search goes on to other types with the same id.
							if (periphSignals == null)
								continue;
							final List<IPeripheralSignalType> peripheralSignals = periphSignals.getPeripheralSignal();
							if (peripheralSignals == null)
								continue;
							for (final IPeripheralSignalType currentPeripheralSignal : peripheralSignals) {
								if (currentPeripheralSignal.getId().equals(getSignal())) {
									peripheralSignal = currentPeripheralSignal;
									founded = true;
									break;
								}
							}

						}
					}
				}

			}
			// Reached when no instance, type or signal id matched; the message embeds this
			// object's toString for diagnosis.
			if (!founded)
				throw new PinsModelException("PeripheralSignal cannot be resolved! (" + this + ")");
		}
		return peripheralSignal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IConnectableSignal getChannelInstance() throws PinsModelException {
		// A null channel skips resolution entirely and returns null; a cached channelSignal also
		// skips it.
		if (channel != null && channelSignal == null) {
			// This call can throw PinsModelException before any channel is checked.
			final IPeripheralSignalType prphSignal = getPeripheralSignal();
			final List<IConnectableSignal> channels = prphSignal.getSignalChannels().getSignalChannel();
			boolean founded = false;
			for (final IConnectableSignal currentChannel : channels) {
				if (channel.equals(currentChannel.getId())) {
					channelSignal = currentChannel;
					founded = true;
					break;
				}
			}
			if (!founded) {
				// The message lists every available channel id separated by commas; with channels
				// A and B the tail reads "Signal has only channels: A, B".
				final StringBuilder sb = new StringBuilder("Channel " + channel + " can't be resolved for signal " + prphSignal.getId() + "! ");
				sb.append("Signal has only channels: ");
				boolean first = true;
				for (final IConnectableSignal currentChannel : channels) {
					if (!first)
						sb.append(", ");
					else
						first = false;
					sb.append(currentChannel.getId());

				}
				throw new PinsModelException(sb.toString());
			}
		}
		return channelSignal;
	}

}
