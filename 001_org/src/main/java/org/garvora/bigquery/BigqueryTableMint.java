/*
 * Mints BigQuery table IRIs: the base, the escaped type qualifier, a dot and the MD5 hex of the
 * PARAMETERS values joined with "$" (a null counts as ""), as the other mints do.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.mint.Mint;

public class BigqueryTableMint implements Mint<BigqueryTableIriParameters> {

    @Override
    public String coinIri(String iriBase, BigqueryTableIriParameters p) {
        return KosOntologyGeneratorBase.coinIriFromHash(iriBase, BigqueryTableIriParameters.TYPE_QUALIFIER,
            p.getContext(), p.getSubcontext(), p.getDbLocation(), p.getDbId(), p.getSchema(), p.getTable());
    }
}
