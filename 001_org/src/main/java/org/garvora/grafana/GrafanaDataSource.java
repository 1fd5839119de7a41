/*
 * Gives a Grafana data source fluent setters for two literal properties: its JSON data under
 * GrafanaKosTerms.grafanaDatasourceJsonData and its type under grafanaDatasourceType. Both are
 * written through the inherited setLiteral. Each property takes a string, a Jena literal, an
 * iterable of literals or a supplier, and every overload returns the data source so calls chain.
 */
package org.garvora.grafana;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface GrafanaDataSource extends KosStatefulResourceGenerator, Resource {
    /**
     * The cast holds only if setLiteral returns an object implementing this interface; otherwise a
     * ClassCastException is thrown.
     */
    default GrafanaDataSource grafanaDatasourceJsonData(String grafanaDatasourceJsonData) {
        return (GrafanaDataSource) setLiteral(
            GrafanaKosTerms.grafanaDatasourceJsonData,
            grafanaDatasourceJsonData
        );
    }

    default GrafanaDataSource grafanaDatasourceJsonData(Literal grafanaDatasourceJsonData) {
        return (GrafanaDataSource) setLiteral(
            GrafanaKosTerms.grafanaDatasourceJsonData,
            grafanaDatasourceJsonData
        );
    }

    /**
     * One setLiteral call per element; an empty iterable adds nothing, and a null one throws
     * NullPointerException.
     */
    default GrafanaDataSource grafanaDatasourceJsonData(Iterable<Literal> grafanaDatasourceJsonData) {
        grafanaDatasourceJsonData.forEach(obj ->
                                 setLiteral(
                                            GrafanaKosTerms.grafanaDatasourceJsonData,
                                            obj
                                 )
        );
        return this;
    }

    /**
     * Only a NullPointerException from the supplier or setLiteral is caught, leaving the property
     * unset and returning this; other failures reach the caller.
     */
    default GrafanaDataSource grafanaDatasourceJsonData(Supplier<Literal> grafanaDatasourceJsonDataSupplier) {
        try {
            Literal grafanaDatasourceJsonData = grafanaDatasourceJsonDataSupplier.get();
            setLiteral(
                       GrafanaKosTerms.grafanaDatasourceJsonData,
                       grafanaDatasourceJsonData
            );
        } catch (NullPointerException npe) {
            return this;
        }
        return this;
    }


    /**
     * The type property follows the same four forms as the JSON data property above.
     */
    default GrafanaDataSource grafanaDatasourceType(String grafanaDatasourceType) {
        return (GrafanaDataSource) setLiteral(
            GrafanaKosTerms.grafanaDatasourceType,
            grafanaDatasourceType
        );
    }

    default GrafanaDataSource grafanaDatasourceType(Literal grafanaDatasourceType) {
        return (GrafanaDataSource) setLiteral(
            GrafanaKosTerms.grafanaDatasourceType,
            grafanaDatasourceType
        );
    }

    default GrafanaDataSource grafanaDatasourceType(Iterable<Literal> grafanaDatasourceType) {
        grafanaDatasourceType.forEach(obj ->
                                 setLiteral(
                                            GrafanaKosTerms.grafanaDatasourceType,
                                            obj
                                 )
        );
        return this;
    }

    /**
     * As with the JSON data supplier, only a NullPointerException is swallowed, leaving type unset.
     */
    default GrafanaDataSource grafanaDatasourceType(Supplier<Literal> grafanaDatasourceTypeSupplier) {
        try {
            Literal grafanaDatasourceType = grafanaDatasourceTypeSupplier.get();
            setLiteral(
                       GrafanaKosTerms.grafanaDatasourceType,
                       grafanaDatasourceType
            );
        } catch (NullPointerException npe) {
            return this;
        }
        return this;
    }


}
