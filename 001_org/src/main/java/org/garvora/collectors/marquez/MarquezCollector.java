/*
 * Catalogs a Marquez server. It lists the namespaces, keeps the jobs of each namespace that the
 * --include-job filters select (all when none is given) and writes each as a MarquezJob with its
 * SQL query and its input and output datasets. Per job it reads the newest jobRunCount runs (none
 * for 0, all for -1); each becomes a MarquezJobRun associated with the job, the newest one being
 * the job's latest run. Then it writes the datasets (only those the kept jobs use when a filter is
 * given); a dataset whose namespace names a database server (postgres://host:5432 and the others
 * of DatabaseWithHostPort) abstracts the database table its name (database.schema.table) points
 * to, with the IRI the JDBC collectors coin for that table.
 */
package org.garvora.collectors.marquez;

import jakarta.ws.rs.ProcessingException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lombok.NonNull;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.AbstractKosCollector;
import org.garvora.CollectorException;
import org.garvora.KosTerms;
import org.garvora.MarquezKosTerms;
import org.garvora.collectors.marquez.api.DatabaseWithHostPort;
import org.garvora.collectors.marquez.api.Dataset;
import org.garvora.collectors.marquez.api.DatasetId;
import org.garvora.collectors.marquez.api.Job;
import org.garvora.collectors.marquez.api.JobRun;
import org.garvora.collectors.marquez.api.MarquezApi;
import org.garvora.collectors.marquez.api.Namespace;
import org.garvora.external_ontologies.PROV;
import org.garvora.marquez.MarquezDataset;
import org.garvora.marquez.MarquezDatasetIriParameters;
import org.garvora.marquez.MarquezDatasetMint;
import org.garvora.marquez.MarquezJob;
import org.garvora.marquez.MarquezJobIriParameters;
import org.garvora.marquez.MarquezJobMint;
import org.garvora.marquez.MarquezJobRun;
import org.garvora.marquez.MarquezJobRunIriParameters;
import org.garvora.marquez.MarquezJobRunMint;
import org.garvora.mint.MintFactory;

/**
 * collectDetail makes two passes over the same namespace list. The first writes jobs and runs and
 * gathers the datasets the kept jobs read or write. The second writes datasets and needs that
 * gathered set when a job filter is given.
 */
public class MarquezCollector extends AbstractKosCollector<MarquezCollectorConfig> {

    static final String COLLECTOR_NAME = "Marquez";

    public MarquezCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(MarquezKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void collectDetail(MarquezCollectorConfig config, MintFactory mintFactory) {
        // A new client is built on each collectDetail call, from the retry and timeout settings of
        // this run's config.
        MarquezApi api = new MarquezApi(config.getMarquezApiBaseUrl(), config.getMaxRetries(), config.getRetryDelay(),
            config.getConnectTimeoutMs(), config.getReadTimeoutMs(), getEventReporter());
        List<Namespace> namespaces;
        // Only a ProcessingException from the first request is turned into a CollectorException,
        // with the cause kept. Later API calls are not wrapped here.
        try {
            namespaces = api.getNamespaces();
        } catch (ProcessingException e) {
            throw new CollectorException("Could not reach the Marquez API at " + config.getMarquezApiBaseUrl(), e);
        }
        // getNamespaces returns null when its first page cannot be read. The run stops here rather
        // than writing an empty catalog.
        if (namespaces == null) {
            throw new CollectorException("Could not read the namespaces of the Marquez API at " + config.getMarquezApiBaseUrl());
        }
        MarquezKosTerms.StatefulGenerator generator = MarquezKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        // Each cast assumes the factory hands back the mint class that matches the parameters
        // class. Any other mint fails with a ClassCastException.
        MarquezJobMint jobMint = (MarquezJobMint) mintFactory.getMintFor(MarquezJobIriParameters.class);
        MarquezJobRunMint runMint = (MarquezJobRunMint) mintFactory.getMintFor(MarquezJobRunIriParameters.class);
        MarquezDatasetMint datasetMint = (MarquezDatasetMint) mintFactory.getMintFor(MarquezDatasetIriParameters.class);

        // This is the same test that jobFilter uses to pass every name. It later decides whether
        // the warning is given and whether datasets are filtered.
        boolean allJobs = config.getIncludedJobs() == null || config.getIncludedJobs().isEmpty();
        Predicate<String> included = jobFilter(config.getIncludedJobs());
        // DatasetId compares by namespace and name. A dataset used by several jobs is therefore
        // held once, and it matches the DatasetId built in the dataset pass.
        Set<DatasetId> usedDatasets = new HashSet<>();
        int jobCount = 0;
        int runCount = 0;
        for (Namespace namespace : namespaces) {
            for (Job job : api.getJobs(namespace.getName())) {
                // The filter sees only the job name, not its namespace. A matching name is kept in
                // every namespace that has it.
                if (!included.test(job.getName())) {
                    continue;
                }
                jobCount++;
                // The IRI comes from the job's own namespace field, not from the namespace being
                // looped over.
                MarquezJob jobResource = generator.generateMarquezJob(MarquezJobIriParameters.builder()
                    .context(config.getContext()).subcontext(config.getSubContext())
                    .namespace(job.getNamespace()).name(job.getName()).build(), jobMint);
                jobResource.title(job.getName());
                jobResource.setLiteral(KosTerms.description, job.getDescription());
                jobResource.namespace(job.getNamespace());
                jobResource.createdAt(dateTime(job.getCreatedAt()));
                jobResource.updatedAt(dateTime(job.getUpdatedAt()));
                jobResource.sqlQuery(job.getSqlQuery());
                for (DatasetId input : job.getInputs()) {
                    // Only the dataset's IRI is coined here. The dataset itself is described in
                    // the second pass, from the same parameters, so both sides get the same IRI.
                    jobResource.hasInput(generator.coinMarquezDatasetIri(datasetParameters(config, input), datasetMint));
                    usedDatasets.add(input);
                }
                for (DatasetId output : job.getOutputs()) {
                    jobResource.hasOutput(generator.coinMarquezDatasetIri(datasetParameters(config, output), datasetMint));
                    usedDatasets.add(output);
                }
                // Marquez lists runs newest first, so the first one is the latest run.
                List<JobRun> runs = config.getJobRunCount() == 0 ? List.of()
                    : api.getJobRuns(job.getNamespace(), job.getName(), config.getJobRunCount());
                // jobRunCount 0 makes no request. A negative count reaches getJobRuns and reads
                // every run.
                for (JobRun run : runs) {
                    MarquezJobRun runResource = generator.generateMarquezJobRun(MarquezJobRunIriParameters.builder()
                        .context(config.getContext()).subcontext(config.getSubContext()).id(run.getId()).build(), runMint);
                    runResource.localId(run.getId());
                    runResource.jobRunState(run.getState());
                    runResource.setReference(PROV.wasAssociatedWith, jobResource);
                    addToCatalog(runResource);
                    // This compares by reference with the list's first element, which always
                    // exists inside the loop. For a count of 3 with runs [r9, r8, r7], only r9 is
                    // linked as the latest run.
                    if (run == runs.getFirst()) {
                        jobResource.hasLatestRun(runResource);
                    }
                }
                // The run total counts every run read, over all kept jobs.
                runCount += runs.size();
                // The job is added after its runs, once its inputs, outputs and latest run are
                // set.
                addToCatalog(jobResource);
            }
        }
        // This warns only when a filter was given. Returning here also skips the dataset pass, so
        // nothing at all is written. With no filter and no jobs, datasets are still collected.
        if (jobCount == 0 && !allJobs) {
            getEventReporter().reportWarning("No Marquez job matches --include-job " + config.getIncludedJobs()
                + "; nothing was collected.", getClass());
            return;
        }

        // A second generator coins table IRIs in the shared terms, so a dataset can point to a
        // table that a JDBC collector writes.
        KosTerms.StatefulGenerator kosGenerator = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        int datasetCount = 0;
        for (Namespace namespace : namespaces) {
            for (Dataset dataset : api.getDatasets(namespace.getName())) {
                // The id is rebuilt from the dataset's own fields. It must equal, field for field,
                // the id a job listed for the dataset to be kept under a filter.
                DatasetId id = new DatasetId(dataset.getNamespace(), dataset.getName());
                if (!allJobs && !usedDatasets.contains(id)) {
                    continue;
                }
                datasetCount++;
                MarquezDataset datasetResource = generator.generateMarquezDataset(datasetParameters(config, id), datasetMint);
                datasetResource.title(dataset.getName());
                datasetResource.setLiteral(KosTerms.description, dataset.getDescription());
                datasetResource.datasetType(dataset.getType());
                datasetResource.namespace(dataset.getNamespace());
                datasetResource.createdAt(dateTime(dataset.getCreatedAt()));
                datasetResource.updatedAt(dateTime(dataset.getUpdatedAt()));
                // databaseTableIri yields null when the dataset does not point to a database
                // table.
                datasetResource.abstracts(databaseTableIri(kosGenerator, config, id));
                addToCatalog(datasetResource);
            }
        }
        // Counts are taken after all resources are added, so they match what was written.
        getEventReporter().reportInfo("Collected %d jobs, %d job runs and %d datasets from Marquez"
            .formatted(jobCount, runCount, datasetCount));
    }

    /**
     * Keeps a job whose name equals one of the filters or matches one as a regular expression; a
     * filter that is not a valid regular expression matches by name only. No filter keeps all.
     */
    static Predicate<String> jobFilter(List<String> includedJobs) {
        // An empty list is treated like null, so the option given with no values keeps every job.
        if (includedJobs == null || includedJobs.isEmpty()) {
            return name -> true;
        }
        List<Predicate<String>> filters = includedJobs.stream().map(filter -> {
            Predicate<String> exact = filter::equals;
            try {
                // asMatchPredicate needs the whole name to match. For example, "etl_.*" keeps
                // "etl_load" but not "my_etl_load". A dot in "orders.daily" also matches
                // "ordersXdaily".
                return exact.or(Pattern.compile(filter).asMatchPredicate());
            } catch (PatternSyntaxException e) {
                // An invalid pattern such as "[" falls back to the equality test alone.
                return exact;
            }
        }).toList();
        // A name is kept if any one filter accepts it.
        return name -> filters.stream().anyMatch(filter -> filter.test(name));
    }

    /**
     * The IRI of the database table a dataset stands for, when its namespace is a database server
     * URI (scheme://host:port) and its name is database.schema.table or database.table; else null.
     */
    static String databaseTableIri(KosTerms.StatefulGenerator kosGenerator, MarquezCollectorConfig config, DatasetId id) {
        URI namespace;
        try {
            namespace = new URI(id.getNamespace());
            // String.valueOf turns a missing scheme into the text "null", so valueOf throws
            // IllegalArgumentException and not NullPointerException. The scheme must match a
            // constant name exactly, case included.
            DatabaseWithHostPort.valueOf(String.valueOf(namespace.getScheme()));
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
        // The name is split on literal dots. "shop.public.orders" gives database shop, schema
        // public and table orders. "shop.orders" gives no schema. "orders" or a four-part name
        // gives null.
        String[] parts = id.getName().split("\\.");
        if (namespace.getAuthority() == null || parts.length < 2 || parts.length > 3) {
            return null;
        }
        String schema = parts.length == 3 ? parts[1] : null;
        // The table is always the last part, whether there are two parts or three.
        return kosGenerator.coinDatabaseTableIri(config.getContext(), config.getSubContext(), namespace.getAuthority(),
            parts[0], schema, parts[parts.length - 1]);
    }

    /**
     * Both passes build the dataset parameters here, so the coined input and output IRIs match the
     * generated dataset IRIs.
     */
    private static MarquezDatasetIriParameters datasetParameters(MarquezCollectorConfig config, DatasetId id) {
        return MarquezDatasetIriParameters.builder().context(config.getContext()).subcontext(config.getSubContext())
            .namespace(id.getNamespace()).name(id.getName()).build();
    }

    /**
     * The text is not parsed. It is typed as xsd:dateTime just as the API sent it, and null stays
     * null for absent timestamps.
     */
    private static Literal dateTime(String isoDateTime) {
        return isoDateTime == null ? null : ResourceFactory.createTypedLiteral(isoDateTime, XSDDatatype.XSDdateTime);
    }
}
