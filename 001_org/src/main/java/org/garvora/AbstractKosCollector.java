/*
 * The base of every collector. A run (collect) sets the namespace prefixes, makes the catalog and
 * collector resources, writes the options the run used onto the collector resource, adds the
 * collector's ontology individuals, then hands over to the subclass's collectDetail. Everything
 * lands in the model given at construction.
 */
package org.garvora;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.events.EventReporter;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.mint.MintFactory;
import org.garvora.spi.KosCollector;

public abstract class AbstractKosCollector<C extends KosCollectorConfig> implements KosCollector {

    @Getter
    protected final Model catalogModel;

    @Getter
    private final EventReporter eventReporter = new EventReporter();

    @Getter
    private Resource catalogResource;

    @Getter
    private Resource collectorResource;

    /**
     * The config of the spi entry collect(location, id); AbstractKosCollectorProvider sets it.
     */
    C configuredConfig;

    protected AbstractKosCollector(@NonNull Model model) {
        this.catalogModel = model;
    }

    public void collect(@NonNull C config) {
        setNamespacePrefixes();
        catalogResource = catalogModel.createResource(
                KosOntologyGeneratorBase.coinIriFromHash(config.getIriBase(), "catalog", config.getContext(), config.getCatalogName()))
            .addProperty(RDF.type, KosTerms.Catalog);
        if (config.getCatalogName() != null) {
            catalogResource.addProperty(KosTerms.title, config.getCatalogName());
        }
        collectorResource = catalogModel.createResource(
                KosOntologyGeneratorBase.coinIriFromHash(config.getIriBase(), "collector", config.getContext(), config.getCatalogName(), getCollectorName()))
            .addProperty(RDF.type, KosTerms.Collector)
            .addProperty(KosTerms.title, getCollectorName());
        addUsedOptions(config);
        var individuals = getCollectorOntologyIndividualsGraph();
        if (individuals != null) {
            catalogModel.add(ModelFactory.createModelForGraph(individuals));
        }
        collectDetail(config, new MintFactory());
    }

    /**
     * The spi entry: the location and id of the database come from the configured config (the
     * JDBC configs carry host and database), so this runs the configured collect.
     */
    @Override
    public void collect(@NonNull String databaseLocation, @NonNull String databaseId) {
        if (configuredConfig == null) {
            throw new CollectorException("The collector has no configuration; call createConfigObject on its provider first");
        }
        collect(configuredConfig);
    }

    protected abstract void collectDetail(C config, MintFactory mintFactory);

    protected abstract String getCollectorName();

    protected void setNamespacePrefixes() {
        setNamespacePrefixes(KosTerms.CANONICAL_NS_MAP);
    }

    @SafeVarargs
    protected final void setNamespacePrefixes(Map<String, String>... maps) {
        for (var map : maps) {
            catalogModel.setNsPrefixes(map);
        }
    }

    protected Graph getCollectorOntologyIndividualsGraph() {
        return null;
    }

    protected Graph getCollectorOntologyIndividualsInFile(String classpathTurtleFile) {
        var model = ModelFactory.createDefaultModel();
        try (InputStream in = AbstractKosCollector.class.getResourceAsStream("/" + classpathTurtleFile)) {
            if (in == null) {
                throw new CollectorException("Collector ontology individuals not found on the classpath: " + classpathTurtleFile);
            }
            RDFDataMgr.read(model, in, Lang.TURTLE);
        } catch (IOException e) {
            throw new CollectorException("Cannot read " + classpathTurtleFile, e);
        }
        return model.getGraph();
    }

    public void addToCatalog(KosStatefulResourceGenerator resource) {
        resource.addToCatalog(catalogResource, collectorResource);
        resource.emit();
    }

    /**
     * Each set config field tagged with an option IRI is written as collector, option IRI, value
     * (one value per list element); fields marked as excluded, such as secrets, are skipped.
     */
    private void addUsedOptions(C config) {
        for (Class<?> type = config.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                var option = field.getAnnotation(CollectorConfigurationOptionIri.class);
                if (option == null || field.isAnnotationPresent(ExcludedCollectorConfigurationProperty.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(config);
                } catch (IllegalAccessException e) {
                    continue;
                }
                var property = catalogModel.createProperty(option.value());
                for (Object v : value instanceof Collection<?> values ? values
                        : value instanceof Object[] array ? Arrays.asList(array) : Collections.singletonList(value)) {
                    if (v instanceof Number || v instanceof Boolean) {
                        collectorResource.addLiteral(property, catalogModel.createTypedLiteral(v));
                    } else if (v != null) {
                        collectorResource.addProperty(property, v.toString());
                    }
                }
            }
        }
    }
}
