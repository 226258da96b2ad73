/*
 * Bonded pin that adds to IPin its package placement: start, end and label coordinate strings, the
 * package side, a power group name and a configuredByCore string list. It also links to a
 * ConfiguredPin object through a setter and getter pair.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.List;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredPin;

public interface IPinType extends IPin {

	public String getCoords();

	public void setCoords(final String coords);

	public String getCoordsEnd();

	public void setCoordsEnd(final String coordsEnd);

	public String getCoordsLabel();

	public void setCoordsLabel(final String coordsLabel);

	public String getPowerGroup();

	public void setPowerGroup(final String powerGroup);

	List<String> getConfiguredByCore();

	void setConfiguredByCore(List<String> value);

	PackageSide getSide();

	void setSide(PackageSide value);

	/**
	 * side is unsettable, so isSetSide separates an explicitly assigned PackageSide from no side
	 * at all.
	 */
	void unsetSide();

	boolean isSetSide();

	/**
	 * Ties this model pin to a ConfiguredPin from the pins model package; the interface states no
	 * rule on when this link is set.
	 */
	void setConfigurator(ConfiguredPin configurator);

	ConfiguredPin getConfigurator();

}
