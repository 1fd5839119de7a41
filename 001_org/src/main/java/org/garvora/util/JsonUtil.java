/*
 * JSON helpers over one shared Jackson mapper that ignores properties a class does not declare.
 */
package org.garvora.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonNode getJsonNodeFromObject(Object object) {
        return MAPPER.valueToTree(object);
    }

    public static Map<String, Object> parseJsonMap(String json) throws IOException {
        return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {});
    }

    /**
     * The elements of a JSON array as objects of the given class; a null or missing body gives an
     * empty list.
     */
    public static <T> List<T> convertArrayBodyToList(JsonNode arrayOrNull, Class<T> elementType) throws JsonProcessingException {
        if (arrayOrNull == null || arrayOrNull.isNull() || arrayOrNull.isMissingNode()) {
            return new ArrayList<>();
        }
        return MAPPER.treeToValue(arrayOrNull, MAPPER.getTypeFactory().constructCollectionType(List.class, elementType));
    }
}
