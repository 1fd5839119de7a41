/*
 * Declares the fluent setters a playlist resource uses to record includesGrafanaDashboard links,
 * on top of what it inherits from KosStatefulResourceGenerator and Resource. Every overload
 * funnels into setReference with the same property term. They differ only in what they accept: a
 * GrafanaDashboard, a Jena Resource, a String, a raw Iterable, or a raw Supplier. For the last
 * two, each element or supplied value is passed on without a type check.
 */
package org.garvora.grafana;

import java.util.function.Supplier;

import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * <h2>Datatype Generator</h2>
 * <p>A playlist. Using playlists, it is possible to add a sequence of items (dashboard or custom action). This sequence will be played in a continuous rotation.
 *
 * <p>Generated for class: GrafanaPlaylist
 */
public interface GrafanaPlaylist extends KosStatefulResourceGenerator, Resource {

    /**
     * Adder/setter (single value) for property includesGrafanaDashboard.
     * Following range restrictions are present expecting a single reference:
     * Class restriction: GrafanaDashboard.
     * <p>
     * Description:
     *  <p>
     * RDFS Comment:
     *  Reference to a dashboard included in this playlist.
     *
     * @param reference reference instance of type GrafanaDashboard.
     */
    default GrafanaPlaylist includesGrafanaDashboard(GrafanaDashboard reference) {
        // Unlike the Iterable and Supplier overloads, which return this, the single-reference
        // overloads return setReference's result cast to GrafanaPlaylist.
        return (GrafanaPlaylist) setReference(GrafanaKosTerms.includesGrafanaDashboard, reference);
    }

    /**
     * Adder/setter (single value) for property includesGrafanaDashboard.
     * Following range restrictions are present expecting a single reference:
     * Class restriction: GrafanaDashboard.
     * <p>
     * Description:
     *  <p>
     * RDFS Comment:
     *  Reference to a dashboard included in this playlist.
     *
     * @param reference reference instance of type GrafanaDashboard.
     */
    default GrafanaPlaylist includesGrafanaDashboard(org.apache.jena.rdf.model.Resource reference) {
        return (GrafanaPlaylist) setReference(GrafanaKosTerms.includesGrafanaDashboard, reference);
    }

    /**
     * Adder/setter (single value) for property includesGrafanaDashboard.
     * Following range restrictions are present expecting a single reference:
     * Class restriction: GrafanaDashboard.
     * <p>
     * Description:
     *  <p>
     * RDFS Comment:
     *  Reference to a dashboard included in this playlist.
     *
     * @param reference reference instance of type GrafanaDashboard.
     */
    default GrafanaPlaylist includesGrafanaDashboard(String reference) {
        // The String is handed to setReference as is, with no check here that it names a
        // GrafanaDashboard.
        return (GrafanaPlaylist) setReference(GrafanaKosTerms.includesGrafanaDashboard, reference);
    }

    /**
     * Adder/setter (multiple values) for property includesGrafanaDashboard.
     * Following range restrictions are present expecting at least one reference:
     * Class restriction: GrafanaDashboard.
     * <p>
     * Description:
     *  <p>
     * RDFS Comment:
     *  Reference to a dashboard included in this playlist.
     *
     * @param references reference instances of type GrafanaDashboard.
     */
    default GrafanaPlaylist includesGrafanaDashboard(Iterable references) {
        // The raw Iterable lets elements of any type through, one setReference call per element in
        // iteration order. An empty Iterable sets nothing, and a null one throws
        // NullPointerException.
        references.forEach(ref -> setReference(GrafanaKosTerms.includesGrafanaDashboard,ref));
        return this;
    }

    /**
     * Adder/setter (single value) for property includesGrafanaDashboard.
     * Following range restrictions are present expecting a single reference:
     * Class restriction: GrafanaDashboard.
     * <p>
     * Description:
     *  <p>
     * RDFS Comment:
     *  Reference to a dashboard included in this playlist.
     *
     * @param supplier supplier of a reference instance of type GrafanaDashboard.
     */
    default GrafanaPlaylist includesGrafanaDashboard(Supplier supplier) {
        // Any NullPointerException is swallowed, so the property stays unset and the chain
        // continues. This covers a null supplier, a supplier that throws it, or one raised inside
        // setReference.
        try {
            setReference(GrafanaKosTerms.includesGrafanaDashboard,supplier.get());
        } catch (NullPointerException e) {
            // continue without setting a value
        }
        return this;
    }

}
