/*
 * Holds the common part of a tool configuration (processor, package, board, board revision, kit,
 * SDK version, MEx variant, example, shields and processor cores) and maps it to and from XML
 * through Simple XML annotations. The core list and the selected core ID live together in the
 * nested Cores element. setCores and the post-load commit hook both run updateSelectedCore, so the
 * stored selection is checked again against the current list. compareWith checks another
 * configuration field by field and gathers localized mismatch messages into one string, and
 * getMcuIdentification turns the stored MCU fields into an identification object.
 */
package com.ralvelor.swtools.provider.configuration.helper;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.IMcuSelectionWritable;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.Messages;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.Shield;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;
import org.simpleframework.xml.core.Commit;

/**
 * With strict set to false, XML elements and attributes that have no matching field are skipped on
 * read instead of failing the load.
 */
@Root(strict = false)
public class CommonConfigImpl implements ICommonConfig, IMcuSelectionWritable {

	static final long serialVersionUID = 1L;

	/**
	 * Marked transient, so it is neither written to nor read from XML and is 0 on a freshly loaded
	 * object until setSessionIndex is called.
	 */
	@Transient
	int sessionIndex = 0;

	@Element(name = "processor")
	@NonNull
	String mcu;

	@Element(name = "package", required = false)
	private String mcuPackage;

	@Element(name = "board", required = false)
	@Nullable
	private String board;

	@Element(name = "board_revision", required = false)
	@Nullable
	private String boardRevision;

	@Element(name = "kit", required = false)
	@Nullable
	private String kit;

	@ElementList(name = "shields", entry = "shield", required = false)
	@Nullable
	ArrayList<Shield> shields = null;

	@Element(name = "mcu_data")
	@NonNull
	private String sdkVersion;

	/**
	 * MEx variant of MCU.
	 */
	@Element(name = "mex_variant", required = false)
	@Nullable
	private String mexVariant;

	@Element(name = "example", required = false)
	@Nullable
	private String example;

	/**
	 * Maps the cores element: the selected attribute holds the ID of the chosen core, and because
	 * the list is inline each core child element becomes one ProcessorCore directly under it.
	 */
	static class Cores {
		@Attribute(name = "selected", required = false)
		@NonNull
		String selected = ""; // empty when no core is selected
		@ElementList(entry = "core", inline = true, required = false)
		@NonNull
		ArrayList<@NonNull ProcessorCore> cores = new ArrayList<>();

		@Override
		public String toString() {
			return new StringBuilder("Cores [selected=").append(selected).append(", cores=").append(cores).append("]")
					.toString();
		}
	}

	@Element(name = "cores", required = false)
	@NonNull
	Cores cores = new Cores();

	/**
	 * Not required in XML, so loading can leave it null; commit() passes it through safeString
	 * after each load.
	 */
	@Element(required = false)
	@Nullable
	protected String description = "";

	@Transient
	@NonNull
	private String name;

	@Nullable
	private String sessionUUID;

	/**
	 * The required string fields start empty, so a new object holds no nulls in mcu, name and
	 * sdkVersion before deserialization or the setters fill them.
	 */
	public CommonConfigImpl() {
		mcu = "";
		name = "";
		sdkVersion = "";
	}

	@Override
	public int getSessionIndex() {
		return sessionIndex;
	}

	@Override
	public String getMcu() {
		return mcu;
	}

	@Override
	public String getPackage() {
		return UtilsText.safeString(mcuPackage);
	}

	@Override
	public String getBoard() {
		return board;
	}

	@Override
	public String getSdkVersion() {
		return sdkVersion;
	}

	@NonNull
	public String getName() {
		return UtilsText.safeString(name);
	}

	public void setSessionIndex(int sessionIndex) {
		this.sessionIndex = sessionIndex;
	}

	public void setMcu(String mcu) {
		this.mcu = mcu;
	}

	public void setPackage(String mcuPackage) {
		this.mcuPackage = mcuPackage;
	}

	@Override
	public void setBoard(String board) {
		this.board = board;
	}

	@Override
	public void setSdkVersion(String sdkversion) {
		this.sdkVersion = UtilsText.safeString(sdkversion);
	}

	@Override
	public void setName(String name) {
		this.name = UtilsText.safeString(name);
	}

	/**
	 * Returns the live internal list, so changes made through it skip updateSelectedCore and can
	 * leave the selected ID pointing at a core that is no longer present.
	 */
	@Override
	public Collection<ProcessorCore> getCores() {
		return cores.cores;
	}

	@Override
	public void setCores(@NonNull Collection<@NonNull ProcessorCore> cores) {
		// The caller's collection is copied into a new ArrayList, so later changes to it do not
		// reach this object; the selection is then checked against the new list.
		this.cores.cores = new ArrayList<>(cores);
		updateSelectedCore(); // update selected core
	}

	@NonNull
	String getSelectedCoreId() {
		return cores.selected;
	}

	@Override
	@Nullable
	public ProcessorCore getSelectedCore() {
		// Linear search by ID: an empty ID means nothing is selected, and an ID that matches no
		// core also gives null.
		String selCoreId = getSelectedCoreId();
		if (!selCoreId.isEmpty()) {
			for (ProcessorCore core : cores.cores) {
				if (core.getID().equals(selCoreId)) {
					return core;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps cores.selected in line with cores.cores. A single core is always selected. With
	 * several cores, a selected ID that matches none of them is cleared: for example, cores A and
	 * B with selected "C" ends up as "". With no cores, or with nothing selected, the selection is
	 * left unchanged.
	 */
	private void updateSelectedCore() {
		if (cores.cores.size() == 1) {
			// only one core - select it
			setSelectedCore(cores.cores.get(0));
		} else {
			// no or many cores
			if (!cores.selected.isEmpty() && !cores.cores.isEmpty()) {
				// selected core set
				boolean foundSelCore = false;
				for (ProcessorCore core : cores.cores) {
					if (core.getID().equals(cores.selected)) {
						foundSelCore = true;
						break;
					}
				}
				if (!foundSelCore) {
					// wrong selected core
					setSelectedCore(null);
				}
				return;
			}
		}
	}

	@Override
	public void setSelectedCore(@Nullable ProcessorCore core) {
		// Only the ID is stored. The assert requires the core to be in the list when assertions
		// are enabled; otherwise the ID of any core is accepted.
		if (core != null) {
			cores.selected = core.getID();
			assert (CollectionsUtils.findAny(cores.cores, c -> c.getID().equals(cores.selected)) != null);
		} else {
			cores.selected = "";
		}
	}

	@Override
	public @Nullable Collection<Shield> getShields() {
		return shields;
	}

	@Override
	public void setShields(@Nullable Collection<Shield> shields) {
		// Copying into an ArrayList matches the field type used for XML and detaches it from the
		// caller's collection; null stays null.
		this.shields = (shields != null ? new ArrayList<>(shields) : null);
	}

	public String getSessionUUID() {
		return sessionUUID;
	}

	/**
	 * Simple XML calls this after deserializing. It normalises description and checks the loaded
	 * selection again, so a file listing one core gets that core selected and a stale selected ID
	 * among several cores is cleared.
	 */
	@Commit
	public void commit() {
		description = UtilsText.safeString(description);
		updateSelectedCore();
	}

	@Override
	public String getKit() {
		return kit;
	}

	public void setKit(@Nullable String kit) {
		this.kit = kit;
	}

	public String getBoardRevision() {
		return boardRevision;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public void setBoardRevision(String boardRevision) {
		this.boardRevision = boardRevision;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

	@Override
	public @NonNull IMcuIdentification getMcuIdentification() {
		// An empty board string is passed on as null, so "" and null identify the same selection;
		// the package is passed through safeString.
		return McuSelectionFactory.createMcuSelectionIdentification(mcu, UtilsText.safeString(mcuPackage), sdkVersion,
				"".equals(board) ? null : board, kit, mexVariant);
	}

	@Override
	public String toString() {
		return new StringBuilder("CommonConfigImpl [mcu=").append(mcu).append(", mcuPackage=").append(mcuPackage)
				.append(", board=").append(board).append(", kit=").append(kit).append(", sdkVersion=")
				.append(sdkVersion).append(", mexVariant=").append(mexVariant).append(", name=").append(name)
				.append("]").toString();
	}

	@Override
	public @Nullable String getKitOrBoard() {
		// Kit is given first, so it comes before board in the lookup.
		return UtilsText.getFirstNonEmptyString(kit, board);
	}

	@Override
	public @Nullable ProcessorCore findCore(@NonNull String coreId) {
		return CollectionsUtils.nullableOptionalGet(getCores().stream().filter(c -> coreId.equals(c.getID())).findFirst());
	}

	@Override
	public @Nullable ProcessorCore findCore_CaseInsensitive(@NonNull String coreId) {
		// An exact match is tried first, so with cores "core0" and "Core0" a query for "Core0"
		// returns "Core0" rather than whichever case-insensitive match is found first.
		ProcessorCore result = findCore(coreId);
		if (result != null) {
			return result;
		}
		// case insensitive 2nd try
		return CollectionsUtils.findAny(getCores(), c -> coreId.equalsIgnoreCase(c.getID()));
	}

	/**
	 * Null and empty values are both replaced by the localized not-selected text before comparing,
	 * so null and "" count as equal. On a mismatch it appends "errMsg: v1Prefix 'v1' differs from
	 * v2Prefix 'v2'", separated by a space from earlier text, and returns false. For example, v1
	 * "MK64" and v2 null with prefixes "tool" and "config" give "...: tool 'MK64' differs from
	 * config '<not-selected text>'".
	 */
	private static boolean compareTwoValues(@Nullable String v1, @Nullable String v2, @NonNull String errMsg,
			@NonNull StringBuilder result, @NonNull String v1Prefix, @NonNull String v2Prefix) {
		final String UNSELECTED_VALUE = Messages.get().CommonConfigImpl_NotSelected;
		assert (UNSELECTED_VALUE != null);
		if ((v1 == null) || (v1.isEmpty())) {
			v1 = UNSELECTED_VALUE;
		}
		if ((v2 == null) || (v2.isEmpty())) {
			v2 = UNSELECTED_VALUE;
		}
		if (v1.equals(v2)) {
			return true;
		}
		if (result.length() > 0) {
			result.append(" "); //$NON-NLS-1$
		}
		result.append(errMsg
				+ ": " + v1Prefix + " " + '\'' + v1 + '\'' + " differs from " + v2Prefix + " " + '\'' + v2 + '\''); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		return false;
	}

	@Override
	public @Nullable String compareWith(@NonNull ICommonConfig cc, boolean ignoreMissingBoard,
			@NonNull String currentToolId, @NonNull String configTooldId) {
		StringBuilder result = new StringBuilder();
		// The && chain stops at the first mismatch among processor, SDK and package, so at most
		// one of those three is reported. Selected core names are compared only when all three
		// match.
		if (compareTwoValues(getMcu(), cc.getMcu(),
				UtilsText.safeString(Messages.get().CommonConfigImpl_ProcessorNotMatch),
				result, currentToolId, configTooldId)
				&& compareTwoValues(getSdkVersion(), cc.getSdkVersion(),
						UtilsText.safeString(Messages.get().CommonConfigImpl_SdkNotMatch), result,
						currentToolId, configTooldId)
				&& compareTwoValues(getPackage(), cc.getPackage(),
						UtilsText.safeString(Messages.get().CommonConfigImpl_PartNmbNotMatch),
						result, currentToolId, configTooldId)) {
			ProcessorCore curCore = this.getSelectedCore();
			String curCoreName = (curCore != null ? curCore.getName() : null);
			ProcessorCore cfgCore = cc.getSelectedCore();
			String cfgCoreName = (cfgCore != null ? cfgCore.getName() : null);

			compareTwoValues(curCoreName, cfgCoreName, UtilsText.safeString(Messages.get().CommonConfigImpl_CoresNotMatch),
					result, currentToolId,
					configTooldId);
		}
		// Because && binds tighter than ||, this reads as !ignoreMissingBoard || (both boards
		// non-null). When missing boards are ignored, boards are compared only if both sides have
		// one.
		if (!ignoreMissingBoard || (getBoard() != null) && (cc.getBoard() != null)) {
			compareTwoValues(getBoard(), cc.getBoard(), UtilsText.safeString(Messages.get().CommonConfigImpl_BoardNotMatch),
					result, currentToolId,
					configTooldId);
		}
		// Kit is always compared, whatever earlier checks found.
		compareTwoValues(getKit(), cc.getKit(), UtilsText.safeString(Messages.get().CommonConfigImpl_KitNotMatch),
				result, currentToolId, configTooldId);
		// A null result means no differences were found.
		if (result.length() == 0) {
			return null;
		}
		// strip trailing line break
		if (result.charAt(result.length() - 1) == "\n".charAt(0)) { //$NON-NLS-1$
			result.delete(result.length() - 1, result.length());
		}
		if (result.charAt(result.length() - 1) == "\r\n".charAt(0)) { //$NON-NLS-1$
			result.delete(result.length() - 1, result.length());
		}
		return result.toString();
	}

	@Override
	public void setMexVariant(@Nullable String mexVariant) {
		this.mexVariant = mexVariant;
	}

	@Override
	public @Nullable String getMexVariant() {
		return mexVariant;
	}

}
