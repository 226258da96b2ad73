package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Connection element.
 */
public class Connection {
	private static final Logger LOGGER = LogManager.getLogger(Connection.class);

	/**
	 * the master ID.
	 */
	@Attribute(name = "master_id", required = true)
	private String			masterId	= "";

	/**
	 * Connected ports.
	 */
	@ElementList(entry = "slave", type = PortRef.class, required = false, inline = true)
	private List<PortRef>	portRefs	= new ArrayList<>();

	/**
	 * Access all ports.
	 */
	@Attribute(name = "access_all", required = false)
	private boolean			accessAll;

	// getters and setters

	/**
	 * @return the masterId
	 */
	public String getMasterId() {
		return this.masterId;
	}

	/**
	 * @param id
	 *            the masterId to set
	 */
	public void setMasterId(final String id) {
		this.masterId = id;
	}

	/**
	 * @return the accessAll
	 */
	public boolean isAccessAll() {
		return this.accessAll;
	}

	/**
	 * @param accessAll
	 *            the accessAll to set
	 */
	public void setAccessAll(final boolean accessAll) {
		this.accessAll = accessAll;
	}

	/**
	 * @return the portRefs
	 */
	public List<PortRef> getPortRefs() {
		return this.portRefs;
	}

	/**
	 * @param ports
	 *            the portRefs to set
	 */
	public void setPortRefs(final List<PortRef> ports) {
		// The given list is stored without copying, so the caller's later changes show up here.
		this.portRefs = ports;
	}

	// validate method
	/**
	 * Validates the connection.
	 *
	 * 1. Checks connected master exists. 2. checks slave ports exist. 3. portRefs only are valid if accessAll is not. 4. checks port references are unique.
	 *
	 * @param model
	 *            the trust model to validate against
	 */
	public void validate(final TrustModel model) {
		// Validation only logs. It never throws or removes entries, and every check runs even
		// after one fails.
		if (model.findMaster(this.masterId) == null) {
			LOGGER.severe(new StringBuilder().append("TrustModel: Master not found for ID = ").append(this.getMasterId()).toString());
		}
		// access_all together with explicit slave entries is contradictory, so it is reported.
		if (this.accessAll && !this.portRefs.isEmpty()) {
			LOGGER.severe(new StringBuilder().append("TrustModel: Master connection should be empty when access all: ").append(getMasterId()).toString());
		}
		this.portRefs.forEach(s -> {
			// Each reference is looked up by port id in the model's ports.
			final Port port = CollectionsUtils.findAny(model.getPorts(), p -> p.getId().equals(s.getPortId()));
			if (port == null) {
				LOGGER.severe(new StringBuilder().append("TrustModel: Connected port not found: ").append(s.getPortId()).toString());
			}
		});
		// Duplicate slave port ids are reported under the label "PortRef.id".
		TrustModel.validateUniqueness(this.portRefs.stream().map(PortRef::getPortId), new StringBuilder().append(PortRef.class.getSimpleName()).append(".id").toString());
	}

	@Override
	public int hashCode() {
		// Only masterId and the port count are used, which stays consistent with equals. accessAll
		// is ignored by both, so connections differing only in accessAll are equal.
		return this.masterId.hashCode() + this.portRefs.size();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Connection other = (Connection) obj;
		if (this.masterId.equals(other.masterId) && this.portRefs.equals(other.portRefs)) {
			return true;
		}
		return false;
	}
}
