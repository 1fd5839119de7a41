/*
 * The kos-aws-dms RDF vocabulary: the replication instance, endpoint and task classes, the
 * properties that describe them and link a task to its endpoints and instance, the engine, status,
 * migration type and stop reason individuals the enums of the collector map to, and a generator
 * that coins the IRIs of instances, endpoints and tasks from their ARNs. The tables a task
 * migrates are the generic kos tables, linked with PROV.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.aws.dms.DmsEndpoint;
import org.garvora.aws.dms.DmsEndpointImpl;
import org.garvora.aws.dms.DmsReplicationInstance;
import org.garvora.aws.dms.DmsReplicationInstanceImpl;
import org.garvora.aws.dms.DmsReplicationTask;
import org.garvora.aws.dms.DmsReplicationTaskImpl;
import org.garvora.generator.KosOntologyGeneratorBase;

public class AWSDmsKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-aws-dms/ */
  public static final String NS = "https://open-kos.org/ext/kos-aws-dms/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KosTerms.CANONICAL_NS_MAP).
      put("kos-aws-dms", NS).
      build();

  /**
   * The class resource for replication instances; generateDmsReplicationInstance wraps each
   * instance IRI it coins in a DmsReplicationInstanceImpl over the generator's model.
   */
  public static final Resource DmsReplicationInstance = ResourceFactory.createResource(NS + "DmsReplicationInstance");

  /**
   * The class resource for endpoints; a task points to its endpoints through hasSourceEndpoint and
   * hasTargetEndpoint.
   */
  public static final Resource DmsEndpoint = ResourceFactory.createResource(NS + "DmsEndpoint");

  /**
   * The class resource for replication tasks, the only class here whose resources link to the
   * other two (runsOn, hasSourceEndpoint, hasTargetEndpoint).
   */
  public static final Resource DmsReplicationTask = ResourceFactory.createResource(NS + "DmsReplicationTask");

  /** The endpoint's database engine (one of the engine individuals). */
  public static final Property engine = ResourceFactory.createProperty(NS + "engine");

  /** SOURCE or TARGET. */
  public static final Property endpointType = ResourceFactory.createProperty(NS + "endpointType");

  /**
   * The host that an endpoint connects to; port and databaseName below complete the endpoint's
   * connection details.
   */
  public static final Property serverName = ResourceFactory.createProperty(NS + "serverName");

  public static final Property port = ResourceFactory.createProperty(NS + "port");

  public static final Property databaseName = ResourceFactory.createProperty(NS + "databaseName");

  /** The replication instance's class, such as dms.t3.medium. */
  public static final Property instanceClass = ResourceFactory.createProperty(NS + "instanceClass");

  /**
   * Takes one of the replication instance state individuals below, such as AVAILABLE or
   * STORAGE_FULL.
   */
  public static final Property instanceStatus = ResourceFactory.createProperty(NS + "instanceStatus");

  /** The replication instance that runs a task. */
  public static final Property runsOn = ResourceFactory.createProperty(NS + "runsOn");

  /**
   * Links a task to the endpoint it reads from; the object is the IRI that coinDmsEndpointIri
   * makes from the endpoint's ARN.
   */
  public static final Property hasSourceEndpoint = ResourceFactory.createProperty(NS + "hasSourceEndpoint");

  /**
   * Links a task to the endpoint it writes to, coined the same way as hasSourceEndpoint, so both
   * can point to one endpoint resource.
   */
  public static final Property hasTargetEndpoint = ResourceFactory.createProperty(NS + "hasTargetEndpoint");

  /**
   * Takes one of the TASK_STATUS_ individuals. They carry a prefix because NS + "CREATING",
   * "DELETING", "FAILED" and "MODIFYING" are already instance states, and unprefixed task states
   * would give the same IRIs.
   */
  public static final Property taskStatus = ResourceFactory.createProperty(NS + "taskStatus");

  /**
   * Takes one of the task stop reason individuals such as NORMAL or FATAL_ERROR.
   */
  public static final Property stopReason = ResourceFactory.createProperty(NS + "stopReason");

  /**
   * Takes FULL_LOAD, CDC or FULL_LOAD_AND_CDC.
   */
  public static final Property migrationType = ResourceFactory.createProperty(NS + "migrationType");

  /** A task's table mappings, as the JSON text DMS keeps them. */
  public static final Property tableMappings = ResourceFactory.createProperty(NS + "tableMappings");

  // Database engines (DatabaseEngine)

  public static final Resource MYSQL = ResourceFactory.createResource(NS + "MYSQL");

  public static final Resource ORACLE = ResourceFactory.createResource(NS + "ORACLE");

  public static final Resource POSTGRES = ResourceFactory.createResource(NS + "POSTGRES");

  public static final Resource MARIADB = ResourceFactory.createResource(NS + "MARIADB");

  public static final Resource AURORA = ResourceFactory.createResource(NS + "AURORA");

  public static final Resource AURORA_POSTGRESQL = ResourceFactory.createResource(NS + "AURORA_POSTGRESQL");

  public static final Resource REDSHIFT = ResourceFactory.createResource(NS + "REDSHIFT");

  public static final Resource REDSHIFT_SERVERLESS = ResourceFactory.createResource(NS + "REDSHIFT_SERVERLESS");

  public static final Resource S3 = ResourceFactory.createResource(NS + "S3");

  public static final Resource DB2 = ResourceFactory.createResource(NS + "DB2");

  public static final Resource DB2ZOS = ResourceFactory.createResource(NS + "DB2ZOS");

  public static final Resource AZUREDB = ResourceFactory.createResource(NS + "AZUREDB");

  public static final Resource SYBASE = ResourceFactory.createResource(NS + "SYBASE");

  public static final Resource DYNAMODB = ResourceFactory.createResource(NS + "DYNAMODB");

  public static final Resource MONGODB = ResourceFactory.createResource(NS + "MONGODB");

  public static final Resource KINESIS = ResourceFactory.createResource(NS + "KINESIS");

  public static final Resource KAFKA = ResourceFactory.createResource(NS + "KAFKA");

  public static final Resource ELASTICSEARCH = ResourceFactory.createResource(NS + "ELASTICSEARCH");

  public static final Resource DOCUMENTDB = ResourceFactory.createResource(NS + "DOCUMENTDB");

  public static final Resource SQLSERVER = ResourceFactory.createResource(NS + "SQLSERVER");

  public static final Resource NEPTUNE = ResourceFactory.createResource(NS + "NEPTUNE");

  public static final Resource BABELFISH = ResourceFactory.createResource(NS + "BABELFISH");

  // Replication instance states (InstanceStatus)

  public static final Resource AVAILABLE = ResourceFactory.createResource(NS + "AVAILABLE");

  public static final Resource CREATING = ResourceFactory.createResource(NS + "CREATING");

  public static final Resource DELETED = ResourceFactory.createResource(NS + "DELETED");

  public static final Resource DELETING = ResourceFactory.createResource(NS + "DELETING");

  public static final Resource FAILED = ResourceFactory.createResource(NS + "FAILED");

  public static final Resource MODIFYING = ResourceFactory.createResource(NS + "MODIFYING");

  public static final Resource UPGRADING = ResourceFactory.createResource(NS + "UPGRADING");

  public static final Resource REBOOTING = ResourceFactory.createResource(NS + "REBOOTING");

  public static final Resource RESETTING_MASTER_CREDENTIALS = ResourceFactory.createResource(NS + "RESETTING_MASTER_CREDENTIALS");

  public static final Resource STORAGE_FULL = ResourceFactory.createResource(NS + "STORAGE_FULL");

  public static final Resource INCOMPATIBLE_CREDENTIALS = ResourceFactory.createResource(NS + "INCOMPATIBLE_CREDENTIALS");

  public static final Resource INCOMPATIBLE_NETWORK = ResourceFactory.createResource(NS + "INCOMPATIBLE_NETWORK");

  public static final Resource MAINTENANCE = ResourceFactory.createResource(NS + "MAINTENANCE");

  // Migration types (MigrationType)

  public static final Resource FULL_LOAD = ResourceFactory.createResource(NS + "FULL_LOAD");

  /**
   * Change data capture only, without a full load first; FULL_LOAD_AND_CDC below is both.
   */
  public static final Resource CDC = ResourceFactory.createResource(NS + "CDC");

  public static final Resource FULL_LOAD_AND_CDC = ResourceFactory.createResource(NS + "FULL_LOAD_AND_CDC");

  // Replication task states (TaskStatus)

  public static final Resource TASK_STATUS_MOVING = ResourceFactory.createResource(NS + "TASK_STATUS_MOVING");

  public static final Resource TASK_STATUS_CREATING = ResourceFactory.createResource(NS + "TASK_STATUS_CREATING");

  public static final Resource TASK_STATUS_DELETING = ResourceFactory.createResource(NS + "TASK_STATUS_DELETING");

  public static final Resource TASK_STATUS_FAILED = ResourceFactory.createResource(NS + "TASK_STATUS_FAILED");

  public static final Resource TASK_STATUS_FAILED_MOVE = ResourceFactory.createResource(NS + "TASK_STATUS_FAILED_MOVE");

  public static final Resource TASK_STATUS_MODIFYING = ResourceFactory.createResource(NS + "TASK_STATUS_MODIFYING");

  public static final Resource TASK_STATUS_READY = ResourceFactory.createResource(NS + "TASK_STATUS_READY");

  public static final Resource TASK_STATUS_STARTING = ResourceFactory.createResource(NS + "TASK_STATUS_STARTING");

  public static final Resource TASK_STATUS_STOPPED = ResourceFactory.createResource(NS + "TASK_STATUS_STOPPED");

  public static final Resource TASK_STATUS_STOPPING = ResourceFactory.createResource(NS + "TASK_STATUS_STOPPING");

  public static final Resource TASK_STATUS_TESTING = ResourceFactory.createResource(NS + "TASK_STATUS_TESTING");

  // Task stop reasons (TaskStopReason)

  public static final Resource NORMAL = ResourceFactory.createResource(NS + "NORMAL");

  /**
   * The stop reasons have no prefix, and none of their local names clashes with an engine, an
   * instance state, a migration type or a task state in this namespace.
   */
  public static final Resource RECOVERABLE_ERROR = ResourceFactory.createResource(NS + "RECOVERABLE_ERROR");

  public static final Resource FATAL_ERROR = ResourceFactory.createResource(NS + "FATAL_ERROR");

  public static final Resource FULL_LOAD_ONLY_FINISHED = ResourceFactory.createResource(NS + "FULL_LOAD_ONLY_FINISHED");

  public static final Resource STOPPED_AFTER_FULL_LOAD = ResourceFactory.createResource(NS + "STOPPED_AFTER_FULL_LOAD");

  public static final Resource STOPPED_AFTER_CACHED_EVENTS = ResourceFactory.createResource(NS + "STOPPED_AFTER_CACHED_EVENTS");

  public static final Resource EXPRESS_LICENSE_LIMITS_REACHED = ResourceFactory.createResource(NS + "EXPRESS_LICENSE_LIMITS_REACHED");

  public static final Resource STOPPED_AFTER_DDL_APPLY = ResourceFactory.createResource(NS + "STOPPED_AFTER_DDL_APPLY");

  public static final Resource STOPPED_DUE_TO_LOW_MEMORY = ResourceFactory.createResource(NS + "STOPPED_DUE_TO_LOW_MEMORY");

  public static final Resource STOPPED_DUE_TO_LOW_DISK = ResourceFactory.createResource(NS + "STOPPED_DUE_TO_LOW_DISK");

  public static final Resource STOPPED_AT_SERVER_TIME = ResourceFactory.createResource(NS + "STOPPED_AT_SERVER_TIME");

  public static final Resource STOPPED_AT_COMMIT_TIME = ResourceFactory.createResource(NS + "STOPPED_AT_COMMIT_TIME");

  public static final Resource RECONFIGURATION_RESTART = ResourceFactory.createResource(NS + "RECONFIGURATION_RESTART");

  public static final Resource RECYCLE_TASK = ResourceFactory.createResource(NS + "RECYCLE_TASK");

  /**
   * Each call makes a new generator bound to the given model. Every resource it generates is
   * created over that model, and every IRI it coins is built from iriBase.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /** Instances, endpoints and tasks are named by their ARNs, which tasks use to refer to the others. */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    /**
     * The model that the Impl wrappers are created over. The generator only passes it along and
     * never reads it.
     */
    private final Model model;

    /**
     * The base passed as the first argument of every coinIriFromHash call, so generators with
     * different bases coin different IRIs for the same ARN.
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
     * Public on its own so that a task can point runsOn at an instance by its ARN without making
     * the instance resource. For the same context, subContext and ARN, this method and
     * generateDmsReplicationInstance return the same IRI, because the generate method calls this
     * one.
     */
    public String coinDmsReplicationInstanceIri(String context, String subContext, String arn) {
      return coinIriFromHash(iriBase, "dmsInstance", context, subContext, arn);
    }

    /**
     * Coins the IRI through coinDmsReplicationInstanceIri rather than calling coinIriFromHash
     * itself. This keeps the "dmsInstance" tag in one place, so links coined from a task match the
     * instance generated here.
     */
    public DmsReplicationInstance generateDmsReplicationInstance(String context, String subContext, String arn) {
      return new DmsReplicationInstanceImpl(model, coinDmsReplicationInstanceIri(context, subContext, arn));
    }

    /**
     * The "dmsEndpoint" tag differs from "dmsInstance" and "dmsTask". The same context, subContext
     * and ARN passed for two kinds therefore still gives two coin inputs.
     */
    public String coinDmsEndpointIri(String context, String subContext, String arn) {
      return coinIriFromHash(iriBase, "dmsEndpoint", context, subContext, arn);
    }

    /**
     * Goes through coinDmsEndpointIri for the same reason as generateDmsReplicationInstance, so
     * hasSourceEndpoint and hasTargetEndpoint links line up with the endpoint generated here.
     */
    public DmsEndpoint generateDmsEndpoint(String context, String subContext, String arn) {
      return new DmsEndpointImpl(model, coinDmsEndpointIri(context, subContext, arn));
    }

    /**
     * Tasks have no public coin method, and the "dmsTask" tag is written inline. Nothing in this
     * vocabulary points at a task, so only this method needs its IRI.
     */
    public DmsReplicationTask generateDmsReplicationTask(String context, String subContext, String arn) {
      return new DmsReplicationTaskImpl(model, coinIriFromHash(iriBase, "dmsTask", context, subContext, arn));
    }
  }
}
