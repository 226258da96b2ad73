/*
 * Reads a trust model from XML and checks it against the MCU's registers database, memory map and
 * interrupt resource table. After the Simple XML persister fills the inherited fields, commit
 * builds derived indexes: master-to-peripheral and master-to-area connection sets, template
 * configurations, flattened bus transaction fields, an area map, a peripheral list and a
 * smart-masters flag. Each domain may carry a sub-module whose own trust model is loaded from the
 * same folder, which forms a tree of models. validate runs a fixed sequence of checks that only
 * log findings, then recurses into every sub-model with the same MCU, so isRoot tells root-only
 * rules apart. Query methods answer connectivity, region lookup, domain iteration and capability
 * questions, several of them by also asking sub-models.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.table.InterruptResourceTable;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.Bus;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.Field;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.IField;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.TransactionField;
import com.ralvelor.swtools.tee.model.data.trust_model.buses.TransactionFieldRef;
import com.ralvelor.swtools.tee.model.data.trust_model.pin.IoPort;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MemoryRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MultipleSectors;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerInput;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerOutput;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerSources;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2Master;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persister;

/**
 * Structural representation model for the trust_model XML element.
 */
@Root(name = "trust_model", strict = false)
public class TrustModel extends TrustDataModel implements ITemplateProvidable {

	/**
	 * Walks the domain tree depth-first and yields index paths: for each sub-domain in turn it
	 * drains that sub-module model's own domains iterator and puts the sub-domain index in front
	 * of each nested path. For example, two sub-domains, where the first leads to a leaf model
	 * with 2 domains and the second to a leaf model with 1 domain, yield [0,0], [0,1], [1,0].
	 */
	private static class SubDomainsIterator implements Iterator<int[]> {

		private List<Domain> subDomains;
		private int currentIdx = -1;
		/**
		 * Stays null until the first next call, so hasNext relies on the index check alone at the
		 * start.
		 */
		private @Nullable Iterator<int[]> currentDomainIterator = null;

		public SubDomainsIterator(List<Domain> subDomains) {
			this.subDomains = subDomains;
		}

		@Override
		public boolean hasNext() {
			final Iterator<int[]> iterator = currentDomainIterator;
			// True while a sub-domain remains unvisited or the nested iterator of the current
			// sub-domain still has paths.
			return currentIdx + 1 < subDomains.size() || (iterator != null && iterator.hasNext());
		}

		@Override
		public int[] next() {
			Iterator<int[]> iterator = currentDomainIterator;
			// Moves to the following sub-domain until one whose nested iterator has elements is
			// found, so sub-domains that yield nothing are passed over.
			while (iterator == null || !iterator.hasNext()) {
				currentIdx++;
				currentDomainIterator = iterator = subDomains.get(currentIdx).getSubModule().getTrustModel()
						.getDomainsIterator();
			}

			// Joins the current sub-domain index with the nested path, so each returned array is
			// one path longer than the sub-model's own path.
			return ArraysUtils.join(currentIdx, iterator.next());
		}

	}

	/**
	 * Yields single-element paths [0] through [domainCount - 1] for a model that has no
	 * sub-domains. A count of 3 gives [0], [1], [2], and a count of 0 gives nothing.
	 */
	private static class LeafDomainsIterator implements Iterator<int[]> {

		private int domainCount;
		private int currentIdx = -1;

		public LeafDomainsIterator(int domainCount) {
			this.domainCount = domainCount;
		}

		@Override
		public boolean hasNext() {
			return currentIdx + 1 < domainCount;
		}

		@Override
		public int[] next() {
			if (!hasNext()) {
				throw new NoSuchElementException("There is no next domain");
			}
			// currentIdx starts at -1, so the pre-increment makes the first value 0.
			return new int[] { ++currentIdx };
		}
	}

	private static final Logger LOGGER = LogManager.getLogger(TrustModel.class);

	/**
	 * These suffixes are added to class simple names to label which property a uniqueness message
	 * is about, for example "TrdcMaster.id".
	 */
	private static final String ID_EXTENSION = ".id";
	private static final String NAME_EXTENSION = ".name";
	/**
	 * Used as the interrupt peripheral id when the first interrupt element gives no peripheral
	 * attribute of its own.
	 */
	public static final String NVIC_ID = "NVIC";

	/**
	 * Filled only by commit: maps a master id to the ids of every peripheral reachable through the
	 * ports of its connection. isPeripheralConnected reads it.
	 */
	private CollectionMap<String, String> masterPeripheralConnections = new CollectionMap<>();
	/**
	 * Same as above but for area ids, read by isAreaConnected.
	 */
	private CollectionMap<String, String> masterAreaConnections = new CollectionMap<>();
	/**
	 * Empty until commit. After commit it holds one entry per distinct template register value
	 * found in the access checkers, in first-seen order.
	 */
	private List<TemplateConfig> templateConfigs = Collections.emptyList();
	/**
	 * Area id to area across all ports, built in commit. getArea and getSlave read it.
	 */
	private Map<String, AreaModel> allAreas = new HashMap<>();
	/**
	 * Peripherals of all ports, built in commit. Validation and lookups use this instead of
	 * walking the ports again.
	 */
	private List<PeripheralModel> peripherals = new ArrayList<>();
	/**
	 * Set in commit. It is true when any AHB master has type SIMPLE or SMART, and
	 * validateAhbMasters then requires a type on every master.
	 */
	private boolean smartMastersCapable = false;

	/**
	 * Loads trust model from the xml file.
	 *
	 * @param trustModelFile the xml file
	 * @return the trust model
	 */
	public static @Nullable TrustModel loadTrustModel(File trustModelFile) {
		// The stream comes from UtilsDecryption rather than a plain file stream, and
		// try-with-resources closes it on both success and failure.
		try (InputStream inputStream = UtilsDecryption.getFileInputStream(trustModelFile)) {
			// The persister runs in non-strict mode, so unknown XML content is ignored. Simple XML
			// calls the @Commit method once the fields are read, so the derived indexes exist
			// before the sub-modules are loaded.
			TrustModel trustModel = new Persister().read(TrustModel.class, inputStream, false);
			// Sub-modules are found relative to the folder of this XML file. A file with no parent
			// gets no sub-modules.
			File parentFile = trustModelFile.getParentFile();
			if (parentFile != null) {
				trustModel.loadSubModules(parentFile);
			}
			return trustModel;
		} catch (Exception e) {
			// Any failure, whether opening, parsing or loading a sub-module, is logged and turned
			// into a null result, so callers must check for null.
			LOGGER.log(Level.SEVERE, e,
					() -> "Error loading trust model file: " + trustModelFile.getAbsolutePath());
		}
		return null;
	}

	/**
	 * Asks each domain's sub-module to load from the given folder. A model without a domains
	 * element loads nothing.
	 */
	private void loadSubModules(File folder) {
		final Domains domainsLoc = getDomains();
		if (domainsLoc == null) {
			return;
		}
		for (Domain domain : domainsLoc.getDomains()) {
			domain.getSubModule().load(folder);
		}
	}

	/**
	 * Called by Simple XML after deserialization. super.commit runs first so the inherited data is
	 * complete before the derived indexes below read it.
	 */
	@Commit
	@Override
	public void commit() {
		super.commit();

		// For each connection, access-all takes the peripherals of every port, otherwise only the
		// ports it references. filterNull drops port references that resolve to no port, so an
		// unknown port id adds nothing.
		getConnections().forEach(connection -> {
			String masterId = connection.getMasterId();

			final Set<String> peripheralsIds;
			if (connection.isAccessAll()) {
				peripheralsIds = StreamsUtils.filterNull(getPorts().stream())
						.flatMap(AreasContainer::getAllPeripherals).map(ElementWithId::getId)
						.collect(Collectors.toSet());
			} else {
				peripheralsIds = StreamsUtils
						.filterNull(connection.getPortRefs().stream()
								.map(portRef -> getPort(portRef.getPortId())))
						.flatMap(AreasContainer::getAllPeripherals).map(ElementWithId::getId)
						.collect(Collectors.toSet());
			}
			// Connections are keyed by master id. validateUniqueness reports a master id that
			// appears in more than one connection.
			this.masterPeripheralConnections.put(masterId, peripheralsIds);

			// The area set is built the same way as the peripheral set, using getAllAreas instead
			// of getAllPeripherals.
			final Set<String> areasIds;
			if (connection.isAccessAll()) {
				areasIds = StreamsUtils.filterNull(getPorts().stream())
						.flatMap(AreasContainer::getAllAreas).map(ElementWithId::getId).collect(Collectors.toSet());
			} else {
				areasIds = StreamsUtils.filterNull(connection.getPortRefs().stream()
						.map(portRef -> getPort(portRef.getPortId())))
						.flatMap(AreasContainer::getAllAreas).map(ElementWithId::getId).collect(Collectors.toSet());
			}
			this.masterAreaConnections.put(masterId, areasIds);
		});

		// Keys are template register values, and putIfAbsent lets the first config that provides a
		// value win. For example, if checkers A and B both provide a template with register value
		// 2, only A's config is kept for that value.
		final Map<BigInteger, TemplateConfig> distinctTemplates = new LinkedHashMap<>();
		getAccessCheckers().stream()
				.flatMap(checker -> checker.getTemplatesProvider().getTemplateConfigs().stream())
				.forEach(template -> {
					for (ITemplate defaultTemplate : template.getTemplates()) {
						distinctTemplates.putIfAbsent(defaultTemplate.getRegisterValue(), template);
					}
				});
		templateConfigs = new ArrayList<>(distinctTemplates.values());
		// Flattens transaction field references across all buses now that every bus has been
		// parsed, so later lookups see resolved fields.
		resolveBusTransactionRefs();
		allAreas = getPorts().stream().flatMap(AreasContainer::getAllAreas)
				.collect(CollectorsUtils.toMap(ElementWithId::getId, Function.identity()));
		peripherals = getPorts().stream().flatMap(AreasContainer::getAllPeripherals)
				.collect(CollectorsUtils.toList());

		// Untyped masters do not count here. Only an explicit SIMPLE or SMART type turns the flag
		// on.
		smartMastersCapable = getAhbMasters().stream().map(AhbscMaster::getType).anyMatch(
				type -> type == AhbscMaster.MasterType.SIMPLE || type == AhbscMaster.MasterType.SMART);
	}

	public List<PeripheralModel> getPeripherals() {
		return this.peripherals;
	}

	/**
	 * Returns the first connection whose master id equals the master's id, or null if there is
	 * none.
	 */
	public @Nullable Connection getConnectionForMaster(MasterBase master) {
		return CollectionsUtils.findAny(getConnections(), c -> c.getMasterId().equals(master.getId()));
	}

	/**
	 * Checks whether this trust model is the root trust model of the MCU.
	 *
	 * @param mcu the mcu
	 * @return true, if is root
	 */
	public boolean isRoot(IMcu mcu) {
		// Uses identity, not equals: only the exact instance the MCU holds counts as root, and
		// every sub-model validated through the root gets false.
		if (this == mcu.getTrustModel()) {
			return true;
		}
		return false;
	}

	/**
	 * Security types TRDC, RDC and XRDC2 work per domain, so a missing domains element is reported
	 * for them.
	 */
	private void validateDomains(IMcu mcu) {
		if ((getSecurityType().equals(SecurityType.TRDC) || getSecurityType().equals(SecurityType.RDC)
				|| getSecurityType().equals(SecurityType.XRDC2))
				&& this.getDomains() == null) {
			LOGGER.severe("TrustModel: missing domains definition for RDC/TRDC/XRDC2 in MCU: "
					+ mcu.getPartNumber());
		}
	}

	/**
	 * A TRDC master needs input_domain as soon as any of its assignments defines an id input, and
	 * the value must be below the domain count. With 4 domains, input_domain 3 passes and 4 is
	 * reported.
	 */
	private void validateInputDomain(IMcu mcu) {
		getTrdcMasters().forEach(master -> {
			boolean hasIdInput = false;
			for (TrdcDomainAssignment domAss : master.getDomainAssignments()) {
				if (domAss.getIdInput() != null) {
					hasIdInput = true;
					break;
				}
			}
			final Integer inputDomain = master.getInputDomain();
			if (hasIdInput && inputDomain == null) {
				LOGGER.severe(() -> "TrustModel: missing input_domain for TRDC master "
						+ master.getId() + " in MCU: " + mcu.getPartNumber());
			}

			final Domains domains = this.getDomains();
			if (inputDomain != null && domains != null && (inputDomain >= domains.getNumber())) {
				LOGGER.severe(() -> "TrustModel: input_domain for TRDC master " + master.getId() + " in MCU: "
						+ mcu.getPartNumber() + " has value: " + inputDomain + " but there are only "
						+ domains.getNumber() + " domains");
			}
		});
	}

	public boolean isSmartMastersCapable() {
		return smartMastersCapable;
	}

	/**
	 * Only the five listed checker types are accepted. An unknown type is reported and skipped, so
	 * it takes no part in the duplicate-id check. For known types, HashSet.add returns false on
	 * the second occurrence of an id.
	 */
	private void validateCheckers(IMcu mcu) {
		Set<String> checkerIds = new HashSet<>();
		for (AccessChecker checker : getAccessCheckers()) {
			if (checker.getType() != CheckerType.TRDC_MBC && checker.getType() != CheckerType.MRC
					&& checker.getType() != CheckerType.MSC && checker
					.getType() != CheckerType.PAC && checker
					.getType() != CheckerType.RDC_PDAP) {
				LOGGER.severe(() -> "Unknown access checker type \"" + checker.getType()
						+ "\" in MCU " + mcu.getPartNumber());
				continue;
			}
			if (!checkerIds.add(checker.getId())) {
				LOGGER.severe(() -> "Duplicate access checker ID \"" + checker.getId()
						+ "\" in MCU " + mcu.getPartNumber());
			}
		}
	}

	/**
	 * Runs the type-specific master checks first. A sub-model must then reuse the root's masters:
	 * an id missing from the root is an error, while a name missing from the root is only a
	 * warning. Finally every master's related slaves are looked up in the registers database.
	 */
	private void validateMasters(IMcu mcu) {
		validateAhbMasters(mcu);
		validateTrdcMasters(mcu);
		validateRdcMasters(mcu);
		validateXrdc2Masters(mcu);
		validateXtrdcMasters(mcu);

		if (!isRoot(mcu)) {
			final List<MasterBase> rootModelMasters = mcu.getTrustModel().getAllMasters();
			final List<MasterBase> thisModelMasters = this.getAllMasters();
			final Set<String> rootModelMasterIds = rootModelMasters.stream().map(ElementWithId::getId)
					.collect(Collectors.toSet());
			final Set<String> thisModelMastersIds = thisModelMasters.stream().map(ElementWithId::getId)
					.collect(Collectors.toSet());
			// removeAll leaves only the ids of this model that the root does not define. The name
			// sets below are handled the same way.
			thisModelMastersIds.removeAll(rootModelMasterIds);
			thisModelMastersIds.forEach(m -> LOGGER
					.severe(() -> String.format(
							"TrustModel: %s master defined in sub-module but not defined in the root model",
							m)));

			final Set<String> rootModelMasterNames = rootModelMasters.stream().map(ElementWithId::getName)
					.collect(Collectors.toSet());
			final Set<String> thisModelMastersNames = thisModelMasters.stream().map(ElementWithId::getName)
					.collect(Collectors.toSet());
			thisModelMastersNames.removeAll(rootModelMasterNames);
			thisModelMastersNames.forEach(m -> LOGGER
					.warning(() -> String.format(
							"TrustModel: '%s' cannot find master with the same name '%s' in the root model",
							getPeripheralName(), m)));
		}
		IRegistersDatabaseAPI regDb = mcu.requireRegistersDb();
		this.getAllMasters().forEach(master -> validateRelatedSlaves(master, regDb));
	}

	/**
	 * Checks AHB masters. A security level may be left out only for masters with derived security
	 * or of type SAU_IDAU, and it must be left out for those two kinds.
	 */
	private void validateAhbMasters(IMcu mcu) {
		validateMissingSecurityPeripheralMasters(mcu, SecurityType.AHBSC, AhbscMaster.class);
		if (this.getSecurityType().equals(SecurityType.AHBSC) && !getTrdcMasters().isEmpty()) {
			LOGGER.severe("TrustModel: superfluous masters for TRDC in MCU: "
					+ mcu.getPartNumber());
		}
		// Maps each security-level element to its master id so that validateBitFields can name the
		// master in its messages.
		Map<IElementWithBitField, String> idsMap = new HashMap<>();
		for (AhbscMaster master : getAhbMasters()) {
			final SecurityLevel securityLevel = master.getSecurityLevel();
			if (securityLevel == null) {
				if (!master.hasDerivedSecurity() && master.getType() != AhbscMaster.MasterType.SAU_IDAU) {
					LOGGER.severe(() -> "Security level bit-field not specified for the master: "
							+ master.getId());
				}
			} else {
				if (master.getType() == AhbscMaster.MasterType.SAU_IDAU) {
					LOGGER.severe(() ->
							"Security level bit-field should not be specified for the trustzone equipped master: "
									+ master.getId());
				}
				if (master.hasDerivedSecurity()) {
					LOGGER.severe(() ->
							"Security level bit-field should not be specified for the master with derived security level: "
									+ master.getId());
				}
				idsMap.put(securityLevel, master.getId());
			}
			// Related slaves without a unified id are expanded into their peripheral references. A
			// derived-security master must end up with exactly one: two related slaves with one
			// peripheral each give 2 and are reported.
			List<PeripheralIdentification> relatedSlaves = master.getRelatedSlaves().stream()
					.filter(relatedSlave -> UtilsText.isEmpty(relatedSlave.getUnifiedId()))
					.flatMap(relatedSlave -> relatedSlave.getPeripheralReferences().stream())
					.collect(Collectors.toList());
			if (master.hasDerivedSecurity() && relatedSlaves.size() != 1) {
				LOGGER.severe(() -> "Exactly one related slave expected for masters with derived security but got: "
						+ relatedSlaves.size() + " for master: " + master.getId());
			}

		}
		if (isSmartMastersCapable()) {
			List<AhbscMaster> noTypeMasters = getAhbMasters().stream().filter(m -> m.getType() == null)
					.collect(Collectors.toList());
			if (!noTypeMasters.isEmpty()) {
				LOGGER.severe(() -> "The type must be specified for all masters in case at least one master is smart or simple. "
						+ "Masters with no type: "
						+ UtilsText.join(noTypeMasters.stream().map(ElementWithId::getId), ", "));
			}
		}
		// The lookup falls back to an empty id for an element missing from the map.
		validateBitFields(idsMap.keySet(), mcu, element -> idsMap.getOrDefault(element, ""));
	}

	/**
	 * An RDC master passes if it has domain assignments, has an input_domain, or is ambivalent.
	 * Any one of the three is enough.
	 */
	private void validateRdcMasters(IMcu mcu) {
		validateMissingSecurityPeripheralMasters(mcu, SecurityType.RDC, RdcMaster.class);
		for (RdcMaster rdcMaster : getRdcMasters()) {
			if (rdcMaster.getDomainAssignments().isEmpty() && rdcMaster.getInputDomain() == null
					&& !rdcMaster.isAmbivalent()) {
				LOGGER.severe(
						() -> "RDC masters must define domain assignments or input_domain attribute. Master without definition: "
								+ rdcMaster.getId());
			}
		}
	}

	private void validateXrdc2Masters(IMcu mcu) {
		validateMissingSecurityPeripheralMasters(mcu, SecurityType.XRDC2, Xrdc2Master.class);
		for (Xrdc2Master xrdc2 : getXrdc2Masters()) {
			if (xrdc2.getDomainAssignments().isEmpty()) {
				LOGGER.severe(() -> "XRDC2 masters must define domain assignments. Master without definition: "
						+ xrdc2.getId());
			}
		}
	}

	/**
	 * Applies only when this model's security type equals the given one. It then requires at least
	 * one master that is an instance of the given class among all masters of this model.
	 */
	private void validateMissingSecurityPeripheralMasters(IMcu mcu, SecurityType securityType,
			Class<? extends MasterBase> mastersClass) {
		if (this.getSecurityType().equals(securityType)) {
			boolean anyMasterDefined = getAllMasters().stream().anyMatch(mastersClass::isInstance);
			if (!anyMasterDefined) {
				LOGGER.severe(() -> "TrustModel: missing masters for " + securityType.getId() + " in MCU: "
						+ mcu.getPartNumber());
			}
		}
	}

	/**
	 * MPU links, APU refs, interrupts, I/O ports and global options are allowed only in the root
	 * model. The matching checks below log when a sub-model defines them.
	 */
	private void validateMpus(IMcu mcu) {
		if (!isRoot(mcu) && !this.getMpuModelLinks().isEmpty()) {
			LOGGER.severe("TrustModel: MPUs specified in submodule(s) encountered");
		}
	}

	private void validateApus(IMcu mcu) {
		if (!isRoot(mcu) && !this.getApuRefs().isEmpty()) {
			LOGGER.severe("TrustModel: APUs specified in submodule(s) encountered");
		}
	}

	private void validateXtrdcMasters(IMcu mcu) {
	}

	/**
	 * Checks TRDC masters. Each needs domain assignments. Assignments without an id input need
	 * both the secure and the privileged attribute. Assignments with an id input must have neither
	 * id bypass nor the privileged attribute.
	 */
	private void validateTrdcMasters(IMcu mcu) {
		validateMissingSecurityPeripheralMasters(mcu, SecurityType.TRDC, TrdcMaster.class);
		if (this.getSecurityType().equals(SecurityType.TRDC) && !this.getAhbMasters().isEmpty()) {
			LOGGER.severe("TrustModel: superfluous masters for AHB in MCU: "
					+ mcu.getPartNumber());
		}
		Map<IElementWithBitField, String> idsMap = new HashMap<>();
		for (TrdcMaster trdcMaster : getTrdcMasters()) {

			List<TrdcDomainAssignment> domainAssignments = trdcMaster.getDomainAssignments();

			final String masterId = trdcMaster.getId();
			if (domainAssignments.isEmpty()) {
				LOGGER.severe(() -> "No domain assignments specified for the master: " + masterId);
			}
			// Each row is one assignment and each column is one of the seven attribute slots,
			// always added in the same order so that the columns line up.
			final List<List<@Nullable IElementWithBitField>> assignmentAttributesMatrix = new ArrayList<>();
			for (TrdcDomainAssignment assignment : domainAssignments) {
				if (assignment.getIdInput() == null) {
					if (assignment.getSecureAttribute() == null
							|| assignment.getPrivilegedAttribute() == null) {
						LOGGER.severe(() ->
								"For masters without Domain ID input, Secure and Privileged attributes should be specified: "
										+ masterId);
					}
				} else {
					if (assignment.getIdBypass() != null || assignment.getPrivilegedAttribute() != null) {
						LOGGER.severe(() ->
								"For masters with Domain ID input, ID Bypass and Privileged attributes "
								+ "should not be specified: " + masterId);
					}
				}
				ArrayList<@Nullable IElementWithBitField> assignmentAttributes = new ArrayList<>();
				assignmentAttributes.add(assignment.getEnable());
				assignmentAttributes.add(assignment.getIdBypass());
				assignmentAttributes.add(assignment.getIdInput());
				assignmentAttributes.add(assignment.getIdSelect());
				assignmentAttributes.add(assignment.getLock());
				assignmentAttributes.add(assignment.getPrivilegedAttribute());
				assignmentAttributes.add(assignment.getSecureAttribute());
				assignmentAttributesMatrix.add(assignmentAttributes);
				// Every attribute that is present is recorded with its master id so that its
				// bit-field is checked after the loop.
				assignmentAttributes.forEach(a -> { if (a != null) {
					idsMap.put(a, masterId);
				} } );
			}
			// After transposing, each row lists one attribute across all assignments. Mapping to
			// presence and counting distinct values demands all-present or all-absent: enable
			// present in assignment 0 but missing in assignment 1 gives {true, false}, a count of
			// 2, and is reported.
			final List<List<@Nullable IElementWithBitField>> transposedMatrix =
					CollectionsUtils.transpose(assignmentAttributesMatrix);
			for (List<@Nullable IElementWithBitField> assignmentsAttribute : transposedMatrix) {
				if (assignmentsAttribute.stream().map(Objects::nonNull).distinct().count() != 1) {
					LOGGER.severe(() ->
							"All domain assignments of a master should define the same set of attributes: "
									+ masterId);
				}
			}
		}
		validateBitFields(idsMap.keySet(), mcu, element -> idsMap.getOrDefault(element, ""));
	}

	/**
	 * Applies the same related-slave filter as the derived-security check, then looks each
	 * referenced peripheral name up in the registers database.
	 */
	private static void validateRelatedSlaves(MasterBase master, IRegistersDatabaseAPI regDb) {
		master.getRelatedSlaves().stream()
				.filter(relatedSlave -> UtilsText.isEmpty(relatedSlave.getUnifiedId()))
				.flatMap(relatedSlave -> relatedSlave.getPeripheralReferences().stream())
				.forEach(periph -> {
					if (BitFieldProvider.findPeripheral(periph.getPeripheral(), regDb) == null) {
						LOGGER.severe(() -> "TrustModel: Related slave (peripheral) not found: "
								+ periph.getPeripheral());
					}
				});
	}

	/**
	 * Checks the slaves against the registers database and memory map, and checks the bit-field
	 * settings required by each security type.
	 */
	private void validateSlaves(IMcu mcu) {
		final MemoryMap memMap = mcu.getMemoryMap();
		final IRegistersDatabaseAPI regDb = mcu.requireRegistersDb();
		getPortAreas().forEach(area -> {
			// Only peripherals inside areas whose type is not PERIPHERALS are looked up by id
			// here.
			if (area.getType() != AreaModel.AreaType.PERIPHERALS) {
				area.getPeripherals().forEach(peripheral -> {
					if (BitFieldProvider.findPeripheral(peripheral.getId(), regDb) == null) {
						LOGGER.severe(() -> "TrustModel: Peripheral not found for slave with ID = "
								+ peripheral.getId());
					}
				});
			}
		});

		// Null values are filtered first because Collectors.toMap throws on a null value. Each map
		// uses the peripheral itself as the key, so messages carry the peripheral id.
		validateBitFields(getPeripherals().stream().filter(pm -> pm.getSecurityLevel() != null)
				.collect(Collectors.toMap(k -> k, PeripheralModel::getSecurityLevel)), mcu);
		validateBitFields(getPeripherals().stream().filter(pm -> pm.getAccessTemplateRef() != null)
				.collect(Collectors.toMap(k -> k, PeripheralModel::getAccessTemplateRef)), mcu);
		validateBitFields(getPeripherals().stream().filter(pm -> pm.getEnable() != null)
				.collect(Collectors.toMap(k -> k, PeripheralModel::getEnable)), mcu);
		validateBitFields(getPeripherals().stream().filter(pm -> pm.getLock() != null)
				.collect(Collectors.toMap(k -> k, PeripheralModel::getLock)), mcu);

		// Every trust-model area must exist in the memory map. The root model must also cover
		// every base area of the memory map.
		getAllAreas().forEach(area -> {
			if (memMap.getAnyArea(area.getId()) == null) {
				LOGGER.severe(() -> "TrustModel: Area from trust model not found in memory map, ID = "
						+ area.getId());
			}
		});
		if (isRoot(mcu)) {
			memMap.getBaseAreas().forEach(memArea -> {
				if (getArea(memArea.getId()) == null) {
					LOGGER.severe(() -> "TrustModel: Base area from memory map not found in trust model, ID = "
							+ memArea.getId());
				}
			});
		}
		// For TRDC, each memory and peripheral that the extender lists must name a checker id, and
		// that id must match an access checker of this model.
		if (this.getSecurityType() == SecurityType.TRDC) {
			final TrustModelExtender trustModelExtender = mcu.getTrustModelExtender(this);
			assert trustModelExtender != null;
			trustModelExtender.getMemories().forEach(memory -> {
				String checkerId = trustModelExtender.getCheckerId(memory);
				if (checkerId == null) {
					LOGGER.severe(() -> "Checker not defined for area: " + memory.getId());
				} else if (getAccessChecker(checkerId) == null) {
					LOGGER.severe(() ->
							"Unknown checker: " + checkerId + " defined for area: " + memory.getId());
				}
			});
			trustModelExtender.getPeripherals().forEach(peripheral -> {
				final String checkerId = trustModelExtender.getCheckerId(peripheral);
				if (checkerId == null) {
					LOGGER.severe(() -> "Checker not defined for peripheral: " + peripheral.getId());
				} else if (getAccessChecker(checkerId) == null) {
					LOGGER.severe(() ->
							"Unknown checker: " + checkerId + " defined for peripheral: "
									+ peripheral.getId());
				}
			});
		}

		// Peripherals for which isEmpty is true are skipped. Security level is required unless the
		// type is RDC or XRDC2. The access template ref is required for AHBSC_RWX only when the
		// peripheral's checker resolves, and always for types other than AHBSC. XRDC2 also
		// requires enable and lock.
		getPeripherals().stream()
				.filter(p -> !p.isEmpty())
				.forEach(peripheral -> {
					if (getSecurityType() != SecurityType.RDC && getSecurityType() != SecurityType.XRDC2) {
						validateBitFieldDefined(peripheral.getSecurityLevel(),
								"security level of peripheral: " + peripheral.getName());
					}

					if (getSecurityType() == SecurityType.AHBSC_RWX) {
						final String checkerId = peripheral.getCheckerId();
						if (checkerId != null && getAccessChecker(checkerId) != null) {
							validateBitFieldDefined(peripheral.getAccessTemplateRef(),
									"access template reference of peripheral: " + peripheral.getName());
						}
					} else if (getSecurityType() != SecurityType.AHBSC) {
						validateBitFieldDefined(peripheral.getAccessTemplateRef(),
								"access template reference of peripheral: " + peripheral.getName());
					}
					if (getSecurityType() == SecurityType.XRDC2) {
						validateBitFieldDefined(peripheral.getEnable(),
								"enable configuration of peripheral: " + peripheral.getName());
						validateBitFieldDefined(peripheral.getLock(),
								"lock configuration of peripheral: " + peripheral.getName());
					}
				});
	}

	/**
	 * Only logs when the element is null. Whether the bit-field resolves is checked elsewhere.
	 */
	private static void validateBitFieldDefined(@Nullable IElementWithBitField element,
			String elementIdentification) {
		if (element == null) {
			LOGGER.severe(() -> "BitField not defined for " + elementIdentification);
		}
	}

	private void validateInterrupts(IMcu mcu) {
		if (!isRoot(mcu) && !this.getInterrupts().isEmpty()) {
			LOGGER.severe("TrustModel: interrupts specified in submodule(s) encountered");
		}

		// The resource table is optional. Without it the comparison below is skipped entirely.
		final InterruptResourceTable interruptResourceTable = mcu.getInterruptResourceTable();
		if (interruptResourceTable != null) {
			// The table's interrupts are filtered by the interrupt peripheral id and core id of
			// this model, so only those interrupts are compared.
			final Set<String> rtIntNames = interruptResourceTable.getFilteredInterruptPeripheralsMap(
						getInterruptPeripheralId(), getCoreId())
					.keySet();

			// Security and masking interrupts are pooled. Each must exist in the filtered table,
			// and their names are gathered for the reverse check.
			final Set<String> tmIntNames = new HashSet<>();
			Stream.concat(
							getInterruptsSecurity().stream(),
							getInterrupts().stream())
					.forEach(in -> {
						final String tmIntName = in.getResourceId();
						tmIntNames.add(tmIntName);
						if (!rtIntNames.contains(tmIntName)) {
							LOGGER.severe(() ->
									String.format(
											"Interrupt resource table missing %s interrupt in MCU package %s",
											tmIntName, mcu.getPackage()));
						}
					});
			// A model that defines no interrupts stops here, so the whole table is not reported as
			// unused.
			if (tmIntNames.isEmpty()) {
				return;
			}
			// Every table interrupt must be used by the model unless its name contains "reserved"
			// in any letter case.
			for (String rtIntName : rtIntNames) {
				if (!tmIntNames.contains(rtIntName) && !isReserved(rtIntName)) {
					LOGGER.severe(() ->
							String.format("Interrupt resource table interrupt %s unused in MCU package %s",
									rtIntName, mcu.getPackage()));
				}
			}
		}
	}

	/**
	 * Takes the first element of the security interrupts, or of the masking interrupts when that
	 * list is empty. Its peripheral attribute wins, and NVIC_ID is used when there is no element
	 * or no attribute.
	 */
	private String getInterruptPeripheralId() {
		final ElementWithResourceIdAndBitField interrupt = CollectionsUtils.firstOrNull(
				Stream.concat(
								getInterruptsSecurity().stream(),
								getInterrupts().stream())
						.collect(Collectors.toList()));
		if (interrupt != null) {
			final String peripheralAttribute = interrupt.getPeripheralAttribute();
			if (peripheralAttribute != null) {
				return peripheralAttribute;
			}
		}
		return NVIC_ID;
	}

	private void validatePins(IMcu mcu) {
		if (!isRoot(mcu) && !this.getIoPorts().isEmpty()) {
			LOGGER.severe("TrustModel: I/O ports specified in submodule(s) encountered");
		}
	}

	/**
	 * The id of each value is found by scanning the map for the first entry whose value equals it.
	 * Two keys with equal values therefore both report the first key's id.
	 */
	public void validateBitFields(Map<? extends ElementWithId, ? extends ElementWithBitField> elements,
			IMcu mcu) {
		validateBitFields(elements.values(), mcu, value -> elements.entrySet().stream()
				.filter(entry -> Objects.equals(entry.getValue(), value)).findFirst().get().getKey()
				.getId());
	}

	public void validateIdWithBitFields(Iterable<? extends ElementWithIdAndBitField> elements, IMcu mcu) {
		validateBitFields(elements, mcu, ElementWithId::getId);
	}

	/**
	 * Resolves each option's bit-field in the registers database. A list option must also have
	 * enumerated values there, and an empty value array is reported.
	 */
	public void validateGlobalOptionBitFields(Iterable<? extends ElementWithIdAndBitField> elements, IMcu mcu) {
		final IRegistersDatabaseAPI regDb = mcu.requireRegistersDb();
		final String peripheralNameLoc = getPeripheralName();
		for (ElementWithIdAndBitField element : elements) {
			final String elementId = element.getId();
			final BitFieldIdentification bitFieldIdentification = element.getBitField();
			IRegBitFieldAPI bitField = getAndValidateBitField(bitFieldIdentification, peripheralNameLoc, regDb,
					elementId);
			if (element instanceof GlobalOptionList && bitField != null && bitField.getValues().length == 0) {
				LOGGER.severe(() -> "No bit-field values specified in the registers database for the bit-field of list option "
						+ elementId);
			}
		}
	}

	/**
	 * A bit-field may come from a nested element or from attributes, and at least one is required.
	 * When both are present they must be equal once wrapped in BitFieldBase. The combined
	 * bit-field and every redundancy are then resolved in the registers database.
	 */
	public <T extends IElementWithBitField> void validateBitFields(Iterable<T> elements, IMcu mcu,
			Function<T, String> idMapper) {
		final IRegistersDatabaseAPI regDb = mcu.requireRegistersDb();
		final String peripheralName = getPeripheralName();
		for (T element : elements) {
			final String elementId = idMapper.apply(element);
			BitFieldIdentification bitFieldFromElement = element.getBitFieldFromElement();
			BitFieldIdentification bitFieldFromAttributes = element.getBitFieldFromAttributes();
			if (bitFieldFromElement == null || bitFieldFromElement.isEmpty()) {
				if (bitFieldFromAttributes.isEmpty()) {
					LOGGER.severe(() -> "No bit-field specified, bit-field should be specified either via attributes "
							+ "or as an element for " + elementId);
				}
			} else {
				if (!bitFieldFromAttributes.isEmpty() && !new BitFieldBase(bitFieldFromElement)
						.equals(new BitFieldBase(bitFieldFromAttributes))) {
					LOGGER.severe(() -> "Bit-field specified via attributes and also via element"
							+ " but the bit-fields are different for " + elementId);
				}
			}
			BitFieldIdentification bitFieldIdentification = element.getBitField();
			getAndValidateBitField(bitFieldIdentification, peripheralName, regDb, elementId);
			bitFieldIdentification.getRedundancies()
					.forEach(redundancy -> getAndValidateBitField(redundancy, peripheralName, regDb, elementId));
		}
	}

	/**
	 * Resolves the chain peripheral, then register, then bit-field. The first step that fails is
	 * logged and null is returned, and a null from the last step is logged as well. The peripheral
	 * comes from the identification, falling back to the given default.
	 */
	private static @Nullable IRegBitFieldAPI getAndValidateBitField(IBitField bitFieldIdentification,
			String defaultPeripheralName,
			IRegistersDatabaseAPI registersDb, String elementId) {
		String peripheralName = RegistersUtils.getPeripheralName(bitFieldIdentification, defaultPeripheralName);
		IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(peripheralName, registersDb);
		if (peripheral == null) {
			LOGGER.severe(() -> "TrustModel: peripheral " + peripheralName + " not found in registers DB");
			return null;
		}
		IDefinitionWithEmbeddedExpressions registerParsed = bitFieldIdentification.getRegisterWithExpressions();
		String bitField = bitFieldIdentification.getBitField();
		if (UtilsText.isEmpty(bitField) || registerParsed.isEmpty()) {
			LOGGER.severe(() -> String.format(
					"TrustModel: element with id `%s` does not contain bit-field or register", elementId));
			return null;
		}
		// Every index is pinned to 0, so expressions in register and bit-field names are resolved
		// and checked only for the first descriptor, domain, sector or region, and template.
		BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, defaultPeripheralName);
		resolver.setDescriptorIdx(0);
		resolver.setDomainIdx(0);
		resolver.setSectorOrRegionIdx(0);
		resolver.setTemplateIdx(0);
		String registerName = resolver.resolve(registerParsed);
		IRegisterAPI register = BitFieldProvider.findRegister(peripheral, registerName);
		if (register == null) {
			LOGGER.severe(() -> String.format(
					"TrustModel: register `%s` of peripheral `%s` not found in registers DB for"
							+ " element with id `%s`",
					registerParsed.getOriginalDefinition(), peripheral.getName(), elementId));
			return null;
		}
		IRegBitFieldAPI result = BitFieldProvider.findBitField(register, resolver.resolve(bitField));
		if (result == null) {
			LOGGER.severe(() -> String.format(
					"TrustModel: bit-field `%s` of register `%s` not found in registers DB for element with "
							+ "id `%s`",
					bitField, register.getName(), elementId));
		}
		return result;
	}

	/**
	 * Returns early when the default peripheral is missing, which validatePeripheral already
	 * reports. Within each memory-regions group, every multiple-regions entry is checked once per
	 * domain index. Its range is added only afterwards, so it is compared for overlap only with
	 * earlier entries of the same group.
	 */
	private void validateMemoryRegions(IMcu mcu) {
		String peripheral = getPeripheralName();

		IRegParentPeripheralAPI peripheralAPI = mcu.requireRegistersDb().getPeripheral(peripheral);
		if (peripheralAPI == null) {
			return;
		}

		for (MemoryRegions memoryRegions : getAllMemoryRegions()) {
			final List<MultipleRegions> multipleRegionsList = memoryRegions.getMultipleRegions();
			if (multipleRegionsList.isEmpty()) {
				continue;
			}
			final List<BigIntRegion> allRegions = new ArrayList<>();
			for (MultipleRegions multipleRegions : multipleRegionsList) {
				for (int domainIdx = 0; domainIdx < getDomainCount(); domainIdx++) {
					final int domainIdxInt = domainIdx;
					validateMultiRegion(mcu.requireRegistersDb(), multipleRegions, allRegions,
							domainIdxInt, multipleRegions.getRegionsNum(), peripheral);
				}
				allRegions.add(multipleRegions.getRegion());
			}
		}
	}

	/**
	 * Regions have no extra rules of their own, so this passes the given region count to the
	 * shared check unchanged.
	 */
	private void validateMultiRegion(IRegistersDatabaseAPI registersDb, MultipleRegions region,
			List<BigIntRegion> allRegions, int domainIndex, int regionsNum, String defaultPeripheralName) {
		validateMultiRegionBase(registersDb, region, allRegions, domainIndex, regionsNum, defaultPeripheralName);
	}

	/**
	 * A fresh region list per memory-sectors container means overlaps are looked for only among
	 * groups of the same container.
	 */
	private void validateMemorySectorsGroups(IMcu mcu) {
		getAllMemorySectors().forEach(memSec -> {
			final CollectionMap<String, BigIntRegion> allRegions = new CollectionMap<>(HashMap.class,
					ArrayList.class);
			memSec.getMemorySectorGroups().forEach(g -> validateSectorGroup(mcu, g, allRegions));
		});
	}

	private void validateSectorGroup(IMcu mcu, MemorySectorGroup group,
			CollectionMap<String, BigIntRegion> allRegions) {
		// Group names also take part in the uniqueness check, so an empty name is reported here.
		if (group.getGroupName().isEmpty()) {
			LOGGER.severe("Memory sector: Group name is empty");
		}

		String peripheralNameLoc = getPeripheralName();
		IRegParentPeripheralAPI peripheralAPI = BitFieldProvider
				.findPeripheral(peripheralNameLoc, mcu.requireRegistersDb());

		if (peripheralAPI == null) {
			return;
		}

		// Convention for no address space = "" (empty string)
		String addressSpace = CollectionsUtils.firstOrNull(group.getAddressSpaces());
		addressSpace = (addressSpace != null) ? addressSpace : "";

		final List<MultipleSectors> multipleSectorsList = group.getMultipleSectors();
		for (MultipleSectors multipleSectors : multipleSectorsList) {
			for (int i = 0; i < getDomainCount(); i++) {
				final int domainIndex = i;
				// Only regions already recorded under the same address space are passed, so
				// sectors in different address spaces never count as overlapping.
				validateMultiSector(mcu.requireRegistersDb(), multipleSectors,
						CollectionsUtils.safeList(allRegions.getAsList(addressSpace)),
						domainIndex, peripheralNameLoc);
			}
			// The range is added after all domain indexes are checked, so a sector entry is never
			// compared with itself.
			allRegions.add(addressSpace, multipleSectors.getRegion());
		}
	}

	/**
	 * The sector count is the integer quotient of size by sector size. A size of 0x4000 with
	 * sectors of 0x1000 gives 4. A size of 0x4800 also gives 4, but its nonzero remainder is
	 * reported.
	 */
	private void validateMultiSector(IRegistersDatabaseAPI registersDb, MultipleSectors sector,
			List<BigIntRegion> allRegions, int domainIndex, String defaultPeripheralName) {
		final BigInteger sectSize = sector.getSectorSize();
		final BigInteger sectorsSize = sector.getSize();
		// a non-positive sector size is reported below instead of failing on the division
		final int sectorsNum = sectSize.signum() > 0 ? sectorsSize.divide(sectSize).intValue() : 0;
		if (sectSize.compareTo(BigInteger.ZERO) <= 0) {
			LOGGER.severe("Memory sector: Sector size must be greater than zero");
		} else if (!sectorsSize.mod(sectSize).equals(BigInteger.ZERO)) {
			LOGGER.severe("Memory sector: (1 + EndAddress - StartAddres) modulo SectorSize must be ZERO");
		}
		// The sector count is used as the number of register instances to resolve, one per sector
		// index.
		validateMultiRegionBase(registersDb, sector, allRegions, domainIndex, sectorsNum, defaultPeripheralName);
	}

	/**
	 * Shared check for regions and sectors: the address order, the existence of each per-instance
	 * security-level register and bit-field, the enable and lock rules of each security type, and
	 * overlap with earlier ranges.
	 */
	private void validateMultiRegionBase(IRegistersDatabaseAPI registersDb, MultipleRegionsBase region,
			List<BigIntRegion> allRegions,
			int domainIdx, int regionsNum, String defaultPeripheralName) {
		final BigInteger startAddr = region.getStartAddr();
		final BigInteger endAddr = region.getEndAddr();
		final BigIntRegion range = region.getRegion();
		if (startAddr.compareTo(BigInteger.ZERO) < 0) {
			LOGGER.severe("Memory region: Start address must be greater than zero");
		} else if (startAddr.compareTo(endAddr) >= 0) {
			LOGGER.severe("Memory region: End address must be greater than start address");
		}

		// The element form is preferred and the attribute form is the fallback. Here it only
		// decides which peripheral the registers belong to.
		IBitField bitFieldIdentification = region.getSecurityLevel().getBitFieldFromElement();
		if (bitFieldIdentification == null) {
			bitFieldIdentification = region.getSecurityLevel().getBitFieldFromAttributes();
		}
		String peripheral = RegistersUtils.getPeripheralName(bitFieldIdentification, defaultPeripheralName);
		IRegParentPeripheralAPI peripheralInRegDb = RegistersUtils.getPeripheral(peripheral, registersDb);
		if (peripheralInRegDb != null) {
			// The domain index is fixed per call, and the loop sets the sector or region index.
			// With regionsNum 3, indexes 0, 1 and 2 are each resolved and looked up.
			BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, peripheral);
			resolver.setDomainIdx(domainIdx);
			for (int i = 0; i < regionsNum; i++) {
				resolver.setSectorOrRegionIdx(i);
				String registerName = region.getSecurityLevel().getRegister(resolver);
				// RDC and XRDC2 skip the register and bit-field lookup for the security level.
				if (getSecurityType() != SecurityType.RDC && getSecurityType() != SecurityType.XRDC2) {
					String bitField = region.getSecurityLevel().getBitField(resolver);
					IRegisterAPI register = BitFieldProvider.findRegister(peripheralInRegDb, registerName);
					if (register == null) {
						LOGGER.severe(() -> String.format("Memory region/sector: register `%s` of "
								+ "peripheral `%s` not found in registers DB, see `%s`", registerName,
								peripheralInRegDb.getName(), range.toString()));
					} else if (BitFieldProvider.findBitField(register, bitField) == null) {
						LOGGER.severe(() -> String.format("Memory region/sector: bit-field `%s` of "
										+ "register `%s` not found in registers DB, see `%s`", bitField, registerName,
								range.toString()));
					}
				}

				// XRDC2 requires an enable element. When it is present, its bit-field is resolved,
				// with the resolved register name standing in as the element id in messages.
				if (getSecurityType() == SecurityType.XRDC2) {
					Enable enable = region.getEnable();
					validateBitFieldDefined(enable,
							"Enable element of multiple_regions or multiple_sectors: " + region.toString());
					if (enable != null) {
						getAndValidateBitField(enable.getBitField(), peripheral, registersDb, registerName);
					}
				}
				// Every type except AHBSC, AHBSC_RWX and TRDC requires a lock element, which is
				// handled the same way as enable.
				if (getSecurityType() != SecurityType.AHBSC
						&& getSecurityType() != SecurityType.AHBSC_RWX
						&& getSecurityType() != SecurityType.TRDC) {
					Lock lock = region.getLock();
					validateBitFieldDefined(lock,
							"Lock element of multiple_regions or multiple_sectors: " + region.toString());
					if (lock != null) {
						getAndValidateBitField(lock.getBitField(), peripheral, registersDb, registerName);
					}
				}
			}
		} else {
			LOGGER.severe(() -> String.format("Memory region/sector: peripheral `%s` not found in registers DB, "
					+ "see `%s`", peripheral, range.toString()));
		}
		// Any non-empty intersection with an earlier range is only a warning, not a severe error.
		allRegions.forEach(r -> {
			if (r.intersection(range).isValid()) {
				LOGGER.warning(() -> "Overlap in memory regions/sectors: " + range.toString());
			}
		});
	}

	/**
	 * Runs every check in a fixed order. Each check only logs, so one failure does not stop the
	 * rest. Sub-models are validated last with the same MCU, which makes isRoot false for them.
	 */
	public void validate(IMcu mcu) {
		validatePeripheral(mcu);
		validateUniqueness();
		validateMpus(mcu);
		validateApus(mcu);
		validateDomains(mcu);
		validateInputDomain(mcu);
		validateCheckers(mcu);
		validateMasters(mcu);
		validateSlaves(mcu);
		validateInterrupts(mcu);
		validatePins(mcu);
		List<ElementWithIdAndBitField> pins = this.getIoPorts().stream()
				.flatMap(iop -> iop.getPinMasking().stream())
				.collect(CollectorsUtils.toList());
		validateIdWithBitFields(pins, mcu);
		validateIdWithBitFields(interrupts, mcu);
		validateIdWithBitFields(interruptsSecurity, mcu);
		validateMemorySectorsGroups(mcu);
		validateMemoryRegions(mcu);
		validateConnections(mcu);
		getIoPorts().forEach(IoPort::validate);
		validateGlobalOptions(mcu);
		validateTriggerSources(mcu);

		getSubModels().forEach(subModel -> subModel.validate(mcu));
	}

	/**
	 * Returns an empty list when the model has no domains element.
	 */
	public List<Domain> getDomainsList() {
		final Domains domainsLoc = this.getDomains();
		if (domainsLoc != null) {
			return domainsLoc.getDomains();
		}
		return Collections.emptyList();
	}

	/**
	 * Builds a new list on each call, in domain order, from the models that loadSubModules
	 * attached to each domain.
	 */
	public List<TrustModel> getSubModels() {
		final List<TrustModel> subModels = new ArrayList<>();
		this.getDomainsList().forEach(domain -> subModels.add(domain.getSubModule().getTrustModel()));
		return subModels;
	}

	/**
	 * The root model must define connections and a sub-model must not. Each connection then
	 * validates itself against this model.
	 */
	private void validateConnections(IMcu mcu) {
		TrustModel mainTrustModel = mcu.getTrustModel();
		List<Connection> connectionsLoc = this.getConnections();
		if (this == mainTrustModel && connectionsLoc.isEmpty()) {
			LOGGER.severe("Connections missing in the main trust_model");
		}
		if (this != mainTrustModel && !connectionsLoc.isEmpty()) {
			LOGGER.severe("Connections cannot be defined in a sub module");
		}
		connectionsLoc.forEach(connection -> {
			connection.validate(this);
		});
	}

	private void validateTriggerSources(IMcu mcu) {
		TriggerSources triggerSources;
		// Reads this model's own trigger sources, so each model checks only what it defines.
		if ((triggerSources = this.getTriggerSources()) != null) {
			List<TriggerOutput> outputs = triggerSources.getOutputs();
			List<TriggerInput> inputs = triggerSources.getInputs();

			// Only the nested element form of the selected and writable bit-fields is collected.
			// An input without it is reported and contributes nothing to the list.
			List<BitFieldIdentification> selectedBfs = new ArrayList<>();
			List<BitFieldIdentification> writableBfs = new ArrayList<>();
			inputs.forEach(in -> {
				if (!CollectionsUtils.addIfNonNull(in.getSelected().getBitFieldFromElement(), selectedBfs)) {
					LOGGER.severe(() -> MessageFormat.format(
							"Trigger source input {0} does not contain selected bit-field", in.getId()));
				}
				if (!CollectionsUtils.addIfNonNull(in.getWritable().getBitFieldFromElement(), writableBfs)) {
					LOGGER.severe(() -> MessageFormat.format(
							"Trigger source input {0} does not contain writable bit-field", in.getId()));
				}
			});
			// The first selected bit-field alone decides the peripheral. With no selected
			// bit-field, no register checks are done.
			BitFieldIdentification selectedBf = CollectionsUtils.firstOrNull(selectedBfs);
			if (selectedBf == null) {
				return;
			}
			final String periphName = RegistersUtils.getPeripheralName(selectedBf, getPeripheralName());
			final IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
			IRegParentPeripheralAPI peripheral = RegistersUtils.getPeripheral(periphName, registersDb);
			if (peripheral != null) {
				BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, periphName);
				// Each output id must parse as a long, which becomes the resolver's output index
				// so that names resolve per output. "3" gives index 3. A non-numeric id is
				// reported and that output is skipped.
				outputs.stream().map(ElementWithId::getId).forEach(outputId -> {
					try {
						long outId = Long.parseLong(outputId);
						resolver.setOutputIdx(outId);
						verifyTriggerSourcesRegisters(resolver, peripheral, selectedBfs);
						verifyTriggerSourcesRegisters(resolver, peripheral, writableBfs);
					} catch (NumberFormatException e) {
						LOGGER.severe(() -> MessageFormat.format("Output id: {0} has wrong format: {1}", outputId, e));
					}
				});

			} else {
				LOGGER.severe(() -> MessageFormat.format(
						"Cannot find peripheral of trigger sources: {0} in registers DB", periphName));
			}
		}
	}

	/**
	 * For the resolver's current indexes, checks that each bit-field's resolved register exists in
	 * the peripheral and that the resolved bit-field exists in that register.
	 */
	private static void verifyTriggerSourcesRegisters(BitFieldResolverWritable resolver,
			IRegParentPeripheralAPI peripheral, List<BitFieldIdentification> bitFields) {
		bitFields.forEach(bf -> {
			String registerName = bf.getRegister(resolver);
			String bitFieldName = bf.getBitField(resolver);
			IRegisterAPI register = BitFieldProvider.findRegister(peripheral, registerName);
			if (register == null) {
				LOGGER.severe(() -> MessageFormat.format(
						"Cannot find register of trigger sources: {0} in registers DB",
						registerName));
			} else if (BitFieldProvider.findBitField(register, bitFieldName) == null) {
				LOGGER.severe(() -> MessageFormat
						.format("Cannot find bit-field of trigger sources: {0} in registers DB",
								bitFieldName));
			}
		});
	}

	/**
	 * Checks that the model's own peripheral, or the default name when none is set, exists in the
	 * registers database.
	 */
	private void validatePeripheral(IMcu mcu) {
		IRegistersDatabaseAPI registersDb = mcu.requireRegistersDb();
		String defaultPeripheralName = getPeripheralName();
		IRegParentPeripheralAPI result = BitFieldProvider.findPeripheral(defaultPeripheralName, registersDb);
		if (result == null) {
			LOGGER.severe(() -> "Peripheral not found: " + defaultPeripheralName);
		}
	}

	/**
	 * Reports duplicate ids and names in each category, skipping empty global option names. When
	 * the masking title is not empty, it must differ from the security title.
	 */
	private void validateUniqueness() {
		validateBitFieldsUniqueness();
		validateUniqueness(getAttributionUnitRefs().stream().map(AttributionUnitRef::getId),
				AttributionUnitRef.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getAhbMasters().stream().map(AhbscMaster::getId),
				AhbscMaster.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getAhbMasters().stream().map(AhbscMaster::getName),
				AhbscMaster.class.getSimpleName() + NAME_EXTENSION);
		validateUniqueness(getTrdcMasters().stream().map(TrdcMaster::getId),
				TrdcMaster.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getTrdcMasters().stream().map(TrdcMaster::getName),
				TrdcMaster.class.getSimpleName() + NAME_EXTENSION);
		validateUniqueness(getPeripherals().stream().map(PeripheralModel::getId),
				PeripheralModel.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getPeripherals().stream().map(PeripheralModel::getName),
				PeripheralModel.class.getSimpleName() + NAME_EXTENSION);
		validateUniqueness(getAllAreas().map(AreaModel::getId),
				AreaModel.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getAllAreas().map(AreaModel::getName),
				AreaModel.class.getSimpleName() + NAME_EXTENSION);
		validateUniqueness(getPorts().stream().map(Port::getId),
				Port.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getConnections().stream().map(Connection::getMasterId),
				Connection.class.getSimpleName() + ".masterId");
		validateUniqueness(getIoPorts().stream().map(IoPort::getId),
				IoPort.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getIoPorts().stream().map(IoPort::getName),
				IoPort.class.getSimpleName() + NAME_EXTENSION);
		validateUniqueness(getInterrupts().stream().map(ElementWithId::getId), "InterruptMasking" + ID_EXTENSION);
		validateUniqueness(getInterrupts().stream().map(ElementWithId::getName),
				"InterruptMasking" + NAME_EXTENSION);
		validateUniqueness(getInterruptsSecurity().stream().map(ElementWithId::getId),
				"InterruptSecurity" + ID_EXTENSION);
		validateUniqueness(getInterruptsSecurity().stream().map(ElementWithId::getName),
				"InterruptSecurity" + NAME_EXTENSION);
		validateUniqueness(getAllMemorySectorGroups().stream().map(MemorySectorGroup::getGroupName),
				MemorySectorGroup.class.getSimpleName() + ".groupName");

		validateUniqueness(getFlattenGlobalOptionsGroups().stream().map(GlobalOptionGroup::getName),
				GlobalOptionGroup.class.getSimpleName() + NAME_EXTENSION);
		validateUniqueness(getFlattenGlobalOptionsGroups().stream()
				.flatMap(group -> group.getOptions().stream())
				.map(AGlobalOption::getId), AGlobalOption.class.getSimpleName() + ID_EXTENSION);
		validateUniqueness(getFlattenGlobalOptionsGroups().stream()
				.flatMap(group -> group.getOptions().stream())
				.map(AGlobalOption::getName)
				.filter(name -> !UtilsText.isEmpty(name)),
				AGlobalOption.class.getSimpleName() + NAME_EXTENSION);
		if (!this.getInterruptsMaskingTitle().isEmpty()
				&& this.getInterruptsMaskingTitle().equals(this.getInterruptsSecurityTitle())) {
			LOGGER.severe("Interrupt security title and interrupt masking title must not be identical.");
		}
	}

	/**
	 * Gathers every element that carries a bit-field and reports any peripheral, register and
	 * bit-field combination used twice. Default-constructed SecurityLevel objects are left out so
	 * that unconfigured peripherals do not all collide. getInstancesOf keeps only values of the
	 * given type, and GlobalOptionJs options are excluded.
	 */
	private void validateBitFieldsUniqueness() {
		final List<IElementWithBitField> allElementsWithBitfields = new ArrayList<>();
		allElementsWithBitfields.addAll(CollectionsUtils
				.getInstancesOf(this.getAhbMasters().stream().map(AhbscMaster::getSecurityLevel),
						IElementWithBitField.class)
				.collect(Collectors.toList()));
		allElementsWithBitfields.addAll(CollectionsUtils
				.getInstancesOf(
						this.getPeripherals().stream().map(PeripheralModel::getSecurityLevel)
								.filter(sl -> !(new SecurityLevel()).equals(sl)),
						IElementWithBitField.class)
				.collect(Collectors.toList()));
		allElementsWithBitfields.addAll(CollectionsUtils
				.getInstancesOf(this.getPeripherals().stream().map(PeripheralModel::getAccessTemplateRef),
						IElementWithBitField.class)
				.collect(Collectors.toList()));
		allElementsWithBitfields.addAll(CollectionsUtils
				.getInstancesOf(this.getPeripherals().stream().map(PeripheralModel::getEnable),
						IElementWithBitField.class)
				.collect(Collectors.toList()));
		allElementsWithBitfields.addAll(CollectionsUtils
				.getInstancesOf(this.getPeripherals().stream().map(PeripheralModel::getLock),
						IElementWithBitField.class)
				.collect(Collectors.toList()));
		allElementsWithBitfields.addAll(this.getIoPorts().stream()
				.flatMap(ioPort -> ioPort.getPinMasking().stream())
				.collect(CollectorsUtils.toList()));
		allElementsWithBitfields.addAll(this.getInterrupts());
		allElementsWithBitfields.addAll(this.getInterruptsSecurity());
		allElementsWithBitfields.addAll(this.getFlattenGlobalOptionsGroups().stream()
				.flatMap(group -> group.getOptions().stream())
				.filter(Predicate.not(GlobalOptionJs.class::isInstance))
				.collect(CollectorsUtils.toList()));
		allElementsWithBitfields.addAll(getAllElementWithBitFields(getAllMemorySectorGroups().stream()
				.flatMap(group -> group.getMultipleSectors().stream())));
		final List<MultipleRegions> allMultipleRegions = getAllMultipleRegions();
		allElementsWithBitfields.addAll(getAllElementWithBitFields(allMultipleRegions.stream()));
		allMultipleRegions.forEach(multipleRegion -> {
			allElementsWithBitfields.add(multipleRegion.getStartElement());
			allElementsWithBitfields.add(multipleRegion.getEndElement());
		});
		// The primary bit-field and every redundancy are each copied into a BitField with no value
		// expression. Two elements that write different values into the same bit-field therefore
		// still count as duplicates.
		final Stream<IBitField> streamToTest = allElementsWithBitfields.stream()
				.map(IElementWithBitField::getBitField)
				.flatMap(bitField -> Stream.concat(Stream.of(bitField), bitField.getRedundancies().stream()))
				.map(identification -> {
					BitField bitFieldBase = new BitField(identification);
					bitFieldBase.setValueExpr(null);
					return bitFieldBase;
				});
		validateUniqueness(streamToTest, "Combination of peripheral/register/bitField");
	}

	/**
	 * Collects the enable, lock, access template ref and code region elements that are present,
	 * plus the security level unless it equals a default-constructed one, for each
	 * multiple-regions or multiple-sectors entry.
	 */
	private static Collection<IElementWithBitField> getAllElementWithBitFields(
			Stream<? extends MultipleRegionsBase> multipleRegionsBaseStream) {
		final List<IElementWithBitField> allElementsWithBitfields = new ArrayList<>();
		multipleRegionsBaseStream.forEach(regionBase -> {
			final Enable enable = regionBase.getEnable();
			if (enable != null) {
				allElementsWithBitfields.add(enable);
			}
			final Lock lock = regionBase.getLock();
			if (lock != null) {
				allElementsWithBitfields.add(lock);
			}
			final SecurityLevel securityLevel = regionBase.getSecurityLevel();
			if (!securityLevel.equals(new SecurityLevel())) {
				allElementsWithBitfields.add(securityLevel);
			}
			final AccessTemplateRef accessTemplateRef = regionBase.getAccessTemplateRef();
			if (accessTemplateRef != null) {
				allElementsWithBitfields.add(accessTemplateRef);
			}
			final CodeRegion codeRegion = regionBase.getCodeRegion();
			if (codeRegion != null) {
				allElementsWithBitfields.add(codeRegion);
			}
		});
		return allElementsWithBitfields;
	}

	/**
	 * HashSet.add returns false for each repeat, so an item seen three times is logged twice.
	 * Equality comes from the items' equals and hashCode.
	 */
	public static <@NonNull T> void validateUniqueness(Stream<T> streamToValidate,
			String whatIsBeingValidated) {
		final HashSet<T> set = new HashSet<>();
		streamToValidate.filter(item -> !set.add(item))
				.forEach(item -> LOGGER.severe(() -> "TrustModel: duplicate "
						+ whatIsBeingValidated + ": " + item));
	}

	private void validateGlobalOptions(IMcu mcu) {
		if (!isRoot(mcu) && !this.getFlattenGlobalOptionsGroups().isEmpty()) {
			LOGGER.severe("TrustModel: global option(s) specified in submodule(s) encountered");
		}
		this.getFlattenGlobalOptionsGroups().forEach(group -> {
			group.validate();
			validateGlobalOptionBitFields(group.getOptions().stream()
					.filter(AGlobalOption::hasBitfield)
					.collect(CollectorsUtils.toList()), mcu);
		});
	}

	/**
	 * Returns false for a master that has no connection. Before commit runs, the map is empty and
	 * the answer is false for every master.
	 */
	public boolean isPeripheralConnected(MasterBase master, PeripheralModel peripheral) {
		final Collection<String> connectedPeripherals = this.masterPeripheralConnections.get(master.getId());
		if (connectedPeripherals != null) {
			return connectedPeripherals.contains(peripheral.getId());
		}
		return false;
	}

	public boolean isAreaConnected(MasterBase master, AreaModel area) {
		final Collection<String> connectedAreas = this.masterAreaConnections.get(master.getId());
		if (connectedAreas != null) {
			return connectedAreas.contains(area.getId());
		}
		return false;
	}

	/**
	 * Reads the map built in commit, so it returns null before commit or for an unknown id.
	 */
	public @Nullable AreaModel getArea(String id) {
		return this.allAreas.get(id);
	}

	/**
	 * Returns the resolution of the multiple regions containing the given address.
	 *
	 * @param address start address
	 * @return resolution of the found regions, or the default resolution if none is found
	 */
	public int getMultipleRegionsResolution(BigInteger address) {
		// The query is a zero-length region at the address, which reduces to a containment test on
		// the start address. With no match, the default resolution is returned.
		MultipleRegions foundRegion = findMultipleRegionsFor(new BigIntRegion(address, address));
		return (foundRegion != null) ? foundRegion.getResolution() : MultipleRegions.RESOLUTION_DEFAULT.intValue();
	}

	/**
	 * Returns the first entry, in getAllMultipleRegions order, whose range contains the address.
	 * Address spaces are ignored here.
	 */
	public @Nullable MultipleRegions findMultipleRegionsFor(BigInteger address) {
		for (MultipleRegions mulRegions : getAllMultipleRegions()) {
			if (mulRegions.getRegion().contains(address)) {
				return mulRegions;
			}
		}
		return null;
	}

	public @Nullable MultipleRegions findMultipleRegionsFor(BigIntRegion region) {
		return findMultipleRegionsFor(region.getStart());
	}

	/**
	 * This form also takes address spaces into account: the first entry that
	 * IMemoryArea.regionsOverlap accepts is returned.
	 */
	public @Nullable MultipleRegions findMultipleRegionsFor(BigIntRegion region, List<String> addressSpaces) {
		for (MultipleRegions mulRegions : getAllMultipleRegions()) {
			if (IMemoryArea.regionsOverlap(mulRegions.getRegion(), mulRegions.getAddressSpaces(), region,
					addressSpaces)) {
				return mulRegions;
			}
		}
		return null;
	}

	/**
	 * With a bus id, only the first bus with that id is searched, and null is returned if it lacks
	 * the field or no bus matches. Without a bus id, the first bus in order that has the field
	 * wins.
	 */
	public @Nullable TransactionField findTransactionField(String id, @Nullable String busId) {
		if (busId != null) {
			for (Bus bus : this.buses) {
				if (Objects.equals(bus.getId(), busId)) {
					return bus.findTransactionField(id);
				}
			}
			return null;
		}
		for (Bus bus : this.buses) {
			final TransactionField field = bus.findTransactionField(id);
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	private void resolveBusTransactionRefs() {
		for (Bus bus : this.buses) {
			for (TransactionField tField : bus.getTransactionFields()) {
				resolveFieldTransactionRefs(tField);
			}
		}
	}

	/**
	 * A field that already has resolved fields is returned at once, so a field referenced from
	 * several places is flattened only once. References are resolved depth-first before their
	 * fields are copied in, and an unknown reference id is logged and contributes nothing.
	 */
	private void resolveFieldTransactionRefs(TransactionField tField) {
		if (!tField.getResolvedFields().isEmpty()) {
			return;
		}
		final List<Field> resolvedFields = new ArrayList<>();
		for (IField iField : tField.getFields()) {
			if (iField instanceof TransactionFieldRef) {
				final String refId = ((TransactionFieldRef) iField).getRefId();
				final TransactionField field = findTransactionField(refId, null);
				if (field != null) {
					resolveFieldTransactionRefs(field);
					resolvedFields.addAll(field.getResolvedFieldsFor(iField));
				} else {
					LOGGER.severe(
							() -> String.format("Failed to locate bus transaction field with id=%s ", refId));
				}
			} else {
				// An IField that is not a reference is cast to Field, so any other IField
				// implementation would throw ClassCastException here.
				resolvedFields.add((Field) iField);
			}
		}
		tField.setResolvedFields(resolvedFields);
	}

	/**
	 * A model without domains counts as one domain, so per-domain loops still run once.
	 */
	public int getDomainCount() {
		final Domains domains = this.getDomains();
		return (domains == null) ? 1 : domains.getNumber();
	}

	@Override
	public @NonNull String getPeripheralName() {
		// Falls back to a fixed default name when no peripheral name is set. Every
		// registers-database lookup and log message of this model uses the result.
		return UtilsText.isEmpty(peripheralName) ? "AHB_SECURE_CTRL" : UtilsText.safeString(peripheralName);
	}

	/**
	 * Case-insensitive substring test: "Reserved12" and "IRQ_reserved" both count as reserved.
	 */
	public static boolean isReserved(String name) {
		return name.toLowerCase().contains("reserved");
	}

	// ----------------------------------------------------------------------
	// region EQUALS AND HASHCODE METHODS
	// ----------------------------------------------------------------------

	@Override
	public boolean equals(@Nullable Object obj) {
		// Delegates to the superclass, so the fields derived in commit take no part in equality or
		// hashing.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	// endregion EQUALS AND HASHCODE METHODS

	@Override
	public List<TemplateConfig> getTemplateConfigs() {
		// Returns the list built in commit, and an empty list before then.
		return templateConfigs;
	}

	@Override
	public void setTemplateConfigs(List<TemplateConfig> templates, boolean update) {
		// not supported for TrustModel
	}

	/**
	 * True for AHBSC, AHBSC_RWX or TRDC, or when any sub-model, checked recursively through the
	 * tree, is configurable.
	 */
	public boolean isSecurityLevelConfigurableForSlaves() {
		final SecurityType securityTypeLoc = getSecurityType();
		return securityTypeLoc == SecurityType.AHBSC ||
				securityTypeLoc == SecurityType.AHBSC_RWX ||
				securityTypeLoc == SecurityType.TRDC || getSubModels().stream()
				.anyMatch(TrustModel::isSecurityLevelConfigurableForSlaves);
	}

	/**
	 * Same recursive pattern as above over the types AHBSC_RWX, TRDC, RDC and XRDC2.
	 */
	public boolean isHandlingTemplates() {
		final SecurityType securityTypeLoc = getSecurityType();
		return securityTypeLoc == SecurityType.AHBSC_RWX ||
				securityTypeLoc == SecurityType.TRDC ||
				securityTypeLoc == SecurityType.RDC ||
				securityTypeLoc == SecurityType.XRDC2 ||
				getSubModels().stream().anyMatch(TrustModel::isHandlingTemplates);
	}

	/**
	 * True when some access checker of this model lacks a templates definition, or when this holds
	 * for any sub-model, recursively.
	 */
	public boolean isTemplatesConfigurable() {
		return this.getAccessCheckers().stream().anyMatch(c -> !c.containsTemplatesDefinition()) || getSubModels()
				.stream()
				.anyMatch(TrustModel::isTemplatesConfigurable);
	}

	/**
	 * Returns domains iterator.
	 * @return domains iterator
	 */
	public Iterator<int[]> getDomainsIterator() {
		// Uses the sub-domain walk when domain entries exist. Otherwise it counts up to
		// getDomainCount, which gives the single path [0] for a model without domains.
		final List<Domain> domainsList = getDomainsList();
		if (!domainsList.isEmpty()) {
			return new SubDomainsIterator(domainsList);
		} else {
			return new LeafDomainsIterator(getDomainCount());
		}
	}

	/**
	 * Looks only at this model and its direct sub-models, not further down the tree.
	 */
	public boolean hasMultipleDomains() {
		return getDomainCount() > 1 || getSubModels().stream()
				.anyMatch(sm -> sm.getDomainCount() > 1);
	}

	/**
	 * Areas are searched first, so when an area and a peripheral share an id, the area is
	 * returned.
	 */
	public @Nullable ISlave getSlave(String slaveId) {
		ISlave slave = getArea(slaveId);
		if (slave == null) {
			slave = CollectionsUtils.findAny(getPeripherals(), pheriph -> pheriph.getId().equals(slaveId));
		}
		return slave;
	}

	/**
	 * When sub-models exist, only they are searched, not this model. A sub-model is added once for
	 * each matching ref it has. Without sub-models, this model alone is returned if any of its
	 * refs matches the type id.
	 */
	public List<TrustModel> getModelsWithAttributionUnit(AttributionUnitType type) {
		List<TrustModel> models = new ArrayList<>();
		if (!getSubModels().isEmpty()) {
			for (TrustModel trustModel : getSubModels()) {
				for (AttributionUnitRef attUnit : trustModel.getAttributionUnitRefs()) {
					if (attUnit.getId().equals(type.getId())) {
						models.add(trustModel);
					}
				}
			}
			return models.isEmpty() ? Collections.emptyList() : models;
		} else {
			for (AttributionUnitRef attUnit : this.getAttributionUnitRefs()) {
				if (attUnit.getId().equals(type.getId())) {
					return Arrays.asList(this);
				}
			}
		}
		return Collections.emptyList();
	}

}
