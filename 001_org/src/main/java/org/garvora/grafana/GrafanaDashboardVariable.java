/*
 * Gives a Grafana dashboard variable fluent setters. Query text is stored as a literal under
 * GrafanaKosTerms.grafanaQueryText, and a linked data source is stored as a reference under
 * usesGrafanaDataSource. Both go through the setLiteral and setReference operations inherited from
 * KosStatefulResourceGenerator. Each overload returns the variable so calls can be chained. Each
 * accepts a plain value, a Jena node, an iterable of nodes or a supplier.
 */
package org.garvora.grafana;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface GrafanaDashboardVariable extends KosStatefulResourceGenerator, Resource {
    /**
     * The cast requires setLiteral to return an object that implements this interface; otherwise a
     * ClassCastException is thrown.
     */
    default GrafanaDashboardVariable grafanaQueryText(String grafanaQueryText) {
        return (GrafanaDashboardVariable) setLiteral(
            GrafanaKosTerms.grafanaQueryText,
            grafanaQueryText
        );
    }

    default GrafanaDashboardVariable grafanaQueryText(Literal grafanaQueryText) {
        return (GrafanaDashboardVariable) setLiteral(
            GrafanaKosTerms.grafanaQueryText,
            grafanaQueryText
        );
    }

    /**
     * Calls setLiteral once per element, in iteration order. An empty iterable records nothing,
     * and a null iterable throws NullPointerException.
     */
    default GrafanaDashboardVariable grafanaQueryText(Iterable<Literal> grafanaQueryText) {
        grafanaQueryText.forEach(obj ->
                                 setLiteral(
                                            GrafanaKosTerms.grafanaQueryText,
                                            obj
                                 )
        );
        return this;
    }

    /**
     * Only a NullPointerException from the supplier or from setLiteral is swallowed, leaving the
     * query text unset and returning the variable; any other failure reaches the caller.
     */
    default GrafanaDashboardVariable grafanaQueryText(Supplier<Literal> grafanaQueryTextSupplier) {
        try {
            Literal grafanaQueryText = grafanaQueryTextSupplier.get();
            setLiteral(
                       GrafanaKosTerms.grafanaQueryText,
                       grafanaQueryText
            );
        } catch (NullPointerException npe) {
            return this;
        }
        return this;
    }


    default GrafanaDashboardVariable usesGrafanaDataSource(GrafanaDataSource usesGrafanaDataSource) {
        return (GrafanaDashboardVariable) setReference(
            GrafanaKosTerms.usesGrafanaDataSource,
            usesGrafanaDataSource
        );
    }

    default GrafanaDashboardVariable usesGrafanaDataSource(org.apache.jena.rdf.model.Resource usesGrafanaDataSource) {
        return (GrafanaDashboardVariable) setReference(
            GrafanaKosTerms.usesGrafanaDataSource,
            usesGrafanaDataSource
        );
    }

    /**
     * This overload takes the data source as an IRI string instead of a resource object.
     */
    default GrafanaDashboardVariable usesGrafanaDataSource(String usesGrafanaDataSourceIri) {
        return (GrafanaDashboardVariable) setReference(
            GrafanaKosTerms.usesGrafanaDataSource,
            usesGrafanaDataSourceIri
        );
    }

    /**
     * Each resource is passed to setReference in turn; a null iterable throws
     * NullPointerException.
     */
    default GrafanaDashboardVariable usesGrafanaDataSource(Iterable<org.apache.jena.rdf.model.Resource> usesGrafanaDataSource) {
        usesGrafanaDataSource.forEach(obj ->
                                 setReference(
                                            GrafanaKosTerms.usesGrafanaDataSource,
                                            obj
                                 )
        );
        return this;
    }

    /**
     * Like the query-text supplier overload, this one catches only NullPointerException. Any
     * other exception from the supplier or setReference reaches the caller.
     */
    default GrafanaDashboardVariable usesGrafanaDataSource(Supplier<org.apache.jena.rdf.model.Resource> usesGrafanaDataSourceSupplier) {
        try {
            org.apache.jena.rdf.model.Resource usesGrafanaDataSource = usesGrafanaDataSourceSupplier.get();
            setReference(
                       GrafanaKosTerms.usesGrafanaDataSource,
                       usesGrafanaDataSource
            );
        } catch (NullPointerException npe) {
            return this;
        }
        return this;
    }


}
