/*
 * The kos-sensitive-data-classification vocabulary: classified resources, the classifications a
 * provider assigns to them and the provider itself, with enums for the sensitivity tier, the kind
 * of sensitive data and the mechanism a provider classifies by.
 */
package org.garvora;

import java.util.EnumSet;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class SensitiveDataClassificationKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-sensitive-data-classification/ */
  public static final String NS = "https://open-kos.org/ext/kos-sensitive-data-classification/";

  /**
   * The standard tiers that ClassificationAdapter.mapToSensitivityTier maps provider labels onto.
   */
  public enum SensitivityTierEnum implements KosTermEnum {
    Low("Low", SENSITIVITY_TIER_LOW),
    Medium("Medium", SENSITIVITY_TIER_MEDIUM),
    High("High", SENSITIVITY_TIER_HIGH);

    public static final Resource TYPE_TERM = SensitivityTier;

    private final String label;
    private final Resource term;

    private SensitivityTierEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static SensitivityTierEnum lookup(Object value) { return EnumSet.allOf(SensitivityTierEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  /**
   * The kind of sensitive data a classification names.
   */
  public enum SensitiveDataClassificationTypeEnum implements KosTermEnum {
    PII("PII", CLASSIFICATION_TYPE_PII),
    PCI("PCI", CLASSIFICATION_TYPE_PCI),
    PHI("PHI", CLASSIFICATION_TYPE_PHI);

    public static final Resource TYPE_TERM = SensitiveDataClassificationType;

    private final String label;
    private final Resource term;

    private SensitiveDataClassificationTypeEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static SensitiveDataClassificationTypeEnum lookup(Object value) { return EnumSet.allOf(SensitiveDataClassificationTypeEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  /**
   * How a provider arrives at its classifications.
   */
  public enum ClassificationMechanismEnum implements KosTermEnum {
    Rule_Based("Rule_Based", CLASSIFICATION_MECHANISM_RULE_BASED),
    Machine_Learning("Machine_Learning", CLASSIFICATION_MECHANISM_MACHINE_LEARNING);

    public static final Resource TYPE_TERM = ClassificationMechanism;

    private final String label;
    private final Resource term;

    private ClassificationMechanismEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static ClassificationMechanismEnum lookup(Object value) { return EnumSet.allOf(ClassificationMechanismEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  // -- Classes ---------------------------------------------------------------------

  public static final Resource ClassificationMechanism = ResourceFactory.createResource(NS + "ClassificationMechanism");
  public static final Resource ClassifiedResource = ResourceFactory.createResource(NS + "ClassifiedResource");
  public static final Resource SensitiveDataClassification = ResourceFactory.createResource(NS + "SensitiveDataClassification");
  public static final Resource SensitiveDataClassificationProvider = ResourceFactory.createResource(NS + "SensitiveDataClassificationProvider");
  public static final Resource SensitiveDataClassificationType = ResourceFactory.createResource(NS + "SensitiveDataClassificationType");
  public static final Resource SensitivityTier = ResourceFactory.createResource(NS + "SensitivityTier");

  // -- Properties ------------------------------------------------------------------

  public static final Property averageScore = ResourceFactory.createProperty(NS + "averageScore");
  public static final Property classifiesVia = ResourceFactory.createProperty(NS + "classifiesVia");
  public static final Property hasParentClassification = ResourceFactory.createProperty(NS + "hasParentClassification");
  public static final Property hasSensitiveDataClassification = ResourceFactory.createProperty(NS + "hasSensitiveDataClassification");
  public static final Property hasSensitiveDataClassificationType = ResourceFactory.createProperty(NS + "hasSensitiveDataClassificationType");
  public static final Property hasSensitivityTier = ResourceFactory.createProperty(NS + "hasSensitivityTier");
  public static final Property observationCount = ResourceFactory.createProperty(NS + "observationCount");
  public static final Property rawClassificationLabel = ResourceFactory.createProperty(NS + "rawClassificationLabel");
  public static final Property version = ResourceFactory.createProperty(NS + "version");
  public static final Property wasClassifiedBy = ResourceFactory.createProperty(NS + "wasClassifiedBy");

  // -- Individuals (enum values) ---------------------------------------------------

  public static final Resource CLASSIFICATION_MECHANISM_MACHINE_LEARNING = ResourceFactory.createResource(NS + "CLASSIFICATION_MECHANISM_MACHINE_LEARNING");
  public static final Resource CLASSIFICATION_MECHANISM_RULE_BASED = ResourceFactory.createResource(NS + "CLASSIFICATION_MECHANISM_RULE_BASED");
  public static final Resource CLASSIFICATION_TYPE_PCI = ResourceFactory.createResource(NS + "CLASSIFICATION_TYPE_PCI");
  public static final Resource CLASSIFICATION_TYPE_PHI = ResourceFactory.createResource(NS + "CLASSIFICATION_TYPE_PHI");
  public static final Resource CLASSIFICATION_TYPE_PII = ResourceFactory.createResource(NS + "CLASSIFICATION_TYPE_PII");
  public static final Resource SENSITIVITY_TIER_HIGH = ResourceFactory.createResource(NS + "SENSITIVITY_TIER_HIGH");
  public static final Resource SENSITIVITY_TIER_LOW = ResourceFactory.createResource(NS + "SENSITIVITY_TIER_LOW");
  public static final Resource SENSITIVITY_TIER_MEDIUM = ResourceFactory.createResource(NS + "SENSITIVITY_TIER_MEDIUM");
}
