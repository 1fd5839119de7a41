/*
 * Provides fluent setters for an SSIS project's RDF properties: deployment time, project format
 * version, contained packages, deploying agent and environments. Each property has overloads for a
 * typed value, a Jena literal or resource, an IRI string, an Iterable and a Supplier. Every
 * overload delegates to setLiteral or setReference with the matching SsisKosTerms property and
 * returns the project, so calls can be chained.
 */
package org.garvora.ssis;

import java.math.BigInteger;
import java.util.function.Supplier;

import org.apache.jena.datatypes.xsd.XSDDateTime;
import org.apache.jena.rdf.model.Literal;
import org.garvora.SsisKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Agent;
import org.garvora.kos.Resource;

public interface SsisProject extends KosStatefulResourceGenerator, DataResourceClient, SsisResource, Resource {

    /**
     * The result of setLiteral is cast back to SsisProject so that chained calls keep the project
     * type.
     */
    default SsisProject deployedAt(XSDDateTime literal) {
        return (SsisProject) setLiteral(SsisKosTerms.deployedAt, literal);
    }

    default SsisProject deployedAt(Literal literal) {
        return (SsisProject) setLiteral(SsisKosTerms.deployedAt, literal);
    }

    /**
     * Each element is passed separately with the same property. The element type is unchecked
     * because the Iterable is raw.
     */
    default SsisProject deployedAt(Iterable literals) {
        literals.forEach(lit -> setLiteral(SsisKosTerms.deployedAt, lit));
        return this;
    }

    /**
     * Only a NullPointerException from the supplier or from setLiteral is swallowed, without
     * logging, and the project is returned unchanged; other failures reach the caller.
     */
    default SsisProject deployedAt(Supplier supplier) {
        try {
            setLiteral(SsisKosTerms.deployedAt, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    /**
     * Validation expects xsd:integer for this property.
     */
    default SsisProject projectFormatVersion(BigInteger literal) {
        return (SsisProject) setLiteral(SsisKosTerms.projectFormatVersion, literal);
    }

    default SsisProject projectFormatVersion(Integer literal) {
        return (SsisProject) setLiteral(SsisKosTerms.projectFormatVersion, literal);
    }

    default SsisProject projectFormatVersion(Literal literal) {
        return (SsisProject) setLiteral(SsisKosTerms.projectFormatVersion, literal);
    }

    /**
     * An empty Iterable sets nothing and still returns this.
     */
    default SsisProject projectFormatVersion(Iterable literals) {
        literals.forEach(lit -> setLiteral(SsisKosTerms.projectFormatVersion, lit));
        return this;
    }

    default SsisProject projectFormatVersion(Supplier supplier) {
        try {
            setLiteral(SsisKosTerms.projectFormatVersion, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    /**
     * References accept a generated SsisPackage, a Jena resource or an IRI string. Each delegates
     * to setReference.
     */
    default SsisProject containsPackage(SsisPackage reference) {
        return (SsisProject) setReference(SsisKosTerms.containsPackage, reference);
    }

    default SsisProject containsPackage(org.apache.jena.rdf.model.Resource reference) {
        return (SsisProject) setReference(SsisKosTerms.containsPackage, reference);
    }

    default SsisProject containsPackage(String reference) {
        return (SsisProject) setReference(SsisKosTerms.containsPackage, reference);
    }

    default SsisProject containsPackage(Iterable references) {
        references.forEach(ref -> setReference(SsisKosTerms.containsPackage, ref));
        return this;
    }

    /**
     * As in the literal suppliers, only NullPointerException is swallowed here. Any other
     * exception from the supplier or setReference propagates to the caller.
     */
    default SsisProject containsPackage(Supplier supplier) {
        try {
            setReference(SsisKosTerms.containsPackage, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    default SsisProject deployedBy(Agent reference) {
        return (SsisProject) setReference(SsisKosTerms.deployedBy, reference);
    }

    default SsisProject deployedBy(org.apache.jena.rdf.model.Resource reference) {
        return (SsisProject) setReference(SsisKosTerms.deployedBy, reference);
    }

    default SsisProject deployedBy(String reference) {
        return (SsisProject) setReference(SsisKosTerms.deployedBy, reference);
    }

    default SsisProject deployedBy(Iterable references) {
        references.forEach(ref -> setReference(SsisKosTerms.deployedBy, ref));
        return this;
    }

    /**
     * A null-dereferencing supplier leaves deployedBy unset, but the call still returns this for
     * chaining.
     */
    default SsisProject deployedBy(Supplier supplier) {
        try {
            setReference(SsisKosTerms.deployedBy, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    default SsisProject usesEnvironment(SsisEnvironment reference) {
        return (SsisProject) setReference(SsisKosTerms.usesEnvironment, reference);
    }

    default SsisProject usesEnvironment(org.apache.jena.rdf.model.Resource reference) {
        return (SsisProject) setReference(SsisKosTerms.usesEnvironment, reference);
    }

    default SsisProject usesEnvironment(String reference) {
        return (SsisProject) setReference(SsisKosTerms.usesEnvironment, reference);
    }

    default SsisProject usesEnvironment(Iterable references) {
        references.forEach(ref -> setReference(SsisKosTerms.usesEnvironment, ref));
        return this;
    }

    /**
     * Same rule as the other reference suppliers: NullPointerException is ignored and other
     * failures escape.
     */
    default SsisProject usesEnvironment(Supplier supplier) {
        try {
            setReference(SsisKosTerms.usesEnvironment, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
