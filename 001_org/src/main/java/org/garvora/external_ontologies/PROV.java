/*
 * The W3C PROV-O terms the collectors write.
 */
package org.garvora.external_ontologies;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Each constant is NS plus its field's exact name, built with Jena's ResourceFactory so it belongs
 * to no Model; Derivation and Agent are classes, the rest predicates.
 */
public class PROV {

    public static final String NS = "http://www.w3.org/ns/prov#";

    public static final Property wasGeneratedBy = ResourceFactory.createProperty(NS + "wasGeneratedBy");

    public static final Property wasAssociatedWith = ResourceFactory.createProperty(NS + "wasAssociatedWith");

    public static final Property wasDerivedFrom = ResourceFactory.createProperty(NS + "wasDerivedFrom");

    /**
     * Points to a node typed Derivation that names its source through entity and may name the
     * activity through hadActivity.
     */
    public static final Property qualifiedDerivation = ResourceFactory.createProperty(NS + "qualifiedDerivation");

    public static final Resource Derivation = ResourceFactory.createResource(NS + "Derivation");

    public static final Property entity = ResourceFactory.createProperty(NS + "entity");

    public static final Property hadActivity = ResourceFactory.createProperty(NS + "hadActivity");

    public static final Resource Agent = ResourceFactory.createResource(NS + "Agent");
}
