/*
 * Declares the kos-qlik-replicate RDF vocabulary as constant Jena resources and properties, along
 * with a prefix map, a node generator and three label-to-term enums. Callers get a
 * StatefulGenerator from one of the two statefulGenerator factories, which sets the destination
 * once as either a Jena Model or a TripleSink. Each generate call then coins an IRI through a
 * caller-supplied mint and wraps it in the matching Impl bound to that destination. The enums map
 * plain string labels to the individual resources declared here, and each exposes its class
 * resource as TYPE_TERM. Apart from the generator's fields, which are fixed in its constructor,
 * all state is static and final.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.EnumSet;
import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.kos.QlikReplicateEndpoint;
import org.garvora.kos.QlikReplicateEndpointImpl;
import org.garvora.kos.QlikReplicateEndpointIriParameters;
import org.garvora.kos.QlikReplicateEndpointMint;
import org.garvora.kos.QlikReplicateServer;
import org.garvora.kos.QlikReplicateServerImpl;
import org.garvora.kos.QlikReplicateServerIriParameters;
import org.garvora.kos.QlikReplicateServerMint;
import org.garvora.kos.QlikReplicateTask;
import org.garvora.kos.QlikReplicateTaskExecution;
import org.garvora.kos.QlikReplicateTaskExecutionImpl;
import org.garvora.kos.QlikReplicateTaskExecutionIriParameters;
import org.garvora.kos.QlikReplicateTaskExecutionMint;
import org.garvora.kos.QlikReplicateTaskImpl;
import org.garvora.kos.QlikReplicateTaskIriParameters;
import org.garvora.kos.QlikReplicateTaskMint;
import org.garvora.sink.TripleSink;

public class QlikReplicateKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-qlik-replicate/ */
  public static final String NS = "https://open-kos.org/ext/kos-qlik-replicate/";

  /**
   * Guava's builder keeps insertion order and throws when build() meets a prefix put twice, so a
   * duplicate key added here fails class initialization. The built map rejects any later put with
   * an exception, so callers can share it freely.
   */
  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      put("kos-codegen", "https://open-kos.org/codegen/").
      put("owl", "http://www.w3.org/2002/07/owl#").
      put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#").
      put("xml", "http://www.w3.org/XML/1998/namespace").
      put("xsd", "http://www.w3.org/2001/XMLSchema#").
      put("rdfs", "http://www.w3.org/2000/01/rdf-schema#").
      put("kos-qlik-replicate", NS).
      put("prov", "http://www.w3.org/ns/prov#").
      put("kos", "https://open-kos.org/schema/").
      build();

  /**
   * ResourceFactory creates these resources outside any Model, and Jena compares them by IRI, so
   * they equal resources with the same IRI in any model. Each IRI is spelled out in full rather
   * than built from NS, so a change to NS must be repeated in every string.
   */
  public static final Resource EndpointRole = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/EndpointRole");

  public static final Resource Platform = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/Platform");

  public static final Resource QlikReplicateEndpoint = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/QlikReplicateEndpoint");

  public static final Resource QlikReplicateServer = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/QlikReplicateServer");

  public static final Resource QlikReplicateTask = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/QlikReplicateTask");

  public static final Resource QlikReplicateTaskExecution = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/QlikReplicateTaskExecution");

  public static final Resource ServerType = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/ServerType");

  /**
   * Properties are likewise created unbound and matched by IRI, so a triple written with one of
   * these constants can be found later with a Property created elsewhere from the same string.
   */
  public static final Property endpointRole = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/endpointRole");

  public static final Property hasSourceEndpoint = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/hasSourceEndpoint");

  public static final Property hasTargetEndpoint = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/hasTargetEndpoint");

  public static final Property platform = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/platform");

  public static final Property runsOn = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/runsOn");

  public static final Property serverType = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/serverType");

  public static final Property assignedTag = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/assignedTag");

  public static final Property endpointDescription = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/endpointDescription");

  public static final Property endpointName = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/endpointName");

  public static final Property endpointType = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/endpointType");

  public static final Property host = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/host");

  public static final Property isLicensed = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/isLicensed");

  public static final Property lastConnection = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/lastConnection");

  public static final Property port = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/port");

  public static final Property replicateServerName = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/replicateServerName");

  public static final Property serverMessage = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/serverMessage");

  public static final Property serverName = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/serverName");

  public static final Property serverState = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/serverState");

  public static final Property sourceEndpointName = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/sourceEndpointName");

  public static final Property stopReason = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/stopReason");

  public static final Property targetEndpointName = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/targetEndpointName");

  public static final Property taskMessage = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/taskMessage");

  public static final Property taskName = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/taskName");

  public static final Property taskState = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/taskState");

  public static final Property taskUuid = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/taskUuid");

  public static final Property version = 
      ResourceFactory.createProperty("https://open-kos.org/ext/kos-qlik-replicate/version");

  /**
   * Individual resources used as values; each one is carried by exactly one constant of the enums
   * below.
   */
  public static final Resource ENDPOINT_ROLE_SOURCE = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/ENDPOINT_ROLE_SOURCE");

  public static final Resource ENDPOINT_ROLE_TARGET = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/ENDPOINT_ROLE_TARGET");

  public static final Resource PLATFORM_LINUX = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/PLATFORM_LINUX");

  public static final Resource PLATFORM_WINDOWS = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/PLATFORM_WINDOWS");

  public static final Resource SERVER_TYPE_REPLICATE = 
      ResourceFactory.createResource("https://open-kos.org/ext/kos-qlik-replicate/SERVER_TYPE_REPLICATE");

  /**
   * Nodes generated through this generator are added to the given model.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /**
   * Nodes generated through this generator are handed to the given sink instead of a Model.
   */
  public static StatefulGenerator statefulGenerator(TripleSink sink, String iriBase) {
    return new StatefulGenerator(sink, iriBase);
  }

  /**
   * Exactly one of model and sink is set by each constructor. The model != null test in every
   * generate method is what picks the destination, so the argument given to the Model constructor
   * decides the branch for the life of the generator.
   */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;
    private final TripleSink sink;
    private final String iriBase;

    /**
     * The constructors are package-private, so code outside org.garvora has to use the static
     * factories.
     */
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
     * Adds nothing to the parameters beyond iriBase. The IRI's shape, and whether equal parameters
     * give equal IRIs, is decided entirely by the mint.
     */
    public String coinQlikReplicateEndpointIri(QlikReplicateEndpointIriParameters parameters, QlikReplicateEndpointMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * The IRI is coined once in whichever branch runs. A new wrapper is built on every call, so
     * two calls with the same parameters return two objects, which share an IRI only if the mint
     * coins the same one both times.
     */
    public QlikReplicateEndpoint generateQlikReplicateEndpoint(QlikReplicateEndpointIriParameters parameters, QlikReplicateEndpointMint mint) {
      return model != null ? new QlikReplicateEndpointImpl(model, coinQlikReplicateEndpointIri(parameters, mint)) : new QlikReplicateEndpointImpl(sink, coinQlikReplicateEndpointIri(parameters, mint));
    }

    public String coinQlikReplicateServerIri(QlikReplicateServerIriParameters parameters, QlikReplicateServerMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * Same pattern as the endpoint: the mint coins the IRI from iriBase and the parameters, and
     * the Impl is bound to the model or the sink.
     */
    public QlikReplicateServer generateQlikReplicateServer(QlikReplicateServerIriParameters parameters, QlikReplicateServerMint mint) {
      return model != null ? new QlikReplicateServerImpl(model, coinQlikReplicateServerIri(parameters, mint)) : new QlikReplicateServerImpl(sink, coinQlikReplicateServerIri(parameters, mint));
    }

    public String coinQlikReplicateTaskIri(QlikReplicateTaskIriParameters parameters, QlikReplicateTaskMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * Same pattern for tasks. Nothing in this method links the task to its endpoints or server;
     * that takes further calls on the returned object.
     */
    public QlikReplicateTask generateQlikReplicateTask(QlikReplicateTaskIriParameters parameters, QlikReplicateTaskMint mint) {
      return model != null ? new QlikReplicateTaskImpl(model, coinQlikReplicateTaskIri(parameters, mint)) : new QlikReplicateTaskImpl(sink, coinQlikReplicateTaskIri(parameters, mint));
    }

    public String coinQlikReplicateTaskExecutionIri(QlikReplicateTaskExecutionIriParameters parameters, QlikReplicateTaskExecutionMint mint) {
      return mint.coinIri(iriBase, parameters);
    }

    /**
     * Same pattern for task executions, using the execution-specific parameter and mint types.
     */
    public QlikReplicateTaskExecution generateQlikReplicateTaskExecution(QlikReplicateTaskExecutionIriParameters parameters, QlikReplicateTaskExecutionMint mint) {
      return model != null ? new QlikReplicateTaskExecutionImpl(model, coinQlikReplicateTaskExecutionIri(parameters, mint)) : new QlikReplicateTaskExecutionImpl(sink, coinQlikReplicateTaskExecutionIri(parameters, mint));
    }

  }

  /**
   * Each label is the lowercase form of the matching resource constant's name. TYPE_TERM gives the
   * class that all of this enum's terms belong to.
   */
  public enum EndpointRoleEnum implements KosTermEnum {
    endpoint_role_source("endpoint_role_source", QlikReplicateKosTerms.ENDPOINT_ROLE_SOURCE),
    endpoint_role_target("endpoint_role_target", QlikReplicateKosTerms.ENDPOINT_ROLE_TARGET),;

    public static final Resource TYPE_TERM =
        QlikReplicateKosTerms.EndpointRole;

    private final String label;

    private final Resource term;

    private EndpointRoleEnum(String label, Resource term) {
      this.label = label;
      this.term = term;
    }

     public Resource getTerm() {
      return term;
    }

    public String toString() {
      return label;
    }

    /**
     * Compares String.valueOf(value) against each label in declaration order and returns the first
     * match, or null when nothing matches. For example, lookup("endpoint_role_source") returns
     * endpoint_role_source, lookup("ENDPOINT_ROLE_SOURCE") returns null because equals is
     * case-sensitive, and lookup(null) becomes "null" and also returns null. Passing a constant
     * returns that constant, because its toString is its label.
     */
    public static EndpointRoleEnum lookup(Object value) {
      return EnumSet.allOf(EndpointRoleEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null);
    }
  }

  /**
   * Two platform terms, each paired with its resource. TYPE_TERM is the Platform class.
   */
  public enum PlatformEnum implements KosTermEnum {
    platform_linux("platform_linux", QlikReplicateKosTerms.PLATFORM_LINUX),
    platform_windows("platform_windows", QlikReplicateKosTerms.PLATFORM_WINDOWS),;

    public static final Resource TYPE_TERM =
        QlikReplicateKosTerms.Platform;

    private final String label;

    private final Resource term;

    private PlatformEnum(String label, Resource term) {
      this.label = label;
      this.term = term;
    }

     public Resource getTerm() {
      return term;
    }

    public String toString() {
      return label;
    }

    /**
     * Same matching as EndpointRoleEnum.lookup. For example, "platform_windows" gives
     * platform_windows, and any other string or null gives null rather than an exception.
     */
    public static PlatformEnum lookup(Object value) {
      return EnumSet.allOf(PlatformEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null);
    }
  }

  /**
   * Holds a single constant, so server_type_replicate is the only label lookup can resolve.
   */
  public enum ServerTypeEnum implements KosTermEnum {
    server_type_replicate("server_type_replicate", QlikReplicateKosTerms.SERVER_TYPE_REPLICATE),;

    public static final Resource TYPE_TERM =
        QlikReplicateKosTerms.ServerType;

    private final String label;

    private final Resource term;

    private ServerTypeEnum(String label, Resource term) {
      this.label = label;
      this.term = term;
    }

     public Resource getTerm() {
      return term;
    }

    public String toString() {
      return label;
    }

    /**
     * Returns server_type_replicate only for the exact string "server_type_replicate"; every other
     * input, null included, yields null.
     */
    public static ServerTypeEnum lookup(Object value) {
      return EnumSet.allOf(ServerTypeEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null);
    }
  }

}
