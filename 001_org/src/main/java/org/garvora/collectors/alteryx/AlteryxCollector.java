/*
 * Catalogs an Alteryx server through its web API v3: after the client-credentials token and the
 * health check, each workflow with the tool nodes of its package and its latest jobs (as many as
 * --max-jobs, each with its messages, which refer to the node they concern), then the schedules
 * and collections, which refer to workflows and schedules by id, and the server and DCM data
 * connections. Every IRI is coined from the context, the server host and the Alteryx id.
 */
package org.garvora.collectors.alteryx;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.AbstractKosCollector;
import org.garvora.AlteryxKosTerms;
import org.garvora.AlteryxKosTerms.JobMessageStatusEnum;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.alteryx.AlteryxCollection;
import org.garvora.alteryx.AlteryxConnection;
import org.garvora.alteryx.AlteryxSchedule;
import org.garvora.alteryx.AlteryxWorkflow;
import org.garvora.alteryx.AlteryxWorkflowJob;
import org.garvora.alteryx.AlteryxWorkflowNode;
import org.garvora.alteryx.JobMessage;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.alteryx.model.Collection;
import org.garvora.collectors.alteryx.model.Connection;
import org.garvora.collectors.alteryx.model.Schedule;
import org.garvora.collectors.alteryx.model.Workflow;
import org.garvora.collectors.alteryx.model.WorkflowJob;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;
import org.garvora.mint.MintFactory;

public class AlteryxCollector extends AbstractKosCollector<AlteryxCollectorConfig> {

    static final String COLLECTOR_NAME = "Alteryx";

    public AlteryxCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(AlteryxKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected void collectDetail(AlteryxCollectorConfig config, MintFactory mintFactory) {
        // The API gets this collector's checkHealth as its health check handler in place of the
        // default one.
        AlteryxApi api = new AlteryxApi(this::checkHealth, config, getEventReporter());
        try {
            // Authentication is checked before any probe, so a credentials refusal stops the run
            // with its own message rather than as a failed health check.
            if (!api.successfullyAuthenticated()) {
                throw new CollectorException("Alteryx at %s refused the client credentials of %s: check the client id and secret"
                        .formatted(config.getHost(), config.getClientId()));
            }
            // runHealthCheck closes every probed response afterwards, even when checkHealth
            // throws.
            api.runHealthCheck(api.getApiHealthCheck());
        } catch (ProcessingException e) {
            throw new CollectorException("Alteryx at %s cannot be reached: %s".formatted(config.getHost(), e.getMessage()), e);
        }
        // The generator is bound to context, subcontext and host, so each IRI it coins below
        // includes them along with the Alteryx id.
        AlteryxKosTerms.StatefulGenerator generator = AlteryxKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase())
                .forServer(config.getContext(), config.getSubContext(), config.getHost());
        // Each workflow carries its nodes and jobs, so one workflow is finished before the next
        // begins.
        for (Workflow workflow : api.getWorkflows()) {
            getEventReporter().reportStatusUpdateInfo("Cataloging Alteryx workflow " + workflow.getName(), getClass());
            collectWorkflow(api, generator, workflow);
        }
        // Schedules and collections link to workflows and schedules through IRIs coined from ids.
        // They do not need the workflow resources cataloged above.
        api.getSchedules().forEach(schedule -> collectSchedule(generator, schedule));
        api.getCollections().forEach(collection -> collectCollection(generator, collection));
        for (Connection.ServerConnection connection : api.getServerConnections()) {
            AlteryxConnection resource = generator.generateServerConnection(connection.getId());
            describe(resource, connection.getName(), connection.getId(), null);
            resource.connectionString(connection.getConnectionString());
            addToCatalog(resource);
        }
        for (Connection.DCMConnection connection : api.getDCMConnections()) {
            AlteryxConnection resource = generator.generateDCMConnection(connection.getId());
            // The DCM local id is connectionId when present, else the plain id. With connectionId
            // null and id "c1", the local id is "c1".
            describe(resource, connection.getName(), Objects.requireNonNullElse(connection.getConnectionId(), connection.getId()), null);
            // A DCM connection without a data source gets no technology.
            if (connection.getDataSource() != null) {
                resource.technology(connection.getDataSource().getTechnology());
            }
            addToCatalog(resource);
        }
    }

    /**
     * The workflows endpoint must answer; the DCM endpoint (probed with TLS only) may fail, which
     * leaves the DCM connections out.
     */
    private void checkHealth(AbstractApi.ApiHealthCheck healthCheck) {
        // The default handler runs first and throws when "primary" answered an HTTP error. The DCM
        // warning below is reached only when the workflows endpoint is fine.
        AbstractApi.DEFAULT_HEALTH_CHECK_ERROR_HANDLER.accept(healthCheck);
        // The DCM probe is a response the API's own health check is expected to put under the
        // "tls_ssl_enabled" key. A null means it was not probed, and nothing is reported.
        Response dcm = healthCheck.getResponseForHealthCheck("tls_ssl_enabled");
        if (dcm != null && AbstractApi.httpErrorStatus(dcm)) {
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Permissions,
                    "The DCM connections of Alteryx cannot be read: HTTP " + dcm.getStatus(), getClass());
        }
    }

    private void collectWorkflow(AlteryxApi api, AlteryxKosTerms.StatefulGenerator generator, Workflow workflow) {
        AlteryxWorkflow resource = generator.generateWorkflow(workflow.getId());
        describe(resource, workflow.getName(), workflow.getId(), workflow.getComments());
        // dateTime gives null for a missing date or one XSD rejects.
        resource.setLiteral(KosTerms.created, dateTime(workflow.getDateCreated()));
        // Nodes are collected before the jobs so that job messages can point at them by tool id.
        Map<Integer, AlteryxWorkflowNode> nodes = collectNodes(api, generator, workflow);
        nodes.values().forEach(resource::hasNode);
        for (WorkflowJob listed : api.getWorkflowJobs(workflow.getId())) {
            // Each listed job is fetched again by id. When that call returns null, the entry from
            // the list is used instead.
            WorkflowJob job = Objects.requireNonNullElse(api.getWorkflowJobById(listed.getId()), listed);
            collectJob(generator, resource, job, nodes);
        }
        // The workflow is added last, after hasNode and every job's runsWorkflow link to it are
        // set.
        addToCatalog(resource);
    }

    /**
     * The tool nodes of the workflow's package by tool id, each linked to the nodes its output
     * flows into; none when the package cannot be had or read.
     */
    private Map<Integer, AlteryxWorkflowNode> collectNodes(AlteryxApi api, AlteryxKosTerms.StatefulGenerator generator, Workflow workflow) {
        // The map is keyed by tool id, the key used by both package connections and job messages.
        Map<Integer, AlteryxWorkflowNode> nodes = new HashMap<>();
        WorkflowPackage workflowPackage;
        try {
            byte[] bytes = api.getWorkflowPackageDetails(workflow.getId());
            // No package bytes gives no nodes and no warning. An unreadable package also gives
            // none, but with a warning.
            if (bytes == null) {
                return nodes;
            }
            workflowPackage = WorkflowPackage.parse(bytes);
        } catch (IOException e) {
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "The package of Alteryx workflow %s cannot be read".formatted(workflow.getName()), null, e, getClass());
            return nodes;
        }
        for (WorkflowPackage.ToolNode node : workflowPackage.nodes()) {
            AlteryxWorkflowNode resource = generator.generateWorkflowNode(workflow.getId(), node.toolId());
            // A node without a name is titled by its plugin. Its local id is the tool id as text,
            // for example 7 becomes "7".
            describe(resource, Objects.requireNonNullElse(node.name(), node.plugin()), String.valueOf(node.toolId()), null);
            resource.toolPlugin(node.plugin()).dataReference(node.dataReference());
            nodes.put(node.toolId(), resource);
        }
        for (WorkflowPackage.NodeConnection connection : workflowPackage.connections()) {
            AlteryxWorkflowNode origin = nodes.get(connection.originToolId());
            AlteryxWorkflowNode destination = nodes.get(connection.destinationToolId());
            // A connection whose origin or destination is not among the parsed nodes is dropped.
            if (origin != null && destination != null) {
                origin.connectsTo(destination);
            }
        }
        // Nodes are emitted here, once all connectsTo links are set. They do not go through
        // addToCatalog.
        nodes.values().forEach(KosStatefulResourceGenerator::emit);
        return nodes;
    }

    private void collectJob(AlteryxKosTerms.StatefulGenerator generator, AlteryxWorkflow workflow, WorkflowJob job,
                            Map<Integer, AlteryxWorkflowNode> nodes) {
        AlteryxWorkflowJob resource = generator.generateWorkflowJob(job.getId());
        // A job has no title or description, so describe is not used and only the local id is set.
        resource.localId(job.getId());
        resource.runsWorkflow(workflow).jobStatus(job.getStatus()).jobDisposition(job.getDisposition())
                .setLiteral(KosTerms.created, dateTime(job.getCreateDate()));
        List<WorkflowJob.Message> messages = Objects.requireNonNullElse(job.getMessages(), List.of());
        // The message's position in the list coins its IRI. For example, the third message of job
        // "j1" is coined with index 2.
        for (int i = 0; i < messages.size(); i++) {
            WorkflowJob.Message message = messages.get(i);
            JobMessage messageResource = generator.generateJobMessage(job.getId(), i);
            messageResource.text(message.getText());
            // A status that lookup does not know leaves the message without one.
            JobMessageStatusEnum status = JobMessageStatusEnum.lookup(message.getStatus());
            if (status != null) {
                messageResource.hasMessageStatus(status);
            }
            // A message links to a node only when its tool id matches a node parsed from the
            // package. A null tool id or an unmatched one gives no link.
            if (message.getToolId() != null && nodes.containsKey(message.getToolId())) {
                messageResource.refersNode(nodes.get(message.getToolId()));
            }
            resource.hasJobMessage(messageResource);
            // Like nodes, messages are emitted directly once their links are set, and the job is
            // added after its loop.
            messageResource.emit();
        }
        addToCatalog(resource);
    }

    private void collectSchedule(AlteryxKosTerms.StatefulGenerator generator, Schedule schedule) {
        AlteryxSchedule resource = generator.generateSchedule(schedule.getId());
        describe(resource, schedule.getName(), schedule.getId(), schedule.getComment());
        // A schedule without a workflow id gets no workflow link.
        if (schedule.getWorkflowId() != null) {
            resource.schedulesWorkflow(generator.coinWorkflowIri(schedule.getWorkflowId()));
        }
        resource.frequency(schedule.getFrequency());
        addToCatalog(resource);
    }

    private void collectCollection(AlteryxKosTerms.StatefulGenerator generator, Collection collection) {
        AlteryxCollection resource = generator.generateCollection(collection.getId());
        describe(resource, collection.getName(), collection.getId(), null);
        // A null id list counts as empty, so a collection with no workflows or schedules is still
        // cataloged.
        Objects.requireNonNullElse(collection.getWorkflowIds(), List.<String>of())
                .forEach(id -> resource.containsWorkflow(generator.coinWorkflowIri(id)));
        Objects.requireNonNullElse(collection.getScheduleIds(), List.<String>of())
                .forEach(id -> resource.containsSchedule(generator.coinScheduleIri(id)));
        addToCatalog(resource);
    }

    /**
     * The description is trimmed, and a blank or null description becomes null.
     */
    private static void describe(Resource resource, String title, String localId, String description) {
        resource.title(title);
        resource.localId(localId);
        resource.setLiteral(KosTerms.description, StringUtils.trimToNull(description));
    }

    /**
     * An xsd:dateTime literal of an API date, or null when the value is none.
     */
    private static Literal dateTime(String value) {
        // Both a null and a value XSDdateTime rejects give null, never a malformed typed literal.
        return value != null && XSDDatatype.XSDdateTime.isValid(value) ? ResourceFactory.createTypedLiteral(value, XSDDatatype.XSDdateTime) : null;
    }
}
