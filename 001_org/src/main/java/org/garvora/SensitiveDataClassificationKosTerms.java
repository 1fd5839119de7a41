/*
 * The kos-sensitive-data-classification vocabulary: classified resources, the classifications a
 * provider assigns to them and the provider itself, with enums for the sensitivity tier, the kind
 * of sensitive data and (as a type only) the mechanism a provider classifies by.
 */
package org.garvora;

import java.util.EnumSet;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Holds constants only: enums first, then classes, properties and the individuals the enums point
 * to. The enums read those individuals from this class when they are first used.
 */
public class SensitiveDataClassificationKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-sensitive-data-classification/ */
  public static final String NS = "https://open-kos.org/ext/kos-sensitive-data-classification/";

  /**
   * The standard tiers that ClassificationAdapter.mapToSensitivityTier maps provider labels onto.
   */
  public enum SensitivityTierEnum implements KosTermEnum {
    /**
     * Each constant's term is a static field declared further down in the outer class. Java
     * initialises the outer class when the enum first reads it, and no static field of the outer
     * class touches these enums, so no term is ever null. An outer field that used an enum would
     * create a cycle in which a term could be read as null.
     */
    Low("Low", SENSITIVITY_TIER_LOW),
    Medium("Medium", SENSITIVITY_TIER_MEDIUM),
    High("High", SENSITIVITY_TIER_HIGH);

    private final String label;
    private final Resource term;

    private SensitivityTierEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    /**
     * Returns the label, which matches name() for every constant, e.g. High.toString() is "High".
     * Unlike the type enum below, this enum has no lookup method.
     */
    public String toString() { return label; }
  }

  /**
   * The kind of sensitive data a classification names.
   */
  public enum SensitiveDataClassificationTypeEnum implements KosTermEnum {
    PII("PII", CLASSIFICATION_TYPE_PII),
    PCI("PCI", CLASSIFICATION_TYPE_PCI),
    PHI("PHI", CLASSIFICATION_TYPE_PHI);

    private final String label;
    private final Resource term;

    private SensitiveDataClassificationTypeEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    /**
     * Compares each label with String.valueOf(value) in declaration order and returns the first
     * match, or null if none matches. So lookup("PHI") gives PHI and lookup(PCI) gives PCI through
     * its toString. Both lookup("phi") and lookup(null) give null, the latter because null becomes
     * the text "null". Each call builds a fresh EnumSet and stream.
     */
    public static SensitiveDataClassificationTypeEnum lookup(Object value) { return EnumSet.allOf(SensitiveDataClassificationTypeEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  /**
   * The type of SensitiveDataClassificationProvider's mechanism setter; nothing names a mechanism,
   * so it has no values.
   */
  public enum ClassificationMechanismEnum {
  }

  // -- Classes ---------------------------------------------------------------------

  public static final Resource ClassifiedResource = ResourceFactory.createResource(NS + "ClassifiedResource");
  public static final Resource SensitiveDataClassification = ResourceFactory.createResource(NS + "SensitiveDataClassification");
  public static final Resource SensitiveDataClassificationProvider = ResourceFactory.createResource(NS + "SensitiveDataClassificationProvider");

  // -- Properties ------------------------------------------------------------------

  public static final Property averageScore = ResourceFactory.createProperty(NS + "averageScore");
  public static final Property classifiesVia = ResourceFactory.createProperty(NS + "classifiesVia");
  public static final Property hasParentClassification = ResourceFactory.createProperty(NS + "hasParentClassification");
  public static final Property hasSensitiveDataClassification = ResourceFactory.createProperty(NS + "hasSensitiveDataClassification");
  public static final Property hasSensitiveDataClassificationType = ResourceFactory.createProperty(NS + "hasSensitiveDataClassificationType");
  public static final Property hasSensitivityTier = ResourceFactory.createProperty(NS + "hasSensitivityTier");
  public static final Property observationCount = ResourceFactory.createProperty(NS + "observationCount");
  public static final Property rawClassificationLabel = ResourceFactory.createProperty(NS + "rawClassificationLabel");
  /**
   * Shares its local name with SqlServerKosTerms.version, but the namespaces differ, so the two
   * are distinct properties. Static imports of both in one file would clash.
   */
  public static final Property version = ResourceFactory.createProperty(NS + "version");
  public static final Property wasClassifiedBy = ResourceFactory.createProperty(NS + "wasClassifiedBy");

  // -- Individuals (enum values) ---------------------------------------------------

  public static final Resource CLASSIFICATION_TYPE_PCI = ResourceFactory.createResource(NS + "CLASSIFICATION_TYPE_PCI");
  /**
   * These six individuals are exactly the terms the two KosTermEnum enums return from getTerm(),
   * one per constant. The mechanism enum has no constants, so no mechanism individual is declared.
   */
  public static final Resource CLASSIFICATION_TYPE_PHI = ResourceFactory.createResource(NS + "CLASSIFICATION_TYPE_PHI");
  public static final Resource CLASSIFICATION_TYPE_PII = ResourceFactory.createResource(NS + "CLASSIFICATION_TYPE_PII");
  public static final Resource SENSITIVITY_TIER_HIGH = ResourceFactory.createResource(NS + "SENSITIVITY_TIER_HIGH");
  public static final Resource SENSITIVITY_TIER_LOW = ResourceFactory.createResource(NS + "SENSITIVITY_TIER_LOW");
  public static final Resource SENSITIVITY_TIER_MEDIUM = ResourceFactory.createResource(NS + "SENSITIVITY_TIER_MEDIUM");
}
