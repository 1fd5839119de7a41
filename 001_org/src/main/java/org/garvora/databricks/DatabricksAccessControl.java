/*
 * Offers fluent setters that link a Databricks access control to other resources through
 * setReference, under four DatabricksKosTerms properties: appliesToObject, definedOnObject,
 * usesFunction and usingColumns. Each property accepts a typed kos resource, a Jena resource, a
 * string, an Iterable of references, or a Supplier. Only usesFunction is typed to
 * DatabaseFunction; the others accept any kos Resource. The typed overloads cast setReference's
 * result back, while the Iterable and Supplier forms return this directly.
 */
package org.garvora.databricks;

import java.util.function.Supplier;

import org.garvora.DatabricksKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DatabaseFunction;
import org.garvora.kos.Resource;

public interface DatabricksAccessControl extends KosStatefulResourceGenerator, Resource {

    /**
     * The cast assumes setReference returns this generator, which implements
     * DatabricksAccessControl.
     */
    default DatabricksAccessControl appliesToObject(Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.appliesToObject, reference);
    }

    default DatabricksAccessControl appliesToObject(org.apache.jena.rdf.model.Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.appliesToObject, reference);
    }

    default DatabricksAccessControl appliesToObject(String reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.appliesToObject, reference);
    }

    /**
     * With a raw Iterable, each element goes to setReference in iteration order, so several
     * objects can be linked in one call; an empty Iterable adds nothing.
     */
    default DatabricksAccessControl appliesToObject(Iterable references) {
        references.forEach(ref -> setReference(DatabricksKosTerms.appliesToObject, ref));
        return this;
    }

    /**
     * Only NullPointerException is swallowed, so a supplier that dereferences null leaves nothing
     * linked. Other exceptions propagate, unlike the Supplier overloads in ClusterAwsAttributes.
     */
    default DatabricksAccessControl appliesToObject(Supplier supplier) {
        try {
            setReference(DatabricksKosTerms.appliesToObject, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * definedOnObject repeats the appliesToObject overloads under its own term.
     */
    default DatabricksAccessControl definedOnObject(Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.definedOnObject, reference);
    }

    default DatabricksAccessControl definedOnObject(org.apache.jena.rdf.model.Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.definedOnObject, reference);
    }

    default DatabricksAccessControl definedOnObject(String reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.definedOnObject, reference);
    }

    default DatabricksAccessControl definedOnObject(Iterable references) {
        references.forEach(ref -> setReference(DatabricksKosTerms.definedOnObject, ref));
        return this;
    }

    /**
     * A NullPointerException here skips the link and returns this; any other exception reaches the
     * caller.
     */
    default DatabricksAccessControl definedOnObject(Supplier supplier) {
        try {
            setReference(DatabricksKosTerms.definedOnObject, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * Typed to DatabaseFunction, so a kos resource of another type must go through the Jena or
     * String overloads.
     */
    default DatabricksAccessControl usesFunction(DatabaseFunction reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.usesFunction, reference);
    }

    default DatabricksAccessControl usesFunction(org.apache.jena.rdf.model.Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.usesFunction, reference);
    }

    default DatabricksAccessControl usesFunction(String reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.usesFunction, reference);
    }

    /**
     * Each function reference is a separate setReference call, made in iteration order.
     */
    default DatabricksAccessControl usesFunction(Iterable references) {
        references.forEach(ref -> setReference(DatabricksKosTerms.usesFunction, ref));
        return this;
    }

    default DatabricksAccessControl usesFunction(Supplier supplier) {
        try {
            setReference(DatabricksKosTerms.usesFunction, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
    /**
     * usingColumns accepts any kos Resource; the Iterable overload passes each column in turn.
     */
    default DatabricksAccessControl usingColumns(Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.usingColumns, reference);
    }

    default DatabricksAccessControl usingColumns(org.apache.jena.rdf.model.Resource reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.usingColumns, reference);
    }

    default DatabricksAccessControl usingColumns(String reference) {
        return (DatabricksAccessControl) setReference(DatabricksKosTerms.usingColumns, reference);
    }

    default DatabricksAccessControl usingColumns(Iterable references) {
        references.forEach(ref -> setReference(DatabricksKosTerms.usingColumns, ref));
        return this;
    }

    /**
     * Same NullPointerException-only handling as the other Supplier overloads of this interface.
     */
    default DatabricksAccessControl usingColumns(Supplier supplier) {
        try {
            setReference(DatabricksKosTerms.usingColumns, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
}
