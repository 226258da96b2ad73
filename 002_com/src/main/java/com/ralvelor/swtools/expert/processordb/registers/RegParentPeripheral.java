/*
 * Builds a peripheral from an XML element: its name, a link to a register-definition document, an
 * optional list of cores and, from format major version 3 on, an address-space size and a list of
 * base addresses. The registers themselves are loaded lazily by getRegisterContainer. That method
 * first tries the instance field, then a weak-reference cache shared under the same link, and
 * otherwise runs a background job that loads the document through the lazy provider while the
 * caller waits. Register lookups go through that container, while base-address lookups scan the
 * base-address list, matching on core and mode.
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

import java.lang.ref.WeakReference;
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
	
	@NonNull final String regDefLink;
	@NonNull final String @Nullable [] cores;
	/**
	 * Stays -1 when the format is older than 3.0.0, and getSizeOfAddrSpace then returns -1.
	 */
	final int addrSpaceSize;
	@Nullable final List<@NonNull PrphBaseAddr> baseAddresses;
	@NonNull final ILazyDocumentProvider lazyDocProvider;
	@Nullable final String fullName;
	/**
	 * Shared map keyed by definition link. Its weak references let a loaded container be reused by
	 * other peripherals with the same link while still allowing it to be collected.
	 */
	final Map<String, WeakReference<@Nullable Registers>> periphsRegsCache;
	/**
	 * Written by the loading job and read back by the caller after the job ends; it stays null if
	 * loading failed.
	 */
	@Nullable Registers registerContainer;
	
	static @NonNull RegParentPeripheral load(@NonNull Element element, @NonNull Version formatVersion, @NonNull ILazyDocumentProvider lazyDocProvider,
			Map<String, WeakReference<@Nullable Registers>> periphsRegsCache) throws DatabaseLoadingException {
		
		String prphName = DatabaseXmlLoader.getAttribute_RegName_MustExist(element, "name");
		String link = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(element, "link");
		
		String coresAttr = DatabaseXmlLoader.getAttribute_IfExist(element, "cores_access");
		String fullName = DatabaseXmlLoader.getAttribute_IfExist(element, "full_name");
		
		@NonNull String @Nullable []cores;
		// The cores attribute is a space-separated list; trim removes outer spaces before
		// splitting.
		if(coresAttr != null && !coresAttr.isEmpty())
			cores = coresAttr.trim().split(" ");
		else
			cores = null;
		int addrSpaceSize = -1; 
		List<@NonNull PrphBaseAddr> baseAddresses = null;
		// process base address only in registers format versions higher or equals 3.0.0 
		if(formatVersion.getMajor() >= 3){
			
			String sizeAttr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(element, "size");
			addrSpaceSize = 0;
			if(!sizeAttr.isEmpty()){
				try {
					// intValue keeps only the low 32 bits of the parsed number.
					addrSpaceSize = NumberFormatter.getBigInteger(sizeAttr).intValue();
				} catch (NumberFormatException e) {
					DatabaseXmlLoader.throwInvalidFormatException("Invalid format of peripheral size: " + sizeAttr, element);
				}
			}
			
			// For version 3 and later the list is always created, so base-address lookups only see
			// null for older formats.
			baseAddresses = new ArrayList<PrphBaseAddr>();
			List<Element> baseAddrElemList = DatabaseXmlLoader.getChildElements(element, "base_address", true);
			if(!baseAddrElemList.isEmpty()){
				BigInteger addr;
				for(Element baseAddrElem : baseAddrElemList){
					assert baseAddrElem != null;
					String addrAttr = DatabaseXmlLoader.getAttribute_MustExistNonEmpty(baseAddrElem, "addr");
					try {
						addr = NumberFormatter.getBigInteger(addrAttr);
					} catch (NumberFormatException e) {
						DatabaseXmlLoader.throwInvalidFormatException("Invalid format of peripheral base address: " + addrAttr, baseAddrElem);
						continue;
					}
					String coreId = DatabaseXmlLoader.getAttribute_IfExist(baseAddrElem, "core");
					String mode = DatabaseXmlLoader.getAttribute_IfExist(baseAddrElem, "mode");
					
					baseAddresses.add(new PrphBaseAddr(addr, coreId, mode));
				}
				
			}else
				DatabaseXmlLoader.throwInvalidFormatException("Missing base_address for peripheral: " + prphName, element);
		}
		Map<String, String> prphAliases = RegistersFactory.loadAliases(element);
		return new RegParentPeripheral(prphName, fullName, baseAddresses, prphAliases, link, cores, addrSpaceSize, lazyDocProvider,
				periphsRegsCache);
	}

	RegParentPeripheral(@NonNull String name, @Nullable String fullName, @Nullable List<@NonNull PrphBaseAddr> baseAddresses, 
			@NonNull Map<String, String> aliases, @NonNull String regDefLink, 
			@NonNull String @Nullable []cores, int addrSpaceSize, @NonNull ILazyDocumentProvider lazyDocProvider,
			Map<String, WeakReference<@Nullable Registers>> periphsRegsCache) {
		super(name, aliases);
		// Interning lets peripherals that share a definition link hold one string instance.
		this.regDefLink = StringPool.intern(regDefLink);
		this.cores = cores;
		this.lazyDocProvider = lazyDocProvider;
		this.addrSpaceSize = addrSpaceSize;
		this.baseAddresses = baseAddresses;
		this.fullName = fullName;
		this.periphsRegsCache = periphsRegsCache;
	}
	
	@NonNull Registers getRegisterContainer(){
		// Locking on the peripheral means concurrent callers wait here instead of each starting
		// its own load.
		synchronized (this) {
			Registers result = registerContainer;
			if(result != null)
				return result;
			else {
				// A cache entry whose referent was already collected gives null here, so the code
				// goes on to load the document again.
				if(periphsRegsCache.containsKey(regDefLink)){
					WeakReference<@Nullable Registers> ref = periphsRegsCache.get(regDefLink);
					if(ref != null)
						registerContainer = ref.get();
					result = registerContainer;
					if(result != null)
						return result;
				}
			}
			Job job = new Job(Messages.get().REGDB_JOB_LOADING){
				protected IStatus run(final IProgressMonitor monitor) {
					Document doc = lazyDocProvider.loadDocument(regDefLink);
					if(doc == null){
						DatabaseXmlLoader.logProblem(Messages.get().REGDB_ERR_MISSING_PERIPHERAL_DEFINTION + regDefLink+"'");
					}else{
						try {
							assert doc != null;
							// The container is stored both in this peripheral and, as a weak
							// reference, in the shared cache, so other peripherals with the same
							// link can reuse it.
							Registers registerContainerLoc = registerContainer = Registers.load(doc);						
							periphsRegsCache.put(regDefLink, new WeakReference<Registers>(registerContainerLoc));
						} catch (DatabaseLoadingException e) {
							DatabaseXmlLoader.logProblem(Messages.get().REGDB_ERR_FAILED_TO_LOAD + regDefLink+". "
									+e.getLocalizedMessage());
						}
					}
					return Status.OK_STATUS;
				}
			};
			job.schedule();
			boolean interrupted = false;
			while (true) {
				try {
					// The caller blocks until the job ends. An interruption is remembered and
					// restored once the job has ended.
					job.join();
					break;
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			// After a missing document or a logged load failure the field is still null and an
			// empty container is returned. The next call will therefore try to load again.
			result = registerContainer;
			if(result != null)
				return result;
			else
				return Registers.getEmptyRegisters();
		}
	}
		
	@Override
	public @NonNull IRegisterAPI @NonNull [] getRegisters() {
		ArrayList<@NonNull IRegisterAPI> registers = new ArrayList<IRegisterAPI>(getRegisterContainer().getRegisters());
		Collections.sort(registers, new Comparator<IRegisterAPI>(){
			@Override
			public int compare(IRegisterAPI first, IRegisterAPI second) {
				// Sorts registers by ascending offset, so the returned array follows address order
				// rather than the container's order.
				return first.getOffset() - second.getOffset();
			}
		});
		@NonNull IRegisterAPI [] result = registers.toArray(new IRegisterAPI[0]);
		assert result != null;
		return result;
	}
	
	@Override
	public IRegisterAPI getRegisterByName(String registerName) {
	    Registers regs = this.getRegisterContainer();
	    // Direct map lookup by exact name, giving null when no register has that name.
	    return regs.registers.get(registerName);
	}

	@Override
	public @Nullable IRegisterAPI findRegisterByAlias(@Nullable String aliasType, @Nullable String alias) {
		if(aliasType == null || alias == null)
			return null;
		for (IRegisterAPI register : getRegisterContainer().getRegisters()) {
			String aliasFound = register.getAlias(aliasType);

			if(alias.equals(aliasFound)) {
				return register;
			}
		}
		return null;
	}

	public @NonNull String @Nullable [] getCores() {
		return this.cores;
	}
	
	public BigInteger getBaseAddress(String core, String mode){
		// With a null address this returns the first base address whose core and mode match.
		return findBaseAddress(null, core, mode);
	}
	
	public @NonNull BigInteger @NonNull [] getAllBaseAddresses(@NonNull String core){
		@Nullable List<@NonNull PrphBaseAddr> baseAddrs = this.baseAddresses;
		if(baseAddrs != null){
			// The array is sized for every entry and trimmed afterwards. For example, three
			// entries with two matching the core give a copy of length 2.
			@NonNull BigInteger[] result = new BigInteger[baseAddrs.size()];
			int idx = 0;
			for(PrphBaseAddr baseAddr : baseAddrs){
				if(baseAddr.matches(core)){
					result[idx++] = baseAddr.addr;
				}
			}
			return (idx == result.length ? result : Arrays.copyOf(result, idx));
		}
		return new BigInteger[0];
	}
	
	public @NonNull BigInteger @NonNull [] getAllBaseAddresses() {
		@Nullable List<@NonNull PrphBaseAddr> baseAddrs = this.baseAddresses;
		if(baseAddrs != null){
			@NonNull BigInteger[] result = new BigInteger[baseAddrs.size()];
			int idx = 0;
			for(PrphBaseAddr baseAddr : baseAddrs){
				result[idx++] = baseAddr.addr;
			}
			// Every entry is copied here, so idx ends equal to the length and the array is
			// returned as is.
			return (idx == result.length ? result : Arrays.copyOf(result, idx));
		}
		return new BigInteger[0];
	}
	
	@Override
	public @Nullable BigInteger findBaseAddress(@Nullable BigInteger addr, @NonNull String core, @Nullable String mode) {
		@Nullable List<@NonNull PrphBaseAddr> baseAddrs = this.baseAddresses;
		if(baseAddrs != null){
			for(PrphBaseAddr baseAddr : baseAddrs){
				if(baseAddr.matches(core, mode)){
					if(addr == null)
						return baseAddr.addr;
					BigInteger curAddr = addr.subtract(baseAddr.addr);
					if(curAddr.compareTo(BigInteger.ZERO) >= 0 && curAddr.compareTo(BigInteger.valueOf(this.addrSpaceSize)) < 0)
						return baseAddr.addr;
				}
			}
		}
		return null;
	}
	
	@Override
	public int getSizeOfAddrSpace() {
		return addrSpaceSize;
	}
	
	@Override
	public String toString() {
		if (cores != null) {
			// Produces text such as "NAME [c1, c2]"; without cores only the name is shown.
			return name + " " +'['+ CollectionsUtils.formatList(Arrays.asList(cores), ", ", null)+ ']'; //$NON-NLS-3$//$NON-NLS-2$
		}else {
			return name;
		}
	}
	
	@Override
	public @Nullable IRegisterAPI findRegisterByOffset(int offset){
		for(IRegisterAPI reg : getRegisterContainer().getRegisters()){
			// Width is in bits and is turned into bytes, so a register at offset 8 with width 32
			// covers offsets 8 to 11. The first register in container order that covers the offset
			// wins.
			if(reg.getOffset() <= offset && (reg.getOffset() + reg.getWidth() / 8) > offset)
				return reg;
		}
		return null;
	}
	
	public @NonNull String getFullName(){
		String fullNameLoc = this.fullName;
		// Falls back to the short name when no full_name attribute was given.
		if(fullNameLoc != null)
			return fullNameLoc;
		else
			return getName();
	}
}
