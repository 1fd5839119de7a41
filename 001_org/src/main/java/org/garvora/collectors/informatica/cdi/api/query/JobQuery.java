/*
 * A page of the v2 activity log: the first row (offset) and the number of rows, written as the
 * query string "?offset=N&rowLimit=M".
 */
package org.garvora.collectors.informatica.cdi.api.query;

import lombok.Data;

@Data
public class JobQuery {

    private int offset;

    private int rowLimit;

    public String toQueryString() {
        return "?offset=" + offset + "&rowLimit=" + rowLimit;
    }
}
