package org.garvora.generator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTermEnum;
import org.garvora.KosTerms;
import org.garvora.sink.ModelTripleSink;
import org.garvora.sink.TripleSink;

/**
 * Collects the triples about one RDF resource before writing them. setLiteral and setReference
 * turn values into RDF nodes and buffer them per property in Impl. The check methods read that
 * buffer so a subclass's validate can reject a resource before output, and emit then writes every
 * buffered triple to a TripleSink. addToCatalog is the exception: it writes its catalog-record
 * triples to the sink at once. emit never clears the buffer, so a second call writes everything
 * again.
 */
public interface KosStatefulResourceGenerator {

  /**
   * Base for the concrete generators: each subclass passes its own class resource, which is
   * buffered as the rdf:type value at construction, so emit always writes at least that triple.
   */
  @Slf4j
  static abstract class Impl implements KosStatefulResourceGenerator {
    @Getter
    private final Resource wrappedResource;
    private final TripleSink sink;
    /**
     * Values per property keep insertion order, but HashMap iteration makes the order across
     * properties unspecified. The same value added twice is stored twice.
     */
    private final Map<Property, List<RDFNode>> pendingTriples = new HashMap<>();

    /**
     * Creates the list the first time a property is seen and appends to it afterwards.
     */
    private void addPendingTriple(Property property, RDFNode resource) {
      if (pendingTriples.containsKey(property)) {
        pendingTriples.get(property).add(resource);
      } else {
        var nodes = new ArrayList<RDFNode>();
        nodes.add(resource);
        pendingTriples.put(property, nodes);
      }
    }

    /**
     * The wrapped resource is created in the given model, and output goes to a ModelTripleSink
     * over that same model.
     */
    public Impl(Model model, String iri, Resource type) {
      this.wrappedResource = model.createResource(iri);
      this.sink = new ModelTripleSink(model);
      addPendingTriple(RDF.type, type);
    }

    /**
     * Here the resource is not tied to any model; the triples land wherever the given sink sends
     * them.
     */
    public Impl(TripleSink sink, String iri, Resource type) {
      this.wrappedResource = ResourceFactory.createResource(iri);
      this.sink = sink;
      addPendingTriple(RDF.type, type);
    }

    @Override
    public void emit() {
      for (var entry: pendingTriples.entrySet()) {
        var property = entry.getKey();
        for (var object: entry.getValue()) {
          sink.emit(wrappedResource, property, object);
        }
      }
    }

    @Override
    public KosStatefulResourceGenerator addToCatalog(Resource catalog, Resource collector) {
      // The record IRI is the resource IRI plus "#rec", for example "b/d1" becomes "b/d1#rec".
      var catalogRecord = ResourceFactory.createResource(wrappedResource.getURI() + "#rec");
      sink.emit(catalog, KosTerms.hasRecord, catalogRecord);
      sink.emit(catalogRecord, RDF.type, KosTerms.CatalogRecord);
      sink.emit(catalogRecord, KosTerms.catalogsResource, wrappedResource);
      // These four triples bypass the buffer, so validate never sees them and they are written
      // even if emit is never called.
      sink.emit(wrappedResource, KosCollectorsTerms.wasCatalogedBy, collector);
      return this;
    }

    @Override
    public KosStatefulResourceGenerator setLiteral(Property property, Object literal) {
      // A null value is ignored and the generator is returned unchanged, so optional values can be
      // chained without checks.
      if (literal != null) {
        if (literal instanceof Literal lit) {
          addPendingTriple(property, lit);
        } else if (literal instanceof String s) {
          addPendingTriple(property, ResourceFactory.createPlainLiteral(s));
        } else if (literal instanceof Integer) {
          addPendingTriple(
              property,
              ResourceFactory.createTypedLiteral(String.valueOf(literal), XSDDatatype.XSDinteger));
        } else {
          addPendingTriple(property, ResourceFactory.createTypedLiteral(literal));
        }
      }
      return this;
    }

    @Override
    public KosStatefulResourceGenerator setReference(Property property, Object reference) {
      if (reference != null)
      {
        // Generators and KosTermEnum values are unwrapped to their resources. Anything that is not
        // a Resource, including a String, is converted with String.valueOf and used as an IRI.
        if (reference instanceof KosStatefulResourceGenerator) {
          var resourceGenerator = (KosStatefulResourceGenerator) reference;
          var resource = resourceGenerator.getWrappedResource();
          addPendingTriple(property, resource);
        } else if (reference instanceof KosTermEnum) {
          var termEnum = (KosTermEnum) reference;
          var resource = termEnum.getTerm();
          addPendingTriple(property, resource);
        } else if (reference instanceof Resource) {
          var resource = (Resource) reference;
          addPendingTriple(property, resource);
        } else {
          var resource = ResourceFactory.createResource(String.valueOf(reference));
          addPendingTriple(property, resource);
        }
      }
      return this;
    }

    /**
     * The property is given as an IRI string, and a property with no buffered values counts as 0.
     * With two values and a maximum of 1, the message ends "(2 > 1)" and is both logged and
     * appended to errors.
     */
    public boolean checkMaxCardinality(String property, int cardinality, List<String> errors) {
        var actual = pendingTriples.getOrDefault(
          ResourceFactory.createProperty(property), Collections.emptyList()).size();
        if (actual > cardinality) {
          var errorString = "Incorrect cardinality for property " + property +
            "(" + actual + " > " + cardinality + ")";
            log.error(errorString);
            errors.add(errorString);
            return false;
        }
        return true;
    }

    /**
     * Checks every buffered value and adds one message per bad node instead of stopping at the
     * first. A property with no values passes.
     */
    public boolean checkDatatype(String property, String datatype, List<String> errors) {
      boolean out = true;
      var nodes = pendingTriples.getOrDefault(ResourceFactory.createProperty(property), Collections.emptyList());
      for (var node: nodes) {
        if (!node.isLiteral()) {
          var errorString = "Incorrect datatype for target of property " + property + 
          " (expected a literal of type " + datatype + ", got a non-literal node)";
          log.error(errorString);
          errors.add(errorString);
          out = false;
        } else if (!node.asLiteral().getDatatypeURI().equals(datatype)) {
          var errorString = "Incorrect datatype for target of property " + property + 
          "(" + node.asLiteral().getDatatypeURI() + " != " + datatype + ")";
          log.error(errorString);
          errors.add(errorString);
          out = false;
        }
      }
      return out;
    }

    /**
     * With no values and a minimum of 1, the message ends "(0 < 1)". This is the only check that
     * can fail when a property is absent.
     */
    public boolean checkMinCardinality(String property, int cardinality, List<String> errors) {
        var actual = pendingTriples.getOrDefault(
          ResourceFactory.createProperty(property), Collections.emptyList()).size();
        if (actual < cardinality) {
          var errorString = "Incorrect cardinality for property " + property + 
          "(" + actual + " < " + cardinality + ")";
          log.error(errorString);
          errors.add(errorString);
          return false;
        }
        return true;
    }
  }

  public Resource getWrappedResource();

  KosStatefulResourceGenerator setLiteral(Property property, Object literal);

  KosStatefulResourceGenerator setReference(Property property, Object reference);

  /**
   * The default accepts everything. Subclasses override it to run the Impl checks and throw with
   * the collected messages.
   */
  default KosStatefulResourceGenerator validate() throws KosValidationException {
    return this;
  }

  void emit();

  KosStatefulResourceGenerator addToCatalog(Resource catalog, Resource collector);
}
