/*
 * Adds fluent setters that link a semantic view to its dimensions, facts, metrics and logical
 * tables. Each link kind has five overloads that pass the link term and the given value to the
 * inherited setReference and return the view so calls can be chained. Single-value overloads cast
 * setReference's result back to this interface. The Iterable overload sets one reference per
 * element, and the Supplier overload evaluates the supplier immediately and ignores a
 * NullPointerException.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.DatabaseView;
import org.garvora.kos.Resource;
import org.garvora.kos.Table;
import org.garvora.kos.TabularQueryResource;

public interface SnowflakeSemanticView extends KosStatefulResourceGenerator, DatabaseView, Table, Resource, TabularQueryResource, DataResource, DatabaseTable {

    /**
     * Casts setReference's return value, so it throws ClassCastException if that is not a
     * SnowflakeSemanticView.
     */
    default SnowflakeSemanticView hasDimension(SnowflakeSemanticDimension reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasDimension, reference);
    }

    default SnowflakeSemanticView hasDimension(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasDimension, reference);
    }

    default SnowflakeSemanticView hasDimension(String reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasDimension, reference);
    }

    /**
     * Raw Iterable: every element goes to setReference as is and the per-element results are
     * ignored; an empty iterable sets nothing, and a null one throws NullPointerException from
     * forEach.
     */
    default SnowflakeSemanticView hasDimension(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.hasDimension, ref));
        return this;
    }

    /**
     * The supplier runs now, not lazily; a NullPointerException thrown by get or by setReference
     * is swallowed, so the call still returns this.
     */
    default SnowflakeSemanticView hasDimension(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.hasDimension, supplier.get());
        } catch (NullPointerException e) {
            // a missing value leaves the reference unset
        }
        return this;
    }


    /**
     * Same five overloads as hasDimension, under the hasFact term.
     */
    default SnowflakeSemanticView hasFact(SnowflakeSemanticFact reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasFact, reference);
    }

    default SnowflakeSemanticView hasFact(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasFact, reference);
    }

    default SnowflakeSemanticView hasFact(String reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasFact, reference);
    }

    /**
     * Each element is added separately, so a list of three facts calls setReference three times
     * with the same term.
     */
    default SnowflakeSemanticView hasFact(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.hasFact, ref));
        return this;
    }

    /**
     * Swallows only NullPointerException; any other exception from the supplier still propagates.
     */
    default SnowflakeSemanticView hasFact(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.hasFact, supplier.get());
        } catch (NullPointerException e) {
            // a missing value leaves the reference unset
        }
        return this;
    }


    /**
     * Same pattern again with the hasMetric term.
     */
    default SnowflakeSemanticView hasMetric(SnowflakeSemanticMetric reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasMetric, reference);
    }

    default SnowflakeSemanticView hasMetric(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasMetric, reference);
    }

    default SnowflakeSemanticView hasMetric(String reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.hasMetric, reference);
    }

    default SnowflakeSemanticView hasMetric(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.hasMetric, ref));
        return this;
    }

    default SnowflakeSemanticView hasMetric(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.hasMetric, supplier.get());
        } catch (NullPointerException e) {
            // a missing value leaves the reference unset
        }
        return this;
    }


    /**
     * Same pattern with the referencesLogicalTable term; these link the view to its logical
     * tables.
     */
    default SnowflakeSemanticView referencesLogicalTable(SnowflakeSemanticLogicalTable reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.referencesLogicalTable, reference);
    }

    default SnowflakeSemanticView referencesLogicalTable(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.referencesLogicalTable, reference);
    }

    default SnowflakeSemanticView referencesLogicalTable(String reference) {
        return (SnowflakeSemanticView) setReference(SnowflakeKosTerms.referencesLogicalTable, reference);
    }

    default SnowflakeSemanticView referencesLogicalTable(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.referencesLogicalTable, ref));
        return this;
    }

    default SnowflakeSemanticView referencesLogicalTable(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.referencesLogicalTable, supplier.get());
        } catch (NullPointerException e) {
            // a missing value leaves the reference unset
        }
        return this;
    }

}
