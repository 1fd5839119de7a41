/*
 * A v3 objects query: the asset types to match and the page to fetch (limit, skip), written as
 * the query string "?q=type=='A' or type=='B'&limit=N&skip=M".
 */
package org.garvora.collectors.informatica.cdi.api.query;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

import org.garvora.collectors.informatica.cdi.api.model.asset.AssetType;

@Data
public class AssetQuery {

    /**
     * The largest page the v3 objects query gives.
     */
    public static final int MAX_LIMIT = 200;

    private List<AssetType> types = List.of();

    private int limit = MAX_LIMIT;

    private int skip;

    public String toQueryString() {
        String q = types.stream().map(type -> "type=='" + type.getCode() + "'").collect(Collectors.joining(" or "));
        return "?q=" + URLEncoder.encode(q, StandardCharsets.UTF_8).replace("+", "%20") + "&limit=" + limit + "&skip=" + skip;
    }
}
