/*
 * The v3 asset types the collector asks for, each with the code the v3 objects query and answers
 * use. The task types carry the same codes as the v2 task types. The static getters give the
 * groups of types that InformaticaApi queries at once.
 */
package org.garvora.collectors.informatica.cdi.api.model.asset;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

public enum AssetType {
    SAVED_QUERY("CUSTOMSOURCE"),
    SHARED_SEQUENCE("SEQUENCE"),
    USER_DEFINED_FUNCTION("UDF"),
    MAPPLET("MAPPLET"),
    MAPPING("DTEMPLATE"),
    MTT("MTT"),
    BATCH_MAPPING("BATCH_MAPPING"),
    DSS("DSS"),
    DTT("DTT"),
    DMASK("DMASK"),
    DRS("DRS"),
    PCS("PCS"),
    MI_TASK("MI_TASK"),
    TASKFLOW("TASKFLOW"),
    WORKFLOW("WORKFLOW");

    @Getter
    private final String code;

    AssetType(String code) {
        this.code = code;
    }

    /**
     * The type with the given code, or null for a code not listed here.
     */
    public static AssetType fromCode(String code) {
        return Arrays.stream(values()).filter(type -> type.code.equals(code)).findFirst().orElse(null);
    }

    public static List<AssetType> getComponentTypes() {
        return List.of(SAVED_QUERY, SHARED_SEQUENCE, USER_DEFINED_FUNCTION);
    }

    public static List<AssetType> getMappletTypes() {
        return List.of(MAPPLET);
    }

    public static List<AssetType> getMappingType() {
        return List.of(MAPPING);
    }

    public static List<AssetType> getTaskTypes() {
        return List.of(MTT, BATCH_MAPPING, DSS, DTT, DMASK, DRS, PCS, MI_TASK);
    }

    public static List<AssetType> getTaskflowType() {
        return List.of(TASKFLOW);
    }

    public static List<AssetType> getWorklowType() {
        return List.of(WORKFLOW);
    }
}
