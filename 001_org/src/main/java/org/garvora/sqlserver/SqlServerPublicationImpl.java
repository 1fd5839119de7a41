/*
 * Represents a SQL Server publication resource backed by a Jena Model or a TripleSink. It
 * validates by passing each publication property IRI, with an XML Schema datatype IRI, to
 * checkDatatype. The results are folded into one flag, and every check runs in the listed order,
 * even after one returns false. If the flag ends
 * false, the errors list is thrown inside a KosValidationException; otherwise the same object is
 * returned.
 */
package org.garvora.sqlserver;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.SqlServerKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

/**
 * Inherits checkDatatype and resource handling from KosStatefulResourceGenerator.Impl; this class
 * only supplies the type term and the property-to-datatype table.
 */
public class SqlServerPublicationImpl extends KosStatefulResourceGenerator.Impl implements SqlServerPublication {
    /**
     * Both constructors pass SqlServerKosTerms.SqlServerPublication as the type, so a resource
     * made either way carries the same class.
     */
    public SqlServerPublicationImpl(Model model, String iri) {
        super(model, iri, SqlServerKosTerms.SqlServerPublication);
    }

    /**
     * Sink variant: it takes the same IRI and type, but works against a TripleSink instead of a
     * Model.
     */
    public SqlServerPublicationImpl(TripleSink sink, String iri) {
        super(sink, iri, SqlServerKosTerms.SqlServerPublication);
    }

    /**
     * Returns the narrower SqlServerPublication type, so a caller can chain validate() and keep
     * using publication methods.
     */
    @Override
    public SqlServerPublication validate() throws KosValidationException {
        // r starts true. The first checkDatatype call that returns false turns it false for good,
        // because every later line is ... && r.
        var r = true;
        // Passed to every checkDatatype call as its last argument; this is the list put into the
        // exception at the end.
        var errors = new ArrayList<String>();

        // For example, if this check passes but the allowAnonymous one returns false, the calls
        // for allowDts through webSynchronizationUrl are still made, and errors holds what all
        // of them added.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/activeDirectoryGuid", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // activeDirectoryGuid -> https://open-kos.org/ext/kos-sqlserver/activeDirectoryGuid
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowAnonymous", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowAnonymous -> https://open-kos.org/ext/kos-sqlserver/allowAnonymous
        // Lines run in alphabetical order of the property's local name.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowDts", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowDts -> https://open-kos.org/ext/kos-sqlserver/allowDts
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowInitializeFromBackup", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowInitializeFromBackup -> https://open-kos.org/ext/kos-sqlserver/allowInitializeFromBackup
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowPartitionRealignment", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowPartitionRealignment -> https://open-kos.org/ext/kos-sqlserver/allowPartitionRealignment
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowPull", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowPull -> https://open-kos.org/ext/kos-sqlserver/allowPull
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowPush", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowPush -> https://open-kos.org/ext/kos-sqlserver/allowPush
        // allowQueuedTran and allowSyncTran are checked apart, with other allow flags between
        // them, only because of the alphabetical order.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowQueuedTran", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowQueuedTran -> https://open-kos.org/ext/kos-sqlserver/allowQueuedTran
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowSubscriberInitiatedSnapshot", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowSubscriberInitiatedSnapshot -> https://open-kos.org/ext/kos-sqlserver/allowSubscriberInitiatedSnapshot
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowSubscriptionCopy", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowSubscriptionCopy -> https://open-kos.org/ext/kos-sqlserver/allowSubscriptionCopy
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowSyncToAlternate", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowSyncToAlternate -> https://open-kos.org/ext/kos-sqlserver/allowSyncToAlternate
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowSyncTran", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowSyncTran -> https://open-kos.org/ext/kos-sqlserver/allowSyncTran
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/allowWebSynchronization", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // allowWebSynchronization -> https://open-kos.org/ext/kos-sqlserver/allowWebSynchronization
        // The datatype can differ even within a family of names: alternateSnapshotFolder is paired
        // with xsd:string between boolean flags.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/alternateSnapshotFolder", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // alternateSnapshotFolder -> https://open-kos.org/ext/kos-sqlserver/alternateSnapshotFolder
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/autogenSyncProcs", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // autogenSyncProcs -> https://open-kos.org/ext/kos-sqlserver/autogenSyncProcs
        // automaticReinitializationPolicy is paired with xsd:boolean. The pairing, not the
        // property's name, decides what is passed to checkDatatype.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/automaticReinitializationPolicy", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // automaticReinitializationPolicy -> https://open-kos.org/ext/kos-sqlserver/automaticReinitializationPolicy
        // The integer-typed properties start here: backwardCompatibilityLevel and
        // centralizedConflicts both use xsd:integer, not a boolean type.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/backwardCompatibilityLevel", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // backwardCompatibilityLevel -> https://open-kos.org/ext/kos-sqlserver/backwardCompatibilityLevel
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/centralizedConflicts", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // centralizedConflicts -> https://open-kos.org/ext/kos-sqlserver/centralizedConflicts
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/compressSnapshot", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // compressSnapshot -> https://open-kos.org/ext/kos-sqlserver/compressSnapshot
        // conflictRetention uses xsd:integer, while retention further down uses xsd:string, so the
        // two entries are not interchangeable in the table.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/conflictRetention", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // conflictRetention -> https://open-kos.org/ext/kos-sqlserver/conflictRetention
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/decentralizedConflicts", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // decentralizedConflicts -> https://open-kos.org/ext/kos-sqlserver/decentralizedConflicts
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/dynamicFiltersFunctionList", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // dynamicFiltersFunctionList -> https://open-kos.org/ext/kos-sqlserver/dynamicFiltersFunctionList
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/dynamicSnapshotQueueTimeout", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // dynamicSnapshotQueueTimeout -> https://open-kos.org/ext/kos-sqlserver/dynamicSnapshotQueueTimeout
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/dynamicSnapshotReadyTimeout", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // dynamicSnapshotReadyTimeout -> https://open-kos.org/ext/kos-sqlserver/dynamicSnapshotReadyTimeout
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/enabledForInternet", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // enabledForInternet -> https://open-kos.org/ext/kos-sqlserver/enabledForInternet
        // The ftp group mixes types: ftpAddress, ftpLogin and ftpSubdirectory use xsd:string,
        // while ftpPort uses xsd:integer.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/ftpAddress", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // ftpAddress -> https://open-kos.org/ext/kos-sqlserver/ftpAddress
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/ftpLogin", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // ftpLogin -> https://open-kos.org/ext/kos-sqlserver/ftpLogin
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/ftpPort", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // ftpPort -> https://open-kos.org/ext/kos-sqlserver/ftpPort
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/ftpSubdirectory", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // ftpSubdirectory -> https://open-kos.org/ext/kos-sqlserver/ftpSubdirectory
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/generationLevelingThreshold", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // generationLevelingThreshold -> https://open-kos.org/ext/kos-sqlserver/generationLevelingThreshold
        // immediateSync and immediateSyncReady are separate properties, each paired with
        // xsd:boolean.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/immediateSync", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // immediateSync -> https://open-kos.org/ext/kos-sqlserver/immediateSync
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/immediateSyncReady", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // immediateSyncReady -> https://open-kos.org/ext/kos-sqlserver/immediateSyncReady
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/isFiltered", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // isFiltered -> https://open-kos.org/ext/kos-sqlserver/isFiltered
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/maxConcurrentDynamicSnapshots", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // maxConcurrentDynamicSnapshots -> https://open-kos.org/ext/kos-sqlserver/maxConcurrentDynamicSnapshots
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/maxConcurrentMerge", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // maxConcurrentMerge -> https://open-kos.org/ext/kos-sqlserver/maxConcurrentMerge
        // options is paired with a single xsd:integer rather than with separate boolean
        // properties.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/options", "http://www.w3.org/2001/XMLSchema#integer", errors) && r; // options -> https://open-kos.org/ext/kos-sqlserver/options
        // The post- and pre-snapshot script properties both use xsd:string and are checked post
        // before pre, following the alphabetical order.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/postSnapshotScript", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // postSnapshotScript -> https://open-kos.org/ext/kos-sqlserver/postSnapshotScript
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/preSnapshotScript", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // preSnapshotScript -> https://open-kos.org/ext/kos-sqlserver/preSnapshotScript
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/replicateDdl", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // replicateDdl -> https://open-kos.org/ext/kos-sqlserver/replicateDdl
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/retention", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // retention -> https://open-kos.org/ext/kos-sqlserver/retention
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/snapshotInDefaultFolder", "http://www.w3.org/2001/XMLSchema#boolean", errors) && r; // snapshotInDefaultFolder -> https://open-kos.org/ext/kos-sqlserver/snapshotInDefaultFolder
        // This is the last check: if every call returned true, r is still true when this line
        // finishes.
        r = checkDatatype("https://open-kos.org/ext/kos-sqlserver/webSynchronizationUrl", "http://www.w3.org/2001/XMLSchema#string", errors) && r; // webSynchronizationUrl -> https://open-kos.org/ext/kos-sqlserver/webSynchronizationUrl

        // Throws once, after the chain, so the exception carries whatever all the checkDatatype
        // calls added.
        if (!r)
            throw new KosValidationException(errors);
        // Reached only when no evaluated check returned false; returning this lets validation sit
        // inside a builder-style chain.
        return this;
    }
}
