/*
 * Catalogs an Informatica Cloud Data Integration organization through InformaticaApi: the runtime
 * environments with their secure agents; the JDBC, ODBC, flat file and S3 connections; the tasks
 * of the selected types (v2, with each task's details); the mappings (v2, with their details);
 * the v3 assets (components, mapplets, mappings, tasks, taskflows, workflows) with, unless lineage
 * is off, the assets they use (a mapping task's mapping, a taskflow's or workflow's tasks, a
 * mapplet's inner mapplets); and the most recent jobs. A design object is named by its v3 ID (a v2
 * object carries it as frsGuid), so its v2 and v3 descriptions land on one resource. The v2 detail
 * calls are left out when extended metadata is off. Task types in the exclude list are left out
 * everywhere, whatever the include list says.
 */
package org.garvora.collectors.informatica.cdi;

import jakarta.ws.rs.ProcessingException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.AbstractKosCollector;
import org.garvora.CollectorException;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.informatica.cdi.api.InformaticaApi;
import org.garvora.collectors.informatica.cdi.api.model.Job;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetModel;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetType;
import org.garvora.collectors.informatica.cdi.api.model.connection.ConnectionModel;
import org.garvora.collectors.informatica.cdi.api.model.mapping.MappingDetails;
import org.garvora.collectors.informatica.cdi.api.model.mapping.MappingModel;
import org.garvora.collectors.informatica.cdi.api.model.task.TaskModel;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.informatica.cdi.DataTransferTaskImpl;
import org.garvora.informatica.cdi.DataTransferTaskIriParameters;
import org.garvora.informatica.cdi.DynamicMappingTaskImpl;
import org.garvora.informatica.cdi.Environmental;
import org.garvora.informatica.cdi.FlatFileConnection;
import org.garvora.informatica.cdi.FlatFileConnectionImpl;
import org.garvora.informatica.cdi.JdbcConnection;
import org.garvora.informatica.cdi.JdbcConnectionImpl;
import org.garvora.informatica.cdi.JobImpl;
import org.garvora.informatica.cdi.Mapping;
import org.garvora.informatica.cdi.MappingImpl;
import org.garvora.informatica.cdi.MappingTask;
import org.garvora.informatica.cdi.MappingTaskImpl;
import org.garvora.informatica.cdi.Mapplet;
import org.garvora.informatica.cdi.MappletImpl;
import org.garvora.informatica.cdi.MaskingTask;
import org.garvora.informatica.cdi.MaskingTaskImpl;
import org.garvora.informatica.cdi.MassInjectionTaskImpl;
import org.garvora.informatica.cdi.OdbcConnection;
import org.garvora.informatica.cdi.OdbcConnectionImpl;
import org.garvora.informatica.cdi.PowerCenterTaskImpl;
import org.garvora.informatica.cdi.ReplicationTask;
import org.garvora.informatica.cdi.ReplicationTaskImpl;
import org.garvora.informatica.cdi.RuntimeEnvironmentImpl;
import org.garvora.informatica.cdi.S3Connection;
import org.garvora.informatica.cdi.S3ConnectionImpl;
import org.garvora.informatica.cdi.SavedQueryImpl;
import org.garvora.informatica.cdi.SecureAgentImpl;
import org.garvora.informatica.cdi.SharedSequenceImpl;
import org.garvora.informatica.cdi.SynchronizationTask;
import org.garvora.informatica.cdi.SynchronizationTaskImpl;
import org.garvora.informatica.cdi.Task;
import org.garvora.informatica.cdi.Taskflow;
import org.garvora.informatica.cdi.TaskflowImpl;
import org.garvora.informatica.cdi.UserDefinedFunctionImpl;
import org.garvora.informatica.cdi.Workflow;
import org.garvora.informatica.cdi.WorkflowImpl;
import org.garvora.kos.Resource;
import org.garvora.mint.MintFactory;

/**
 * Shared state ties the passes together: collectDetail stores config and mintFactory before any
 * IRI is coined, and collectTasks fills taskIrisByV2Id, which collectJobs reads afterwards, so the
 * tasks pass has to run before the jobs pass.
 */
public class InformaticaCdiCollector extends AbstractKosCollector<InformaticaCdiCollectorConfig> {

    static final String COLLECTOR_NAME = "InformaticaCDI";

    /**
     * The task types whose details the v2 API serves (see InformaticaApi.getTaskDetails).
     */
    private static final Set<AssetType> DETAILED_TASK_TYPES = EnumSet.of(AssetType.MTT, AssetType.DSS, AssetType.DRS, AssetType.DMASK, AssetType.PCS);

    /**
     * The reference kind that addReferences passes to getAssetReferences to list the assets an
     * asset uses.
     */
    private static final String USES = "Uses";

    /**
     * Assigned at the start of collectDetail; iri, assetIri and every flag check read it, so no
     * helper may run before that assignment.
     */
    private InformaticaCdiCollectorConfig config;

    /**
     * Only assetIri reads it, to coin data transfer task IRIs.
     */
    private MintFactory mintFactory;

    /**
     * The IRI of each cataloged task by its v2 ID, which the jobs refer to.
     */
    private final Map<String, String> taskIrisByV2Id = new HashMap<>();

    public InformaticaCdiCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(KosTerms.CANONICAL_NS_MAP, Map.of("kos-informatica-cdi", InformaticaCdiKosTerms.NS));
    }

    @Override
    protected void collectDetail(InformaticaCdiCollectorConfig config, MintFactory mintFactory) {
        // Both fields are set first because every later step coins IRIs from them.
        this.config = config;
        this.mintFactory = mintFactory;
        // Computed once and handed to the tasks, assets and jobs passes, so the include and
        // exclude lists act the same way in each of them.
        Set<AssetType> taskTypes = selectTaskTypes(config.getTaskTypeIncludeFilter(), config.getTaskTypeExcludeFilter());
        getEventReporter().reportStatusUpdateInfo("Cataloging the Informatica task types " + taskTypes, getClass());
        InformaticaApi api = new InformaticaApi(config.getUrl(), config.getUserName(), config.getPassword(), getEventReporter());
        try {
            // Every listing and detail call below comes only after startup.
            api.startup();
            // Runtime environments come first, though their IRIs depend only on the ID. A
            // connection or task that names an environment therefore points at the same IRI
            // whatever the order.
            collectRuntimeEnvironments(api);
            collectConnections(api);
            collectTasks(api, taskTypes);
            collectMappings(api);
            collectAssets(api, taskTypes);
            // Runs last so that taskIrisByV2Id already holds every cataloged task that a job can
            // refer to.
            collectJobs(api, taskTypes);
        } catch (ProcessingException e) {
            // Only the client's ProcessingException is wrapped here, with the configured URL added
            // to its message; any other exception passes through unchanged.
            throw new CollectorException("Cannot reach the Informatica Cloud API at %s: %s".formatted(config.getUrl(), e.getMessage()), e);
        }
    }

    /**
     * The task types to catalog: those of the include list (all when it is empty), less those of
     * the exclude list. Codes are matched regardless of case.
     */
    static Set<AssetType> selectTaskTypes(List<String> include, List<String> exclude) {
        // Starts from every task type; the LinkedHashSet keeps the order of getTaskTypes, and that
        // order is the order of the tasks pass and of the status message.
        Set<AssetType> ret = new LinkedHashSet<>(AssetType.getTaskTypes());
        if (include != null && !include.isEmpty()) {
            // A type stays only if some include entry equals its code ignoring case; an include
            // list made only of unknown codes therefore removes every type and leaves the set
            // empty.
            ret.removeIf(type -> include.stream().noneMatch(type.getCode()::equalsIgnoreCase));
        }
        // The exclude list is applied after the include list, so a code on both lists is removed;
        // a null or empty exclude list removes nothing.
        if (exclude != null) {
            ret.removeIf(type -> exclude.stream().anyMatch(type.getCode()::equalsIgnoreCase));
        }
        return ret;
    }

    private void collectRuntimeEnvironments(InformaticaApi api) {
        for (var environment : api.getRuntimeEnvironments()) {
            var resource = new RuntimeEnvironmentImpl(getCatalogModel(), iri("runtime-environment", environment.getId()));
            describe(resource, environment.getName(), environment.getId(), environment.getDescription());
            // Uses the same "secure-agent" kind as the agent loop below, so the reference and the
            // agent's own resource share one IRI.
            environment.getAgents().forEach(agent -> resource.setReference(InformaticaCdiKosTerms.hasSecureAgent, iri("secure-agent", agent.getId())));
            addToCatalog(resource);
        }
        for (var agent : api.getSecureAgents()) {
            var resource = new SecureAgentImpl(getCatalogModel(), iri("secure-agent", agent.getId()));
            describe(resource, agent.getName(), agent.getId(), agent.getDescription());
            // Only agents, not environments, get the host literal, taken from the agent listing.
            resource.setLiteral(InformaticaCdiKosTerms.host, agent.getAgentHost());
            addToCatalog(resource);
        }
    }

    private void collectConnections(InformaticaApi api) {
        for (ConnectionModel listed : api.getConnections()) {
            String iri = iri("connection", listed.getId());
            // A null instance name becomes the empty string, so neither the s3 nor the jdbc test
            // below matches it; lowercasing with the root locale makes those tests case-blind.
            String instance = StringUtils.defaultString(listed.getInstanceName()).toLowerCase(Locale.ROOT);
            Resource resource;
            // The checks run in order: the CSVFile and ODBC types win over the instance name, and
            // an instance name holding both "s3" and "jdbc" gives an S3 connection.
            if ("CSVFile".equalsIgnoreCase(listed.getType())) {
                resource = new FlatFileConnectionImpl(getCatalogModel(), iri);
            } else if ("ODBC".equalsIgnoreCase(listed.getType())) {
                resource = new OdbcConnectionImpl(getCatalogModel(), iri);
            } else if (instance.contains("s3")) {
                resource = new S3ConnectionImpl(getCatalogModel(), iri);
            } else if (instance.contains("jdbc")) {
                resource = new JdbcConnectionImpl(getCatalogModel(), iri);
            } else {
                // Any other connection is reported and skipped, so no resource is added for it.
                getEventReporter().reportStatusUpdateInfo("Connection %s of type %s %s is not cataloged".formatted(
                        listed.getName(), listed.getType(), StringUtils.defaultString(listed.getInstanceName())), getClass());
                continue;
            }
            ConnectionModel connection = listed;
            if (!config.isDisableExtendedMetadataCollection()) {
                // A null detail answer falls back to the listed entry, so the connection is still
                // cataloged with what the listing gave.
                connection = Objects.requireNonNullElse(api.getConnectionDetails(ConnectionModel.class, listed.getId(), listed.getName()), listed);
            }
            describe(resource, connection.getName(), connection.getId(), connection.getDescription());
            // A missing parameter map becomes empty, so each params.get below yields null instead
            // of failing.
            Map<String, String> params = Objects.requireNonNullElse(connection.getConnParams(), Map.of());
            if (resource instanceof FlatFileConnection flatFile) {
                flatFile.codePage(connection.getCodepage()).dateFormat(connection.getDateFormat()).directory(connection.getDatabase());
            }
            if (resource instanceof JdbcConnection jdbc) {
                // The schema and user name come from the connection parameters when those are
                // non-blank, and otherwise from the model's own fields.
                jdbc.host(connection.getHost()).port(connection.getPort()).database(connection.getDatabase())
                        .schema(StringUtils.firstNonBlank(params.get("Schema Name"), connection.getSchema()))
                        .dbUserName(StringUtils.firstNonBlank(params.get("Username"), connection.getUsername()))
                        .jdbcUrl(params.get("JDBC Connection URL"));
            }
            if (resource instanceof OdbcConnection odbc) {
                odbc.odbcSubtype(connection.getOdbcSubType());
            }
            if (resource instanceof S3Connection s3) {
                String folderPath = params.get("Folder Path");
                // The bucket is the Folder Path up to its first slash: "sales/raw/in" gives
                // "sales", and a path with no slash is used whole.
                s3.bucketName(folderPath == null ? null : StringUtils.substringBefore(folderPath, "/"))
                        .iamRoleArn(params.get("IAM Role ARN"))
                        .s3AccountType(params.get("S3 Account Type"));
            }
            setRuntimeEnvironment(resource, connection.getRuntimeEnvironmentId());
            addToCatalog(resource);
        }
    }

    private void collectTasks(InformaticaApi api, Set<AssetType> taskTypes) {
        for (AssetType type : taskTypes) {
            for (TaskModel listed : api.getTasksForType(type.getCode())) {
                TaskModel task = listed;
                // Details are fetched only for the types in DETAILED_TASK_TYPES and only when
                // extended metadata is on; a null answer keeps the listed task.
                if (!config.isDisableExtendedMetadataCollection() && DETAILED_TASK_TYPES.contains(type)) {
                    task = Objects.requireNonNullElse(api.getTaskDetails(TaskModel.class, listed.getName(), listed.getId(), type.getCode()), listed);
                }
                // The frsGuid is preferred to the v2 ID, so the resource gets the same IRI as the
                // v3 asset of the assets pass and both descriptions merge on it.
                String id = StringUtils.firstNonBlank(listed.getFrsGuid(), listed.getId());
                Resource resource = newAsset(type, id);
                // The title comes from the listing, while the description comes from the details
                // when they were fetched.
                describe(resource, listed.getName(), id, task.getDescription());
                // These instanceof checks are independent, so a resource that is both a Task and a
                // subtype gets both sets of literals.
                if (resource instanceof Task t) {
                    t.parameterFileName(task.getParameterFileName()).parameterFileType(task.getParameterFileType());
                }
                if (resource instanceof MappingTask mappingTask) {
                    mappingTask.isValidMappingTask(task.getValid());
                }
                if (resource instanceof SynchronizationTask synchronization) {
                    synchronization.operation(task.getOperation()).targetObject(task.getTargetObject())
                            .preprocessingCommand(task.getPreProcessingCmd()).postprocessingCommand(task.getPostProcessingCmd());
                }
                if (resource instanceof MaskingTask masking) {
                    masking.sourceObjectName(task.getSourceObjectName()).targetOperation(task.getTargetOperation());
                }
                if (resource instanceof ReplicationTask replication) {
                    replication.tablePrefix(task.getTablePrefix());
                }
                // The runtime environment from the details is preferred, with the listed task's as
                // fallback when it is blank.
                setRuntimeEnvironment(resource, StringUtils.firstNonBlank(task.getRuntimeEnvironmentId(), listed.getRuntimeEnvironmentId()));
                // Keyed by the v2 ID, not the frsGuid, because a job's object ID is a v2 ID.
                taskIrisByV2Id.put(listed.getId(), resource.getWrappedResource().getURI());
                addToCatalog(resource);
            }
        }
    }

    private void collectMappings(InformaticaApi api) {
        for (MappingModel listed : api.getMappings()) {
            String id = StringUtils.firstNonBlank(listed.getFrsGuid(), listed.getId());
            // newAsset builds a MappingImpl for MAPPING, which is why this cast holds.
            Mapping mapping = (Mapping) newAsset(AssetType.MAPPING, id);
            describe(mapping, listed.getName(), id, listed.getDescription());
            if (!config.isDisableExtendedMetadataCollection()) {
                // The details are looked up by the v2 ID; when they are null, the validity flag is
                // simply not set.
                MappingDetails details = api.getMappingDetails(listed.getId());
                if (details != null) {
                    mapping.isValidMapping(details.getValid());
                }
            }
            addToCatalog(mapping);
        }
    }

    private void collectAssets(InformaticaApi api, Set<AssetType> taskTypes) {
        List<AssetModel> assets = new ArrayList<>();
        assets.addAll(api.getComponentAssets());
        assets.addAll(api.getMappletAssets());
        assets.addAll(api.getMappingAssets());
        // Only the v3 tasks are filtered by the selection; an unknown type code maps to no element
        // of the set and is dropped. Components, mapplets, mappings, taskflows and workflows are
        // kept whatever the task filter says.
        api.getTasksAll().stream().filter(asset -> taskTypes.contains(AssetType.fromCode(asset.getType()))).forEach(assets::add);
        assets.addAll(api.getTaskflows());
        assets.addAll(api.getWorkflows());
        for (AssetModel asset : assets) {
            AssetType type = AssetType.fromCode(asset.getType());
            // Assets of any other type code are skipped.
            if (type == null) {
                continue;
            }
            // The IRI comes from the v3 ID, matching the frsGuid-based IRI of the v2 passes.
            Resource resource = newAsset(type, asset.getId());
            describe(resource, asset.getName(), asset.getId(), asset.getDescription());
            resource.setLiteral(InformaticaCdiKosTerms.path, asset.getPath());
            if (!config.isDisableLineageCollection()) {
                addReferences(api, resource, asset.getId(), taskTypes);
            }
            addToCatalog(resource);
        }
    }

    /**
     * The assets the asset uses, for the types that can name them: a mapping task's mapping, a
     * taskflow's or workflow's tasks (of the selected types) and a mapplet's inner mapplets.
     */
    private void addReferences(InformaticaApi api, Resource resource, String id, Set<AssetType> taskTypes) {
        // Other kinds return before any request, so only these four cost a references call.
        if (!(resource instanceof MappingTask || resource instanceof Taskflow || resource instanceof Workflow || resource instanceof Mapplet)) {
            return;
        }
        for (AssetModel used : api.getAssetReferences(id, USES).getReferences()) {
            AssetType type = AssetType.fromCode(used.getType());
            if (type == null) {
                continue;
            }
            String usedIri = assetIri(type, used.getId());
            // Only the first matching branch applies. A taskflow or workflow links only to task
            // types in the selection, and any other combination, such as a mapping task using
            // something other than a mapping, adds nothing.
            if (resource instanceof MappingTask mappingTask && type == AssetType.MAPPING) {
                mappingTask.usesMapping(usedIri);
            } else if (resource instanceof Taskflow taskflow && taskTypes.contains(type)) {
                taskflow.usesTaskflowTask(usedIri);
            } else if (resource instanceof Workflow workflow && taskTypes.contains(type)) {
                workflow.usesWorkflowTask(usedIri);
            } else if (resource instanceof Mapplet mapplet && type == AssetType.MAPPLET) {
                mapplet.hasInnerMapplet(usedIri);
            }
        }
    }

    private void collectJobs(InformaticaApi api, Set<AssetType> taskTypes) {
        // A missing maxJobs setting falls back to InformaticaApi.DEFAULT_MAX_JOBS.
        int maxJobs = Objects.requireNonNullElse(config.getMaxJobs(), InformaticaApi.DEFAULT_MAX_JOBS);
        for (Job job : api.getJobs(maxJobs)) {
            AssetType type = AssetType.fromCode(job.getType());
            // A job whose type is a task type outside the selection is skipped; jobs of any type
            // that is not a task type are kept.
            if (AssetType.getTaskTypes().contains(type) && !taskTypes.contains(type)) {
                continue;
            }
            var resource = new JobImpl(getCatalogModel(), iri("job", job.getId()));
            describe(resource, job.getObjectName(), job.getId(), null);
            // The lookup yields null for a task that collectTasks did not catalog.
            resource.setReference(InformaticaCdiKosTerms.runOf, taskIrisByV2Id.get(job.getObjectId()));
            // The API's time strings are passed unparsed as the lexical form of xsd:dateTime
            // literals.
            resource.setLiteral(InformaticaCdiKosTerms.startTime, dateTime(job.getStartTime()));
            resource.setLiteral(InformaticaCdiKosTerms.endTime, dateTime(job.getEndTime()));
            // States 1 to 3 get names, any other number is written as its digits, and a null state
            // gives a null literal.
            resource.setLiteral(InformaticaCdiKosTerms.jobState, job.getState() == null ? null : switch (job.getState()) {
                case 1 -> "Success";
                case 2 -> "Warning";
                case 3 -> "Failed";
                default -> String.valueOf(job.getState());
            });
            addToCatalog(resource);
        }
    }

    private Resource newAsset(AssetType type, String id) {
        Model model = getCatalogModel();
        String iri = assetIri(type, id);
        // The switch has no default, so it must name every AssetType constant; adding a constant
        // requires adding a case here.
        return switch (type) {
            case SAVED_QUERY -> new SavedQueryImpl(model, iri);
            case SHARED_SEQUENCE -> new SharedSequenceImpl(model, iri);
            case USER_DEFINED_FUNCTION -> new UserDefinedFunctionImpl(model, iri);
            case MAPPLET -> new MappletImpl(model, iri);
            case MAPPING -> new MappingImpl(model, iri);
            case MTT -> new MappingTaskImpl(model, iri);
            case BATCH_MAPPING -> new DynamicMappingTaskImpl(model, iri);
            case DSS -> new SynchronizationTaskImpl(model, iri);
            case DTT -> new DataTransferTaskImpl(model, iri);
            case DMASK -> new MaskingTaskImpl(model, iri);
            case DRS -> new ReplicationTaskImpl(model, iri);
            case PCS -> new PowerCenterTaskImpl(model, iri);
            case MI_TASK -> new MassInjectionTaskImpl(model, iri);
            case TASKFLOW -> new TaskflowImpl(model, iri);
            case WORKFLOW -> new WorkflowImpl(model, iri);
        };
    }

    /**
     * The IRI of a design object by its v3 ID; a data transfer task's comes from its own mint.
     */
    private String assetIri(AssetType type, String id) {
        // A data transfer task's IRI comes from DataTransferTaskIriParameters; every other type
        // takes the general iri helper.
        if (type == AssetType.DTT) {
            return mintFactory.getMintFor(DataTransferTaskIriParameters.class).coinIri(config.getIriBase(),
                    DataTransferTaskIriParameters.builder().context(config.getContext()).subcontext(config.getSubContext()).id(id).build());
        }
        // The kind is the enum name lowercased with hyphens: SHARED_SEQUENCE gives
        // "shared-sequence", so the qualifier becomes "informatica-cdi-shared-sequence".
        return iri(type.name().toLowerCase(Locale.ROOT).replace('_', '-'), id);
    }

    /**
     * Hashes the same parts as DataTransferTaskMint: context, subcontext, qualifier and ID.
     */
    private String iri(String kind, String id) {
        // The same kind always gives the same qualifier, so equal kind and ID coin one IRI in
        // every pass; that is how a reference to "runtime-environment" meets the environment's own
        // resource.
        String qualifier = "informatica-cdi-" + kind;
        return KosOntologyGeneratorBase.coinIriFromHash(config.getIriBase(), qualifier, config.getContext(), config.getSubContext(), qualifier, id);
    }

    private static void describe(Resource resource, String title, String localId, String description) {
        resource.title(title);
        resource.localId(localId);
        // A blank or whitespace-only description becomes null.
        resource.setLiteral(KosTerms.description, StringUtils.trimToNull(description));
    }

    private void setRuntimeEnvironment(Resource resource, String runtimeEnvironmentId) {
        // Only resources that are Environmental and have a non-blank environment ID get the link;
        // any other resource is left unchanged.
        if (resource instanceof Environmental && StringUtils.isNotBlank(runtimeEnvironmentId)) {
            resource.setReference(InformaticaCdiKosTerms.runsOnRuntimeEnvironment, iri("runtime-environment", runtimeEnvironmentId));
        }
    }

    private static Object dateTime(String value) {
        // A null time stays null.
        return value == null ? null : ResourceFactory.createTypedLiteral(value, XSDDatatype.XSDdateTime);
    }
}
