/*
 * The W3C PROV-O terms the collectors write.
 */
package org.garvora.external_ontologies;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.ResourceFactory;

public class PROV {

    public static final String NS = "http://www.w3.org/ns/prov#";

    public static final Property wasGeneratedBy = ResourceFactory.createProperty(NS + "wasGeneratedBy");

    public static final Property wasAssociatedWith = ResourceFactory.createProperty(NS + "wasAssociatedWith");

    public static final Property wasDerivedFrom = ResourceFactory.createProperty(NS + "wasDerivedFrom");
}
