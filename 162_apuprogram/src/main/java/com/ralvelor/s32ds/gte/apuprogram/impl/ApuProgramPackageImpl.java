package com.ralvelor.s32ds.gte.apuprogram.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuColorType;
import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumber;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointer;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.ApuUnit;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.UmatDataType;
import com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramValidator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class ApuProgramPackageImpl extends EPackageImpl implements ApuProgramPackage {
	private EClass apuDataArgumentEClass = null;
	private EClass apuDataDescriptorEClass = null;
	private EClass apuRoiEClass = null;
	private EClass apuDefineEClass = null;
	private EClass apuVariableEClass = null;
	private EClass apuProgramEClass = null;
	private EClass apuProgramPortEClass = null;
	private EClass apuProgramInletEClass = null;
	private EClass apuProgramOutletEClass = null;
	private EClass apuImageEClass = null;
	private EClass apuImageInletEClass = null;
	private EClass apuImageOutletEClass = null;
	private EClass apuNumberEClass = null;
	private EClass apuNumberInletEClass = null;
	private EClass apuNumberOutletEClass = null;
	private EClass apuPointerEClass = null;
	private EClass apuPointerInletEClass = null;
	private EClass apuPointerOutletEClass = null;
	private EClass apuProcessEClass = null;
	private EClass apuProcessPortEClass = null;
	private EClass apuProcessIndirectEClass = null;
	private EClass apuProcessInputEClass = null;
	private EClass apuProcessOutputEClass = null;
	private EEnum apuColorTypeEEnum = null;
	private EEnum apuCpuTypeEEnum = null;
	private EEnum apuUnitEEnum = null;
	private EEnum umatDataTypeEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#eNS_URI
	 * @see #init()
	 * @generated NOT
	 */
	private ApuProgramPackageImpl() {
		super("http://s32ds.ralvelor.com/apuprogram/1.0.0", ApuProgramFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all dependent packages before doing anything else.
	 * This method drives initialization for interdependent packages directly, in parallel with this package itself.
	 * <p>Of this package and its interdependencies, all packages which have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps: meta-model objects for all of the packages are created before any are initialized,
	 * since one package's meta-model objects may refer to those of another.
	 * <p>Invocation of this method will not affect any packages that have already been initialized.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated NOT
	 */
	public static ApuProgramPackage init() {
		if (isInited) return (ApuProgramPackage) EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apuprogram/1.0.0");

		// Obtain or create and register package
		ApuProgramPackageImpl theApuProgramPackage = (ApuProgramPackageImpl) (EPackage.Registry.INSTANCE.get("http://s32ds.ralvelor.com/apuprogram/1.0.0") instanceof ApuProgramPackageImpl ? EPackage.Registry.INSTANCE.get("http://s32ds.ralvelor.com/apuprogram/1.0.0") : new ApuProgramPackageImpl());

		isInited = true;

		// Initialize simple dependencies
		ApuGraphPackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theApuProgramPackage.createPackageContents();

		// Initialize created meta-data
		theApuProgramPackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put (theApuProgramPackage, 
				new EValidator.Descriptor() {
			public EValidator getEValidator() {
				return ApuProgramValidator.INSTANCE;
			}
		});

		// Mark meta-data to indicate it can't be changed
		theApuProgramPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://s32ds.ralvelor.com/apuprogram/1.0.0", theApuProgramPackage);
		return theApuProgramPackage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument <em>Data Argument</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument
	 * @generated
	 */
	@Override
	public EClass getApuDataArgument() {
		return apuDataArgumentEClass;
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument#getDataDescriptor <em>Data Descriptor</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Data Descriptor</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument#getDataDescriptor()
	 * @see #getApuDataArgument()
	 * @generated
	 */
	@Override
	public EReference getApuDataArgument_DataDescriptor() {
		return (EReference) apuDataArgumentEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor <em>Data Descriptor</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor
	 * @generated
	 */
	@Override
	public EClass getApuDataDescriptor() {
		return apuDataDescriptorEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getImageWidth <em>Image Width</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Image Width</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getImageWidth()
	 * @see #getApuDataDescriptor()
	 * @generated
	 */
	@Override
	public EAttribute getApuDataDescriptor_ImageWidth() {
		return (EAttribute) apuDataDescriptorEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getImageHeight <em>Image Height</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Image Height</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getImageHeight()
	 * @see #getApuDataDescriptor()
	 * @generated
	 */
	@Override
	public EAttribute getApuDataDescriptor_ImageHeight() {
		return (EAttribute) apuDataDescriptorEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelType <em>Pixel Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Pixel Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelType()
	 * @see #getApuDataDescriptor()
	 * @generated
	 */
	@Override
	public EAttribute getApuDataDescriptor_PixelType() {
		return (EAttribute) apuDataDescriptorEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelWidth <em>Pixel Width</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Pixel Width</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelWidth()
	 * @see #getApuDataDescriptor()
	 * @generated
	 */
	@Override
	public EAttribute getApuDataDescriptor_PixelWidth() {
		return (EAttribute) apuDataDescriptorEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelHeight <em>Pixel Height</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Pixel Height</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelHeight()
	 * @see #getApuDataDescriptor()
	 * @generated
	 */
	@Override
	public EAttribute getApuDataDescriptor_PixelHeight() {
		return (EAttribute) apuDataDescriptorEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getAmount <em>Amount</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Amount</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getAmount()
	 * @see #getApuDataDescriptor()
	 * @generated
	 */
	@Override
	public EAttribute getApuDataDescriptor_Amount() {
		return (EAttribute) apuDataDescriptorEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi <em>Roi</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuRoi
	 * @generated
	 */
	@Override
	public EClass getApuRoi() {
		return apuRoiEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getXOffset <em>XOffset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XOffset</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getXOffset()
	 * @see #getApuRoi()
	 * @generated
	 */
	@Override
	public EAttribute getApuRoi_XOffset() {
		return (EAttribute) apuRoiEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getYOffset <em>YOffset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>YOffset</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getYOffset()
	 * @see #getApuRoi()
	 * @generated
	 */
	@Override
	public EAttribute getApuRoi_YOffset() {
		return (EAttribute) apuRoiEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getWidth <em>Width</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Width</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getWidth()
	 * @see #getApuRoi()
	 * @generated
	 */
	@Override
	public EAttribute getApuRoi_Width() {
		return (EAttribute) apuRoiEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getHeigth <em>Heigth</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Heigth</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuRoi#getHeigth()
	 * @see #getApuRoi()
	 * @generated
	 */
	@Override
	public EAttribute getApuRoi_Heigth() {
		return (EAttribute) apuRoiEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine <em>Define</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDefine
	 * @generated
	 */
	@Override
	public EClass getApuDefine() {
		return apuDefineEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDefine#getName()
	 * @see #getApuDefine()
	 * @generated
	 */
	@Override
	public EAttribute getApuDefine_Name() {
		return (EAttribute) apuDefineEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuDefine#getValue()
	 * @see #getApuDefine()
	 * @generated
	 */
	@Override
	public EAttribute getApuDefine_Value() {
		return (EAttribute) apuDefineEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable <em>Variable</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable
	 * @generated
	 */
	@Override
	public EClass getApuVariable() {
		return apuVariableEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getCpuType <em>Cpu Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Cpu Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getCpuType()
	 * @see #getApuVariable()
	 * @generated
	 */
	@Override
	public EAttribute getApuVariable_CpuType() {
		return (EAttribute) apuVariableEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getName()
	 * @see #getApuVariable()
	 * @generated
	 */
	@Override
	public EAttribute getApuVariable_Name() {
		return (EAttribute) apuVariableEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getQualifier <em>Qualifier</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Qualifier</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getQualifier()
	 * @see #getApuVariable()
	 * @generated
	 */
	@Override
	public EAttribute getApuVariable_Qualifier() {
		return (EAttribute) apuVariableEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#isInitHere <em>Init Here</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Init Here</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable#isInitHere()
	 * @see #getApuVariable()
	 * @generated
	 */
	@Override
	public EAttribute getApuVariable_InitHere() {
		return (EAttribute) apuVariableEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuVariable#getValue()
	 * @see #getApuVariable()
	 * @generated
	 */
	@Override
	public EAttribute getApuVariable_Value() {
		return (EAttribute) apuVariableEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram <em>Program</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram
	 * @generated
	 */
	@Override
	public EClass getApuProgram() {
		return apuProgramEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getName()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EAttribute getApuProgram_Name() {
		return (EAttribute) apuProgramEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getDefines <em>Defines</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Defines</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getDefines()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EReference getApuProgram_Defines() {
		return (EReference) apuProgramEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getVariables <em>Variables</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Variables</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getVariables()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EReference getApuProgram_Variables() {
		return (EReference) apuProgramEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProcesses <em>Processes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Processes</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProcesses()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EReference getApuProgram_Processes() {
		return (EReference) apuProgramEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramInlets <em>Program Inlets</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Program Inlets</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramInlets()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EReference getApuProgram_ProgramInlets() {
		return (EReference) apuProgramEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramOutlets <em>Program Outlets</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Program Outlets</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramOutlets()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EReference getApuProgram_ProgramOutlets() {
		return (EReference) apuProgramEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getVersion <em>Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getVersion()
	 * @see #getApuProgram()
	 * @generated
	 */
	@Override
	public EAttribute getApuProgram_Version() {
		return (EAttribute) apuProgramEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort <em>Port</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort
	 * @generated
	 */
	@Override
	public EClass getApuProgramPort() {
		return apuProgramPortEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getName()
	 * @see #getApuProgramPort()
	 * @generated
	 */
	@Override
	public EAttribute getApuProgramPort_Name() {
		return (EAttribute) apuProgramPortEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getProgram() <em>Get Program</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Get Program</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getProgram()
	 * @see #getApuProgramPort()
	 * @generated
	 */
	@Override
	public EOperation getApuProgramPort__GetProgram() {
		return (EOperation) apuProgramPortEClass.getEOperations().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet <em>Inlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet
	 * @generated
	 */
	@Override
	public EClass getApuProgramInlet() {
		return apuProgramInletEClass;
	}

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProgram <em>Program</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Program</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProgram()
	 * @see #getApuProgramInlet()
	 * @generated
	 */
	@Override
	public EReference getApuProgramInlet_Program() {
		return (EReference) apuProgramInletEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProcessInputs <em>Process Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Process Inputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProcessInputs()
	 * @see #getApuProgramInlet()
	 * @generated
	 */
	@Override
	public EReference getApuProgramInlet_ProcessInputs() {
		return (EReference) apuProgramInletEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet <em>Outlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet
	 * @generated
	 */
	@Override
	public EClass getApuProgramOutlet() {
		return apuProgramOutletEClass;
	}

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProgram <em>Program</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Program</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProgram()
	 * @see #getApuProgramOutlet()
	 * @generated
	 */
	@Override
	public EReference getApuProgramOutlet_Program() {
		return (EReference) apuProgramOutletEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProcessOutput <em>Process Output</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Process Output</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProcessOutput()
	 * @see #getApuProgramOutlet()
	 * @generated
	 */
	@Override
	public EReference getApuProgramOutlet_ProcessOutput() {
		return (EReference) apuProgramOutletEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage <em>Image</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage
	 * @generated
	 */
	@Override
	public EClass getApuImage() {
		return apuImageEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage#getColorType <em>Color Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Color Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage#getColorType()
	 * @see #getApuImage()
	 * @generated
	 */
	@Override
	public EAttribute getApuImage_ColorType() {
		return (EAttribute) apuImageEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageName <em>Image Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Image Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageName()
	 * @see #getApuImage()
	 * @generated
	 */
	@Override
	public EAttribute getApuImage_ImageName() {
		return (EAttribute) apuImageEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageType <em>Image Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Image Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageType()
	 * @see #getApuImage()
	 * @generated
	 */
	@Override
	public EAttribute getApuImage_ImageType() {
		return (EAttribute) apuImageEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage#getPath <em>Path</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Path</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage#getPath()
	 * @see #getApuImage()
	 * @generated
	 */
	@Override
	public EAttribute getApuImage_Path() {
		return (EAttribute) apuImageEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageWidth <em>Image Width</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Image Width</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageWidth()
	 * @see #getApuImage()
	 * @generated
	 */
	@Override
	public EAttribute getApuImage_ImageWidth() {
		return (EAttribute) apuImageEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageHeight <em>Image Height</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Image Height</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImage#getImageHeight()
	 * @see #getApuImage()
	 * @generated
	 */
	@Override
	public EAttribute getApuImage_ImageHeight() {
		return (EAttribute) apuImageEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet <em>Image Inlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet
	 * @generated
	 */
	@Override
	public EClass getApuImageInlet() {
		return apuImageInletEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet <em>Image Outlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet
	 * @generated
	 */
	@Override
	public EClass getApuImageOutlet() {
		return apuImageOutletEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumber <em>Number</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumber
	 * @generated
	 */
	@Override
	public EClass getApuNumber() {
		return apuNumberEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumber#getDataType <em>Data Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Data Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumber#getDataType()
	 * @see #getApuNumber()
	 * @generated
	 */
	@Override
	public EAttribute getApuNumber_DataType() {
		return (EAttribute) apuNumberEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumber#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumber#getValue()
	 * @see #getApuNumber()
	 * @generated
	 */
	@Override
	public EAttribute getApuNumber_Value() {
		return (EAttribute) apuNumberEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet <em>Number Inlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet
	 * @generated
	 */
	@Override
	public EClass getApuNumberInlet() {
		return apuNumberInletEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet <em>Number Outlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet
	 * @generated
	 */
	@Override
	public EClass getApuNumberOutlet() {
		return apuNumberOutletEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointer <em>Pointer</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointer
	 * @generated
	 */
	@Override
	public EClass getApuPointer() {
		return apuPointerEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointer#getDataType <em>Data Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Data Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointer#getDataType()
	 * @see #getApuPointer()
	 * @generated
	 */
	@Override
	public EAttribute getApuPointer_DataType() {
		return (EAttribute) apuPointerEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet <em>Pointer Inlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet
	 * @generated
	 */
	@Override
	public EClass getApuPointerInlet() {
		return apuPointerInletEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet <em>Pointer Outlet</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet
	 * @generated
	 */
	@Override
	public EClass getApuPointerOutlet() {
		return apuPointerOutletEClass;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess <em>Process</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess
	 * @generated
	 */
	@Override
	public EClass getApuProcess() {
		return apuProcessEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getName()
	 * @see #getApuProcess()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcess_Name() {
		return (EAttribute) apuProcessEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProgram <em>Program</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Program</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProgram()
	 * @see #getApuProcess()
	 * @generated
	 */
	@Override
	public EReference getApuProcess_Program() {
		return (EReference) apuProcessEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getUnit <em>Unit</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Unit</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getUnit()
	 * @see #getApuProcess()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcess_Unit() {
		return (EAttribute) apuProcessEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getGraph <em>Graph</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Graph</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getGraph()
	 * @see #getApuProcess()
	 * @generated
	 */
	@Override
	public EReference getApuProcess_Graph() {
		return (EReference) apuProcessEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProcessInputs <em>Process Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Process Inputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProcessInputs()
	 * @see #getApuProcess()
	 * @generated
	 */
	@Override
	public EReference getApuProcess_ProcessInputs() {
		return (EReference) apuProcessEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProcessOutputs <em>Process Outputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Process Outputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProcessOutputs()
	 * @see #getApuProcess()
	 * @generated
	 */
	@Override
	public EReference getApuProcess_ProcessOutputs() {
		return (EReference) apuProcessEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort <em>Process Port</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort
	 * @generated
	 */
	@Override
	public EClass getApuProcessPort() {
		return apuProcessPortEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getName()
	 * @see #getApuProcessPort()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcessPort_Name() {
		return (EAttribute) apuProcessPortEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getProcess() <em>Get Process</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Get Process</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getProcess()
	 * @see #getApuProcessPort()
	 * @generated
	 */
	@Override
	public EOperation getApuProcessPort__GetProcess() {
		return (EOperation) apuProcessPortEClass.getEOperations().get(0);
	}

	/**
	 * Returns the meta object for the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getGraphPort() <em>Get Graph Port</em>}' operation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the '<em>Get Graph Port</em>' operation.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getGraphPort()
	 * @see #getApuProcessPort()
	 * @generated
	 */
	@Override
	public EOperation getApuProcessPort__GetGraphPort() {
		return (EOperation) apuProcessPortEClass.getEOperations().get(1);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect <em>Process Indirect</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect
	 * @generated
	 */
	@Override
	public EClass getApuProcessIndirect() {
		return apuProcessIndirectEClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect#getProcessInput <em>Process Input</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Process Input</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect#getProcessInput()
	 * @see #getApuProcessIndirect()
	 * @generated
	 */
	@Override
	public EReference getApuProcessIndirect_ProcessInput() {
		return (EReference) apuProcessIndirectEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput <em>Process Input</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput
	 * @generated
	 */
	@Override
	public EClass getApuProcessInput() {
		return apuProcessInputEClass;
	}

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProcess <em>Process</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Process</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProcess()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessInput_Process() {
		return (EReference) apuProcessInputEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProgramInlet <em>Program Inlet</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Program Inlet</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProgramInlet()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessInput_ProgramInlet() {
		return (EReference) apuProcessInputEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProcessOutput <em>Process Output</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Process Output</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProcessOutput()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessInput_ProcessOutput() {
		return (EReference) apuProcessInputEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getGraphSource <em>Graph Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Graph Source</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getGraphSource()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessInput_GraphSource() {
		return (EReference) apuProcessInputEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getChunkSizeX <em>Chunk Size X</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Chunk Size X</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getChunkSizeX()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcessInput_ChunkSizeX() {
		return (EAttribute) apuProcessInputEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getChunkSizeY <em>Chunk Size Y</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Chunk Size Y</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getChunkSizeY()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcessInput_ChunkSizeY() {
		return (EAttribute) apuProcessInputEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getNrBytes <em>Nr Bytes</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Nr Bytes</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getNrBytes()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcessInput_NrBytes() {
		return (EAttribute) apuProcessInputEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getUmatType <em>Umat Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Umat Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getUmatType()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcessInput_UmatType() {
		return (EAttribute) apuProcessInputEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getIndirectInput <em>Indirect Input</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Indirect Input</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getIndirectInput()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessInput_IndirectInput() {
		return (EReference) apuProcessInputEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getRoi <em>Roi</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Roi</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getRoi()
	 * @see #getApuProcessInput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessInput_Roi() {
		return (EReference) apuProcessInputEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput <em>Process Output</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput
	 * @generated
	 */
	@Override
	public EClass getApuProcessOutput() {
		return apuProcessOutputEClass;
	}

	/**
	 * Returns the meta object for the container reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProcess <em>Process</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Process</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProcess()
	 * @see #getApuProcessOutput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessOutput_Process() {
		return (EReference) apuProcessOutputEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getGraphSink <em>Graph Sink</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Graph Sink</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getGraphSink()
	 * @see #getApuProcessOutput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessOutput_GraphSink() {
		return (EReference) apuProcessOutputEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProcessInputs <em>Process Inputs</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Process Inputs</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProcessInputs()
	 * @see #getApuProcessOutput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessOutput_ProcessInputs() {
		return (EReference) apuProcessOutputEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference list '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProgramOutlets <em>Program Outlets</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Program Outlets</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProgramOutlets()
	 * @see #getApuProcessOutput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessOutput_ProgramOutlets() {
		return (EReference) apuProcessOutputEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getRoi <em>Roi</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Roi</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getRoi()
	 * @see #getApuProcessOutput()
	 * @generated
	 */
	@Override
	public EReference getApuProcessOutput_Roi() {
		return (EReference) apuProcessOutputEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getUmatType <em>Umat Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Umat Type</em>'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getUmatType()
	 * @see #getApuProcessOutput()
	 * @generated
	 */
	@Override
	public EAttribute getApuProcessOutput_UmatType() {
		return (EAttribute) apuProcessOutputEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '{@link com.ralvelor.s32ds.gte.apuprogram.ApuColorType <em>Color Type</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuColorType
	 * @generated
	 */
	@Override
	public EEnum getApuColorType() {
		return apuColorTypeEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '{@link com.ralvelor.s32ds.gte.apuprogram.ApuCpuType <em>Cpu Type</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuCpuType
	 * @generated
	 */
	@Override
	public EEnum getApuCpuType() {
		return apuCpuTypeEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '{@link com.ralvelor.s32ds.gte.apuprogram.ApuUnit <em>Unit</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuUnit
	 * @generated
	 */
	@Override
	public EEnum getApuUnit() {
		return apuUnitEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '{@link com.ralvelor.s32ds.gte.apuprogram.UmatDataType <em>Umat Data Type</em>}'.
	 * @see com.ralvelor.s32ds.gte.apuprogram.UmatDataType
	 * @generated
	 */
	@Override
	public EEnum getUmatDataType() {
		return umatDataTypeEEnum;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	@Override
	public ApuProgramFactory getApuProgramFactory() {
		return (ApuProgramFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		apuDataArgumentEClass = createEClass(0);
		createEReference(apuDataArgumentEClass, 0);

		apuDataDescriptorEClass = createEClass(1);
		createEAttribute(apuDataDescriptorEClass, 0);
		createEAttribute(apuDataDescriptorEClass, 1);
		createEAttribute(apuDataDescriptorEClass, 2);
		createEAttribute(apuDataDescriptorEClass, 3);
		createEAttribute(apuDataDescriptorEClass, 4);
		createEAttribute(apuDataDescriptorEClass, 5);

		apuRoiEClass = createEClass(2);
		createEAttribute(apuRoiEClass, 0);
		createEAttribute(apuRoiEClass, 1);
		createEAttribute(apuRoiEClass, 2);
		createEAttribute(apuRoiEClass, 3);

		apuDefineEClass = createEClass(3);
		createEAttribute(apuDefineEClass, 0);
		createEAttribute(apuDefineEClass, 1);

		apuVariableEClass = createEClass(4);
		createEAttribute(apuVariableEClass, 0);
		createEAttribute(apuVariableEClass, 1);
		createEAttribute(apuVariableEClass, 2);
		createEAttribute(apuVariableEClass, 3);
		createEAttribute(apuVariableEClass, 4);

		apuProgramEClass = createEClass(5);
		createEAttribute(apuProgramEClass, 0);
		createEReference(apuProgramEClass, 1);
		createEReference(apuProgramEClass, 2);
		createEReference(apuProgramEClass, 3);
		createEReference(apuProgramEClass, 4);
		createEReference(apuProgramEClass, 5);
		createEAttribute(apuProgramEClass, 6);

		apuProgramPortEClass = createEClass(6);
		createEAttribute(apuProgramPortEClass, 0);
		createEOperation(apuProgramPortEClass, 4);

		apuProgramInletEClass = createEClass(7);
		createEReference(apuProgramInletEClass, 1);
		createEReference(apuProgramInletEClass, 2);

		apuProgramOutletEClass = createEClass(8);
		createEReference(apuProgramOutletEClass, 1);
		createEReference(apuProgramOutletEClass, 2);

		apuImageEClass = createEClass(9);
		createEAttribute(apuImageEClass, 0);
		createEAttribute(apuImageEClass, 1);
		createEAttribute(apuImageEClass, 2);
		createEAttribute(apuImageEClass, 3);
		createEAttribute(apuImageEClass, 4);
		createEAttribute(apuImageEClass, 5);

		apuImageInletEClass = createEClass(10);

		apuImageOutletEClass = createEClass(11);

		apuNumberEClass = createEClass(12);
		createEAttribute(apuNumberEClass, 0);
		createEAttribute(apuNumberEClass, 1);

		apuNumberInletEClass = createEClass(13);

		apuNumberOutletEClass = createEClass(14);

		apuPointerEClass = createEClass(15);
		createEAttribute(apuPointerEClass, 0);

		apuPointerInletEClass = createEClass(16);

		apuPointerOutletEClass = createEClass(17);

		apuProcessEClass = createEClass(18);
		createEAttribute(apuProcessEClass, 0);
		createEReference(apuProcessEClass, 1);
		createEAttribute(apuProcessEClass, 2);
		createEReference(apuProcessEClass, 3);
		createEReference(apuProcessEClass, 4);
		createEReference(apuProcessEClass, 5);

		apuProcessPortEClass = createEClass(19);
		createEAttribute(apuProcessPortEClass, 1);
		createEOperation(apuProcessPortEClass, 3);
		createEOperation(apuProcessPortEClass, 4);

		apuProcessIndirectEClass = createEClass(20);
		createEReference(apuProcessIndirectEClass, 2);

		apuProcessInputEClass = createEClass(21);
		createEAttribute(apuProcessInputEClass, 2);
		createEAttribute(apuProcessInputEClass, 3);
		createEAttribute(apuProcessInputEClass, 4);
		createEAttribute(apuProcessInputEClass, 5);
		createEReference(apuProcessInputEClass, 6);
		createEReference(apuProcessInputEClass, 7);
		createEReference(apuProcessInputEClass, 8);
		createEReference(apuProcessInputEClass, 9);
		createEReference(apuProcessInputEClass, 10);
		createEReference(apuProcessInputEClass, 11);

		apuProcessOutputEClass = createEClass(22);
		createEReference(apuProcessOutputEClass, 2);
		createEReference(apuProcessOutputEClass, 3);
		createEReference(apuProcessOutputEClass, 4);
		createEReference(apuProcessOutputEClass, 5);
		createEReference(apuProcessOutputEClass, 6);
		createEAttribute(apuProcessOutputEClass, 7);

		// Create enums
		apuColorTypeEEnum = createEEnum(23);
		apuCpuTypeEEnum = createEEnum(24);
		apuUnitEEnum = createEEnum(25);
		umatDataTypeEEnum = createEEnum(26);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("apuprogram");
		setNsPrefix("com.ralvelor.s32ds.apu");
		setNsURI("http://s32ds.ralvelor.com/apuprogram/1.0.0");

		// Obtain other dependent packages
		ApuKernelPackage theApuKernelPackage = (ApuKernelPackage) EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apukernel/1.0.0");
		ApuFlowPackage theApuFlowPackage = (ApuFlowPackage) EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apuflow/1.0.0");
		ApuGraphPackage theApuGraphPackage = (ApuGraphPackage) EPackage.Registry.INSTANCE.getEPackage("http://s32ds.ralvelor.com/apugraph/1.0.0");

		// Add supertypes to classes
		apuProgramEClass.getESuperTypes().add(theApuFlowPackage.getApuDefinition());
		apuProgramEClass.getESuperTypes().add(theApuFlowPackage.getApuContainer());
		apuProgramPortEClass.getESuperTypes().add(theApuFlowPackage.getApuDefinition());
		apuProgramPortEClass.getESuperTypes().add(theApuFlowPackage.getApuPort());
		apuProgramInletEClass.getESuperTypes().add(this.getApuProgramPort());
		apuProgramInletEClass.getESuperTypes().add(theApuFlowPackage.getApuProducer());
		apuProgramOutletEClass.getESuperTypes().add(this.getApuProgramPort());
		apuProgramOutletEClass.getESuperTypes().add(theApuFlowPackage.getApuConsumer());
		apuImageInletEClass.getESuperTypes().add(this.getApuProgramInlet());
		apuImageInletEClass.getESuperTypes().add(this.getApuImage());
		apuImageOutletEClass.getESuperTypes().add(this.getApuProgramOutlet());
		apuImageOutletEClass.getESuperTypes().add(this.getApuImage());
		apuNumberInletEClass.getESuperTypes().add(this.getApuProgramInlet());
		apuNumberInletEClass.getESuperTypes().add(this.getApuNumber());
		apuNumberOutletEClass.getESuperTypes().add(this.getApuProgramOutlet());
		apuNumberOutletEClass.getESuperTypes().add(this.getApuNumber());
		apuPointerInletEClass.getESuperTypes().add(this.getApuProgramInlet());
		apuPointerInletEClass.getESuperTypes().add(this.getApuPointer());
		apuPointerOutletEClass.getESuperTypes().add(this.getApuProgramOutlet());
		apuPointerOutletEClass.getESuperTypes().add(this.getApuPointer());
		apuProcessEClass.getESuperTypes().add(theApuFlowPackage.getApuUsage());
		apuProcessEClass.getESuperTypes().add(theApuFlowPackage.getApuContent());
		apuProcessPortEClass.getESuperTypes().add(theApuFlowPackage.getApuUsage());
		apuProcessPortEClass.getESuperTypes().add(theApuFlowPackage.getApuPort());
		apuProcessPortEClass.getESuperTypes().add(this.getApuDataArgument());
		apuProcessIndirectEClass.getESuperTypes().add(this.getApuProcessPort());
		apuProcessIndirectEClass.getESuperTypes().add(this.getApuDataArgument());
		apuProcessInputEClass.getESuperTypes().add(this.getApuProcessPort());
		apuProcessInputEClass.getESuperTypes().add(theApuFlowPackage.getApuConsumer());
		apuProcessOutputEClass.getESuperTypes().add(this.getApuProcessPort());
		apuProcessOutputEClass.getESuperTypes().add(theApuFlowPackage.getApuProducer());

		// Initialize classes and features; add operations and parameters
		initEClass(apuDataArgumentEClass, ApuDataArgument.class, "ApuDataArgument", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuDataArgument_DataDescriptor(), this.getApuDataDescriptor(), null, "dataDescriptor", null, 0, 1, ApuDataArgument.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuDataDescriptorEClass, ApuDataDescriptor.class, "ApuDataDescriptor", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuDataDescriptor_ImageWidth(), ecorePackage.getEString(), "imageWidth", "1", 0, 1, ApuDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuDataDescriptor_ImageHeight(), ecorePackage.getEString(), "imageHeight", "1", 0, 1, ApuDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuDataDescriptor_PixelType(), theApuKernelPackage.getApuDataType(), "pixelType", null, 0, 1, ApuDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuDataDescriptor_PixelWidth(), ecorePackage.getEString(), "pixelWidth", "1", 0, 1, ApuDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuDataDescriptor_PixelHeight(), ecorePackage.getEString(), "pixelHeight", "1", 0, 1, ApuDataDescriptor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuDataDescriptor_Amount(), ecorePackage.getEString(), "amount", "1", 0, 1, ApuDataDescriptor.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuRoiEClass, ApuRoi.class, "ApuRoi", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuRoi_XOffset(), ecorePackage.getEString(), "xOffset", "0", 0, 1, ApuRoi.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuRoi_YOffset(), ecorePackage.getEString(), "yOffset", "0", 0, 1, ApuRoi.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuRoi_Width(), ecorePackage.getEString(), "width", "0", 0, 1, ApuRoi.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuRoi_Heigth(), ecorePackage.getEString(), "heigth", "0", 0, 1, ApuRoi.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuDefineEClass, ApuDefine.class, "ApuDefine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuDefine_Name(), ecorePackage.getEString(), "name", null, 0, 1, ApuDefine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuDefine_Value(), ecorePackage.getEString(), "value", "", 0, 1, ApuDefine.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuVariableEClass, ApuVariable.class, "ApuVariable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuVariable_CpuType(), this.getApuCpuType(), "cpuType", null, 1, 1, ApuVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuVariable_Name(), ecorePackage.getEString(), "name", null, 0, 1, ApuVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuVariable_Qualifier(), ecorePackage.getEString(), "qualifier", null, 0, 1, ApuVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuVariable_InitHere(), ecorePackage.getEBoolean(), "initHere", null, 0, 1, ApuVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuVariable_Value(), ecorePackage.getEString(), "value", "0", 0, 1, ApuVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuProgramEClass, ApuProgram.class, "ApuProgram", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuProgram_Name(), ecorePackage.getEString(), "name", "", 0, 1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgram_Defines(), this.getApuDefine(), null, "defines", null, 0, -1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgram_Variables(), this.getApuVariable(), null, "variables", null, 0, -1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgram_Processes(), this.getApuProcess(), this.getApuProcess_Program(), "processes", null, 0, -1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgram_ProgramInlets(), this.getApuProgramInlet(), this.getApuProgramInlet_Program(), "programInlets", null, 0, -1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgram_ProgramOutlets(), this.getApuProgramOutlet(), this.getApuProgramOutlet_Program(), "programOutlets", null, 0, -1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuProgram_Version(), ecorePackage.getEString(), "version", "", 0, 1, ApuProgram.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuProgramPortEClass, ApuProgramPort.class, "ApuProgramPort", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuProgramPort_Name(), ecorePackage.getEString(), "name", null, 0, 1, ApuProgramPort.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEOperation(getApuProgramPort__GetProgram(), this.getApuProgram(), "getProgram", 1, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuProgramInletEClass, ApuProgramInlet.class, "ApuProgramInlet", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuProgramInlet_Program(), this.getApuProgram(), this.getApuProgram_ProgramInlets(), "program", null, 0, 1, ApuProgramInlet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgramInlet_ProcessInputs(), this.getApuProcessInput(), this.getApuProcessInput_ProgramInlet(), "processInputs", null, 0, -1, ApuProgramInlet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuProgramOutletEClass, ApuProgramOutlet.class, "ApuProgramOutlet", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuProgramOutlet_Program(), this.getApuProgram(), this.getApuProgram_ProgramOutlets(), "program", null, 0, 1, ApuProgramOutlet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProgramOutlet_ProcessOutput(), this.getApuProcessOutput(), this.getApuProcessOutput_ProgramOutlets(), "processOutput", null, 0, 1, ApuProgramOutlet.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuImageEClass, ApuImage.class, "ApuImage", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuImage_ColorType(), this.getApuColorType(), "colorType", null, 1, 1, ApuImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuImage_ImageName(), ecorePackage.getEString(), "imageName", "", 0, 1, ApuImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuImage_ImageType(), ecorePackage.getEString(), "imageType", null, 0, 1, ApuImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuImage_Path(), ecorePackage.getEString(), "path", "", 0, 1, ApuImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuImage_ImageWidth(), ecorePackage.getEString(), "imageWidth", "1", 0, 1, ApuImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuImage_ImageHeight(), ecorePackage.getEString(), "imageHeight", "1", 0, 1, ApuImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuImageInletEClass, ApuImageInlet.class, "ApuImageInlet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(apuImageOutletEClass, ApuImageOutlet.class, "ApuImageOutlet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(apuNumberEClass, ApuNumber.class, "ApuNumber", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuNumber_DataType(), theApuKernelPackage.getApuDataType(), "dataType", null, 0, 1, ApuNumber.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuNumber_Value(), ecorePackage.getEString(), "value", "0", 0, 1, ApuNumber.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuNumberInletEClass, ApuNumberInlet.class, "ApuNumberInlet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(apuNumberOutletEClass, ApuNumberOutlet.class, "ApuNumberOutlet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(apuPointerEClass, ApuPointer.class, "ApuPointer", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuPointer_DataType(), theApuKernelPackage.getApuDataType(), "dataType", null, 0, 1, ApuPointer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuPointerInletEClass, ApuPointerInlet.class, "ApuPointerInlet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(apuPointerOutletEClass, ApuPointerOutlet.class, "ApuPointerOutlet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(apuProcessEClass, ApuProcess.class, "ApuProcess", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuProcess_Name(), ecorePackage.getEString(), "name", null, 0, 1, ApuProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcess_Program(), this.getApuProgram(), this.getApuProgram_Processes(), "program", null, 0, 1, ApuProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuProcess_Unit(), this.getApuUnit(), "unit", null, 0, 1, ApuProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcess_Graph(), theApuGraphPackage.getApuGraph(), null, "graph", null, 1, 1, ApuProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcess_ProcessInputs(), this.getApuProcessInput(), this.getApuProcessInput_Process(), "processInputs", null, 0, -1, ApuProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcess_ProcessOutputs(), this.getApuProcessOutput(), this.getApuProcessOutput_Process(), "processOutputs", null, 0, -1, ApuProcess.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuProcessPortEClass, ApuProcessPort.class, "ApuProcessPort", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuProcessPort_Name(), ecorePackage.getEString(), "name", null, 0, 1, ApuProcessPort.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEOperation(getApuProcessPort__GetProcess(), this.getApuProcess(), "getProcess", 1, 1, IS_UNIQUE, IS_ORDERED);

		initEOperation(getApuProcessPort__GetGraphPort(), theApuGraphPackage.getApuGraphPort(), "getGraphPort", 0, 1, IS_UNIQUE, IS_ORDERED);

		initEClass(apuProcessIndirectEClass, ApuProcessIndirect.class, "ApuProcessIndirect", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuProcessIndirect_ProcessInput(), this.getApuProcessInput(), this.getApuProcessInput_IndirectInput(), "processInput", null, 1, 1, ApuProcessIndirect.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuProcessInputEClass, ApuProcessInput.class, "ApuProcessInput", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getApuProcessInput_ChunkSizeX(), ecorePackage.getEString(), "chunkSizeX", "0", 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuProcessInput_ChunkSizeY(), ecorePackage.getEString(), "chunkSizeY", "0", 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuProcessInput_NrBytes(), ecorePackage.getEString(), "nrBytes", "1", 0, 1, ApuProcessInput.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuProcessInput_UmatType(), this.getUmatDataType(), "umatType", "VSDK_CV_8UC1", 1, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessInput_Process(), this.getApuProcess(), this.getApuProcess_ProcessInputs(), "process", null, 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessInput_ProgramInlet(), this.getApuProgramInlet(), this.getApuProgramInlet_ProcessInputs(), "programInlet", null, 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessInput_ProcessOutput(), this.getApuProcessOutput(), this.getApuProcessOutput_ProcessInputs(), "processOutput", null, 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessInput_GraphSource(), theApuGraphPackage.getApuGraphSource(), null, "graphSource", null, 1, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessInput_IndirectInput(), this.getApuProcessIndirect(), this.getApuProcessIndirect_ProcessInput(), "indirectInput", null, 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessInput_Roi(), this.getApuRoi(), null, "roi", null, 0, 1, ApuProcessInput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(apuProcessOutputEClass, ApuProcessOutput.class, "ApuProcessOutput", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getApuProcessOutput_Process(), this.getApuProcess(), this.getApuProcess_ProcessOutputs(), "process", null, 0, 1, ApuProcessOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessOutput_GraphSink(), theApuGraphPackage.getApuGraphSink(), null, "graphSink", null, 1, 1, ApuProcessOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessOutput_ProcessInputs(), this.getApuProcessInput(), this.getApuProcessInput_ProcessOutput(), "processInputs", null, 0, -1, ApuProcessOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessOutput_ProgramOutlets(), this.getApuProgramOutlet(), this.getApuProgramOutlet_ProcessOutput(), "programOutlets", null, 0, -1, ApuProcessOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getApuProcessOutput_Roi(), this.getApuRoi(), null, "roi", null, 0, 1, ApuProcessOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuProcessOutput_UmatType(), this.getUmatDataType(), "umatType", "VSDK_CV_8UC1", 1, 1, ApuProcessOutput.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(apuColorTypeEEnum, ApuColorType.class, "ApuColorType");
		addEEnumLiteral(apuColorTypeEEnum, ApuColorType.GRAYSCALE);
		addEEnumLiteral(apuColorTypeEEnum, ApuColorType.RGB);

		initEEnum(apuCpuTypeEEnum, ApuCpuType.class, "ApuCpuType");
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.UCHAR);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.CHAR);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.USHORT);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.SHORT);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.UINT);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.INT);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.FLOAT);
		addEEnumLiteral(apuCpuTypeEEnum, ApuCpuType.DOUBLE);

		initEEnum(apuUnitEEnum, ApuUnit.class, "ApuUnit");
		addEEnumLiteral(apuUnitEEnum, ApuUnit.APEX0);
		addEEnumLiteral(apuUnitEEnum, ApuUnit.APEX1);

		initEEnum(umatDataTypeEEnum, UmatDataType.class, "UmatDataType");
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8UC1);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8UC2);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8UC3);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8UC4);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8SC1);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8SC2);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8SC3);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_8SC4);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16UC1);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16UC2);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16UC3);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16UC4);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16SC1);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16SC2);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16SC3);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_16SC4);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32SC1);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32SC2);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32SC3);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32SC4);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32UC1);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32UC2);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32UC3);
		addEEnumLiteral(umatDataTypeEEnum, UmatDataType.VSDK_CV_32UC4);

		// Create resource
		createResource("http://s32ds.ralvelor.com/apuprogram/1.0.0");

		// Create annotations
		// http://www.eclipse.org/emf/2002/Ecore
		createEcoreAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http://www.eclipse.org/emf/2002/Ecore</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createEcoreAnnotations() {
		String source = "http://www.eclipse.org/emf/2002/Ecore";		
		addAnnotation
		  (apuDataDescriptorEClass, 
		   source, 
		   new String[] {
			 "constraints", "ImageWidthHeightPositive PixelWidthHeightPositive AmountPositive"
		   });		
		addAnnotation
		  (apuRoiEClass, 
		   source, 
		   new String[] {
			 "constraints", "heightIsValid widthIsValid xOffsetIsValid yOffsetIsValid"
		   });		
		addAnnotation
		  (apuDefineEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier NameShouldBeUnique ValueNotEmpty NameNotEmpty"
		   });		
		addAnnotation
		  (apuVariableEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier NameShouldBeUnique ValueIsNumberDefineVariable NameShouldntBeEmpty ValueShouldntBeEmpty"
		   });		
		addAnnotation
		  (apuProgramEClass, 
		   source, 
		   new String[] {
			 "constraints", "OneInlet OneOutlet validateUnderlying AtLeastOneGraphProcess GraphInstancesHaveSameChunkSettings CanEvaluateConstants NameShouldntBeEmpty"
		   });		
		addAnnotation
		  (apuProgramPortEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier NameShouldntBeEmpty"
		   });		
		addAnnotation
		  (apuProgramInletEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeUnique"
		   });		
		addAnnotation
		  (apuProgramOutletEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeUnique"
		   });		
		addAnnotation
		  (apuImageEClass, 
		   source, 
		   new String[] {
			 "constraints", "imageNameHas_Special_Characters imageType_Has_Special_Characters imageNameTooLong imageTypeTooLong PathTooLong ImagePathIsValid ImageNameShouldntBeEmpty ImageTypeShouldntBeEmpty"
		   });		
		addAnnotation
		  (apuImageInletEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier widthGreaterThanEqualZero heightGreaterThanEqualZero"
		   });		
		addAnnotation
		  (apuImageOutletEClass, 
		   source, 
		   new String[] {
			 "constraints", "widthGreaterThanEqualZero heightGreaterThanEqualZero"
		   });		
		addAnnotation
		  (apuNumberEClass, 
		   source, 
		   new String[] {
			 "constraints", "ValueGreaterEqualThanZero"
		   });		
		addAnnotation
		  (apuProcessEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier NameShouldBeUnique ProcessShouldBeConsistentWithGraph NameShouldntBeEmpty ValidProcessInputs"
		   });		
		addAnnotation
		  (apuProcessPortEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldntBeEmpty"
		   });		
		addAnnotation
		  (apuProcessIndirectEClass, 
		   source, 
		   new String[] {
			 "constraints", "NameShouldBeValidCIdentifier"
		   });		
		addAnnotation
		  (apuProcessInputEClass, 
		   source, 
		   new String[] {
			 "constraints", "InletShouldHaveTheSameType KernelHasCompatiblePixelType ChunkSizeXMustBeMultipleOfImageWidth ChunkSizeXMustBeMultipleOfImageHeight NameOfProcessInputShouldBeEqualWithGraphInput NrBytesPositive"
		   });		
		addAnnotation
		  (apuProcessOutputEClass, 
		   source, 
		   new String[] {
			 "constraints", "OutletOfOutputIsExclusive ConsumerShouldHaveTheSameType \r\n"
			 		+ "NameOfProcessOutputShouldBeEqualWithGraphOutput CorrespondedUmatE0DataTypes"
		   });
	}

} //ApuProgramPackageImpl
