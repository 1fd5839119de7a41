/*
 * The kos-alteryx vocabulary: the classes and properties of what catalog-alteryx writes (workflows
 * and their tool nodes, jobs and their messages, schedules, collections, server and DCM
 * connections), the message status as an enum, and a generator that coins each resource's IRI
 * from the context, the server host and the Alteryx ids, and wraps it in the matching Impl.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.EnumSet;
import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.alteryx.AlteryxCollection;
import org.garvora.alteryx.AlteryxCollectionImpl;
import org.garvora.alteryx.AlteryxConnection;
import org.garvora.alteryx.AlteryxConnectionImpl;
import org.garvora.alteryx.AlteryxSchedule;
import org.garvora.alteryx.AlteryxScheduleImpl;
import org.garvora.alteryx.AlteryxWorkflow;
import org.garvora.alteryx.AlteryxWorkflowImpl;
import org.garvora.alteryx.AlteryxWorkflowJob;
import org.garvora.alteryx.AlteryxWorkflowJobImpl;
import org.garvora.alteryx.AlteryxWorkflowNode;
import org.garvora.alteryx.AlteryxWorkflowNodeImpl;
import org.garvora.alteryx.JobMessage;
import org.garvora.alteryx.JobMessageImpl;
import org.garvora.generator.KosOntologyGeneratorBase;

public class AlteryxKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-alteryx/ */
  public static final String NS = "https://open-kos.org/ext/kos-alteryx/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KosTerms.CANONICAL_NS_MAP).
      put("kos-alteryx", NS).
      build();

  /**
   * The status of a job message; lookup matches the label exactly and returns null otherwise.
   */
  public enum JobMessageStatusEnum implements KosTermEnum {
    Info("Info", MESSAGE_STATUS_INFO),
    Warning("Warning", MESSAGE_STATUS_WARNING),
    Error("Error", MESSAGE_STATUS_ERROR);

    private final String label;
    private final Resource term;

    private JobMessageStatusEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static JobMessageStatusEnum lookup(Object value) { return EnumSet.allOf(JobMessageStatusEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  public static final Resource AlteryxCollection = ResourceFactory.createResource(NS + "AlteryxCollection");
  public static final Resource AlteryxDCMConnection = ResourceFactory.createResource(NS + "AlteryxDCMConnection");
  public static final Resource AlteryxSchedule = ResourceFactory.createResource(NS + "AlteryxSchedule");
  public static final Resource AlteryxServerConnection = ResourceFactory.createResource(NS + "AlteryxServerConnection");
  public static final Resource AlteryxWorkflow = ResourceFactory.createResource(NS + "AlteryxWorkflow");
  public static final Resource AlteryxWorkflowJob = ResourceFactory.createResource(NS + "AlteryxWorkflowJob");
  public static final Resource AlteryxWorkflowNode = ResourceFactory.createResource(NS + "AlteryxWorkflowNode");
  public static final Resource JobMessage = ResourceFactory.createResource(NS + "JobMessage");

  public static final Property connectionString = ResourceFactory.createProperty(NS + "connectionString");
  /** From one workflow node to the next one its output flows into. */
  public static final Property connectsTo = ResourceFactory.createProperty(NS + "connectsTo");
  public static final Property containsSchedule = ResourceFactory.createProperty(NS + "containsSchedule");
  public static final Property containsWorkflow = ResourceFactory.createProperty(NS + "containsWorkflow");
  /** The file or connection an input or output tool reads or writes, as its configuration names it. */
  public static final Property dataReference = ResourceFactory.createProperty(NS + "dataReference");
  public static final Property frequency = ResourceFactory.createProperty(NS + "frequency");
  public static final Property hasJobMessage = ResourceFactory.createProperty(NS + "hasJobMessage");
  public static final Property hasNode = ResourceFactory.createProperty(NS + "hasNode");
  public static final Property jobDisposition = ResourceFactory.createProperty(NS + "jobDisposition");
  public static final Property jobStatus = ResourceFactory.createProperty(NS + "jobStatus");
  public static final Property runsWorkflow = ResourceFactory.createProperty(NS + "runsWorkflow");
  public static final Property schedulesWorkflow = ResourceFactory.createProperty(NS + "schedulesWorkflow");
  public static final Property technology = ResourceFactory.createProperty(NS + "technology");
  public static final Property toolPlugin = ResourceFactory.createProperty(NS + "toolPlugin");

  public static final Property hasMessageStatus = ResourceFactory.createProperty(NS + "hasMessageStatus");
  public static final Property refersNode = ResourceFactory.createProperty(NS + "refersNode");
  public static final Property text = ResourceFactory.createProperty(NS + "text");

  public static final Resource MESSAGE_STATUS_ERROR = ResourceFactory.createResource(NS + "MESSAGE_STATUS_ERROR");
  public static final Resource MESSAGE_STATUS_INFO = ResourceFactory.createResource(NS + "MESSAGE_STATUS_INFO");
  public static final Resource MESSAGE_STATUS_WARNING = ResourceFactory.createResource(NS + "MESSAGE_STATUS_WARNING");

  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /**
   * Coins every IRI by hashing the context, sub-context and server host with the Alteryx ids, so
   * a workflow or schedule named by id elsewhere (a schedule, a collection) gets the same IRI.
   */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;
    private final String iriBase;
    private final String context;
    private final String subContext;
    private final String host;

    StatefulGenerator(Model model, String iriBase) {
      this(model, iriBase, null, null, null);
    }

    private StatefulGenerator(Model model, String iriBase, String context, String subContext, String host) {
      this.model = model;
      this.iriBase = iriBase;
      this.context = context;
      this.subContext = subContext;
      this.host = host;
    }

    /**
     * A generator for the resources of one server, in the given context.
     */
    public StatefulGenerator forServer(String context, String subContext, String host) {
      return new StatefulGenerator(model, iriBase, context, subContext, host);
    }

    private String coin(String qualifier, Object... ids) {
      Object[] parts = new Object[ids.length + 3];
      parts[0] = context;
      parts[1] = subContext;
      parts[2] = host;
      System.arraycopy(ids, 0, parts, 3, ids.length);
      return coinIriFromHash(iriBase, qualifier, parts);
    }

    public String coinWorkflowIri(String workflowId) {
      return coin("alteryxWorkflow", workflowId);
    }

    public AlteryxWorkflow generateWorkflow(String workflowId) {
      return new AlteryxWorkflowImpl(model, coinWorkflowIri(workflowId));
    }

    public AlteryxWorkflowNode generateWorkflowNode(String workflowId, int toolId) {
      return new AlteryxWorkflowNodeImpl(model, coin("alteryxWorkflowNode", workflowId, toolId));
    }

    public AlteryxWorkflowJob generateWorkflowJob(String jobId) {
      return new AlteryxWorkflowJobImpl(model, coin("alteryxWorkflowJob", jobId));
    }

    /**
     * A message is known by its job and its place among the job's messages.
     */
    public JobMessage generateJobMessage(String jobId, int index) {
      return new JobMessageImpl(model, coin("alteryxJobMessage", jobId, index));
    }

    public String coinScheduleIri(String scheduleId) {
      return coin("alteryxSchedule", scheduleId);
    }

    public AlteryxSchedule generateSchedule(String scheduleId) {
      return new AlteryxScheduleImpl(model, coinScheduleIri(scheduleId));
    }

    public AlteryxCollection generateCollection(String collectionId) {
      return new AlteryxCollectionImpl(model, coin("alteryxCollection", collectionId));
    }

    public AlteryxConnection generateServerConnection(String connectionId) {
      return new AlteryxConnectionImpl(model, coin("alteryxServerConnection", connectionId), AlteryxServerConnection);
    }

    public AlteryxConnection generateDCMConnection(String connectionId) {
      return new AlteryxConnectionImpl(model, coin("alteryxDCMConnection", connectionId), AlteryxDCMConnection);
    }
  }
}
