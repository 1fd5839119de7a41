/*
 * Fluent binders for an eventstream destination: two string literals, destinationStatus and
 * destinationType, go through setLiteral, and the publishesDataTo link goes through setReference.
 * Every method returns the same object so calls chain, and the Impl's validate later checks both
 * literals against xsd:string. The literal and reference suppliers alike discard only
 * NullPointerException, so any other failure from a supplier reaches the caller.
 */
package org.garvora.microsoft.fabric;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.MicrosoftFabricKosTerms;
import org.garvora.azure.EndorsableResource;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * Eventstream destination details in Fabric.
 */

public interface EventstreamDestination extends KosStatefulResourceGenerator,
        FabricResource, EndorsableResource, Resource {

    /**
     * Binds the EventstreamDestination destinationStatus property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default EventstreamDestination destinationStatus(String literal) {
        // The cast requires setLiteral to return an object implementing this interface; otherwise
        // it throws ClassCastException.
        return (EventstreamDestination) setLiteral(MicrosoftFabricKosTerms.destinationStatus, literal);
    }

    /**
     * Binds the EventstreamDestination destinationStatus property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default EventstreamDestination destinationStatus(Literal literal) {
        // A prebuilt Literal is passed on without conversion here; validate later compares its
        // datatype with xsd:string.
        return (EventstreamDestination) setLiteral(MicrosoftFabricKosTerms.destinationStatus, literal);
    }

    /**
     * Binds the EventstreamDestination destinationStatus property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literals values to bind
     * @return this object
     */
    default EventstreamDestination destinationStatus(Iterable literals) {
        // Each element becomes its own destinationStatus value, so two statuses give two values; a
        // null Iterable throws NullPointerException.
        literals.forEach(lit -> setLiteral(MicrosoftFabricKosTerms.destinationStatus, lit));
        return this;
    }

    /**
     * Binds the EventstreamDestination destinationStatus property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default EventstreamDestination destinationStatus(Supplier supplier) {
        // Only NullPointerException is caught, leaving destinationStatus unset while the chain
        // carries on; any other failure in the supplier or in binding reaches the caller.
        try {
            setLiteral(MicrosoftFabricKosTerms.destinationStatus, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

    /**
     * Binds the EventstreamDestination destinationType property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default EventstreamDestination destinationType(String literal) {
        // Binds the same way as destinationStatus, under the destinationType property.
        return (EventstreamDestination) setLiteral(MicrosoftFabricKosTerms.destinationType, literal);
    }

    /**
     * Binds the EventstreamDestination destinationType property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literal value to bind
     * @return this object
     */
    default EventstreamDestination destinationType(Literal literal) {
        // The Literal form for destinationType is also checked against xsd:string only in
        // validate.
        return (EventstreamDestination) setLiteral(MicrosoftFabricKosTerms.destinationType, literal);
    }

    /**
     * Binds the EventstreamDestination destinationType property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param literals values to bind
     * @return this object
     */
    default EventstreamDestination destinationType(Iterable literals) {
        // Adds one destinationType value per element.
        literals.forEach(lit -> setLiteral(MicrosoftFabricKosTerms.destinationType, lit));
        return this;
    }

    /**
     * Binds the EventstreamDestination destinationType property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default EventstreamDestination destinationType(Supplier supplier) {
        // As with destinationStatus, only a NullPointerException is discarded.
        try {
            setLiteral(MicrosoftFabricKosTerms.destinationType, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

    /**
     * Binds the EventstreamDestination publishesDataTo property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default EventstreamDestination publishesDataTo(
            org.apache.jena.rdf.model.Resource reference) {
        // Resource is fully qualified because the bare name refers to the imported KOS Resource;
        // there is no typed Fabric overload here, so any Jena resource is accepted.
        return (EventstreamDestination) setReference(MicrosoftFabricKosTerms.publishesDataTo, reference);
    }

    /**
     * Binds the EventstreamDestination publishesDataTo property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default EventstreamDestination publishesDataTo(String reference) {
        // The string goes to setReference unchanged.
        return (EventstreamDestination) setReference(MicrosoftFabricKosTerms.publishesDataTo, reference);
    }

    /**
     * Binds the EventstreamDestination publishesDataTo property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param references resources to bind
     * @return this object
     */
    default EventstreamDestination publishesDataTo(
            Iterable references) {
        // Adds one publishesDataTo link per element; a null Iterable throws NullPointerException.
        references.forEach(ref -> setReference(MicrosoftFabricKosTerms.publishesDataTo, ref));
        return this;
    }

    /**
     * Binds the EventstreamDestination publishesDataTo property if not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default EventstreamDestination publishesDataTo(Supplier supplier) {
        // Only NullPointerException is swallowed here, so other exceptions from the supplier reach
        // the caller, as with the literal suppliers above.
        try {
            setReference(MicrosoftFabricKosTerms.publishesDataTo, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

}
