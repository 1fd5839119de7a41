/*
 * Fluent binders for the dynamic executor allocation settings of a Spark job definition: two
 * integer literals, maxExecutors and minExecutors, and a state reference given as an enum, a Jena
 * resource or an IRI string. Literal setters go through setLiteral and reference setters through
 * setReference, and each returns the same object so calls chain. Unlike the other resources here,
 * this type extends only KosStatefulResourceGenerator. The Impl's validate later checks both
 * counts against xsd:int.
 */
package org.garvora.microsoft.fabric;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Resource;
import org.garvora.MicrosoftFabricKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * A details for dynamic executor allocation for an Apache Spark Job
 * definition (for Java/Scala/Python)
 */

public interface DynamicExecutorAllocationConfiguration extends KosStatefulResourceGenerator {

    /**
     * Binds the DynamicExecutorAllocationConfiguration maxExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration maxExecutors(Integer literal) {
        // The Impl's validate expects maxExecutors values of datatype xsd:int; the cast requires
        // setLiteral to return an object implementing this interface.
        return (DynamicExecutorAllocationConfiguration) setLiteral(MicrosoftFabricKosTerms.maxExecutors, literal);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration maxExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration maxExecutors(Literal literal) {
        // A prebuilt Literal is passed on without conversion here, and its datatype is compared
        // with xsd:int only when validate runs.
        return (DynamicExecutorAllocationConfiguration) setLiteral(MicrosoftFabricKosTerms.maxExecutors, literal);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration maxExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literals values to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration maxExecutors(Iterable literals) {
        // Each element is bound as its own value, so [4, 8] gives two maxExecutors values;
        // elements go to setLiteral untyped, and a null Iterable throws NullPointerException.
        literals.forEach(lit -> setLiteral(MicrosoftFabricKosTerms.maxExecutors, lit));
        return this;
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration maxExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration maxExecutors(Supplier supplier) {
        // Only NullPointerException is caught, so a supplier that throws it just leaves
        // maxExecutors unbound; any other exception or error reaches the caller.
        try {
            setLiteral(MicrosoftFabricKosTerms.maxExecutors, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration minExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration minExecutors(Integer literal) {
        // validate checks only the datatype of minExecutors, not that it is at most maxExecutors.
        return (DynamicExecutorAllocationConfiguration) setLiteral(MicrosoftFabricKosTerms.minExecutors, literal);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration minExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration minExecutors(Literal literal) {
        return (DynamicExecutorAllocationConfiguration) setLiteral(MicrosoftFabricKosTerms.minExecutors, literal);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration minExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literals values to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration minExecutors(Iterable literals) {
        // Binds one value per element, the same way as the maxExecutors iterable form.
        literals.forEach(lit -> setLiteral(MicrosoftFabricKosTerms.minExecutors, lit));
        return this;
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration minExecutors property if not
     * null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration minExecutors(Supplier supplier) {
        // As with the maxExecutors supplier form, only a NullPointerException is discarded.
        try {
            setLiteral(MicrosoftFabricKosTerms.minExecutors, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState(
            MicrosoftFabricKosTerms.DynamicExecutorAllocationStateEnum reference) {
        // The enum overload limits callers to the states declared in MicrosoftFabricKosTerms.
        return (DynamicExecutorAllocationConfiguration) setReference(
                MicrosoftFabricKosTerms.hasDynamicExecutorAllocationState, reference);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState(
            Resource reference) {
        // Resource here is the imported Jena type, because this file does not import the KOS
        // Resource.
        return (DynamicExecutorAllocationConfiguration) setReference(
                MicrosoftFabricKosTerms.hasDynamicExecutorAllocationState, reference);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState(String reference) {
        // The IRI string goes to setReference as given, with no check that it names a declared
        // state.
        return (DynamicExecutorAllocationConfiguration) setReference(
                MicrosoftFabricKosTerms.hasDynamicExecutorAllocationState, reference);
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param references resources to bind
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState(
            Iterable references) {
        // Adds one reference per element; a null Iterable throws NullPointerException at forEach.
        references.forEach(ref -> setReference(MicrosoftFabricKosTerms.hasDynamicExecutorAllocationState, ref));
        return this;
    }

    /**
     * Binds the DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default DynamicExecutorAllocationConfiguration hasDynamicExecutorAllocationState(
            Supplier supplier) {
        // Only NullPointerException is swallowed here, as in the literal suppliers above, so any
        // other exception from the supplier reaches the caller.
        try {
            setReference(MicrosoftFabricKosTerms.hasDynamicExecutorAllocationState, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

}
