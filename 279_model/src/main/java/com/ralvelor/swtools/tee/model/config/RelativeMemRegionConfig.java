/*
 * Wraps a MemRegionConfig whose start, end and size are offsets inside one IMemoryArea, and
 * forwards region, security level, template, index, enablement and ghost-config calls to it. The
 * bounded setters clamp values against the memory's size, and the absolute setters subtract the
 * memory's base address to get an offset. A copy made by the copy constructor or createDeepCopy
 * rebuilds the wrapped config according to its concrete subtype and takes over the source's
 * origin, which for a new instance is the instance itself. Comparison, grouping and the label all
 * use the memory first and then the offset.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeBaseMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class RelativeMemRegionConfig implements IMemRegionConfig, IIndexable, IDisableableConfig
{
    /**
     * Holds the offsets relative to memory; most getters and setters below simply delegate to it.
     */
    MemRegionConfig memRegionConfig;
    IMemoryArea memory;
    /**
     * Extra areas added through addMemoryAreas; the copy constructor assigns this same list
     * object, so additions made through a copy also show in its source.
     */
    List<IMemoryArea> memoryAreas = new ArrayList<>();
    @Nullable
    Area area;
    AttributionUnitType attrUnitType;
    /**
     * Starts as this instance; the copy constructor replaces it with the source's origin, so a
     * chain of copies keeps pointing at the first instance.
     */
    private RelativeMemRegionConfig origin = this;

    public RelativeMemRegionConfig(IMemoryArea memory, @Nullable Area area, MemRegionConfig memRegionConfig)
    {
        this.memory = memory;
        this.area = area;
        this.memRegionConfig = memRegionConfig;
        this.attrUnitType = memRegionConfig.getAttrUnitType();
    }

    public RelativeMemRegionConfig(AttributionUnitType attrUnitType, IMemoryArea memory, @Nullable Area area, BigInteger offset,
            BigInteger size, ISecurityLevel securityLevel, @Nullable TemplateConfig templateConfig)
    {
        this.memory = memory;
        this.area = area;
        this.attrUnitType = attrUnitType;
        // getSlave() returns the area field, so area must already be assigned above for the
        // wrapped config to receive it.
        this.memRegionConfig = new MemRegionConfig(attrUnitType, offset, size, securityLevel, getSlave(), templateConfig);
    }

    public RelativeMemRegionConfig(AttributionUnitType attrUnitType, IMemoryArea memory, @Nullable Area area, BigIntRegion region,
            ISecurityLevel securityLevel, @Nullable TemplateConfig templateConfig)
    {
        this.memory = memory;
        this.area = area;
        this.attrUnitType = attrUnitType;
        // Same ordering rule as the offset/size constructor: area is set before getSlave() is
        // passed on.
        this.memRegionConfig = new MemRegionConfig(attrUnitType, region, securityLevel, getSlave(), templateConfig);

    }

    public RelativeMemRegionConfig(RelativeMemRegionConfig configToCopy)
    {
        memory = configToCopy.memory;
        memoryAreas = configToCopy.memoryAreas;
        area = configToCopy.area;
        attrUnitType = configToCopy.getAttrUnitType();
        // The wrapped config is rebuilt by its concrete subtype so that a TrdcMrc config keeps its
        // index and domain id and a disableable config keeps its index; any other config gets a
        // plain MemRegionConfig copy.
        if (configToCopy.memRegionConfig instanceof TrdcMrcMemRegionConfig)
        {
            int domainId = ((TrdcMrcMemRegionConfig)configToCopy.memRegionConfig).getDomainId();
            memRegionConfig =
                    new TrdcMrcMemRegionConfig(configToCopy.memRegionConfig, configToCopy.memRegionConfig.getIndex(), domainId);
        }
        else if (configToCopy.memRegionConfig instanceof DisableableMemRegionConfig)
        {
            memRegionConfig = new DisableableMemRegionConfig(configToCopy.memRegionConfig, configToCopy.memRegionConfig.getIndex());
        }
        else
        {
            memRegionConfig = new MemRegionConfig(configToCopy.memRegionConfig);
        }
        setOrigin(configToCopy.getOrigin());
    }

    public void applyToStorage(StorageTeeBaseMemoryRegionConfig storage)
    {
        // Both values are offsets within the memory, not absolute addresses.
        storage.setSize(getSize());
        storage.setStart(getStartAddr());
    }

    @Override
    public BigInteger getStartAddr()
    {
        return memRegionConfig.getStartAddr();
    }

    @Override
    public BigInteger getSize()
    {
        return memRegionConfig.getSize();
    }

    @Override
    public BigInteger getEndAddr()
    {
        return memRegionConfig.getEndAddr();
    }

    @Override
    public boolean isValid()
    {
        return memRegionConfig.isValid();
    }

    @Override
    public BigIntRegion getRegion()
    {
        return memRegionConfig.getRegion();
    }

    @Override
    public ISecurityLevel getSecurityLevel()
    {
        return memRegionConfig.getSecurityLevel();
    }

    public IMemoryArea getMemory()
    {
        return memory;
    }

    public List<IMemoryArea> getMemoryAreas()
    {
        return memoryAreas;
    }

    public void addMemoryAreas(List<IMemoryArea> memAreas)
    {
        this.memoryAreas.addAll(memAreas);
    }

    public void setMemory(IMemoryArea memory)
    {
        this.memory = memory;
    }

    @Override
    public void setRegion(BigIntRegion region)
    {
        memRegionConfig.setRegion(region);
    }

    @Override
    public void setSecurityLevel(ISecurityLevel securityLevel)
    {
        memRegionConfig.setSecurityLevel(securityLevel);
    }

    @Override
    public void setStartAddr(BigInteger startAddr)
    {
        memRegionConfig.setStartAddr(startAddr);
    }

    @Override
    public void setBoundedStartAddr(BigInteger startAddr)
    {
        // The start is clamped to memory size - 1. If start + size then passes the memory size,
        // the size is cut to memory size - start before the start is written.
        BigInteger newAddr = startAddr.compareTo(memory.getSize()) < 0 ? startAddr : memory.getSize().subtract(BigInteger.ONE);

        // Example with a memory of size 0x1000, a size of 0x200 and a requested start of 0xF00:
        // 0xF00 + 0x200 = 0x1100 > 0x1000, so the size becomes 0x100 before the start is set to
        // 0xF00.
        if (newAddr.add(getSize()).compareTo(memory.getSize()) > 0)
        {
            setSize(memory.getSize().subtract(newAddr));
        }

        setStartAddr(newAddr);
    }

    public void setAbsStartAddr(BigInteger startAddr)
    {
        // Turns an absolute address into an offset. With a memory base of 0x20000000 and an
        // address of 0x20000400, the stored start is 0x400.
        memRegionConfig.setStartAddr(startAddr.subtract(memory.getAddress()));
    }

    public void setOffset(BigInteger offset)
    {
        // The offset is stored as given, with no clamping against the memory size.
        memRegionConfig.setStartAddr(offset);
    }

    @Override
    public void setEndAddr(BigInteger endAddr)
    {
        memRegionConfig.setEndAddr(endAddr);
    }

    @Override
    public void setBoundedEndAddr(BigInteger endAddr)
    {
        // The end is clamped to memory size - 1. If end - size would fall below zero, the size is
        // cut to end + 1 so that the span does not reach past offset 0. Example: memory 0x1000,
        // size 0x800, end 0x400 gives 0x400 - 0x800 < 0, so the size becomes 0x401.
        BigInteger newAddr = endAddr.compareTo(memory.getSize()) < 0 ? endAddr : memory.getSize().subtract(BigInteger.ONE);

        if (newAddr.subtract(getSize()).compareTo(BigInteger.ZERO) < 0)
        {
            setSize(newAddr.add(BigInteger.ONE));
        }

        setEndAddr(newAddr);
    }

    public void setAbsEndAddr(BigInteger endAddr)
    {
        // Same conversion as setAbsStartAddr: the memory's base address is subtracted to get the
        // end offset.
        memRegionConfig.setEndAddr(endAddr.subtract(memory.getAddress()));
    }

    @Override
    public void setSize(BigInteger size)
    {
        memRegionConfig.setSize(size);

    }

    @Override
    public void setBoundedSize(BigInteger size)
    {
        // The size is capped at the memory size. If start + size passes the memory size, the size
        // becomes memory size - start.
        BigInteger newSize = size.compareTo(memory.getSize()) <= 0 ? size : memory.getSize();

        // Example: memory 0x1000, start 0xC00, requested size 0x2000. The size is first capped to
        // 0x1000, then 0xC00 + 0x1000 > 0x1000, so the size becomes 0x400.
        if (getStartAddr().add(newSize).compareTo(memory.getSize()) > 0)
        {
            setSize(memory.getSize().subtract(getStartAddr()));
        }
        else
        {
            setSize(newSize);
        }
    }

    @Override
    public int compareStartAddresses(IMemRegionConfig o)
    {
        // Two relative configs are ordered by their memory's base address and then by their
        // offset. Any other kind of config falls back to the wrapped config's comparison, which
        // sees only this config's offsets.
        if (o instanceof RelativeMemRegionConfig)
        {
            int result = this.getMemory().getAddress().compareTo(((RelativeMemRegionConfig)o).getMemory().getAddress());
            if (result == 0)
            {
                result = this.getStartAddr().compareTo(((RelativeMemRegionConfig)o).getStartAddr());
            }
            return result;
        }
        return memRegionConfig.compareStartAddresses(o);
    }

    @Override
    public @Nullable Area getSlave()
    {
        return area;
    }

    /**
     * Sets the area returned by {@link #getSlave()}
     * 
     * @param area the area, may be {@code null}
     */
    public void setArea(@Nullable Area area)
    {
        this.area = area;
    }

    /**
     * Groups a list of {@link RelativeMemRegionConfig}s to lists of the same indexed by the {@link RelativeMemRegionConfig#memory}
     * 
     * @param relativeMemRegionConfigs the list of {@link RelativeMemRegionConfig} to be grouped
     * @return a {@link Map}, where the keys are the {@link IMemoryArea} of each of the {@link RelativeMemRegionConfig}s, and the
     *         values are lists of the same {@link RelativeMemRegionConfig} whose memory are the key of the pair.
     */
    public static Map<IMemoryArea, List<RelativeMemRegionConfig>> getRegionsByMemories(
            Collection<RelativeMemRegionConfig> relativeMemRegionConfigs)
    {
        // The LinkedHashMap keeps the keys in the order in which each memory first appears in the
        // input, and an empty collection yields an empty map.
        return relativeMemRegionConfigs.stream()
                         .collect(Collectors.groupingBy(RelativeMemRegionConfig::getMemory, LinkedHashMap::new, Collectors.toList()));
    }

    @Override
    public int hashCode()
    {
        // Uses a subset of the fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(memRegionConfig, memory);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        RelativeMemRegionConfig other = (RelativeMemRegionConfig)obj;
        // Equality also requires the same area and attribution unit type; origin and memoryAreas
        // are not compared.
        if (!Objects.equals(this.memRegionConfig, other.memRegionConfig) ||
                !Objects.equals(this.memory, other.memory) ||
                !Objects.equals(this.area, other.area) ||
                !Objects.equals(this.attrUnitType, other.attrUnitType))
        {
            return false;
        }

        return true;
    }

    @Override
    public @NonNull String toString()
    {
        return String.format("%s [memRegionConfig=%s, memory=%s]", getClass().getSimpleName(), this.memRegionConfig, this.memory);
    }

    @Override
    public AttributionUnitType getAttrUnitType()
    {
        return attrUnitType;
    }

    @Override
    public String getLabel()
    {
        // The label joins the memory's name and the start offset in hex through a localized
        // message pattern.
        return MessageFormat.format(Messages.get().MemoryRegionAtOffset, memory.getName(), this.getStartAddrHex());
    }

    @Override
    public @Nullable TemplateConfig getTemplateConfig()
    {
        return memRegionConfig.getTemplateConfig();
    }

    @Override
    public void setTemplateConfig(@Nullable TemplateConfig templateConfig)
    {
        this.memRegionConfig.setTemplateConfig(templateConfig);
        ;
    }

    @Override
    public void setTemplateConfig(@Nullable TemplateConfig templateConfig, Integer domainIdx)
    {
        this.memRegionConfig.setTemplateConfig(templateConfig, domainIdx);
    }

    @Override
    public @Nullable TemplateConfig getTemplateConfig(Integer domainIdx)
    {
        return this.memRegionConfig.getTemplateConfig(domainIdx);
    }

    @Override
    public TeeGenericProblem.ViewKind getProblemViewKind()
    {
        // Problems raised for this config are shown in the security access configuration view.
        return TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION;
    }

    @Override
    public boolean contains(BigInteger address)
    {
        // The memory is asked for the region it maps that contains the address; if there is none,
        // the result is false.
        BigIntRegion alias = getMemory().findRegionContaining(address);

        if (alias != null)
        {
            /*
             * length are same
             */
            if (getRegion().move(alias.getStart()).contains(address))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getIndex()
    {
        return memRegionConfig.getIndex();
    }

    @Override
    public void setIndex(int index)
    {
        this.memRegionConfig.setIndex(index);
    }

    @Override
    public boolean isEnabled()
    {
        return memRegionConfig.isEnabled();
    }

    @Override
    public RelativeMemRegionConfig getOrigin()
    {
        return origin;
    }

    @Override
    public ISlaveConfig createDeepCopy()
    {
        // The copy gets a new wrapped config but shares memory, area and the memoryAreas list with
        // this instance.
        return new RelativeMemRegionConfig(this);
    }

    public void setOrigin(RelativeMemRegionConfig origin)
    {
        this.origin = origin;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Nothing happens when the state already matches. The assert requires a disableable
        // wrapped config; with assertions disabled, a request on any other config type is ignored.
        if (this.isEnabled() != enabled)
        {
            assert memRegionConfig instanceof IDisableableConfig;
            if (memRegionConfig instanceof IDisableableConfig)
            {
                ((IDisableableConfig)memRegionConfig).setEnabled(enabled);
            }
        }
    }

    @Override
    public void addGhostConfig(IMemRegionConfig ghostConfig)
    {
        memRegionConfig.addGhostConfig(ghostConfig);

    }

    @Override
    public List<IMemRegionConfig> getGhostConfigs()
    {
        // Ghost configs live on the wrapped config, so a copy's list comes from the copy's own
        // rebuilt config.
        return memRegionConfig.getGhostConfigs();
    }

    public MemRegionConfig getMemRegionConfig()
    {
        // The returned object is the live wrapped config, so changes made through it also change
        // this wrapper's region, index and template.
        return memRegionConfig;
    }
}
