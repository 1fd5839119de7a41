/*
 * The sensitive-data classification of a JDBC harvest (and of catalog-bigquery, whose collector
 * samples the values itself). Given the classification options, it gets the run's adapter from the
 * collector's ClassificationServiceFactory, samples the non-null values of each string or integral
 * column (the column and table quoted through the collector's JdbcDialect, rows limited by its
 * row-limit clause), asks the adapter about them and writes each
 * result as a SensitiveDataClassification of the column (label, average score, values found in,
 * kind of data), classified by the provider the run names once; the column gets the highest
 * sensitivity tier of its results. A column that cannot be sampled or classified is reported and
 * skipped.
 */
package org.garvora.collectors.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.rdf.model.Resource;
import org.garvora.AbstractKosCollector;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.collectors.sdc.AdapterMetadata;
import org.garvora.collectors.sdc.ClassificationAdapter;
import org.garvora.collectors.sdc.ClassificationAdapterConfiguration;
import org.garvora.collectors.sdc.ClassificationRequest;
import org.garvora.collectors.sdc.ClassificationResult;
import org.garvora.collectors.sdc.ClassificationSettings;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.sdc.ClassifiedResource;
import org.garvora.sdc.ClassifiedResourceImpl;
import org.garvora.sdc.SensitiveDataClassification;
import org.garvora.sdc.SensitiveDataClassificationImpl;
import org.garvora.sdc.SensitiveDataClassificationProvider;
import org.garvora.sdc.SensitiveDataClassificationProviderImpl;

public class JdbcColumnClassifier {

    /**
     * A harvested column and its resource.
     */
    public record SampledColumn(String table, String column, String typeName, Resource resource) {
    }

    /**
     * Reads the values of a column to classify.
     */
    @FunctionalInterface
    public interface Sampler {
        List<String> sample() throws SQLException;
    }

    private final ClassificationAdapter adapter;
    private final JdbcDialect dialect;
    private final AbstractKosCollector<?> collector;
    private final String iriBase;
    private final int sampleSize;
    private final SensitiveDataClassificationProvider provider;

    private JdbcColumnClassifier(ClassificationAdapter adapter, JdbcDialect dialect, AbstractKosCollector<?> collector, String iriBase, String baseUrl, int sampleSize) {
        this.adapter = adapter;
        this.dialect = dialect;
        this.collector = collector;
        this.iriBase = iriBase;
        this.sampleSize = sampleSize;
        AdapterMetadata metadata = adapter.getMetadata();
        provider = new SensitiveDataClassificationProviderImpl(collector.getCatalogModel(),
                KosOntologyGeneratorBase.coinIriFromHash(iriBase, "sdcp", metadata.getProviderName(), baseUrl));
        provider.version(metadata.getVersion());
        provider.title(metadata.getProviderName());
        provider.setLiteral(KosTerms.description, metadata.getDescription());
        collector.addToCatalog(provider);
    }

    /**
     * The run's classifier, or null without a classification base URL or when the factory gives
     * no adapter (it has said why).
     */
    public static JdbcColumnClassifier create(ClassificationSettings config, AbstractJdbcCollector.ClassificationServiceFactory factory, JdbcDialect dialect,
                                              AbstractKosCollector<?> collector) {
        if (StringUtils.isBlank(config.getClassificationBaseUrl())) {
            return null;
        }
        int sampleSize = config.getClassificationSampleSize() > 0 ? config.getClassificationSampleSize() : ClassificationAdapterConfiguration.DEFAULT_SAMPLE_SIZE;
        ClassificationAdapter adapter = factory.create(ClassificationAdapterConfiguration.builder()
                .baseUrl(config.getClassificationBaseUrl())
                .apiKey(config.getClassificationApiKey())
                .username(config.getClassificationUsername())
                .password(config.getClassificationPassword())
                .sampleSize(sampleSize)
                .build(), collector.getEventReporter());
        return adapter == null ? null : new JdbcColumnClassifier(adapter, dialect, collector, config.getIriBase(), config.getClassificationBaseUrl(), sampleSize);
    }

    /**
     * Classifies the string and integral columns among the given ones of a schema.
     */
    void classify(Connection connection, String database, String schema, List<SampledColumn> columns) {
        for (SampledColumn column : columns) {
            classify(schema, column, () -> sample(connection, database, schema, column));
        }
    }

    /**
     * Classifies the column of a schema with the values the sampler reads, if it is a string or
     * integral column.
     */
    public void classify(String schema, SampledColumn column, Sampler sampler) {
        String type = StringUtils.defaultString(column.typeName()).toUpperCase(Locale.ROOT);
        if (!dialect.getStringTypes().contains(type) && !dialect.getIntegralTypes().contains(type)) {
            return;
        }
        try {
            write(column, adapter.classify(new ClassificationRequest(sampler.sample())));
        } catch (SQLException | RuntimeException e) {
            collector.getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "Unable to classify column " + schema + "." + column.table() + "." + column.column() + ": " + e.getMessage(),
                    "See the log for more information.", e, getClass());
        }
    }

    /**
     * The number of values to sample from a column.
     */
    public int getSampleSize() {
        return sampleSize;
    }

    private List<String> sample(Connection connection, String database, String schema, SampledColumn column) throws SQLException {
        String quotedColumn = dialect.quoteId(column.column());
        String sql = "SELECT " + quotedColumn + " FROM " + dialect.createQualifiedTableName(database, schema, column.table())
                + " WHERE " + quotedColumn + " IS NOT NULL " + dialect.generateRowLimitClause(sampleSize);
        List<String> values = new ArrayList<>();
        try (PreparedStatement statement = connection.prepareStatement(sql); ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    private void write(SampledColumn column, List<ClassificationResult> results) {
        if (results.isEmpty()) {
            return;
        }
        ClassifiedResource classified = new ClassifiedResourceImpl(collector.getCatalogModel(), column.resource().getURI());
        for (ClassificationResult result : results) {
            SensitiveDataClassification classification = new SensitiveDataClassificationImpl(collector.getCatalogModel(), KosOntologyGeneratorBase.coinIriFromHash(
                    iriBase, "sdc", column.resource().getURI(), provider.getWrappedResource().getURI(), result.getLabel()));
            classification.rawClassificationLabel(result.getLabel())
                    .averageScore(result.getAverageScore())
                    .observationCount(result.getObservationCount())
                    .hasSensitiveDataClassificationType(result.getClassificationType())
                    .wasClassifiedBy(provider);
            classification.emit();
            classified.hasSensitiveDataClassification(classification);
        }
        results.stream().map(ClassificationResult::getSensitivityTier).filter(Objects::nonNull).max(Comparator.naturalOrder())
                .ifPresent(classified::hasSensitivityTier);
        classified.emit();
    }
}
