/*
 * One classification of a column's values: the service's label (e.g. EMAIL_ADDRESS), the
 * sensitivity tier and kind of sensitive data it stands for, how many sampled values it was found
 * in, and the average score of its matches. summarize turns an adapter's matches into these.
 */
package org.garvora.collectors.sdc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Value;

import org.garvora.SensitiveDataClassificationKosTerms.SensitiveDataClassificationTypeEnum;
import org.garvora.SensitiveDataClassificationKosTerms.SensitivityTierEnum;

@Value
public class ClassificationResult {
    String label;
    SensitivityTierEnum sensitivityTier;
    SensitiveDataClassificationTypeEnum classificationType;
    int observationCount;
    double averageScore;

    /**
     * A label a service found at a character offset of the request's text, with its score.
     */
    public record Match(String label, SensitivityTierEnum sensitivityTier, SensitiveDataClassificationTypeEnum classificationType,
                        int offset, double score) {
    }

    /**
     * One result per label, in the order the labels were first found: the number of distinct
     * values it was found in, and the mean score of its matches.
     */
    public static List<ClassificationResult> summarize(ClassificationRequest request, List<Match> matches) {
        Map<String, List<Match>> byLabel = new LinkedHashMap<>();
        matches.forEach(m -> byLabel.computeIfAbsent(m.label(), l -> new ArrayList<>()).add(m));
        return byLabel.values().stream().map(found -> {
            Match first = found.getFirst();
            int values = (int) found.stream().mapToInt(m -> request.valueAt(m.offset())).distinct().count();
            double score = found.stream().mapToDouble(Match::score).average().orElse(0);
            return new ClassificationResult(first.label(), first.sensitivityTier(), first.classificationType(), values, score);
        }).toList();
    }
}
