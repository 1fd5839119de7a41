/*
 * Mints ObjectSchema IRIs: the base, the escaped type qualifier, a dot and the MD5 hex of the
 * PARAMETERS values joined with "$" (a null counts as ""), as the other mints do.
 */
package org.garvora.object_schema;

import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.mint.Mint;

public class ObjectSchemaMint implements Mint<ObjectSchemaIriParameters> {

    @Override
    public String coinIri(String iriBase, ObjectSchemaIriParameters p) {
        return KosOntologyGeneratorBase.coinIriFromHash(iriBase, ObjectSchemaIriParameters.TYPE_QUALIFIER,
            p.getContext(), p.getSubcontext(), ObjectSchemaIriParameters.TYPE_QUALIFIER, p.getSchemaUniqueQualifier(), p.getSchemaId());
    }
}
