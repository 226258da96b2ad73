package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * A collection of {@link Register} objects loaded from a peripheral registers XML document.
 */
public class Registers {

    /**
     * Key: the name of the register
     * Value: the Register contained/defined inside this container
     */
    @NonNull final Map<@NonNull String, Register> registers;


    /**
     * Load the registers of a peripheral
     *
     * @param doc - the XML DOM to load from
     * @return a new instance of {@code this} class, representing the newly loaded registers
     * @throws DatabaseLoadingException
     */
    public static @NonNull Registers load(@NonNull Document doc) throws DatabaseLoadingException {

        // Templates are keyed by rid, instance-derived and plain registers by name; both registers
        // kinds share regsMap, so names must be unique across both.
        final Map<@NonNull String, Register> regsMap = new HashMap<>();
        final HashMap<@NonNull Integer, RegisterTemplate> regsTMap = new HashMap<>();
        final Set<RegisterInstance> regsISet = new HashSet<>();

        // Only a root named regs:peripheral is accepted; anything else is reported as an invalid
        // format.
        final@Nullable Element rootElem = doc.getDocumentElement();
        if ((rootElem != null) && "regs:peripheral".equals(rootElem.getNodeName())) {

            //load all register templates, so that registers that are instances can just copy reg templates
            final List<Element> registersTElemList = DatabaseXmlLoader.getChildElements(rootElem, "reg_template", true); 
            for (Element registerTElem : registersTElemList) {
                assert registerTElem != null;

                final RegisterTemplate regT = RegisterTemplate.load(registerTElem);
                // A second template with the same rid is an error instead of silently replacing
                // the first, since instances look templates up by rid.
                if (regsTMap.put(regT.getRid(), regT) != null) {
                    DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_REG + regT.getName(), rootElem);
                }
            }

            //load all register instances, that have a register template parent
            final List<Element> registersIElemList = DatabaseXmlLoader.getChildElements(rootElem, "reg_instance", true); 
            for (Element registerIElem : registersIElemList) {
                assert registerIElem != null;

                // Templates must all be loaded before this point because each instance resolves
                // its template from regsTMap.
                final RegisterInstance regI = RegisterInstance.load(registerIElem, regsTMap);
                // Instances that are equal to one already in the set are kept only once, so they
                // cannot trigger the duplicate-name error below.
                regsISet.add(regI);
            }
            //create the regular registers out of the previously loaded instances
            for (RegisterInstance regInstance : regsISet) {
                assert regInstance != null;

                final Register reg = regInstance.createRegister();
                // Iteration order of the set is undefined, so when two instances produce the same
                // name, which one is named in the error may vary.
                if (regsMap.put(reg.getName(), reg) != null) {
                    DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_REG + reg.getName(), rootElem);
                }
            }

            //load all regular registers, with no parents
            final List<Element> registersElemList = DatabaseXmlLoader.getChildElements(rootElem, "register", true); 
            for (Element registerElem : registersElemList) {
                assert registerElem != null;

                // A plain register whose name matches one created from an instance is rejected
                // here too.
                final Register reg = Register.load(registerElem);
                if (regsMap.put(reg.getName(), reg) != null) {
                    DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_DUPLICATED_REG + reg.getName(), rootElem);
                }
            }

            return new Registers(regsMap);
        } else {
            DatabaseXmlLoader.throwInvalidFormatException(Messages.get().REGDB_ERR_INVALID_PERIPHERAL_ROOT, null);
        }

        //reached only if the call above did not throw
        return getEmptyRegisters();
    }


    static @NonNull Registers getEmptyRegisters() {

        final Map<@NonNull String, @NonNull Register> map = Collections.emptyMap();
        return new Registers(map);
    }


    Registers(@NonNull Map<@NonNull String, @NonNull Register> registers) {

        // Stored as an unmodifiable map, so a loaded Registers cannot be changed through this
        // field.
        this.registers = CollectionsUtils.unmodifiableMap(registers);
    }


    public @NonNull Collection<@NonNull IRegisterAPI> getRegisters(){
        final Collection<?> result = this.registers.values();
        assert result != null; 
        // The values view is exposed directly; the unchecked cast relies on every stored Register
        // also being an IRegisterAPI.
        return (@NonNull Collection<@NonNull IRegisterAPI>) result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Registers)) {
            return false;
        }
        final Registers objRegs = (Registers) obj;

        // Equal sizes plus every key of this map matching the other's value means both maps have
        // the same keys.
        if (this.registers.keySet().size() != objRegs.registers.keySet().size()) {
            return false;
        }

        for (Map.Entry<String, Register> regEntry : this.registers.entrySet()) {
            if (!Objects.equals(regEntry.getValue(), objRegs.registers.get(regEntry.getKey()))) {
                return false;
            }
        }

        return true;
    }


    @Override
    public int hashCode() {
        int hashCode = 0;
        // Only names are hashed, which stays consistent with equals because equal instances have
        // identical key sets; summing makes the result independent of iteration order.
        for (String regName : this.registers.keySet()) {
            hashCode += regName.hashCode();
        }
        return hashCode;
    }
}
