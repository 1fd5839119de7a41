/*
 * Declares the kos-thoughtspot RDF vocabulary as constant Jena resources and properties, plus a
 * generator that builds typed nodes from a local id alone. The generator's destination, a Jena
 * Model or a TripleSink, is fixed by whichever statefulGenerator factory is used. Each coin method
 * passes iriBase, the segment "thoughtspot", a per-type segment and the local id to the inherited
 * coinIri. Each generate method wraps that IRI in the matching Impl and then records the same
 * local id on the node through localId. The local id therefore appears both inside the IRI and as
 * a value on the node.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.sink.TripleSink;
import org.garvora.thoughtspot.ThoughtspotAnswer;
import org.garvora.thoughtspot.ThoughtspotAnswerImpl;
import org.garvora.thoughtspot.ThoughtspotFormula;
import org.garvora.thoughtspot.ThoughtspotFormulaImpl;
import org.garvora.thoughtspot.ThoughtspotLiveboard;
import org.garvora.thoughtspot.ThoughtspotLiveboardImpl;
import org.garvora.thoughtspot.ThoughtspotLogicalColumn;
import org.garvora.thoughtspot.ThoughtspotLogicalColumnImpl;
import org.garvora.thoughtspot.ThoughtspotLogicalTable;
import org.garvora.thoughtspot.ThoughtspotLogicalTableImpl;
import org.garvora.thoughtspot.ThoughtspotTag;
import org.garvora.thoughtspot.ThoughtspotTagImpl;
import org.garvora.thoughtspot.ThoughtspotWorksheet;
import org.garvora.thoughtspot.ThoughtspotWorksheetImpl;

public class ThoughtspotKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-thoughtspot/ */
  public static final String NS = "https://open-kos.org/ext/kos-thoughtspot/";

  /**
   * The builder throws on a repeated prefix when build() runs, and the finished map rejects any
   * change, so this map is fixed once the class is loaded.
   */
  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      put("kos-codegen", "https://open-kos.org/codegen/").
      put("owl", "http://www.w3.org/2002/07/owl#").
      put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#").
      put("xml", "http://www.w3.org/XML/1998/namespace").
      put("xsd", "http://www.w3.org/2001/XMLSchema#").
      put("kos-thoughtspot", NS).
      put("rdfs", "http://www.w3.org/2000/01/rdf-schema#").
      put("prov", "http://www.w3.org/ns/prov#").
      put("kos", "https://open-kos.org/schema/").
      build();

  /**
   * These class resources are created outside any Model and compared by IRI. ThoughtspotResource
   * has no coin or generate method below.
   */
  public static final Resource ThoughtspotAnswer = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotAnswer");

  public static final Resource ThoughtspotFormula = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotFormula");

  public static final Resource ThoughtspotLiveboard = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotLiveboard");

  public static final Resource ThoughtspotLogicalColumn = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotLogicalColumn");

  public static final Resource ThoughtspotLogicalTable = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotLogicalTable");

  public static final Resource ThoughtspotResource = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotResource");

  public static final Resource ThoughtspotTag = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotTag");

  public static final Resource ThoughtspotWorksheet = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-thoughtspot/ThoughtspotWorksheet");

  /**
   * Properties are unbound and matched by IRI like the classes, so a triple written with one of
   * them matches a Property built from the same string anywhere else.
   */
  public static final Property hasThoughtspotTag = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/hasThoughtspotTag");

  public static final Property implementedAs = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/implementedAs");

  public static final Property datasourceId = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/datasourceId");

  public static final Property formulaText = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/formulaText");

  public static final Property isPrimaryKey = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/isPrimaryKey");

  public static final Property sqlQuery = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/sqlQuery");

  public static final Property taggedCount = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-thoughtspot/taggedCount");

  /**
   * Every node made by the returned generator goes into this model.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /**
   * Every node made by the returned generator is written to this sink.
   */
  public static StatefulGenerator statefulGenerator(TripleSink sink, String iriBase) {
    return new StatefulGenerator(sink, iriBase);
  }

  /**
   * Only one of model and sink is non-null. The model != null test in each generate method chooses
   * the destination.
   */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;
    private final TripleSink sink;
    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.sink = null;
      this.iriBase = iriBase;
    }

    StatefulGenerator(TripleSink sink, String iriBase) {
      this.model = null;
      this.sink = sink;
      this.iriBase = iriBase;
    }

    /**
     * For example, a local id "42" is passed on as (iriBase, "thoughtspot", "answer", "42"); how
     * the parts are joined is up to coinIri.
     */
    public String coinThoughtspotAnswerIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "answer", localId);
    }

    public ThoughtspotAnswer generateThoughtspotAnswer(String localId) {
      // The IRI is coined once in the chosen branch, and localId is then called on the new node.
      // The cast to ThoughtspotAnswer succeeds at run time only if localId's result is a
      // ThoughtspotAnswer; otherwise a ClassCastException is thrown.
      return (ThoughtspotAnswer) (model != null ? new ThoughtspotAnswerImpl(model, coinThoughtspotAnswerIri(localId)) : new ThoughtspotAnswerImpl(sink, coinThoughtspotAnswerIri(localId))).localId(localId);
    }

    /**
     * Uses the type segment "formula", so formulas and answers with the same local id are kept
     * apart by that segment.
     */
    public String coinThoughtspotFormulaIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "formula", localId);
    }

    public ThoughtspotFormula generateThoughtspotFormula(String localId) {
      return (ThoughtspotFormula) (model != null ? new ThoughtspotFormulaImpl(model, coinThoughtspotFormulaIri(localId)) : new ThoughtspotFormulaImpl(sink, coinThoughtspotFormulaIri(localId))).localId(localId);
    }

    public String coinThoughtspotLiveboardIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "liveboard", localId);
    }

    public ThoughtspotLiveboard generateThoughtspotLiveboard(String localId) {
      return (ThoughtspotLiveboard) (model != null ? new ThoughtspotLiveboardImpl(model, coinThoughtspotLiveboardIri(localId)) : new ThoughtspotLiveboardImpl(sink, coinThoughtspotLiveboardIri(localId))).localId(localId);
    }

    /**
     * Types named in two words get a hyphenated segment, "logical-column" here and "logical-table"
     * below, rather than one word.
     */
    public String coinThoughtspotLogicalColumnIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "logical-column", localId);
    }

    public ThoughtspotLogicalColumn generateThoughtspotLogicalColumn(String localId) {
      return (ThoughtspotLogicalColumn) (model != null ? new ThoughtspotLogicalColumnImpl(model, coinThoughtspotLogicalColumnIri(localId)) : new ThoughtspotLogicalColumnImpl(sink, coinThoughtspotLogicalColumnIri(localId))).localId(localId);
    }

    public String coinThoughtspotLogicalTableIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "logical-table", localId);
    }

    /**
     * As with the other types, a null localId is passed straight to coinIri and to localId, and
     * what happens to it is decided there.
     */
    public ThoughtspotLogicalTable generateThoughtspotLogicalTable(String localId) {
      return (ThoughtspotLogicalTable) (model != null ? new ThoughtspotLogicalTableImpl(model, coinThoughtspotLogicalTableIri(localId)) : new ThoughtspotLogicalTableImpl(sink, coinThoughtspotLogicalTableIri(localId))).localId(localId);
    }

    public String coinThoughtspotTagIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "tag", localId);
    }

    public ThoughtspotTag generateThoughtspotTag(String localId) {
      return (ThoughtspotTag) (model != null ? new ThoughtspotTagImpl(model, coinThoughtspotTagIri(localId)) : new ThoughtspotTagImpl(sink, coinThoughtspotTagIri(localId))).localId(localId);
    }

    public String coinThoughtspotWorksheetIri(String localId) {
      return coinIri(iriBase, "thoughtspot", "worksheet", localId);
    }

    /**
     * Worksheets follow the same coin-then-record pattern, so the node's IRI and its recorded
     * local id always come from the same argument.
     */
    public ThoughtspotWorksheet generateThoughtspotWorksheet(String localId) {
      return (ThoughtspotWorksheet) (model != null ? new ThoughtspotWorksheetImpl(model, coinThoughtspotWorksheetIri(localId)) : new ThoughtspotWorksheetImpl(sink, coinThoughtspotWorksheetIri(localId))).localId(localId);
    }

  }

}
