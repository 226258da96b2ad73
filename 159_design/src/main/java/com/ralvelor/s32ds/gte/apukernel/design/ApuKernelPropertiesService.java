package com.ralvelor.s32ds.gte.apukernel.design;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.gte.apukernel.ApuChunkSize;
import com.ralvelor.s32ds.gte.apukernel.ApuDataScale;
import com.ralvelor.s32ds.gte.apukernel.ApuDataTiling;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelFactory;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;
import com.ralvelor.s32ds.gte.apukernel.provider.ApuKernelEditPlugin;
import com.ralvelor.s32ds.gte.apukernel.util.ApuKernelHelper;

import java.util.Comparator;
import java.util.List;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Service provider for apukernel design Sirius sections.
 */
public class ApuKernelPropertiesService {

    /**
     * Adds a new kernel info.
     * 
     * @param apuKernelSource
     *            the root semantic element
     * @return the new created kernel info
     */
    public Object addKernelInfo(ApuKernelSource apuKernelSource) {
        // The name is derived from the names already used by the source's kernel infos, starting
        // from the base "additional_apu_user_kernel".
        String newKernelInfoName = EObjects.proposeNextValue(apuKernelSource.getKernelInfos(),
                ApuKernelPackage.Literals.APU_KERNEL_INFO__NAME, "additional_apu_user_kernel");

        // The new info is only returned; this method does not add it to the source.
        return ApuKernelInfos.createKernelInfo(newKernelInfoName);
    }

    /**
     * Gets the list of {@link ApuPortType}.
     * 
     * @param eObject
     *            unused
     * @return the list of port types
     */
    public List<ApuPortType> getPortTypes(EObject eObject) {
        // The argument is ignored; this and the other list getters below always return the full
        // literal list of their enum, whatever element asks.
        return ApuPortType.VALUES;
    }

    /**
     * Gets the list of {@link ApuMemoryPart}.
     * 
     * @param eObject
     *            unused
     * @return the list of memory parts
     */
    public List<ApuMemoryPart> getMemoryParts(EObject eObject) {
        return ApuMemoryPart.VALUES;
    }

    /**
     * Gets the list of {@link ApuDataTiling}.
     * 
     * @param eObject
     *            unused
     * @return the list of data tiling for input/output
     */
    public List<ApuDataTiling> getDataTilings(EObject eObject) {
        return ApuDataTiling.VALUES;
    }

    /**
     * Gets the list of {@link ApuDataScale}.
     * 
     * @param eObject
     *            unused
     * @return the list of data scales for input/output
     */
    public List<ApuDataScale> getDataScales(EObject eObject) {
        return ApuDataScale.VALUES;
    }

    /**
     * Gets the list of {@link ApuChunkSize}.
     * 
     * @param eObject
     *            unused
     * @return the list of chunk sizes for input/output
     */
    public List<ApuChunkSize> getChunkSizes(EObject eObject) {
        return ApuChunkSize.VALUES;
    }

    /**
     * Gets the list of {@link ApuDataType}.
     * 
     * @param eObject
     *            unused
     * @return the list of data types for factor0 element
     */
    public List<ApuDataType> getE0DataTypes(EObject eObject) {
        return ApuDataType.VALUES;
    }

    /**
     * The port attribute section service for the port type.
     * 
     * @param portInfo
     *            the port info
     * @return the port type
     */
    public ApuPortType getPortType(ApuKernelPortInfo portInfo) {
        // Assumes the port already has its attributes info; a port without one makes this and the
        // other attribute getters throw.
        return portInfo.getPortAttrbutesInfo().getPortType();
    }

    /**
     * The port attribute section service for the memory part.
     * 
     * @param portInfo
     *            the port info
     * @return the memory part
     */
    public ApuMemoryPart getMemoryPart(ApuKernelPortInfo portInfo) {
        return portInfo.getPortAttrbutesInfo().getMemoryPart();
    }

    /**
     * The port attribute section service for the data tiling.
     * 
     * @param portInfo
     *            the port info
     * @return the data tiling
     */
    public ApuDataTiling getDataTiling(ApuKernelPortInfo portInfo) {
        return portInfo.getPortAttrbutesInfo().getDataTiling();
    }

    /**
     * The port attribute section service for the data scale.
     * 
     * @param portInfo
     *            the port info
     * @return the data scale
     */
    public ApuDataScale getDataScale(ApuKernelPortInfo portInfo) {
        return portInfo.getPortAttrbutesInfo().getDataScale();
    }

    /**
     * The port attribute section service for the chunk size.
     * 
     * @param portInfo
     *            the port info
     * @return the chunk size
     */
    public ApuChunkSize getChunkSize(ApuKernelPortInfo portInfo) {
        return portInfo.getPortAttrbutesInfo().getChunkSize();
    }

    /**
     * The port spatial dependency section service for the {@code spatialDepLeft} field.
     * 
     * @param portInfo
     *            the port info
     * @return the left spatial dependency
     */
    public String getSpatialDepLeft(ApuKernelPortInfo portInfo) {
        // Assumes the port already has its spatial dependency info; the four spatial getters all
        // throw without one.
        return portInfo.getPortSpatialDepInfo().getSpatialDepLeft();
    }

    /**
     * The port spatial dependency section service for the {@code spatialDepRight} field.
     * 
     * @param portInfo
     *            the port info
     * @return the right spatial dependency
     */
    public String getSpatialDepRight(ApuKernelPortInfo portInfo) {
        return portInfo.getPortSpatialDepInfo().getSpatialDepRight();
    }

    /**
     * The port spatial dependency section service for the {@code spatialDepBottom} field.
     * 
     * @param portInfo
     *            the port info
     * @return the bottom spatial dependency
     */
    public String getSpatialDepBottom(ApuKernelPortInfo portInfo) {
        return portInfo.getPortSpatialDepInfo().getSpatialDepBottom();
    }

    /**
     * The port spatial dependency section service for the {@code spatialDepTop} field.
     * 
     * @param portInfo
     *            the port info
     * @return the top spatial dependency
     */
    public String getSpatialDepTop(ApuKernelPortInfo portInfo) {
        return portInfo.getPortSpatialDepInfo().getSpatialDepTop();
    }

    /**
     * The port elements section service for the {@code e0DataType} field.
     * 
     * @param portInfo
     *            the port info
     * @return the e0 data type
     */
    public ApuDataType getE0DataType(ApuKernelPortInfo portInfo) {
        // Assumes the port already has its elements info; the element getters all throw without
        // one.
        return portInfo.getPortElementsInfo().getE0DataType();
    }

    /**
     * The port elements section service for the {@code e0SizeX} field.
     * 
     * @param portInfo
     *            the port info
     * @return the e0 x size
     */
    public String getE0SizeX(ApuKernelPortInfo portInfo) {
        return portInfo.getPortElementsInfo().getE0SizeX();
    }

    /**
     * The port elements section service for the {@code e0SizeY} field.
     * 
     * @param portInfo
     *            the port info
     * @return the e0 y size
     */
    public String getE0SizeY(ApuKernelPortInfo portInfo) {
        return portInfo.getPortElementsInfo().getE0SizeY();
    }

    /**
     * The port elements section service for the {@code eKSizeX} field.
     * 
     * @param portInfo
     *            the port info
     * @return the ek x size
     */
    public String getEKSizeX(ApuKernelPortInfo portInfo) {
        return portInfo.getPortElementsInfo().getEKSizeX();
    }

    /**
     * The port elements section service for the {@code eKSizeY} field.
     * 
     * @param portInfo
     *            the port info
     * @return the ek y size
     */
    public String getEKSizeY(ApuKernelPortInfo portInfo) {
        return portInfo.getPortElementsInfo().getEKSizeY();
    }

    /**
     * Gets the label representation for {@link ApuPortType}.
     * 
     * @param object
     *            used to display the label representation.
     * @param candidate
     *            the specified {@link ApuPortType}.
     * @return the label representation for {@link ApuPortType}.
     */
    public String getPortTypeLabel(EObject object, Object candidate) {
        // Only the two literals with a translated label are mapped. Any other value falls back to
        // String.valueOf, which yields "null" for a null candidate. The first argument is not
        // used.
        if (candidate instanceof ApuPortType) {
            if (candidate == ApuPortType.ATTR_IN) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuPortType_ATTR_IN_literal");
            }
            if (candidate == ApuPortType.ATTR_OUT) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuPortType_ATTR_OUT_literal");
            }
        }
        return String.valueOf(candidate);
    }

    /**
     * Gets the label representation for {@link ApuMemoryPart}.
     * 
     * @param object
     *            used to display the label representation.
     * @param candidate
     *            the specified {@link ApuMemoryPart}.
     * @return the label representation for {@link ApuMemoryPart}.
     */
    public String getMemoryPartLabel(EObject object, Object candidate) {
        // Same fallback as the port type label: unmatched or null candidates are shown through
        // String.valueOf.
        if (candidate instanceof ApuMemoryPart) {
            if (candidate == ApuMemoryPart.ATTR_CMEM) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuMemoryPart_ATTR_CMEM_literal");
            }
            if (candidate == ApuMemoryPart.ATTR_DMEM) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuMemoryPart_ATTR_DMEM_literal");
            }
        }
        return String.valueOf(candidate);
    }

    /**
     * Gets the label representation for {@link ApuDataTiling}.
     * 
     * @param object
     *            used to display the label representation.
     * @param candidate
     *            the specified {@link ApuDataTiling}.
     * @return the label representation for {@link ApuDataTiling}.
     */
    public String getDataTilingLabel(EObject object, Object candidate) {
        // Same fallback as the port type label: unmatched or null candidates are shown through
        // String.valueOf.
        if (candidate instanceof ApuDataTiling) {
            if (candidate == ApuDataTiling.ATTR_NONSTATIC) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataTiling_ATTR_NONSTATIC_literal");
            }
            if (candidate == ApuDataTiling.ATTR_STATIC) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataTiling_ATTR_STATIC_literal");
            }
        }
        return String.valueOf(candidate);
    }

    /**
     * Gets the label representation for {@link ApuDataScale}.
     * 
     * @param object
     *            used to display the label representation.
     * @param candidate
     *            the specified {@link ApuDataScale}.
     * @return the label representation for {@link ApuDataScale}.
     */
    public String getDataScaleLabel(EObject object, Object candidate) {
        // Same fallback as the port type label: unmatched or null candidates are shown through
        // String.valueOf.
        if (candidate instanceof ApuDataScale) {
            if (candidate == ApuDataScale.ATTR_FIXED) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataScale_ATTR_FIXED_literal");
            }
            if (candidate == ApuDataScale.ATTR_NONFIXED) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataScale_ATTR_NONFIXED_literal");
            }
        }
        return String.valueOf(candidate);
    }

    /**
     * Gets the label representation for {@link ApuDataType}.
     * 
     * @param object
     *            used to display the label representation.
     * @param candidate
     *            the specified {@link ApuDataType}.
     * @return the label representation for {@link ApuDataType}.
     */
    public String getE0DataTypeLabel(EObject object, Object candidate) {
        // Each of the six data types maps to its own translated label; anything else falls back to
        // String.valueOf.
        if (candidate instanceof ApuDataType) {
            if (candidate == ApuDataType.D08S) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataType_d08s_literal");
            }
            if (candidate == ApuDataType.D08U) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataType_d08u_literal");
            }
            if (candidate == ApuDataType.D16S) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataType_d16s_literal");
            }
            if (candidate == ApuDataType.D16U) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataType_d16u_literal");
            }
            if (candidate == ApuDataType.D32S) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataType_d32s_literal");
            }
            if (candidate == ApuDataType.D32U) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuDataType_d32u_literal");
            }
        }
        return String.valueOf(candidate);
    }

    /**
     * Gets the label representation for {@link ApuChunkSize}.
     * 
     * @param object
     *            used to display the label representation.
     * @param candidate
     *            the specified {@link ApuChunkSize}.
     * @return the label representation for {@link ApuChunkSize}.
     */
    public String getChunkSizeLabel(EObject object, Object candidate) {
        // Same fallback as the port type label: unmatched or null candidates are shown through
        // String.valueOf.
        if (candidate instanceof ApuChunkSize) {
            if (candidate == ApuChunkSize.ATTR_FIFO) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuChunkSize_ATTR_FIFO_literal");
            }
            if (candidate == ApuChunkSize.ATTR_REG) {
                return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuChunkSize_ATTR_REG_literal");
            }
        }
        return String.valueOf(candidate);
    }

    /**
     * The select port attribute element section service.
     * 
     * @param portInfo
     *            the port info
     * @return the port attributes info element object
     */
    public ApuKernelPortAttributesInfo getPortAttrInfo(ApuKernelPortInfo portInfo) {
        return portInfo.getPortAttrbutesInfo();
    }

    /**
     * The select port spatial dependency element section service.
     * 
     * @param portInfo
     *            the port info
     * @return the port spatial dependency info element object
     */
    public ApuKernelPortSpatialDepInfo getPortSpatialDepInfo(ApuKernelPortInfo portInfo) {
        return portInfo.getPortSpatialDepInfo();
    }

    /**
     * The select port elements info section service.
     * 
     * @param portInfo
     *            the port info
     * @return the port elements info element object
     */
    public ApuKernelPortElementsInfo getPortElementsInfo(ApuKernelPortInfo portInfo) {
        return portInfo.getPortElementsInfo();
    }

    /**
     * Refresh the underlying kernel information after an update of an object.
     * 
     * @param eObject
     *            the updated object
     */
    public void update(EObject eObject) {
        // The enclosing kernel source is looked up from the updated object; if none is found,
        // nothing is updated.
        ApuKernelSource source = EObjects.eContainer(eObject, ApuKernelSource.class);
        if (source != null) {
            ApuKernelHelper.update(source);
        }
    }

    /**
     * Sorts the apuKernelPortInfo elements by port type, then adds an empty element at the end and removes it again.
     * 
     * @param info
     *            the APU Kernel Info
     * @return the info with elements in correct order
     */
    public ApuKernelInfo sortKernelPortsOrder(ApuKernelInfo info) {

        EList<ApuKernelPortInfo> eList = info.getPortInfos();
        // The sort works in place on the info's own port list, so the returned info is the same
        // object that was passed in.
        ECollections.sort(eList, ApuKernelPortInfoComparator);

        info.getPortInfos().add(ApuKernelFactory.eINSTANCE.createApuKernelPortInfo());
        // eList.size() is read after the add, so this index is that of the element just appended.
        // The add and the remove cancel out, leaving the sorted order as the result.
        info.getPortInfos().remove(eList.size() - 1);
        return info;
    }

    /**
     * Orders kernel ports by the value of their port type.
     */
    private Comparator<ApuKernelPortInfo> ApuKernelPortInfoComparator = new Comparator<ApuKernelPortInfo>() {
        @Override
        public int compare(ApuKernelPortInfo port1, ApuKernelPortInfo port2) {
            // Every port must have a port attributes info with a port type set; a missing one
            // makes the comparison throw a NullPointerException. Ports are ordered by the numeric
            // value of the type literal, not by its name or label.
            Integer i1 = port1.getPortAttrbutesInfo().getPortType().getValue();
            Integer i2 = port2.getPortAttrbutesInfo().getPortType().getValue();

            return i1.compareTo(i2);
        }
    };

}
