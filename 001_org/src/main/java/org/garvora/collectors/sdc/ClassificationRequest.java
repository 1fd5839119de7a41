/*
 * What a classification adapter is asked about: the sampled values of one column. Services that
 * analyse free text get the values as one text, one value per line, and the offsets of the matches
 * they return lead back to the value each match lies in.
 */
package org.garvora.collectors.sdc;

import java.util.Arrays;
import java.util.List;

import lombok.Value;

@Value
public class ClassificationRequest {
    List<String> values;

    /**
     * The values joined by line breaks.
     */
    public String getText() {
        return String.join("\n", values);
    }

    /**
     * The index of the value that the character offset of getText() lies in.
     */
    public int valueAt(int offset) {
        int[] starts = new int[values.size()];
        for (int i = 1; i < starts.length; i++) {
            starts[i] = starts[i - 1] + values.get(i - 1).length() + 1;
        }
        int found = Arrays.binarySearch(starts, offset);
        return found >= 0 ? found : -found - 2;
    }
}
