/*
 * Catalogs an InfluxDB 2 organization: its buckets, or only the one the config names, and in each
 * bucket its measurements, written as object schemas through ObjectSchemaKosTerms. A measurement's
 * schema has a root complex type, named after the measurement with the bucket as namespace, that
 * contains one field per column: the tag keys and field keys that the Flux "schema" package
 * reports, or, where a bucket with an explicit schema defines the measurement, the typed columns
 * of that measurement schema. Each field's type carries the InfluxDB column kind (tag, field or
 * timestamp) as its logical type and, when known, the field's data type as its format.
 */
package org.garvora.collectors.influxdb;

import com.influxdb.client.BucketsQuery;
import com.influxdb.client.InfluxDBClient;
import com.influxdb.client.OrganizationsQuery;
import com.influxdb.client.domain.Bucket;
import com.influxdb.client.domain.Organization;
import com.influxdb.client.domain.SchemaType;
import com.influxdb.exceptions.InfluxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AbstractKosCollector;
import org.garvora.CollectorException;
import org.garvora.KosTerms;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.collectors.influxdb.InfluxDBBucketSchemaApi.MeasurementSchemaColumn;
import org.garvora.mint.MintFactory;
import org.garvora.object_schema.ObjectSchema;
import org.garvora.object_schema.ObjectSchemaField;

public class InfluxDBCollector extends AbstractKosCollector<InfluxDBCollectorConfig> {

    static final String COLLECTOR_NAME = "InfluxDB";
    /** The largest page the buckets endpoint gives. */
    private static final int BUCKET_PAGE_SIZE = 100;

    public InfluxDBCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(KosTerms.CANONICAL_NS_MAP, ObjectSchemaKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected void collectDetail(InfluxDBCollectorConfig config, MintFactory mintFactory) {
        ObjectSchemaKosTerms.StatefulGenerator generator = ObjectSchemaKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        InfluxDBBucketSchemaApi schemaApi = config.makeBucketSchemaApiFromConfig(getEventReporter());
        try (InfluxDBClient client = config.makeClientFromConfig()) {
            Organization org = findOrganization(client, config.getOrg());
            for (Bucket bucket : findBuckets(client, org, config.getBucket())) {
                getEventReporter().reportStatusUpdateInfo("Cataloging InfluxDB bucket " + bucket.getName(), getClass());
                collectBucket(client, schemaApi, generator, config, org, bucket);
            }
        } catch (InfluxException e) {
            throw new CollectorException(e.status() == 401
                    ? "InfluxDB at %s refused the API token: %s".formatted(config.getUrl(), e.getMessage())
                    : "InfluxDB at %s failed: %s".formatted(config.getUrl(), e.getMessage()), e);
        }
    }

    private static Organization findOrganization(InfluxDBClient client, String orgName) {
        OrganizationsQuery query = new OrganizationsQuery();
        query.setOrg(orgName);
        return client.getOrganizationsApi().findOrganizations(query).stream().findFirst()
                .orElseThrow(() -> new CollectorException("InfluxDB has no organization named " + orgName));
    }

    /**
     * All buckets of the organization, page by page, or the one named bucket (the server answers
     * 404 when there is none).
     */
    private static List<Bucket> findBuckets(InfluxDBClient client, Organization org, String bucketName) {
        BucketsQuery query = new BucketsQuery();
        query.setOrgID(org.getId());
        query.setName(bucketName);
        query.setLimit(BUCKET_PAGE_SIZE);
        List<Bucket> ret = new ArrayList<>();
        List<Bucket> page;
        do {
            page = client.getBucketsApi().findBuckets(query);
            ret.addAll(page);
            if (!page.isEmpty()) {
                query.setAfter(page.getLast().getId());
            }
        } while (page.size() == BUCKET_PAGE_SIZE);
        return ret;
    }

    private void collectBucket(InfluxDBClient client, InfluxDBBucketSchemaApi schemaApi, ObjectSchemaKosTerms.StatefulGenerator generator,
                               InfluxDBCollectorConfig config, Organization org, Bucket bucket) {
        Map<String, List<MeasurementSchemaColumn>> columnsByMeasurement = new TreeMap<>();
        if (bucket.getSchemaType() == SchemaType.EXPLICIT) {
            schemaApi.getMeasurementSchemas(org.getId(), bucket.getId())
                    .forEach(schema -> columnsByMeasurement.put(schema.name(), schema.columns()));
        }
        for (String measurement : schemaValues(client, org, "measurements(bucket: %s)".formatted(fluxString(bucket.getName())))) {
            columnsByMeasurement.computeIfAbsent(measurement, m -> implicitColumns(client, org, bucket, m));
        }
        columnsByMeasurement.forEach((measurement, columns) -> writeMeasurement(generator, config, bucket, measurement, columns));
    }

    /**
     * The tag keys (less the group-key columns such as _measurement and _field) and then the field
     * keys of a measurement; their data types are not known here.
     */
    private static List<MeasurementSchemaColumn> implicitColumns(InfluxDBClient client, Organization org, Bucket bucket, String measurement) {
        String arguments = "bucket: %s, measurement: %s".formatted(fluxString(bucket.getName()), fluxString(measurement));
        List<MeasurementSchemaColumn> ret = new ArrayList<>();
        schemaValues(client, org, "measurementTagKeys(" + arguments + ")").stream()
                .filter(key -> !key.startsWith("_"))
                .forEach(key -> ret.add(new MeasurementSchemaColumn(key, "tag", null)));
        schemaValues(client, org, "measurementFieldKeys(" + arguments + ")")
                .forEach(key -> ret.add(new MeasurementSchemaColumn(key, "field", null)));
        return ret;
    }

    /**
     * Runs one function of the Flux "schema" package and gives the _value of every row.
     */
    private static List<String> schemaValues(InfluxDBClient client, Organization org, String call) {
        return client.getQueryApi().query("import \"influxdata/influxdb/schema\"\nschema." + call, org.getName()).stream()
                .flatMap(table -> table.getRecords().stream())
                .map(record -> String.valueOf(record.getValue()))
                .toList();
    }

    /**
     * A Flux string literal, so that a bucket or measurement name is passed as a value.
     */
    private static String fluxString(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("${", "\\${") + "\"";
    }

    private void writeMeasurement(ObjectSchemaKosTerms.StatefulGenerator generator, InfluxDBCollectorConfig config, Bucket bucket,
                                  String measurement, List<MeasurementSchemaColumn> columns) {
        Model model = getCatalogModel();
        Resource rootType = model.createResource();
        model.add(rootType, RDF.type, ObjectSchemaKosTerms.FieldComplexType);
        model.add(rootType, ObjectSchemaKosTerms.name, measurement);
        model.add(rootType, ObjectSchemaKosTerms.namespace, bucket.getName());
        for (int ordinal = 0; ordinal < columns.size(); ordinal++) {
            MeasurementSchemaColumn column = columns.get(ordinal);
            Resource type = model.createResource();
            model.add(type, RDF.type, fieldTypeClass(column));
            model.add(type, ObjectSchemaKosTerms.logicalType, column.type());
            if (column.dataType() != null) {
                model.add(type, ObjectSchemaKosTerms.format, column.dataType());
            }
            ObjectSchemaField field = generator.generateObjectSchemaField(config.getContext(), config.getSubContext(), bucket.getId(), measurement, column.name());
            field.setLiteral(ObjectSchemaKosTerms.name, column.name());
            field.setLiteral(ObjectSchemaKosTerms.ordinalPosition, ordinal);
            field.setReference(ObjectSchemaKosTerms.hasType, type);
            field.emit();
            model.add(rootType, ObjectSchemaKosTerms.containsField, field.getWrappedResource());
        }
        ObjectSchema schema = generator.generateObjectSchema(config.getContext(), config.getSubContext(), bucket.getId(), measurement);
        schema.title(measurement).localId(measurement);
        schema.hasRootType(rootType);
        addToCatalog(schema);
    }

    private static Resource fieldTypeClass(MeasurementSchemaColumn column) {
        if ("tag".equals(column.type())) {
            return ObjectSchemaKosTerms.FieldStringType;
        }
        return switch (String.valueOf(column.dataType())) {
            case "float", "integer", "unsigned" -> ObjectSchemaKosTerms.FieldNumericType;
            case "boolean" -> ObjectSchemaKosTerms.FieldBooleanType;
            case "string" -> ObjectSchemaKosTerms.FieldStringType;
            // the timestamp, or a field of a bucket that does not tell its data type
            default -> ObjectSchemaKosTerms.FieldPrimitiveType;
        };
    }
}
