/*
 * The kos-marquez vocabulary (https://open-kos.org/ext/kos-marquez/): the Marquez job, job run and
 * dataset classes and their properties, a prefix map, and a generator that coins their IRIs
 * through the caller's mint and binds each one to a Jena Model.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.marquez.MarquezDataset;
import org.garvora.marquez.MarquezDatasetImpl;
import org.garvora.marquez.MarquezDatasetIriParameters;
import org.garvora.marquez.MarquezDatasetMint;
import org.garvora.marquez.MarquezJob;
import org.garvora.marquez.MarquezJobImpl;
import org.garvora.marquez.MarquezJobIriParameters;
import org.garvora.marquez.MarquezJobMint;
import org.garvora.marquez.MarquezJobRun;
import org.garvora.marquez.MarquezJobRunImpl;
import org.garvora.marquez.MarquezJobRunIriParameters;
import org.garvora.marquez.MarquezJobRunMint;

/**
 * Holds only static constants and a factory method. Each term comes from ResourceFactory, so it is
 * bound to no Model and can be used in statements added to any model.
 */
public class MarquezKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-marquez/ */
  public static final String NS = "https://open-kos.org/ext/kos-marquez/";

  /**
   * ImmutableMap keeps the order in which entries were put. Its builder throws
   * IllegalArgumentException when the class loads if two puts share a prefix, so adding a prefix
   * already listed here breaks every use of this class.
   */
  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      put("owl", "http://www.w3.org/2002/07/owl#").
      put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#").
      put("xml", "http://www.w3.org/XML/1998/namespace").
      put("xsd", "http://www.w3.org/2001/XMLSchema#").
      put("rdfs", "http://www.w3.org/2000/01/rdf-schema#").
      put("kos-marquez", NS).
      put("prov", "http://www.w3.org/ns/prov#").
      put("kos", KosTerms.NS).
      put("kos-collectors", KosCollectorsTerms.NS).
      build();

  /**
   * Each term's IRI is NS followed by the field's own name, e.g. NS plus MarquezDataset. NS
   * already ends in a slash, so no separator is added.
   */
  public static final Resource MarquezDataset = ResourceFactory.createResource(NS + "MarquezDataset");

  public static final Resource MarquezJob = ResourceFactory.createResource(NS + "MarquezJob");

  public static final Resource MarquezJobRun = ResourceFactory.createResource(NS + "MarquezJobRun");

  /** Links a Marquez dataset to the data resource (a database table) it stands for. */
  public static final Property abstracts = ResourceFactory.createProperty(NS + "abstracts");

  /**
   * No domain, range or datatype is attached to these properties in code, so the form of each
   * object is left to the code that writes the statement.
   */
  public static final Property createdAt = ResourceFactory.createProperty(NS + "createdAt");

  public static final Property datasetType = ResourceFactory.createProperty(NS + "datasetType");

  public static final Property hasInput = ResourceFactory.createProperty(NS + "hasInput");

  public static final Property hasLatestRun = ResourceFactory.createProperty(NS + "hasLatestRun");

  public static final Property hasOutput = ResourceFactory.createProperty(NS + "hasOutput");

  public static final Property jobRunState = ResourceFactory.createProperty(NS + "jobRunState");

  public static final Property namespace = ResourceFactory.createProperty(NS + "namespace");

  public static final Property sqlQuery = ResourceFactory.createProperty(NS + "sqlQuery");

  public static final Property updatedAt = ResourceFactory.createProperty(NS + "updatedAt");

  /**
   * Returns a new generator on each call. The model and base given here stay fixed for that
   * generator's lifetime.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /**
   * The mint alone decides the shape of each IRI.
   */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    /**
     * The caller's model, kept as the reference passed in. Every wrapper this generator builds is
     * created over this same model.
     */
    private final Model model;

    /**
     * Passed as the first argument to every mint. It is stored as given, with no check for null or
     * empty.
     */
    private final String iriBase;

    /**
     * Package-private, so code outside org.garvora gets a generator only through
     * statefulGenerator.
     */
    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    /**
     * Returns the mint's result unchanged. A null mint throws NullPointerException before anything
     * else happens.
     */
    public String coinMarquezDatasetIri(MarquezDatasetIriParameters parameters, MarquezDatasetMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * Calls the public coinMarquezDatasetIri rather than the mint directly, so a subclass that
     * overrides the coin method also changes the IRI wrapped here.
     */
    public MarquezDataset generateMarquezDataset(MarquezDatasetIriParameters parameters, MarquezDatasetMint mint) {
      var iri = coinMarquezDatasetIri(parameters, mint);
      return new MarquezDatasetImpl(model, iri);
    }

    public String coinMarquezJobIri(MarquezJobIriParameters parameters, MarquezJobMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * Follows the same two steps as generateMarquezDataset: it coins through the overridable
     * method, then wraps the IRI with the shared model.
     */
    public MarquezJob generateMarquezJob(MarquezJobIriParameters parameters, MarquezJobMint mint) {
      var iri = coinMarquezJobIri(parameters, mint);
      return new MarquezJobImpl(model, iri);
    }

    public String coinMarquezJobRunIri(MarquezJobRunIriParameters parameters, MarquezJobRunMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * Nothing links a run to its job at this point; the caller must pass whatever parameters the
     * run mint needs.
     */
    public MarquezJobRun generateMarquezJobRun(MarquezJobRunIriParameters parameters, MarquezJobRunMint mint) {
      var iri = coinMarquezJobRunIri(parameters, mint);
      return new MarquezJobRunImpl(model, iri);
    }
  }
}
