/*
 * The kos-salesforce vocabulary: Salesforce resources and fields, and the roll-up summary fields
 * with their filters; the summary operation is an enum.
 */
package org.garvora;

import java.util.EnumSet;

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

  public static final Resource SummaryOperation = ResourceFactory.createResource(NS + "SummaryOperation");
  public static final Resource SUMMARY_OPERATION_COUNT = ResourceFactory.createResource(NS + "SUMMARY_OPERATION_COUNT");
  public static final Resource SUMMARY_OPERATION_SUM = ResourceFactory.createResource(NS + "SUMMARY_OPERATION_SUM");
  public static final Resource SUMMARY_OPERATION_MIN = ResourceFactory.createResource(NS + "SUMMARY_OPERATION_MIN");
  public static final Resource SUMMARY_OPERATION_MAX = ResourceFactory.createResource(NS + "SUMMARY_OPERATION_MAX");

  /**
   * The operation of a roll-up summary field; the labels are the SummaryOperation values of
   * the CustomField API, and lookup returns null for any other text.
   */
  public enum SummaryOperationEnum implements KosTermEnum {
    count("count", SUMMARY_OPERATION_COUNT),
    sum("sum", SUMMARY_OPERATION_SUM),
    min("min", SUMMARY_OPERATION_MIN),
    max("max", SUMMARY_OPERATION_MAX);

    public static final Resource TYPE_TERM = SummaryOperation;

    private final String label;
    private final Resource term;

    private SummaryOperationEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static SummaryOperationEnum lookup(Object value) { return EnumSet.allOf(SummaryOperationEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }
}
