/*
 * Describes one peripheral from the processor database. load reads its XML element into a name, a
 * definition link, an optional core list, an address-space size and base addresses, and the
 * constructor stores them. Register definitions are not read at load time: the first lookup calls
 * getRegisterContainer, which runs a background Job to fetch the linked document through the lazy
 * document provider. The Job parses that document with Registers.load and publishes the result in
 * the volatile registerContainer. The lookups by name, alias and offset share that container, and
 * findBaseAddress picks a base address by core and mode, optionally also by whether an address
 * falls inside the peripheral's window.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class RegParentPeripheral extends ObjectWithAlias implements IRegParentPeripheralAPI {
	@NonNull
	final String regDefLink;

	/**
	 * Core identifiers split from the cores_access attribute, or null when that attribute is
	 * absent or empty.
	 */
	@NonNull
	final String @Nullable [] cores;

	/**
	 * Stays -1 for format major versions below 3, where no size attribute is read; otherwise it
	 * holds the parsed size attribute.
	 */
	final int addrSpaceSize;

	/**
	 * Null for format versions below 3; otherwise kept in document order, which findBaseAddress
	 * scans first-match.
	 */
	@Nullable
	final List<@NonNull PrphBaseAddr> baseAddresses;

	@NonNull
	final ILazyDocumentProvider lazyDocProvider;

	/**
	 * Filled by the loading Job in getRegisterContainer; volatile so the unsynchronized fast-path
	 * read sees a fully built Registers. It stays null after a failed load, so each later call
	 * tries loading again.
	 */
	@Nullable
	volatile Registers registerContainer;

	static @NonNull RegParentPeripheral load(@NonNull Element peripheralElem, @NonNull Version formatVersion,
			@NonNull ILazyDocumentProvider lazyDocProvider) throws DatabaseLoadingException {
		// load mandatory attributes
		String prphName = DatabaseXmlLoader.getAttribute_RegName_MustExist(peripheralElem, "name");
		String link = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(peripheralElem, "link");

		// load optional cores_access attributes
		String coresAttr = DatabaseXmlLoader.getAttribute_IfExist(peripheralElem, "cores_access");
		@NonNull String @Nullable [] cores;
		if ((coresAttr == null) || coresAttr.isEmpty()) {
			cores = null;
		} else {
			// Splits on single spaces after trimming, so " c0 c1 " gives [c0, c1], while two
			// adjacent spaces would produce an empty entry between them.
			cores = coresAttr.trim().split(" ");
		}

		int addrSpaceSize = -1;
		List<@NonNull PrphBaseAddr> baseAddresses = null;

		// Only format major version 3 and later carries size and base_address data.
		if (formatVersion.getMajor() >= 3) {
			String sizeAttr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(peripheralElem, "size");
			addrSpaceSize = 0;
			if (!sizeAttr.isEmpty()) {
				try {
					// intValue keeps only the low 32 bits of the parsed BigInteger, so a size
					// beyond int range wraps.
					addrSpaceSize = NumberFormatter.getBigInteger(sizeAttr).intValue();
				} catch (NumberFormatException e) {
					DatabaseXmlLoader
							.throwInvalidFormatException("Invalid format of peripheral size: " + sizeAttr);
				}
			}

			baseAddresses = new ArrayList<>();
			List<Element> baseAddrElemList = DatabaseXmlLoader.getChildElements(peripheralElem, "base_address", true);
			if (!baseAddrElemList.isEmpty()) {
				for (Element baseAddrElem : baseAddrElemList) {
					assert (baseAddrElem != null);
					String addrAttr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(baseAddrElem, "addr");
					BigInteger addr;
					try {
						addr = NumberFormatter.getBigInteger(addrAttr);
					} catch (NumberFormatException e) {
						DatabaseXmlLoader
								.throwInvalidFormatException("Invalid format of peripheral base address: " + addrAttr);
						// The continue is reached only if throwInvalidFormatException returns; it
						// also keeps addr definitely assigned for the code below.
						continue;
					}
					// core and mode are optional and are passed to PrphBaseAddr as found, possibly
					// null.
					String coreId = DatabaseXmlLoader.getAttribute_IfExist(baseAddrElem, "core");
					String mode = DatabaseXmlLoader.getAttribute_IfExist(baseAddrElem, "mode");
					baseAddresses.add(new PrphBaseAddr(addr, coreId, mode));
				}
			} else {
				DatabaseXmlLoader.throwInvalidFormatException("Missing base_address for peripheral: " + prphName);
			}
		}

		// load optional aliases
		Map<String, String> prphAliases = RegistersFactory.loadAliases(peripheralElem);

		return new RegParentPeripheral(prphName, baseAddresses, prphAliases, link, cores, addrSpaceSize, lazyDocProvider);
	}

	RegParentPeripheral(@NonNull String name, @Nullable List<@NonNull PrphBaseAddr> baseAddresses,
			@NonNull Map<String, String> aliases,
			@NonNull String regDefLink, @NonNull String @Nullable [] cores, int addrSpaceSize,
			@NonNull ILazyDocumentProvider docProvider) {
		super(name, aliases);
		this.regDefLink = StringPool.intern(regDefLink);
		this.cores = cores;
		this.lazyDocProvider = docProvider;
		this.addrSpaceSize = addrSpaceSize;
		this.baseAddresses = baseAddresses;
	}

	/**
	 * Double-checked lazy load: an already loaded container is returned without locking. Otherwise
	 * the lock lets only one thread schedule the Job per peripheral, and a thread that waited for
	 * the lock re-checks the field before loading again.
	 */
	@NonNull
	Registers getRegisterContainer() {

		Registers result = registerContainer;
		if (result != null) {
			return result;
		}
		synchronized (this) {
			result = registerContainer;
			if (result != null) {
				return result;
			}
			// The Job logs a missing document or a failed parse instead of throwing, and returns
			// OK in both cases, so failure shows only as registerContainer still being null.
			Job job = new Job(Messages.get().REGDB_JOB_LOADING) {
				@Override
				protected IStatus run(IProgressMonitor monitor) {

					Document doc = lazyDocProvider.loadDocument(regDefLink);
					if (doc == null) {
						DatabaseXmlLoader.logProblem(new StringBuilder(
								Messages.get().REGDB_ERR_MISSING_PERIPHERAL_DEFINTION).append(regDefLink)
										.append("'").toString());
					} else {
						try {
							assert (doc != null);
							registerContainer = Registers.load(doc);
						} catch (DatabaseLoadingException e) {
							DatabaseXmlLoader.logProblem(new StringBuilder(Messages.get().REGDB_ERR_FAILED_TO_LOAD)
									.append(regDefLink).append(". ")
									.append(e.getLocalizedMessage()).toString());
						}
					}
					return Status.OK_STATUS;

				}

			};
			// The caller blocks until the Job finishes. join is retried after an interruption so
			// the wait is not cut short, and the interrupt flag is restored afterwards so the
			// caller can still see it.
			job.schedule();
			boolean interrupted = false;
			while (true) {
				try {
					job.join();
					break;
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
			result = registerContainer;
			if (result != null) {
				return result;
			}
		}
		// Reached when loading failed: callers get the shared empty container rather than null.
		return Registers.getEmptyRegisters();
	}

	/**
	 * @see IRegParentPeripheralAPI#getRegisters()
	 */
	@Override
	public @NonNull IRegisterAPI @NonNull [] getRegisters() {
		// Copies the container's values into a new list and sorts it by ascending offset, so
		// registers at offsets 8, 0 and 4 come back as 0, 4, 8.
		ArrayList<@NonNull IRegisterAPI> registers = new ArrayList<>(getRegisterContainer().getRegisters());
		
		Collections.sort(registers, new Comparator<IRegisterAPI>() {
			@Override
			public int compare(IRegisterAPI first, IRegisterAPI second) {
				return (first.getOffset() - second.getOffset());
			}
		});
		
		@NonNull IRegisterAPI[] result = registers.toArray(new IRegisterAPI[0]);
		assert (result != null);
		return result;
	}

	@Override
	public IRegisterAPI getRegisterByName(String registerName) {
		Registers regs = getRegisterContainer();
		// Exact-name map lookup; yields null when the name is absent, including on the empty
		// container after a failed load.
		return regs.registers.get(registerName);
	}

	@Override
	public @Nullable IRegisterAPI findRegisterByAlias(@Nullable String aliasType, @Nullable String alias) {
		if (aliasType == null || alias == null) {
			return null;
		}
		// Linear scan in map iteration order; if two registers share an alias, that order decides
		// which one is returned.
		for (IRegisterAPI register : getRegisterContainer().getRegisters()) {
			String aliasFound = register.getAlias(aliasType);
			if (alias.equals(aliasFound)) {
				return register;
			}
		}
		return null;
	}

	public @NonNull String @Nullable [] getCores() {
		return cores;
	}

	public BigInteger getBaseAddress(String core, String mode) {
		// With no address given, the first base address matching core and mode is returned.
		return findBaseAddress(null, core, mode);
	}

	@Override
	public @Nullable BigInteger findBaseAddress(@Nullable BigInteger addr,
			@NonNull String core, @Nullable String mode) {
		@Nullable
		List<@NonNull PrphBaseAddr> baseAddrs = this.baseAddresses;
		if (baseAddrs != null) {
			for (PrphBaseAddr baseAddr : baseAddrs) {
				if (baseAddr.matches(core, mode)) {
					if (addr != null) {
						BigInteger curAddr = addr.subtract(baseAddr.addr);
						// Keeps a candidate only when 0 <= addr - base < addrSpaceSize. E.g. base
						// 0x4000 and size 0x100: 0x40FF matches, while 0x4100 moves on to the next
						// entry. With size -1 no address can match.
						if (!((curAddr.compareTo(BigInteger.ZERO) >= 0)
								&& (curAddr.compareTo(BigInteger.valueOf(addrSpaceSize)) < 0))) {
							// addr is out of range
							continue;

						}
					}
					return baseAddr.addr;
				}
			}
		}
		// Null when there are no base addresses (older formats), when none matches core and mode,
		// or when addr lies outside every matching window.
		return null;
	}

	@Override
	public int getSizeOfAddrSpace() {
		return addrSpaceSize;
	}

	@Override
	public String toString() {
		// Appends the cores in brackets after the name, e.g. "UART0 [c0, c1]".
		if (this.cores != null) {
			return new StringBuilder(this.name).append(" ").append('[')
					.append(CollectionsUtils.formatList(Arrays.asList(this.cores), ", ", null)).append(']').toString();
		} else {
			return this.name;
		}
	}

	@Override
	public @Nullable IRegisterAPI findRegisterByOffset(int offset) {
		for (IRegisterAPI reg : getRegisterContainer().getRegisters()) {
			// Treats each register as covering width/8 bytes from its offset. E.g. offset 4 and
			// width 32 cover bytes 4 to 7, so an offset of 6 finds it. A width below 8 covers no
			// byte here.
			if (reg.getOffset() <= offset && ((reg.getOffset() + reg.getWidth()/8) > offset)) {
				return reg;
			}
		}
		
		return null;
	}
}
