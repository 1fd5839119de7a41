/*
 * Adds chainable hasPolicyTag setters to a BigQuery database column, each storing a policy-tag
 * reference under BigQueryKosTerms.hasPolicyTag through the inherited setReference. The overloads
 * take a typed tag, a Jena resource, a string, many references or a supplied one.
 */
package org.garvora.bigquery;

import java.util.function.Supplier;

import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Column;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.Resource;

public interface BigqueryDatabaseColumn extends KosStatefulResourceGenerator, DatabaseColumn, Column, Resource, DataResource  {


    default BigqueryDatabaseColumn hasPolicyTag(BigqueryPolicyTag reference) {
        return (BigqueryDatabaseColumn) setReference(BigQueryKosTerms.hasPolicyTag, reference);
    }

    default BigqueryDatabaseColumn hasPolicyTag(org.apache.jena.rdf.model.Resource reference) {
        return (BigqueryDatabaseColumn) setReference(BigQueryKosTerms.hasPolicyTag, reference);
    }


    default BigqueryDatabaseColumn hasPolicyTag(String reference) {
        return (BigqueryDatabaseColumn) setReference(BigQueryKosTerms.hasPolicyTag, reference);
    }

    /**
     * Calls setReference once per element, in iteration order, and returns this; an empty Iterable
     * adds nothing.
     */
    default BigqueryDatabaseColumn hasPolicyTag(Iterable references) {
        references.forEach(ref -> setReference(BigQueryKosTerms.hasPolicyTag, ref));
        return this;
    }


    /**
     * A NullPointerException from a null supplier, from get() or from setReference is caught, so
     * the call still returns this.
     */
    default BigqueryDatabaseColumn hasPolicyTag(Supplier supplier) {
        try {
            setReference(BigQueryKosTerms.hasPolicyTag, supplier.get());
        } catch (NullPointerException ignored) {}
        return this;
    }



}
