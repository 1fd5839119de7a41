/*
 * Adds fluent helpers that record containsEnvironmentVariable references on an environment
 * resource. A reference can be a variable object, a Jena resource, an IRI string, an iterable of
 * these, or a supplier, and every form passes through setReference with the same term.
 */
package org.garvora.ssis;

import java.util.function.Supplier;

import org.garvora.SsisKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SsisEnvironment extends KosStatefulResourceGenerator, SsisResource, Resource {
    default SsisEnvironment containsEnvironmentVariable(final SsisEnvironmentVariable reference) {
        return (SsisEnvironment) setReference(SsisKosTerms.containsEnvironmentVariable, reference);
    }

    default SsisEnvironment containsEnvironmentVariable(final org.apache.jena.rdf.model.Resource reference) {
        return (SsisEnvironment) setReference(SsisKosTerms.containsEnvironmentVariable, reference);
    }

    default SsisEnvironment containsEnvironmentVariable(final String reference) {
        return (SsisEnvironment) setReference(SsisKosTerms.containsEnvironmentVariable, reference);
    }

    /**
     * Each element goes to setReference in iteration order. An empty iterable adds nothing, and a
     * null iterable throws because nothing here catches the exception.
     */
    default SsisEnvironment containsEnvironmentVariable(final Iterable references) {
        references.forEach(ref -> setReference(SsisKosTerms.containsEnvironmentVariable, ref));
        return this;
    }

    /**
     * A NullPointerException thrown by get(), or caused by a null supplier, is swallowed, so no
     * reference is added and this is still returned.
     */
    default SsisEnvironment containsEnvironmentVariable(final Supplier supplier) {
        try {
            this.setReference(SsisKosTerms.containsEnvironmentVariable, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
