/*
 * Holds a trust model's domain list read from XML, with an optional declared count and a
 * visibility flag. After parsing, commit reconciles the declared count with the domain elements
 * actually read. getNumber falls back to the list size when no count is stored.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Domains element
 */
@Root(name = "domains", strict = false)
public class Domains {

	private static final Logger LOGGER = LogManager.getLogger(Domains.class);

	/**
	 * Null until the XML supplies a number, setNumber is called, or commit finds domain elements.
	 */
	@Attribute(name = "number", required = false)
	private @Nullable Integer			number		= null;

	@Attribute(name = "visible", required = false)
	private boolean						visible		= true;

	@ElementList(inline = true, entry = "domain", required = false)
	private ArrayList<Domain>	domains		= new ArrayList<>(0);

	/**
	 * Simple XML calls this once the element has been read. With number="4" and three domain
	 * entries, a severe message is logged when verification is on, and number becomes 3. With no
	 * domain entries the declared number is kept, so number="4" still reports 4.
	 */
	@SuppressWarnings("javadoc")
	@Commit
	public void commit() {
		// Verify the defined number and replace it with the count of the specified domains.
		if (!this.domains.isEmpty()) {
			if (SWToolsProperties.isVerificationOn()) {
				if (this.number != null && this.number.intValue() != domains.size()) {
					LOGGER.severe(
							new StringBuilder().append("The \"number\" of domains does not match with the count of specified domains. ").append("Do either remove the domains number, or change its value to: ").append(domains.size()).toString());
				}
			}
			this.number = domains.size();
		}
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		// The stored count takes precedence; setNumber can later make it differ from the list
		// size.
		return this.number != null ? this.number.intValue() : domains.size();
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(final int number) {
		this.number = number;
	}

	/**
	 * @return the domains
	 */
	public List<Domain> getDomains() {
		// Returns the live list, so changes made by callers alter this element.
		return this.domains;
	}

	/**
	 * @param domains
	 *            the domains to set
	 */
	public void setDomains(final List<Domain> domains) {
		// Copies the argument, so later changes to the caller's list are not seen here.
		this.domains = new ArrayList<>(domains);
	}

	/**
	 * Returns the visible property.
	 *
	 */
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Sets the visible property.
	 *
	 */
	public void setVisible(final boolean value) {
		this.visible = value;
	}


	@Override
	public int hashCode() {
		return Objects.hash(domains, number, visible);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!getClass().equals(obj.getClass())) {
			return false;
		}

		final Domains other = (Domains) obj;
		if (Objects.equals(number, other.number) && domains.equals(other.domains) && visible == other.visible) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		// Shows the stored number, which may be null, and only the leading domains via firstN with
		// 3.
		return String.format("%s [%s=%s, domains=%s]", Domains.class.getSimpleName(), //
				"number", this.number, //
				CollectionsUtils.firstN(domains, 3));
	}

} // class
