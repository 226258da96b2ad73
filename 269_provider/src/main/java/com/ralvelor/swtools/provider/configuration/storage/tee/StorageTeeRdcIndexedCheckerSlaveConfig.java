package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * RDC MRC slave configuration: an RDC checker slave with the index of the region it configures.
 */
@Root(strict = false)
public class StorageTeeRdcIndexedCheckerSlaveConfig extends StorageTeeRdcCheckerSlaveConfig {

  @Attribute(name = StorageTeeIds.INDEX_ID, required = false)
  private int index = 0;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  protected void addUnderlyingYaml(List<IYamlStorable> storable) {
    super.addUnderlyingYaml(storable);
    storable.add(new YamlStorableValue(StorageTeeIds.INDEX_ID, Integer.toString(index)));
  }

  @Override
  protected boolean updatePropertyFromYaml(IYamlStorable yaml) {
    if ((yaml instanceof YamlStorableValue) && yaml.getYamlId().equals(StorageTeeIds.INDEX_ID)) {
      // A non-numeric index throws NumberFormatException.
      setIndex(Integer.parseInt(yaml.getYamlValue()));
      return true;
    }
    return super.updatePropertyFromYaml(yaml);
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + Integer.hashCode(index);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    // super.equals has checked the class, so the cast is safe.
    return index == ((StorageTeeRdcIndexedCheckerSlaveConfig) obj).index;
  }
}
