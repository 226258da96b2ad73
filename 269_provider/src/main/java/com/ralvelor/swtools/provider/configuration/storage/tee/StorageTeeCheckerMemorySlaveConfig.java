/*
 * Holds a checker slave configuration that also owns an optional base memory region, stored under
 * "base_region" in both XML and YAML. It plugs into the base slave class through two hooks. One
 * writes the region into the slave's YAML node, and the other recognises the region when the base
 * parser does not claim a child. The static merge step works on a list of these configs in its
 * given order, folding runs of neighbouring entries into one by growing the first entry's region
 * in place.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeCheckerMemorySlaveConfig extends StorageTeeCheckerSlaveConfig {

  /**
   * Absent when the XML has no base_region element; every accessor below then yields null rather
   * than failing.
   */
  @Nullable
  @Element(name = "base_region", required = false)
  private StorageTeeBaseMemoryRegionConfig memRegion;

  @Nullable
  public StorageTeeBaseMemoryRegionConfig getMemRegion() {
    return memRegion;
  }

  public void setMemRegion(@Nullable StorageTeeBaseMemoryRegionConfig memRegion) {
    this.memRegion = memRegion;
  }

  @Nullable
  public BigInteger getMemRegionStart() {
    return Objects.nonNull(memRegion) ? memRegion.getStart() : null;
  }

  @Nullable
  public BigInteger getMemRegionSize() {
    return Objects.nonNull(memRegion) ? memRegion.getSize() : null;
  }

  /**
   * The base class calls this on the "slave" list node, so the region's entries become children of
   * that node.
   */
  @Override
  protected void addUnderlyingYaml(YamlStorableList<IYamlStorable> yamlStorable) {
    if (Objects.nonNull(memRegion)) {
      memRegion.fillYamlStorable(yamlStorable);
    }
  }

  @Override
  protected boolean updatePropertyFromYaml(IYamlStorable yaml) {
    // The base class gets the first chance, so "id" and "domains" are never treated as a region.
    boolean updated = super.updatePropertyFromYaml(yaml);
    if (!updated) {
      final String yamlId = yaml.getYamlId();
      if ((yaml instanceof YamlStorableList) && yamlId.equals("base_region")) {
        StorageTeeBaseMemoryRegionConfig region = new StorageTeeBaseMemoryRegionConfig();
        // A region that fails to parse leaves memRegion unchanged and returns false, which makes
        // the whole updateFromYamlStorable report failure.
        if (region.updateFromYamlStorable(yaml)) {
          this.setMemRegion(region);
          updated = true;
        }
      }
    }
    return updated;
  }


  /**
   * The list must support Iterator.remove. Each kept entry stays the anchor, so a run of mergeable
   * entries collapses into its first one. For example, with region sizes 256, 512 and 128, all
   * passing canMerge against the anchor in turn, the first entry ends with size 896 and the other
   * two are removed. The anchor's region object is changed in place.
   */
  public static void mergeSlavesStorages(List<StorageTeeCheckerMemorySlaveConfig> storagesSlaves) {
    Iterator<StorageTeeCheckerMemorySlaveConfig> iterator = storagesSlaves.iterator();

    if (iterator.hasNext()) {
      StorageTeeCheckerMemorySlaveConfig previousStorage = iterator.next();

      while (iterator.hasNext()) {
        StorageTeeCheckerMemorySlaveConfig currentStorage = iterator.next();
        if (canMerge(previousStorage, currentStorage)) {
          StorageTeeBaseMemoryRegionConfig previousMemRegion = previousStorage.getMemRegion();
          StorageTeeBaseMemoryRegionConfig currentMemRegion = currentStorage.getMemRegion();
          // canMerge has already rejected null regions, so these asserts only record that fact.
          assert previousMemRegion != null;
          assert currentMemRegion != null;
          previousMemRegion.setSize(previousMemRegion.getSize().add(currentMemRegion.getSize()));
          iterator.remove();
        } else {
          // When a merge is not possible, the current entry becomes the new anchor, so only direct
          // neighbours in list order are ever combined.
          previousStorage = currentStorage;
        }
      }
    }
  }

  private static boolean canMerge(
      StorageTeeCheckerMemorySlaveConfig firstStorage,
      StorageTeeCheckerMemorySlaveConfig secondStorage) {
    StorageTeeBaseMemoryRegionConfig currentMemRegion = secondStorage.getMemRegion();
    StorageTeeBaseMemoryRegionConfig previousMemRegion = firstStorage.getMemRegion();
    // Both regions must exist and BigIntRegion.follows must hold for the second after the first.
    // The slave ids must also match, with two nulls counting as equal, and the domain lists must
    // be equal element by element in the same order.
    if ((Objects.nonNull(currentMemRegion))
        && (Objects.nonNull(previousMemRegion))
        && (BigIntRegion.create(currentMemRegion.getStart(), currentMemRegion.getSize())
            .follows(BigIntRegion.create(previousMemRegion.getStart(), previousMemRegion.getSize())))
        && (Objects.equals(secondStorage.getSlaveId(), firstStorage.getSlaveId()))
        && (secondStorage.getSlaveDomains().equals(firstStorage.getSlaveDomains()))) {
      return true;
    }

    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = prime * super.hashCode();
    result = prime * result + Objects.hash(memRegion);
    return result;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    // super.equals already returns false for null and for a different runtime class, so obj is
    // non-null from here on.
    if (!super.equals(obj)) return false;
    assert obj != null;
    if (getClass() != obj.getClass()) return false;
    StorageTeeCheckerMemorySlaveConfig other = (StorageTeeCheckerMemorySlaveConfig) obj;
    return Objects.equals(memRegion, other.memRegion);
  }

  @Override
  public String toString() {
    return String.format(
        "%s [[%s], memRegion=%s]",
        StorageTeeCheckerMemorySlaveConfig.class.getSimpleName(), super.toString(), memRegion);
  }
}
