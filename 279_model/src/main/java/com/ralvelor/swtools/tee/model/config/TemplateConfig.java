/*
 * Models a TEE access template configuration: an id with an optional name, nullable lock and
 * editable flags, an optional bitfield name, and an ordered list of templates. The templates built
 * here each carry four RWX accesses (non-secure user, non-secure privileged, secure user, secure
 * privileged). One template serves both regions, and two split them, with index 0 for code and
 * index 1 for data. createFromStorage builds configs from storage objects, updateFromStorage
 * refreshes one in place, and applyToStorage writes one back. The static helpers compare two
 * templates access by access, position by position.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcTemplateConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcTemplateRwxAccess;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Identity calls are forwarded to idName, and the rest of the state lives in the fields below, all
 * of which take part in equals and hashCode.
 */
public class TemplateConfig implements IProblematicConfig, IIdWithOptionalName {

	/**
	 * Every IIdWithOptionalName method delegates here, so id and name have no other copy in this
	 * class.
	 */
	protected final IdWithOptionalName idName;

	/**
	 * A null value means no lock was ever set. hasLock tells null apart from false, isLocked
	 * treats null as false, and getLock passes null through to storage.
	 */
	@Nullable
	Boolean locked;

	/**
	 * A null value is read as false by getEditableAsBoolean and by getTemplate(boolean).
	 */
	@Nullable
	Boolean editable;

	/**
	 * Order matters: getTemplate() reads index 0, and getTemplate(boolean) maps true to index 0
	 * and false to index 1.
	 */
	List<ITemplate> templates = new ArrayList<>();

	/** Bitfield field name */
	@Nullable
	private String bitfieldName;

	static final Logger LOGGER = LogManager.getLogger(TemplateConfig.class);

	public TemplateConfig(final String id, @Nullable final String name) {
		this.idName = new IdWithOptionalName(id, name);
	}

	/**
	 * The passed template is wrapped in a new DefaultTemplate owned by this config, so its owner
	 * is this object and not the template's original one.
	 */
	public TemplateConfig(final ITemplate templateConfig, final String id, @Nullable final String name) {
		templates.add(new DefaultTemplate(templateConfig, this));
		this.idName = new IdWithOptionalName(id, name);
	}

	public TemplateConfig(final ITemplate templateConfig, final String id) {
		this(templateConfig, id, null);
	}

	/**
	 * Each source template is rewrapped, so the copy owns its own DefaultTemplate instances. The
	 * lock is copied only when set, so a null lock stays null in the copy.
	 */
	public TemplateConfig(final TemplateConfig original) {
		for (ITemplate iTemplate : original.getTemplates()) {
			templates.add(new DefaultTemplate(iTemplate, this));
		}
		if (original.hasLock()) {
			this.locked = original.isLocked();
		}
		this.idName = new IdWithOptionalName(original.getId(), original.getName());
		this.editable = original.getEditable();
		this.bitfieldName = original.getBitfieldName();
	}

	/**
	 * The primitive lock parameter means locked is never null after this constructor, and editable
	 * and bitfieldName stay null.
	 */
	public TemplateConfig(final TemplateRwxAccess nsUserAccess, final TemplateRwxAccess nsPrivAccess,
			final TemplateRwxAccess sUserAccess, final TemplateRwxAccess sPrivAccess,
			final String id, @Nullable final String name, final boolean lock) {
		templates.add(new DefaultTemplate(this, nsUserAccess, nsPrivAccess, sUserAccess, sPrivAccess));
		this.locked = lock;
		this.idName = new IdWithOptionalName(id, name);
	}
	
	/**
	 * Unlike the constructor above, lock and editable may be null here and are stored exactly as
	 * given.
	 */
	public TemplateConfig(final TemplateRwxAccess nsUserAccess, final TemplateRwxAccess nsPrivAccess,
			final TemplateRwxAccess sUserAccess, final TemplateRwxAccess sPrivAccess,
			final String id, @Nullable final String name, @Nullable final Boolean lock, @Nullable final Boolean editable) {
		templates.add(new DefaultTemplate(this, nsUserAccess, nsPrivAccess, sUserAccess, sPrivAccess));
		this.locked = lock;
		this.idName = new IdWithOptionalName(id, name);
		this.editable = editable;
	}

	/**
	 * True when the config holds separate templates for code and data regions
	 * @return true if there is not exactly one template
	 */
	public boolean hasCodeRegion() {
		// Any count other than one counts as split, so an empty list also returns true (0
		// templates gives 0 != 1, which is true).
		if (templates.size() != 1) {
			return true;
		}
		else {
			return false;
		}
	}

	public ITemplate getTemplate() {
		// A wrong count is only logged: with two templates this still returns the first one, and
		// an empty list makes get(0) throw IndexOutOfBoundsException.
		if (templates.size() != 1) {
			LOGGER.log(Level.SEVERE, "Using getter for single template on ITemplate!");
		}
		return templates.get(0);
	}

	public ITemplate getTemplate(final boolean codeRegion) {
		// Editable templates may hold a single template for both regions
		if (editable != null && editable && templates.size() == 1) {
			return templates.get(0);
		}

		// Again only logged. A non-editable config with one template returns index 0 for true,
		// while false makes get(1) throw.
		if (templates.size() != 2) {
			LOGGER.log(Level.SEVERE, "Using getter for wrong template on ITemplate!");
		}
		return templates.get(codeRegion ? 0 : 1);
	}

	/**
	 * The returned view rejects changes, so callers must use addTemplate or setTemplates to change
	 * the list.
	 */
	public List<ITemplate> getTemplates() {
		return Collections.unmodifiableList(templates);
	}

	public void setTemplates(final List<ITemplate> templates) {
		// The caller's list is stored without copying, so later outside changes show up here. If
		// an unmodifiable list is passed, such as another config's getTemplates(), a later
		// addTemplate throws UnsupportedOperationException.
		this.templates = templates;
	}

	public void addTemplate(final ITemplate template) {
		templates.add(template);
	}

    public static String createNewId(final Collection<TemplateConfig> templateConfigs) {
        // Existing ids go in as a stream, so the collection is read once per call.
        return UtilsText.createUniqueName("Template", templateConfigs.stream().map(TemplateConfig::getId), true);
    }

    public static TemplateConfig createFromStorage(final AccessTemplate storage) {
		final TemplateConfig templateConfig = new TemplateConfig(storage.getId(), storage.getName());
		templateConfig.setEditable(storage.getEditable());
		templateConfig.setBitfieldName(storage.getBitfieldName());
		// More than four stored accesses means separate region sets. The accessors called with
		// true feed index 0, which getTemplate(true) returns, and those called with false feed
		// index 1. For example, 8 accesses give two templates and 4 give one.
		if (storage.getAccess().size() > 4 ) {
			templateConfig.addTemplate(new DefaultTemplate(templateConfig
					, TemplateRwxAccess.createFromStorage(storage.getNonSecureUserAccess(true))
					, TemplateRwxAccess.createFromStorage(storage.getNonSecurePrivilegedAccess(true))
					, TemplateRwxAccess.createFromStorage(storage.getSecureUserAccess(true))
					, TemplateRwxAccess.createFromStorage(storage.getSecurePrivilegedAccess(true))));

			templateConfig.addTemplate(new DefaultTemplate(templateConfig
					, TemplateRwxAccess.createFromStorage(storage.getNonSecureUserAccess(false))
					, TemplateRwxAccess.createFromStorage(storage.getNonSecurePrivilegedAccess(false))
					, TemplateRwxAccess.createFromStorage(storage.getSecureUserAccess(false))
					, TemplateRwxAccess.createFromStorage(storage.getSecurePrivilegedAccess(false))));
		}
		else {
			templateConfig.addTemplate(new DefaultTemplate(templateConfig
					, TemplateRwxAccess.createFromStorage(storage.getNonSecureUserAccess())
					, TemplateRwxAccess.createFromStorage(storage.getNonSecurePrivilegedAccess())
					, TemplateRwxAccess.createFromStorage(storage.getSecureUserAccess())
					, TemplateRwxAccess.createFromStorage(storage.getSecurePrivilegedAccess())));
		}

		// Without this guard locked stays null, keeping "no lock" distinct from "unlocked".
		if (storage.hasLock()) {
			templateConfig.setLock(storage.getLocked());
		}
		return templateConfig;
	}

    /**
     * Generic RDC storage always yields exactly one template, built from the four
     * require-accessors.
     */
    public static TemplateConfig createFromStorage(final StorageTeeGenericRdcTemplateConfig storage) {
        final TemplateConfig templateConfig = new TemplateConfig(storage.getId(), storage.getName());
        templateConfig.setEditable(storage.getEditable());
        templateConfig.setBitfieldName(storage.getBitfieldName());
        templateConfig.addTemplate(new DefaultTemplate(templateConfig
                , TemplateRwxAccess.createFromStorage(storage.requireNonSecureUserAccess())
                , TemplateRwxAccess.createFromStorage(storage.requireNonSecurePrivilegedAccess())
                , TemplateRwxAccess.createFromStorage(storage.requireSecureUserAccess())
                , TemplateRwxAccess.createFromStorage(storage.requireSecurePrivilegedAccess())));

        if (storage.hasLock()) {
            templateConfig.setLock(storage.getLocked());
        }
        return templateConfig;
    }

    public void updateFromStorage(final StorageTeeGenericRdcTemplateConfig storage) {
		// The single template's four accesses are replaced in place, and getTemplate logs if the
		// count is not one.
		final ITemplate template = getTemplate();
		template.setNonSecurePrivilegedAccess(TemplateRwxAccess.createFromStorage(storage.requireNonSecurePrivilegedAccess()));
		template.setNonSecureUserAccess(TemplateRwxAccess.createFromStorage(storage.requireNonSecureUserAccess()));
		template.setSecurePrivilegedAccess(TemplateRwxAccess.createFromStorage(storage.requireSecurePrivilegedAccess()));
		template.setSecureUserAccess(TemplateRwxAccess.createFromStorage(storage.requireSecureUserAccess()));

		setIdName(storage.getId(), storage.getName());
		// Unlike createFromStorage, lock, editable and bitfield are overwritten without a hasLock
		// check, so storage values replace the current ones as they are.
		this.locked = storage.getLocked();
		this.editable = storage.getEditable();
		this.bitfieldName = storage.getBitfieldName();
	}

    public void updateFromStorage(final StorageTeeFunctionalGroup storage, final int index) {
		// getTemplate runs before the bounds check, so a wrong template count is logged even when
		// the method then returns early.
		final ITemplate template = getTemplate(); // Supposes only one template exists
		final ArrayList<StorageTeeGenericRdcTemplateConfig> templatesLoc = storage.getTemplates();
		// A missing list or an index at or past its end leaves the config unchanged. A negative
		// index passes this check and makes get throw.
		if ((templatesLoc == null) || (index >= templatesLoc.size())) {
			return;

		}


		final StorageTeeGenericRdcTemplateConfig templateConfig = templatesLoc.get(index);
		template.setNonSecurePrivilegedAccess(TemplateRwxAccess.createFromStorage(templateConfig.requireNonSecurePrivilegedAccess()));
		template.setNonSecureUserAccess(TemplateRwxAccess.createFromStorage(templateConfig.requireNonSecureUserAccess()));
		template.setSecurePrivilegedAccess(TemplateRwxAccess.createFromStorage(templateConfig.requireSecurePrivilegedAccess()));
		template.setSecureUserAccess(TemplateRwxAccess.createFromStorage(templateConfig.requireSecureUserAccess()));

		setIdName(templateConfig.getId(), templateConfig.getName());
		this.locked = templateConfig.getLocked();
		this.editable = templateConfig.getEditable();
		this.bitfieldName = templateConfig.getBitfieldName();

	}

    public void applyToStorage(final StorageTeeGenericRdcTemplateConfig storageTemplateConfig) {
		// getRawName is used rather than getName, so storage keeps the stored name value, which
		// may be null.
		storageTemplateConfig.setId(getId());
		storageTemplateConfig.setName(getRawName());
		storageTemplateConfig.setLocked(getLock());
		storageTemplateConfig.setEditable(getEditable());
		storageTemplateConfig.setBitfield(getBitfieldName());

		// Create accesses
		final StorageTeeTrdcTemplateRwxAccess storageNonSecureUserAccess = new StorageTeeTrdcTemplateRwxAccess("ns_user");
		storageTemplateConfig.setAccess(storageNonSecureUserAccess);
		getTemplate().getNonSecureUserAccess().applyToStorage(storageNonSecureUserAccess);

		final StorageTeeTrdcTemplateRwxAccess storageNonSecurePrivilegedAccess = new StorageTeeTrdcTemplateRwxAccess("ns_priv");
		storageTemplateConfig.setAccess(storageNonSecurePrivilegedAccess);
		getTemplate().getNonSecurePrivilegedAccess().applyToStorage(storageNonSecurePrivilegedAccess);

		final StorageTeeTrdcTemplateRwxAccess storageSecureUserAccess = new StorageTeeTrdcTemplateRwxAccess("s_user");
		storageTemplateConfig.setAccess(storageSecureUserAccess);
		getTemplate().getSecureUserAccess().applyToStorage(storageSecureUserAccess);

		final StorageTeeTrdcTemplateRwxAccess storageSecurePrivilegedAccess = new StorageTeeTrdcTemplateRwxAccess("s_priv");
		storageTemplateConfig.setAccess(storageSecurePrivilegedAccess);
		getTemplate().getSecurePrivilegedAccess().applyToStorage(storageSecurePrivilegedAccess);
	}

	public static TemplateConfig createDefaultTemplate(final String id) {
		// This config only serves as owner for ITemplate.createDefaultTemplate. Its four accesses
		// are then passed to a new config with lock false, so the returned config owns its
		// template.
		final TemplateConfig defaultConfig = new TemplateConfig(id, null);
		final ITemplate defaultTemplate = ITemplate.createDefaultTemplate(defaultConfig);
		return new TemplateConfig(defaultTemplate.getNonSecureUserAccess(), defaultTemplate.getNonSecurePrivilegedAccess()
		                , defaultTemplate.getSecureUserAccess(), defaultTemplate.getSecurePrivilegedAccess(), id, null, false);
	}

	public @Nullable Boolean getEditable() {
		return editable;
	}

	public boolean getEditableAsBoolean() {
		// A null value reads as not editable.
		if (editable != null) {
			return editable;
		}
		return false;
	}

	public void setEditable(@Nullable final Boolean editable) {
		this.editable = editable;
	}

	public @Nullable String getBitfieldName() {
		return bitfieldName;
	}

	public void setBitfieldName(@Nullable final String bitfieldName) {
		this.bitfieldName = bitfieldName;
	}

	public @Nullable Boolean getLock() {
		return locked;
	}

	public boolean hasLock() {
		// True for both locked and unlocked, and false only while the lock is unset.
		if (locked != null) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isLocked() {
		// Both a null and a false lock give false.
		if ((locked != null) && locked) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts null to clear the lock, while setLocked below always leaves a non-null value.
	 */
	public void setLock(@Nullable final Boolean lock) {
		this.locked = lock;
	}

	public void setLocked(final boolean locked) {
		this.locked = locked;
	}

	@Override
	public String getName() {
		return idName.getName();
	}

	@Override
	public void setName(@Nullable final String name) {
		idName.setName(name);
	}

	@Override
	public void setIdName(final String id, @Nullable final String name) {
		idName.setIdName(id, name);
	}

	@Override
	public @Nullable String getRawName() {
		return idName.getRawName();
	}

	@Override
	public String getId() {
		return idName.getId();
	}

	@Override
	public void setId(final String id) {
		idName.setId(id);
	}

	/**
	 * Templates count as equal only with the same number of accesses and pairwise areAccessesEqual
	 * in the same order, so the same accesses in another order compare unequal.
	 */
	public static boolean isEqualAccess(final ITemplate first, final ITemplate second) {
		final List<TemplateRwxAccess> allAccesses = first.getAllAccesses();
		final List<TemplateRwxAccess> otherAllAccesses = second.getAllAccesses();
		if (allAccesses.size() != otherAllAccesses.size()) {
			return false;
		}

		for (int i = 0; i < allAccesses.size(); i++) {
			if (!allAccesses.get(i).areAccessesEqual(otherAllAccesses.get(i))) {
				return false;
			}
		}

		return true;
	}

	public static boolean isHigherOrEqualAccess(final ITemplate first, final ITemplate second) {
		final List<TemplateRwxAccess> accesses = first.getAllAccesses();
		final List<TemplateRwxAccess> otherAccesses = second.getAllAccesses();

		// Only the shorter list's length is walked, so extra accesses on either side are ignored,
		// and an empty list on either side returns true.
		final int size = Math.min(accesses.size(), otherAccesses.size());
		for (int i = 0; i < size; i++) {
			final TemplateRwxAccess access = accesses.get(i);
			final TemplateRwxAccess otherAccesss = otherAccesses.get(i);

			// first wins a position only when merging the pair gives back an access equal to
			// first's own. A null merge ends the check with false.
			final TemplateRwxAccess lessRestrictiveAccess = TemplateRwxAccess.mergeAsLeastRestrictive(access, otherAccesss);
			if ((lessRestrictiveAccess == null) || (!access.areAccessesEqual(lessRestrictiveAccess))) {
				return false;
			}
		}

		return true;
	}

	@Override
	public String toString() {
		// Only the templates are listed, joined by ", ", so id, name and flags do not appear.
		return templates.stream().map(template -> template.toString()).collect(Collectors.joining(", "));
	}

	@Override
	public int hashCode() {
		// Uses the same five fields as equals. All of them are mutable, so changing a config after
		// putting it in a hash-based collection changes its hash.
		return Objects.hash(bitfieldName, editable, idName, locked, templates);
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so a subclass instance never equals a plain
		// TemplateConfig.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final TemplateConfig other = (TemplateConfig) obj;
		if (Objects.equals(bitfieldName, other.bitfieldName)) {
			if (Objects.equals(editable, other.editable)) {
				if (Objects.equals(idName, other.idName)) {
					if (Objects.equals(locked, other.locked)) {
						// List equality is ordered and uses each template's equals, so the same
						// templates in swapped code/data order make the configs unequal.
						if (Objects.equals(templates, other.templates)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

}
