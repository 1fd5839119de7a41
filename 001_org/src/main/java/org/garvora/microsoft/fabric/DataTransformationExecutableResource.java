/*
 * Adds fluent binders for the usesEnvironment link of a data transformation executable. Every
 * overload hands its argument to setReference under that same property, so the typed, Jena,
 * string, iterable and supplier forms differ only in how the value arrives.
 */
package org.garvora.microsoft.fabric;

import java.util.function.Supplier;

import org.garvora.MicrosoftFabricKosTerms;
import org.garvora.azure.EndorsableResource;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * A resource that represents Microsoft Fabric data transformation executable
 * (Java/Python)
 */

public interface DataTransformationExecutableResource extends KosStatefulResourceGenerator,
        FabricResource, EndorsableResource, Resource {

    /**
     * Binds the DataTransformationExecutableResource usesEnvironment property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default DataTransformationExecutableResource usesEnvironment(FabricEnvironment reference) {
        // The cast throws ClassCastException unless setReference returns an object implementing
        // this interface; the typed overload limits callers to FabricEnvironment values.
        return (DataTransformationExecutableResource) setReference(MicrosoftFabricKosTerms.usesEnvironment, reference);
    }

    /**
     * Binds the DataTransformationExecutableResource usesEnvironment property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default DataTransformationExecutableResource usesEnvironment(
            org.apache.jena.rdf.model.Resource reference) {
        // The Jena Resource is fully qualified because the bare name Resource already refers to
        // the imported KOS type.
        return (DataTransformationExecutableResource) setReference(MicrosoftFabricKosTerms.usesEnvironment, reference);
    }

    /**
     * Binds the DataTransformationExecutableResource usesEnvironment property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param reference resource to bind
     * @return this object
     */
    default DataTransformationExecutableResource usesEnvironment(String reference) {
        // The string goes to setReference as given, with no check here that it is a well-formed
        // IRI.
        return (DataTransformationExecutableResource) setReference(MicrosoftFabricKosTerms.usesEnvironment, reference);
    }

    /**
     * Binds the DataTransformationExecutableResource usesEnvironment property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param references resources to bind
     * @return this object
     */
    default DataTransformationExecutableResource usesEnvironment(
            Iterable references) {
        // Each element is bound separately, so a list of two environments adds two usesEnvironment
        // values; a null Iterable throws NullPointerException at forEach.
        references.forEach(ref -> setReference(MicrosoftFabricKosTerms.usesEnvironment, ref));
        return this;
    }

    /**
     * Binds the DataTransformationExecutableResource usesEnvironment property if
     * not null.
     * 
     * If null, no triple is written (strict binding).
     * 
     * @param supplier supplier of the object to bind, if a NullPointerException
     *                 is thrown it is ignored
     * @return this object
     */
    default DataTransformationExecutableResource usesEnvironment(Supplier supplier) {
        try {
            // Only NullPointerException is swallowed, so a getter chain on a null object binds
            // nothing, while any other exception from the supplier or from setReference reaches
            // the caller.
            setReference(MicrosoftFabricKosTerms.usesEnvironment, supplier.get());
        } catch (NullPointerException e) {
            // ignore
        }
        return this;
    }

}
