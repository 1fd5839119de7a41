/*
 * What the sensitive-data classification stand-ins share: a JSON file given at start whose array
 * of rules (each a regular expression "pattern" with a "score" and the labels the service answers)
 * decides what is found in a text. Each stand-in adds its own endpoints.
 */
package org.garvora.stubs.sdc;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvora.stubs.HttpStub;

abstract class RuleClassifierStub extends HttpStub {

    /**
     * A rule's match in a text: the rule's JSON entry and the character range.
     */
    record Hit(JsonNode rule, int start, int end) {
    }

    private final List<JsonNode> rules = new ArrayList<>();
    private final List<Pattern> patterns = new ArrayList<>();

    RuleClassifierStub(File dataFile, int port, String rulesField) throws IOException {
        super(dataFile, port);
        for (JsonNode rule : data.path(rulesField)) {
            rules.add(rule);
            patterns.add(Pattern.compile(rule.path("pattern").asText()));
        }
    }

    /**
     * Every match of every rule in the text, by start.
     */
    List<Hit> find(String text) {
        List<Hit> hits = new ArrayList<>();
        for (int i = 0; i < rules.size(); i++) {
            Matcher matcher = patterns.get(i).matcher(text);
            while (matcher.find()) {
                hits.add(new Hit(rules.get(i), matcher.start(), matcher.end()));
            }
        }
        hits.sort(Comparator.comparingInt(Hit::start));
        return hits;
    }
}
