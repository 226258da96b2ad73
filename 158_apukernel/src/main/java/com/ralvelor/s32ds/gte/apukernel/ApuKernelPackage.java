/*
 * Declares the metadata contract of an EMF package for APU kernel descriptions: six model classes
 * (kernel source, kernel info, port info and three port detail records) and six enumerations.
 * Integer constants give each classifier's ID and, per class, the IDs of its structural features
 * and operations. Getter methods return the matching EClass, EAttribute, EReference and EEnum
 * objects. Literals keeps those same objects as constants, read once from the singleton eINSTANCE,
 * so touching any Literals field first forces the package to initialize.
 */
package com.ralvelor.s32ds.gte.apukernel;

import com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ApuKernelPackage extends EPackage {

	/**
	 * Name, namespace URI and prefix of the package. As with any EMF package, the namespace URI is
	 * the string that identifies this model in serialized files, so changing it affects whether
	 * previously written models can be read back.
	 */
	String eNAME = "apukernel";
	
	String eNS_URI = "http://s32ds.ralvelor.com/apukernel/1.0.0";
	
	String eNS_PREFIX = "com.ralvelor.s32ds.apu";
	
	/**
	 * Singleton package instance, created by ApuKernelPackageImpl.init() when this interface is
	 * initialized. Every Literals constant is read from it.
	 */
	ApuKernelPackage eINSTANCE = ApuKernelPackageImpl.init();
	
	/**
	 * Classifier ID 0 and its feature IDs. Feature IDs count from 0 inside each class, and
	 * FEATURE_COUNT is one past the last, so ORIGIN 0 through VERSION 4 gives 5. An
	 * OPERATION_COUNT of 0 means the class declares no operations.
	 */
	int APU_KERNEL_SOURCE = 0;
	int APU_KERNEL_SOURCE__ORIGIN = 0;
	int APU_KERNEL_SOURCE__CATEGORY = 1;
	int APU_KERNEL_SOURCE__INCLUDE = 2;
	int APU_KERNEL_SOURCE__KERNEL_INFOS = 3;
	int APU_KERNEL_SOURCE__VERSION = 4;
	int APU_KERNEL_SOURCE_FEATURE_COUNT = 5;
	int APU_KERNEL_SOURCE_OPERATION_COUNT = 0;

	/**
	 * Classifier 1: NAME and ALIAS are attributes and SOURCE and PORT_INFOS are references, as the
	 * typed getters below show.
	 */
	int APU_KERNEL_INFO = 1;
	int APU_KERNEL_INFO__NAME = 0;
	int APU_KERNEL_INFO__ALIAS = 1;
	int APU_KERNEL_INFO__SOURCE = 2;
	int APU_KERNEL_INFO__PORT_INFOS = 3;
	int APU_KERNEL_INFO_FEATURE_COUNT = 4;
	/**
	 * Operation IDs are numbered from 0 separately from feature IDs, so GET_ALIAS and NAME can
	 * both be 0 without conflict. OPERATION_COUNT 4 is one past GET_PORTS.
	 */
	int APU_KERNEL_INFO___GET_ALIAS = 0;
	int APU_KERNEL_INFO___GET_NAME = 1;
	int APU_KERNEL_INFO___GET_IDENTIFIER = 2;
	int APU_KERNEL_INFO___GET_PORTS = 3;
	int APU_KERNEL_INFO_OPERATION_COUNT = 4;

	/**
	 * Classifier 2 has six features: NAME and ALIAS are attributes and the other four are
	 * references, per the getters. Its four operations use their own numbering from 0.
	 */
	int APU_KERNEL_PORT_INFO = 2;
	int APU_KERNEL_PORT_INFO__NAME = 0;
	int APU_KERNEL_PORT_INFO__ALIAS = 1;
	int APU_KERNEL_PORT_INFO__KERNEL_INFO = 2;
	int APU_KERNEL_PORT_INFO__PORT_ELEMENTS_INFO = 3;
	int APU_KERNEL_PORT_INFO__PORT_SPATIAL_DEP_INFO = 4;
	int APU_KERNEL_PORT_INFO__PORT_ATTRBUTES_INFO = 5;
	int APU_KERNEL_PORT_INFO_FEATURE_COUNT = 6;
	int APU_KERNEL_PORT_INFO___GET_ALIAS = 0;
	int APU_KERNEL_PORT_INFO___GET_NAME = 1;
	int APU_KERNEL_PORT_INFO___GET_IDENTIFIER = 2;
	int APU_KERNEL_PORT_INFO___GET_NODE = 3;
	int APU_KERNEL_PORT_INFO_OPERATION_COUNT = 4;

	/**
	 * Classifier 3: one ApuDataType attribute and four size attributes, giving a feature count of
	 * 5. The sizes are held as strings.
	 */
	int APU_KERNEL_PORT_ELEMENTS_INFO = 3;
	int APU_KERNEL_PORT_ELEMENTS_INFO__E0_DATA_TYPE = 0;
	int APU_KERNEL_PORT_ELEMENTS_INFO__E0_SIZE_X = 1;
	int APU_KERNEL_PORT_ELEMENTS_INFO__E0_SIZE_Y = 2;
	int APU_KERNEL_PORT_ELEMENTS_INFO__EK_SIZE_X = 3;
	int APU_KERNEL_PORT_ELEMENTS_INFO__EK_SIZE_Y = 4;
	int APU_KERNEL_PORT_ELEMENTS_INFO_FEATURE_COUNT = 5;
	int APU_KERNEL_PORT_ELEMENTS_INFO_OPERATION_COUNT = 0;

	/**
	 * Classifier 4: four string attributes for left, right, top and bottom, with IDs 0 to 3.
	 */
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO = 4;
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_LEFT = 0;
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_RIGHT = 1;
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_TOP = 2;
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_BOTTOM = 3;
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO_FEATURE_COUNT = 4;
	int APU_KERNEL_PORT_SPATIAL_DEP_INFO_OPERATION_COUNT = 0;

	/**
	 * Classifier 5: five enum-valued attributes with IDs 0 to 4, in the order PORT_TYPE,
	 * MEMORY_PART, DATA_TILING, DATA_SCALE, CHUNK_SIZE.
	 */
	int APU_KERNEL_PORT_ATTRIBUTES_INFO = 5;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO__PORT_TYPE = 0;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO__MEMORY_PART = 1;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO__DATA_TILING = 2;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO__DATA_SCALE = 3;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO__CHUNK_SIZE = 4;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO_FEATURE_COUNT = 5;
	int APU_KERNEL_PORT_ATTRIBUTES_INFO_OPERATION_COUNT = 0;

	/**
	 * Enumerations continue the classifier numbering after the six classes, taking IDs 6 to 11.
	 * They have no feature or operation constants.
	 */
	int APU_PORT_TYPE = 6;
	int APU_MEMORY_PART = 7;
	int APU_DATA_TILING = 8;
	int APU_DATA_SCALE = 9;
	int APU_CHUNK_SIZE = 10;
	int APU_DATA_TYPE = 11;

	/**
	 * Accessors for the metamodel objects of each class and feature. The part after the underscore
	 * names the feature within its class.
	 */
	EClass getApuKernelSource();

	EAttribute getApuKernelSource_Origin();

	EAttribute getApuKernelSource_Category();

	EAttribute getApuKernelSource_Include();

	EReference getApuKernelSource_KernelInfos();

	EAttribute getApuKernelSource_Version();

	EClass getApuKernelInfo();

	EAttribute getApuKernelInfo_Name();

	EAttribute getApuKernelInfo_Alias();

	EReference getApuKernelInfo_Source();

	EReference getApuKernelInfo_PortInfos();

	EClass getApuKernelPortInfo();

	EReference getApuKernelPortInfo_KernelInfo();

	EReference getApuKernelPortInfo_PortElementsInfo();

	EReference getApuKernelPortInfo_PortSpatialDepInfo();

	EReference getApuKernelPortInfo_PortAttrbutesInfo();

	EClass getApuKernelPortElementsInfo();

	EAttribute getApuKernelPortElementsInfo_E0DataType();

	EAttribute getApuKernelPortElementsInfo_E0SizeX();

	EAttribute getApuKernelPortElementsInfo_E0SizeY();

	EAttribute getApuKernelPortElementsInfo_EKSizeX();

	EAttribute getApuKernelPortElementsInfo_EKSizeY();

	EClass getApuKernelPortSpatialDepInfo();

	EAttribute getApuKernelPortSpatialDepInfo_SpatialDepLeft();

	EAttribute getApuKernelPortSpatialDepInfo_SpatialDepRight();

	EAttribute getApuKernelPortSpatialDepInfo_SpatialDepTop();

	EAttribute getApuKernelPortSpatialDepInfo_SpatialDepBottom();

	EClass getApuKernelPortAttributesInfo();

	EAttribute getApuKernelPortAttributesInfo_PortType();

	EAttribute getApuKernelPortAttributesInfo_MemoryPart();

	EAttribute getApuKernelPortAttributesInfo_DataTiling();

	EAttribute getApuKernelPortAttributesInfo_DataScale();

	EAttribute getApuKernelPortAttributesInfo_ChunkSize();

	/**
	 * Port info's name and alias accessors are declared after all the other class accessors, but
	 * their feature IDs are still 0 and 1 under APU_KERNEL_PORT_INFO.
	 */
	EAttribute getApuKernelPortInfo_Name();

	EAttribute getApuKernelPortInfo_Alias();

	EEnum getApuPortType();

	EEnum getApuMemoryPart();

	EEnum getApuDataTiling();

	EEnum getApuDataScale();

	EEnum getApuChunkSize();

	EEnum getApuDataType();

	/**
	 * Factory for instances of this package's classes. ApuKernelPortInfos reaches it through
	 * ApuKernelFactory.eINSTANCE.
	 */
	ApuKernelFactory getApuKernelFactory();

	/**
	 * Each constant is fetched once from eINSTANCE when Literals is initialized. Code can then
	 * use, for example, Literals.APU_KERNEL_INFO__NAME directly instead of calling the getter each
	 * time.
	 */
	public interface Literals {
		EClass APU_KERNEL_SOURCE = ApuKernelPackage.eINSTANCE.getApuKernelSource();
		EAttribute APU_KERNEL_SOURCE__ORIGIN = ApuKernelPackage.eINSTANCE.getApuKernelSource_Origin();
		EAttribute APU_KERNEL_SOURCE__CATEGORY = ApuKernelPackage.eINSTANCE.getApuKernelSource_Category();
		EAttribute APU_KERNEL_SOURCE__INCLUDE = ApuKernelPackage.eINSTANCE.getApuKernelSource_Include();
		EReference APU_KERNEL_SOURCE__KERNEL_INFOS = ApuKernelPackage.eINSTANCE.getApuKernelSource_KernelInfos();
		EAttribute APU_KERNEL_SOURCE__VERSION = ApuKernelPackage.eINSTANCE.getApuKernelSource_Version();
		EClass APU_KERNEL_INFO = ApuKernelPackage.eINSTANCE.getApuKernelInfo();
		EAttribute APU_KERNEL_INFO__NAME = ApuKernelPackage.eINSTANCE.getApuKernelInfo_Name();
		EAttribute APU_KERNEL_INFO__ALIAS = ApuKernelPackage.eINSTANCE.getApuKernelInfo_Alias();
		EReference APU_KERNEL_INFO__SOURCE = ApuKernelPackage.eINSTANCE.getApuKernelInfo_Source();
		EReference APU_KERNEL_INFO__PORT_INFOS = ApuKernelPackage.eINSTANCE.getApuKernelInfo_PortInfos();
		EClass APU_KERNEL_PORT_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo();
		EReference APU_KERNEL_PORT_INFO__KERNEL_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo_KernelInfo();
		EReference APU_KERNEL_PORT_INFO__PORT_ELEMENTS_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo_PortElementsInfo();
		EReference APU_KERNEL_PORT_INFO__PORT_SPATIAL_DEP_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo_PortSpatialDepInfo();
		EReference APU_KERNEL_PORT_INFO__PORT_ATTRBUTES_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo_PortAttrbutesInfo();
		EClass APU_KERNEL_PORT_ELEMENTS_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo();
		EAttribute APU_KERNEL_PORT_ELEMENTS_INFO__E0_DATA_TYPE = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo_E0DataType();
		EAttribute APU_KERNEL_PORT_ELEMENTS_INFO__E0_SIZE_X = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo_E0SizeX();
		EAttribute APU_KERNEL_PORT_ELEMENTS_INFO__E0_SIZE_Y = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo_E0SizeY();
		EAttribute APU_KERNEL_PORT_ELEMENTS_INFO__EK_SIZE_X = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo_EKSizeX();
		EAttribute APU_KERNEL_PORT_ELEMENTS_INFO__EK_SIZE_Y = ApuKernelPackage.eINSTANCE.getApuKernelPortElementsInfo_EKSizeY();
		EClass APU_KERNEL_PORT_SPATIAL_DEP_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortSpatialDepInfo();
		EAttribute APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_LEFT = ApuKernelPackage.eINSTANCE.getApuKernelPortSpatialDepInfo_SpatialDepLeft();
		EAttribute APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_RIGHT = ApuKernelPackage.eINSTANCE.getApuKernelPortSpatialDepInfo_SpatialDepRight();
		EAttribute APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_TOP = ApuKernelPackage.eINSTANCE.getApuKernelPortSpatialDepInfo_SpatialDepTop();
		EAttribute APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_BOTTOM = ApuKernelPackage.eINSTANCE.getApuKernelPortSpatialDepInfo_SpatialDepBottom();
		EClass APU_KERNEL_PORT_ATTRIBUTES_INFO = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo();
		EAttribute APU_KERNEL_PORT_ATTRIBUTES_INFO__PORT_TYPE = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo_PortType();
		EAttribute APU_KERNEL_PORT_ATTRIBUTES_INFO__MEMORY_PART = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo_MemoryPart();
		EAttribute APU_KERNEL_PORT_ATTRIBUTES_INFO__DATA_TILING = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo_DataTiling();
		EAttribute APU_KERNEL_PORT_ATTRIBUTES_INFO__DATA_SCALE = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo_DataScale();
		EAttribute APU_KERNEL_PORT_ATTRIBUTES_INFO__CHUNK_SIZE = ApuKernelPackage.eINSTANCE.getApuKernelPortAttributesInfo_ChunkSize();
		EAttribute APU_KERNEL_PORT_INFO__NAME = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo_Name();
		EAttribute APU_KERNEL_PORT_INFO__ALIAS = ApuKernelPackage.eINSTANCE.getApuKernelPortInfo_Alias();
		EEnum APU_PORT_TYPE = ApuKernelPackage.eINSTANCE.getApuPortType();
		EEnum APU_MEMORY_PART = ApuKernelPackage.eINSTANCE.getApuMemoryPart();
		EEnum APU_DATA_TILING = ApuKernelPackage.eINSTANCE.getApuDataTiling();
		EEnum APU_DATA_SCALE = ApuKernelPackage.eINSTANCE.getApuDataScale();
		EEnum APU_CHUNK_SIZE = ApuKernelPackage.eINSTANCE.getApuChunkSize();
		EEnum APU_DATA_TYPE = ApuKernelPackage.eINSTANCE.getApuDataType();
	}
}
