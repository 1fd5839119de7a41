/*
 * Fluent setters for a Snowflake tag value resource. value stores a literal through setLiteral,
 * while forTag and tagsObject store references through setReference, to a SnowflakeTag and to a
 * SnowflakeTaggable respectively. Each property accepts a typed object, a Jena Resource, a String,
 * an Iterable handled element by element, or a Supplier. Every call returns this so settings
 * chain.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeTagValue extends KosStatefulResourceGenerator, Resource {

    default SnowflakeTagValue value(String literal) {
        return (SnowflakeTagValue) setLiteral(SnowflakeKosTerms.value, literal);
    }

    default SnowflakeTagValue value(Literal literal) {
        return (SnowflakeTagValue) setLiteral(SnowflakeKosTerms.value, literal);
    }

    default SnowflakeTagValue value(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.value, lit));
        return this;
    }

    /**
     * As with the other literal Supplier setters, only a NullPointerException is caught here and
     * this is returned; any other exception reaches the caller.
     */
    default SnowflakeTagValue value(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.value, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }

    default SnowflakeTagValue forTag(SnowflakeTag reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.forTag, reference);
    }

    default SnowflakeTagValue forTag(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.forTag, reference);
    }

    default SnowflakeTagValue forTag(String reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.forTag, reference);
    }

    default SnowflakeTagValue forTag(Iterable references) {
        // Each element goes to setReference separately in iteration order, so several tags can be
        // linked in one call.
        references.forEach(ref -> setReference(SnowflakeKosTerms.forTag, ref));
        return this;
    }

    /**
     * Only NullPointerException is caught here; any other exception from the supplier or from
     * setReference reaches the caller, as in value(Supplier).
     */
    default SnowflakeTagValue forTag(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.forTag, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    /**
     * The typed overload accepts any SnowflakeTaggable, while the Resource and String overloads
     * take any reference with no type check in this method.
     */
    default SnowflakeTagValue tagsObject(SnowflakeTaggable reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.tagsObject, reference);
    }

    default SnowflakeTagValue tagsObject(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.tagsObject, reference);
    }

    default SnowflakeTagValue tagsObject(String reference) {
        return (SnowflakeTagValue) setReference(SnowflakeKosTerms.tagsObject, reference);
    }

    default SnowflakeTagValue tagsObject(Iterable references) {
        references.forEach(ref -> setReference(SnowflakeKosTerms.tagsObject, ref));
        return this;
    }

    default SnowflakeTagValue tagsObject(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.tagsObject, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
