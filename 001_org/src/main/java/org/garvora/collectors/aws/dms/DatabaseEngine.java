/*
 * Maps each engine code string to its AWSDmsKosTerms RDF resource, so a collector can turn a plain
 * engine name into an ontology term. Each constant fixes a lowercase code and a resource when it
 * is constructed. Lombok's @Getter exposes both, and the static lookup scans all constants for an
 * exact code match.
 */
package org.garvora.collectors.aws.dms;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSDmsKosTerms;

@Getter
public enum DatabaseEngine {

    MYSQL("mysql", AWSDmsKosTerms.MYSQL),
    ORACLE("oracle", AWSDmsKosTerms.ORACLE),
    POSTGRES("postgres", AWSDmsKosTerms.POSTGRES),
    MARIADB("mariadb", AWSDmsKosTerms.MARIADB),
    AURORA("aurora", AWSDmsKosTerms.AURORA),
    AURORA_POSTGRESQL("aurora-postgresql", AWSDmsKosTerms.AURORA_POSTGRESQL),
    REDSHIFT("redshift", AWSDmsKosTerms.REDSHIFT),
    REDSHIFT_SERVERLESS("redshift-serverless", AWSDmsKosTerms.REDSHIFT_SERVERLESS),
    S3("s3", AWSDmsKosTerms.S3),
    DB2("db2", AWSDmsKosTerms.DB2),
    DB2_ZOS("db2-zos", AWSDmsKosTerms.DB2ZOS),
    AZUREDB("azuredb", AWSDmsKosTerms.AZUREDB),
    SYBASE("sybase", AWSDmsKosTerms.SYBASE),
    DYNAMODB("dynamodb", AWSDmsKosTerms.DYNAMODB),
    MONGODB("mongodb", AWSDmsKosTerms.MONGODB),
    KINESIS("kinesis", AWSDmsKosTerms.KINESIS),
    KAFKA("kafka", AWSDmsKosTerms.KAFKA),
    ELASTICSEARCH("elasticsearch", AWSDmsKosTerms.ELASTICSEARCH),
    DOCUMENTDB("documentdb", AWSDmsKosTerms.DOCUMENTDB),
    SQLSERVER("sqlserver", AWSDmsKosTerms.SQLSERVER),
    NEPTUNE("neptune", AWSDmsKosTerms.NEPTUNE),
    BABELFISH("babelfish", AWSDmsKosTerms.BABELFISH);

    DatabaseEngine(String databaseEngine, Resource databaseEngineResource) {
        this.databaseEngine = databaseEngine;
        this.databaseEngineResource = databaseEngineResource;
    }

    private final String databaseEngine;
    private final Resource databaseEngineResource;

    /**
     * This is a linear scan using case-sensitive equals, so "aurora-postgresql" yields the
     * AURORA_POSTGRESQL resource, while "Aurora-PostgreSQL" or an unlisted code yields null. A
     * null argument also yields null, because each constant's non-null code compared with null is
     * false. The method overloads the no-argument getter that Lombok generates.
     */
    public static Resource getDatabaseEngineResource(String databaseEngine) {
        return Arrays.stream(DatabaseEngine.values())
                .filter(engine -> engine.getDatabaseEngine().equals(databaseEngine))
                .map(DatabaseEngine::getDatabaseEngineResource)
                .findFirst()
                .orElse(null);
    }

}
