/*
 * Gives a dashboard pane fluent setters for one literal property and three reference properties.
 * Each setter passes its term from GrafanaKosTerms to setLiteral or setReference and returns the
 * pane, so calls can be chained. Every property has overloads for a typed value, an Iterable that
 * adds each element and a Supplier whose NullPointerException is swallowed.
 */
package org.garvora.grafana;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.AnalyticalResource;
import org.garvora.kos.DashboardTile;
import org.garvora.kos.Resource;

public interface GrafanaDashboardPane
    extends KosStatefulResourceGenerator,
        DashboardTile,
        Resource,
        AnalyticalResource {

    /**
     * The result of setLiteral is cast back to this interface so the chain keeps its pane type.
     */
    default GrafanaDashboardPane dashboardPaneType(String literal) {
        return (GrafanaDashboardPane) setLiteral(GrafanaKosTerms.dashboardPaneType, literal);
    }

    default GrafanaDashboardPane dashboardPaneType(Literal literal) {
        return (GrafanaDashboardPane) setLiteral(GrafanaKosTerms.dashboardPaneType, literal);
    }

    /**
     * Raw Iterable. setLiteral is called once per element, and an empty Iterable adds nothing.
     */
    default GrafanaDashboardPane dashboardPaneType(Iterable literals) {
        literals.forEach(lit -> setLiteral(GrafanaKosTerms.dashboardPaneType, lit));
        return this;
    }

    /**
     * supplier.get() runs inside the try, so a NullPointerException adds no literal and leaves the
     * pane as it was; any other failure reaches the caller.
     */
    default GrafanaDashboardPane dashboardPaneType(Supplier supplier) {
        try {
            setLiteral(GrafanaKosTerms.dashboardPaneType, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }

    /**
     * Typed, Jena Resource and String overloads all call setReference with the same term. They
     * differ only in the value type passed through.
     */
    default GrafanaDashboardPane hasChildGrafanaDashboardPane(GrafanaDashboardPane reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.hasChildGrafanaDashboardPane, reference);
    }

    default GrafanaDashboardPane hasChildGrafanaDashboardPane(org.apache.jena.rdf.model.Resource reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.hasChildGrafanaDashboardPane, reference);
    }

    default GrafanaDashboardPane hasChildGrafanaDashboardPane(String reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.hasChildGrafanaDashboardPane, reference);
    }

    /**
     * Each element of the raw Iterable goes to setReference in iteration order, and this is
     * returned even when the Iterable is empty.
     */
    default GrafanaDashboardPane hasChildGrafanaDashboardPane(Iterable references) {
        references.forEach(ref -> setReference(GrafanaKosTerms.hasChildGrafanaDashboardPane, ref));
        return this;
    }

    /**
     * Only a NullPointerException from the supplier or from setReference is swallowed. Any other
     * exception reaches the caller.
     */
    default GrafanaDashboardPane hasChildGrafanaDashboardPane(Supplier supplier) {
        try {
            setReference(GrafanaKosTerms.hasChildGrafanaDashboardPane, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    /**
     * Links the pane to a library element under instanceOfGrafanaLibraryElement, with the same
     * overload pattern as the child-pane links.
     */
    default GrafanaDashboardPane instanceOfGrafanaLibraryElement(GrafanaLibraryElement reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.instanceOfGrafanaLibraryElement, reference);
    }

    default GrafanaDashboardPane instanceOfGrafanaLibraryElement(org.apache.jena.rdf.model.Resource reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.instanceOfGrafanaLibraryElement, reference);
    }

    default GrafanaDashboardPane instanceOfGrafanaLibraryElement(String reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.instanceOfGrafanaLibraryElement, reference);
    }

    default GrafanaDashboardPane instanceOfGrafanaLibraryElement(Iterable references) {
        references.forEach(ref -> setReference(GrafanaKosTerms.instanceOfGrafanaLibraryElement, ref));
        return this;
    }

    /**
     * As with the other reference suppliers, only a NullPointerException is caught.
     */
    default GrafanaDashboardPane instanceOfGrafanaLibraryElement(Supplier supplier) {
        try {
            setReference(GrafanaKosTerms.instanceOfGrafanaLibraryElement, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    /**
     * Links the pane to the data source it reads from, using usesGrafanaDataSource.
     */
    default GrafanaDashboardPane usesGrafanaDataSource(GrafanaDataSource reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
    }

    default GrafanaDashboardPane usesGrafanaDataSource(org.apache.jena.rdf.model.Resource reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
    }

    default GrafanaDashboardPane usesGrafanaDataSource(String reference) {
        return (GrafanaDashboardPane) setReference(GrafanaKosTerms.usesGrafanaDataSource, reference);
    }

    default GrafanaDashboardPane usesGrafanaDataSource(Iterable references) {
        references.forEach(ref -> setReference(GrafanaKosTerms.usesGrafanaDataSource, ref));
        return this;
    }

    /**
     * Only a NullPointerException is swallowed. Other failures propagate, and this is returned
     * only on normal completion or after a NullPointerException.
     */
    default GrafanaDashboardPane usesGrafanaDataSource(Supplier supplier) {
        try {
            setReference(GrafanaKosTerms.usesGrafanaDataSource, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

}
