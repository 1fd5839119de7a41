/*
 * An INSERT or UPDATE as the SQL parser reads it: the table it writes, the columns it names, and
 * the SELECT its values come from. For an UPDATE that SELECT gives the SET values in column order
 * over the updated table (and its FROM tables), so resolving it gives each column its sources.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.garvora.KosCollectorsTerms;
import org.garvora.events.EventReporter;

@Getter
@Setter
public class ParsedInsertUpdate {

    private final String sql;
    private final EventReporter eventReporter;
    private ParsedTable updatedTable;
    private ParsedSelect parsedSelect;
    private boolean update;
    private final List<InsertUpdateResultColumn> columns = new ArrayList<>();

    public ParsedInsertUpdate(String sql, EventReporter eventReporter) {
        this.sql = sql;
        this.eventReporter = eventReporter;
    }

    /**
     * Resolves the SELECT; for an UPDATE each SET column then reads what its value reads.
     */
    public boolean resolve(SelectResolutionContext selectResolutionContext) {
        if (parsedSelect == null || !parsedSelect.resolve(selectResolutionContext)) {
            return false;
        }
        if (update) {
            List<SelectResultColumn> values = parsedSelect.getResultColumns();
            if (values.size() != columns.size()) {
                eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "The UPDATE sets %d columns from %d values; its column lineage is left out: %s".formatted(columns.size(), values.size(), sql), getClass());
                return false;
            }
            for (int i = 0; i < columns.size(); i++) {
                columns.get(i).getSourceColumns().addAll(values.get(i).getSourceColumns());
            }
        }
        return true;
    }
}
