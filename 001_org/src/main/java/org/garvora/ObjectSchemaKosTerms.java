/*
 * Holds the vocabulary of the kos-object-schema ontology as Jena resources and properties, each
 * built by appending a local name to NS, along with a prefix table for the related namespaces. Two
 * nested enums pair a text label with one of the enumerated individual resources, so parsed values
 * can be turned into terms. The nested StatefulGenerator keeps an IRI base and exactly one output
 * target, either a Jena Model or a TripleSink. It coins IRIs by passing fixed marker strings and
 * caller identifiers to the inherited coinIriFromHash, then wraps each coined IRI in an
 * ObjectSchemaImpl or ObjectSchemaFieldImpl bound to that target.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.EnumSet;
import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.object_schema.ObjectSchema;
import org.garvora.object_schema.ObjectSchemaField;
import org.garvora.object_schema.ObjectSchemaFieldImpl;
import org.garvora.object_schema.ObjectSchemaImpl;
import org.garvora.object_schema.ObjectSchemaIriParameters;
import org.garvora.object_schema.ObjectSchemaMint;
import org.garvora.sink.TripleSink;

/**
 * <h2>Ontology Constants</h2>
 */
public class ObjectSchemaKosTerms
{
	public static final String NS = "https://open-kos.org/ext/kos-object-schema/";
	/**
	 * Maps each prefix to its namespace, and the kos-object-schema entry equals NS. ImmutableMap
	 * keeps the insertion order shown and rejects a repeated key when build runs, so adding a
	 * duplicate prefix fails during class initialization instead of overwriting the earlier entry.
	 */
	public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder()
		.put("kos-codegen", "https://open-kos.org/codegen/")
		.put("kos-databricks", "https://open-kos.org/ext/kos-databricks/")
		.put("owl", "http://www.w3.org/2002/07/owl#")
		.put("kos-influxdb", "https://open-kos.org/ext/kos-influxdb/")
		.put("xsd", "http://www.w3.org/2001/XMLSchema#")
		.put("rdfs", "http://www.w3.org/2000/01/rdf-schema#")
		.put("kos", "https://open-kos.org/schema/")
		.put("kos-object-schema", "https://open-kos.org/ext/kos-object-schema/")
		.put("dw", "https://open-kos.org/ext/kos-dw/")
		.put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#")
		.put("kos-common-codegen", "https://open-kos.org/ext/kos-common-codegen/")
		.put("xml", "http://www.w3.org/XML/1998/namespace")
		.put("kos-collectors", "https://open-kos.org/schema/collectors/")
		.put("prov", "http://www.w3.org/ns/prov#")
		.build();
	
	/**
	 * Maps each schema-type label to its individual resource. The label is the constant's own
	 * mixed-case name, not the upper-case local name of the resource. The resources are static
	 * fields of the outer class, read when this enum is initialized, which initializes the outer
	 * class first if it has not been already.
	 */
	public enum ObjectSchemaTypeEnum implements KosTermEnum {
		Apache_Thrift_Schema_Type ("Apache_Thrift_Schema_Type", APACHE_THRIFT_SCHEMA_TYPE),
		Avro_Schema_Type ("Avro_Schema_Type", AVRO_SCHEMA_TYPE),
		JSON_Schema_Type ("JSON_Schema_Type", JSON_SCHEMA_TYPE),
		Protobuf_Schema_Type ("Protobuf_Schema_Type", PROTOBUF_SCHEMA_TYPE),
		Unknown_Schema_Type ("Unknown_Schema_Type", UNKNOWN_SCHEMA_TYPE),
		Yaml_Schema_Type ("Yaml_Schema_Type", YAML_SCHEMA_TYPE);
		
		/**
		 * The outer-class ObjectSchemaType resource, exposed next to the per-constant terms as the
		 * type term of this enumeration.
		 */
		public static final Resource TYPE_TERM = ObjectSchemaType;
		
		private final String label;
		private final Resource term;
		
		private ObjectSchemaTypeEnum(String label, Resource term) { this.label = label; this.term = term; }
		
		@Override
		public Resource getTerm() { return term; }
		
		/**
		 * Returns the label, so toString and lookup round-trip: lookup(x.toString()) gives back x.
		 */
		public String toString() { return label; }
		
		/**
		 * Scans all constants in declaration order and returns the one whose label equals
		 * String.valueOf(value), or null when none does. Matching is exact and case-sensitive:
		 * lookup("Avro_Schema_Type") returns Avro_Schema_Type, but lookup("AVRO_SCHEMA_TYPE")
		 * returns null. A null argument becomes the string "null", which matches no label, so it
		 * also yields null and does not throw.
		 */
		public static ObjectSchemaTypeEnum lookup(Object value) { return EnumSet.allOf(ObjectSchemaTypeEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
	}
	/**
	 * Follows the same pattern as ObjectSchemaTypeEnum, but for union kinds. Each label equals its
	 * constant name, each term is the matching UNION_*_TYPE resource, and lookup returns null for
	 * unknown text.
	 */
	public enum UnionTypeTypeEnum implements KosTermEnum {
		Union_All_Type ("Union_All_Type", UNION_ALL_TYPE),
		Union_Any_Type ("Union_Any_Type", UNION_ANY_TYPE),
		Union_One_Type ("Union_One_Type", UNION_ONE_TYPE);
		
		public static final Resource TYPE_TERM = UnionTypeType;
		
		private final String label;
		private final Resource term;
		
		private UnionTypeTypeEnum(String label, Resource term) { this.label = label; this.term = term; }
		
		@Override
		public Resource getTerm() { return term; }
		
		public String toString() { return label; }
		
		public static UnionTypeTypeEnum lookup(Object value) { return EnumSet.allOf(UnionTypeTypeEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
	}

	
	
	// -- Class References -----------------------------------------------------------
	
		public static final Resource FieldArrayType = ResourceFactory.createResource(NS + "FieldArrayType");
		/**
		 * ResourceFactory creates these terms without attaching them to any Model, so the same
		 * constants can appear as subjects or objects in any model or sink.
		 */
		public static final Resource FieldBooleanType = ResourceFactory.createResource(NS + "FieldBooleanType");
		public static final Resource FieldComplexType = ResourceFactory.createResource(NS + "FieldComplexType");
		public static final Resource FieldConditionalType = ResourceFactory.createResource(NS + "FieldConditionalType");
		public static final Resource FieldContainerType = ResourceFactory.createResource(NS + "FieldContainerType");
		public static final Resource FieldEnumType = ResourceFactory.createResource(NS + "FieldEnumType");
		public static final Resource FieldFixedType = ResourceFactory.createResource(NS + "FieldFixedType");
		public static final Resource FieldMapType = ResourceFactory.createResource(NS + "FieldMapType");
		public static final Resource FieldNumericType = ResourceFactory.createResource(NS + "FieldNumericType");
		public static final Resource FieldPrimitiveType = ResourceFactory.createResource(NS + "FieldPrimitiveType");
		public static final Resource FieldStringType = ResourceFactory.createResource(NS + "FieldStringType");
		public static final Resource FieldUnionType = ResourceFactory.createResource(NS + "FieldUnionType");
		public static final Resource NamedResource = ResourceFactory.createResource(NS + "NamedResource");
		/**
		 * This field has the same simple name as the imported ObjectSchema interface. Java
		 * resolves the name by context: in the generator's return types ObjectSchema still means
		 * the interface, while in expressions it means this resource.
		 */
		public static final Resource ObjectSchema = ResourceFactory.createResource(NS + "ObjectSchema");
		/**
		 * Has the same name overlap as the field above, here with the imported ObjectSchemaField
		 * interface.
		 */
		public static final Resource ObjectSchemaField = ResourceFactory.createResource(NS + "ObjectSchemaField");
		public static final Resource ObjectSchemaFieldType = ResourceFactory.createResource(NS + "ObjectSchemaFieldType");
		/**
		 * Serves as TYPE_TERM of ObjectSchemaTypeEnum.
		 */
		public static final Resource ObjectSchemaType = ResourceFactory.createResource(NS + "ObjectSchemaType");
		public static final Resource PathIdentifiedSchemaStructure = ResourceFactory.createResource(NS + "PathIdentifiedSchemaStructure");
		public static final Resource ReferenceIdentifiedSchemaStructure = ResourceFactory.createResource(NS + "ReferenceIdentifiedSchemaStructure");
		/**
		 * Serves as TYPE_TERM of UnionTypeTypeEnum.
		 */
		public static final Resource UnionTypeType = ResourceFactory.createResource(NS + "UnionTypeType");

	// -- Object Property References -------------------------------------------------
	
	
		public static final Property containsField = ResourceFactory.createProperty(NS + "containsField");
		public static final Property containsType = ResourceFactory.createProperty(NS + "containsType");
		public static final Property hasItemType = ResourceFactory.createProperty(NS + "hasItemType");
		public static final Property hasObjectSchemaType = ResourceFactory.createProperty(NS + "hasObjectSchemaType");
		public static final Property hasRootType = ResourceFactory.createProperty(NS + "hasRootType");
		public static final Property hasType = ResourceFactory.createProperty(NS + "hasType");
		public static final Property hasTypeComponent = ResourceFactory.createProperty(NS + "hasTypeComponent");
		public static final Property hasUnionType = ResourceFactory.createProperty(NS + "hasUnionType");
		public static final Property hasValueType = ResourceFactory.createProperty(NS + "hasValueType");
		public static final Property refersTo = ResourceFactory.createProperty(NS + "refersTo");

	// -- Data Property References ---------------------------------------------------
	
		public static final Property alias = ResourceFactory.createProperty(NS + "alias");
		public static final Property allowedValues = ResourceFactory.createProperty(NS + "allowedValues");
		public static final Property anchor = ResourceFactory.createProperty(NS + "anchor");
		public static final Property defaultValue = ResourceFactory.createProperty(NS + "defaultValue");
		public static final Property exclusiveMaximum = ResourceFactory.createProperty(NS + "exclusiveMaximum");
		public static final Property exclusiveMinimum = ResourceFactory.createProperty(NS + "exclusiveMinimum");
		public static final Property fieldEnumTypeValue = ResourceFactory.createProperty(NS + "fieldEnumTypeValue");
		public static final Property fieldRequired = ResourceFactory.createProperty(NS + "fieldRequired");
		public static final Property format = ResourceFactory.createProperty(NS + "format");
		public static final Property logicalType = ResourceFactory.createProperty(NS + "logicalType");
		public static final Property maxItems = ResourceFactory.createProperty(NS + "maxItems");
		public static final Property maxLength = ResourceFactory.createProperty(NS + "maxLength");
		public static final Property maximum = ResourceFactory.createProperty(NS + "maximum");
		public static final Property minItems = ResourceFactory.createProperty(NS + "minItems");
		public static final Property minLength = ResourceFactory.createProperty(NS + "minLength");
		public static final Property minimum = ResourceFactory.createProperty(NS + "minimum");
		public static final Property name = ResourceFactory.createProperty(NS + "name");
		public static final Property namespace = ResourceFactory.createProperty(NS + "namespace");
		public static final Property ordinalPosition = ResourceFactory.createProperty(NS + "ordinalPosition");
		public static final Property path = ResourceFactory.createProperty(NS + "path");
		public static final Property sizeInBytes = ResourceFactory.createProperty(NS + "sizeInBytes");
		public static final Property sourceText = ResourceFactory.createProperty(NS + "sourceText");
		public static final Property stringReference = ResourceFactory.createProperty(NS + "stringReference");

	// -- Object References for enumerated literals ----------------------------------

		public static final Resource APACHE_THRIFT_SCHEMA_TYPE = ResourceFactory.createResource(NS + "APACHE_THRIFT_SCHEMA_TYPE");
		/**
		 * The *_SCHEMA_TYPE individuals are the terms carried by ObjectSchemaTypeEnum, and the
		 * UNION_*_TYPE ones are carried by UnionTypeTypeEnum. The list is alphabetical, so the two
		 * groups interleave.
		 */
		public static final Resource AVRO_SCHEMA_TYPE = ResourceFactory.createResource(NS + "AVRO_SCHEMA_TYPE");
		public static final Resource JSON_SCHEMA_TYPE = ResourceFactory.createResource(NS + "JSON_SCHEMA_TYPE");
		public static final Resource PROTOBUF_SCHEMA_TYPE = ResourceFactory.createResource(NS + "PROTOBUF_SCHEMA_TYPE");
		public static final Resource UNION_ALL_TYPE = ResourceFactory.createResource(NS + "UNION_ALL_TYPE");
		public static final Resource UNION_ANY_TYPE = ResourceFactory.createResource(NS + "UNION_ANY_TYPE");
		public static final Resource UNION_ONE_TYPE = ResourceFactory.createResource(NS + "UNION_ONE_TYPE");
		public static final Resource UNKNOWN_SCHEMA_TYPE = ResourceFactory.createResource(NS + "UNKNOWN_SCHEMA_TYPE");
		public static final Resource YAML_SCHEMA_TYPE = ResourceFactory.createResource(NS + "YAML_SCHEMA_TYPE");
	
	// -- Code Generation Support ----------------------------------------------------

		/**
		 * Obtain a stateful term generator capable of coining new terms.
		 */
		public static StatefulGenerator statefulGenerator(final Model model, final String iriBase) { return new StatefulGenerator(model, iriBase); }
		/**
		 * Works like the Model overload, except the generator writes through the given sink. Each
		 * call returns a fresh generator, and generators share no state.
		 */
		public static StatefulGenerator statefulGenerator(final TripleSink sink, final String iriBase) { return new StatefulGenerator(sink, iriBase); }
		
		/**
		 * Stateful term generator.
		 */
		public static class StatefulGenerator extends KosOntologyGeneratorBase {
			/**
			 * Prefix handed to every IRI-coining call, whether it goes to a mint or to
			 * coinIriFromHash.
			 */
			private final String iriBase;
			/**
			 * Set only by the Model constructor and null when a sink is used. Every generate
			 * method tests this field, so a generator built with a null Model falls through to the
			 * sink branch.
			 */
			private final Model model;
			private final TripleSink sink;
			
			/**
			 * Package-private, so code outside org.garvora obtains instances through the
			 * statefulGenerator factories.
			 */
			StatefulGenerator(final Model model, final String iriBase) { this.model = model; this.sink = null; this.iriBase = iriBase; }
			StatefulGenerator(final TripleSink sink, final String iriBase) { this.model = null; this.sink = sink; this.iriBase = iriBase; }
			
			// -- object-schema creation support methods ----------------------------------

				public String coinObjectSchemaIri(ObjectSchemaIriParameters parameters, ObjectSchemaMint mint) { return mint.coinIri(iriBase, parameters); }
				/**
				 * Coins the IRI inside whichever branch runs, so the mint is called once per
				 * generation. The new schema is bound to the model when one is set, otherwise to
				 * the sink.
				 */
				public ObjectSchema generateObjectSchema(ObjectSchemaIriParameters parameters, ObjectSchemaMint mint) {
					return (this.model != null)
						?	new ObjectSchemaImpl(this.model, coinObjectSchemaIri(parameters, mint))
						: new ObjectSchemaImpl(this.sink, coinObjectSchemaIri(parameters, mint));
				}

			// -- classes ----------------------------------------------------------------
				
				/**
				 * Coin an ObjectSchema IRI.
				 */
				public String coinObjectSchemaIri(final String context, final String subContext, final String schemaUniqueQualifier, final String schemaId) {
					// Passes the base followed by the parts in a fixed order: the "object-schema"
					// marker, context, subContext, the marker again, then the qualifier and
					// schemaId. The base class turns these into the IRI, so reordering the parts
					// changes the input it hashes.
					return coinIriFromHash(this.iriBase,
						"object-schema",
						context,
						subContext,
						"object-schema",
						schemaUniqueQualifier,
						schemaId
					);
				}
				
				/**
				 * Generate an ObjectSchema.
				 */
				public ObjectSchema generateObjectSchema(final String context, final String subContext, final String schemaUniqueQualifier, final String schemaId) {
					// Makes the same model-or-sink choice as above, using the IRI from the
					// four-argument coin method with identical arguments.
					return (this.model != null)
						?	new ObjectSchemaImpl(this.model, coinObjectSchemaIri(context, subContext, schemaUniqueQualifier, schemaId))
						: new ObjectSchemaImpl(this.sink, coinObjectSchemaIri(context, subContext, schemaUniqueQualifier, schemaId));					
				}
				
				/**
				 * Coin an ObjectSchema IRI.
				 */
				public String coinObjectSchemaIri(final String context, final String subContext, final String schemaId) {
					// Three-argument form whose part list is the four-argument one minus the
					// qualifier: marker, context, subContext, marker, schemaId.
					return coinIriFromHash(this.iriBase,
						"object-schema",
						context,
						subContext,
						"object-schema",
						schemaId
					);
				}
				
				/**
				 * Generate an ObjectSchema.
				 */
				public ObjectSchema generateObjectSchema(final String context, final String subContext, final String schemaId) {
					// Uses the three-argument coin method, so schemas created here carry no
					// qualifier part in their IRI input.
					return (this.model != null)
						?	new ObjectSchemaImpl(this.model, coinObjectSchemaIri(context, subContext, schemaId))
						: new ObjectSchemaImpl(this.sink, coinObjectSchemaIri(context, subContext, schemaId));					
				}

				/**
				 * Coin an ObjectSchemaField IRI.
				 */
				public String coinObjectSchemaFieldIri(final String context, final String subContext, final String schemaId, final String fieldId) {
					// Field IRIs use the "object-schema-field" marker and put schemaId before
					// fieldId, so the owning schema's identifier is part of every field IRI's
					// input. For example, with schemaId "orders" and fieldId "id", the parts after
					// the base are marker, context, subContext, marker, "orders", "id".
					return coinIriFromHash(this.iriBase,
						"object-schema-field",
						context,
						subContext,
						"object-schema-field",
						schemaId,
						fieldId
					);
				}
				
				/**
				 * Generate an ObjectSchemaField.
				 */
				public ObjectSchemaField generateObjectSchemaField(final String context, final String subContext, final String schemaId, final String fieldId) {
					// Builds the field wrapper on the model when one is set, otherwise on the
					// sink, coining its IRI once in the chosen branch.
					return (this.model != null)
						?	new ObjectSchemaFieldImpl(this.model, coinObjectSchemaFieldIri(context, subContext, schemaId, fieldId))
						: new ObjectSchemaFieldImpl(this.sink, coinObjectSchemaFieldIri(context, subContext, schemaId, fieldId));					
				}
				
				/**
				 * Coin an ObjectSchemaField IRI.
				 */
				public String coinObjectSchemaFieldIri(final String context, final String subContext, final String schemaUniqueQualifier, final String schemaId, final String fieldId) {
					// Qualified variant that places the qualifier between the second marker and
					// schemaId. This is the same position the qualifier takes in the four-argument
					// schema IRI, so a field can be given the same qualifier as its schema.
					return coinIriFromHash(this.iriBase,
						"object-schema-field",
						context,
						subContext,
						"object-schema-field",
						schemaUniqueQualifier,
						schemaId,
						fieldId
					);
				}
				
				/**
				 * Generate an ObjectSchemaField.
				 */
				public ObjectSchemaField generateObjectSchemaField(final String context, final String subContext, final String schemaUniqueQualifier, final String schemaId, final String fieldId) {
					// Pairs with the five-argument coin method, in the same way the four-argument
					// generateObjectSchema pairs with the qualified schema coin method.
					return (this.model != null)
						?	new ObjectSchemaFieldImpl(this.model, coinObjectSchemaFieldIri(context, subContext, schemaUniqueQualifier, schemaId, fieldId))
						: new ObjectSchemaFieldImpl(this.sink, coinObjectSchemaFieldIri(context, subContext, schemaUniqueQualifier, schemaId, fieldId));					
				}
		}
}
