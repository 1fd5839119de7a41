/*
 * The kos-salesforce vocabulary: Salesforce resources and fields, and the roll-up summary fields
 * with their filters, and the enum type of the summary operation.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class SalesforceKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-salesforce/ */
  public static final String NS = "https://open-kos.org/ext/kos-salesforce/";

  public static final Resource SalesforceResource = ResourceFactory.createResource(NS + "SalesforceResource");
  public static final Resource SortableField = ResourceFactory.createResource(NS + "SortableField");
  public static final Resource SummaryField = ResourceFactory.createResource(NS + "SummaryField");
  public static final Resource SummaryFieldFilter = ResourceFactory.createResource(NS + "SummaryFieldFilter");
  public static final Resource UniqueField = ResourceFactory.createResource(NS + "UniqueField");

  public static final Property aggregatesField = ResourceFactory.createProperty(NS + "aggregatesField");
  public static final Property aggregatesUsing = ResourceFactory.createProperty(NS + "aggregatesUsing");
  public static final Property filtersAggregatedObjectsBy = ResourceFactory.createProperty(NS + "filtersAggregatedObjectsBy");
  public static final Property filtersByField = ResourceFactory.createProperty(NS + "filtersByField");
  public static final Property summarizesObject = ResourceFactory.createProperty(NS + "summarizesObject");
  public static final Property summaryFieldFilterOperator = ResourceFactory.createProperty(NS + "summaryFieldFilterOperator");
  public static final Property summaryFieldFilterValue = ResourceFactory.createProperty(NS + "summaryFieldFilterValue");

  /**
   * The type of SummaryField's operation setter; nothing names an operation, so it has no values.
   */
  public enum SummaryOperationEnum {
  }
}
