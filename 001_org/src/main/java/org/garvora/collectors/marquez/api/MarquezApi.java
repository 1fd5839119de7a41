/*
 * Reads a Marquez server's REST API (v1): namespaces, the jobs and datasets of a namespace, and
 * the runs of a job, newest first. Lists are read page by page with limit and offset; names are
 * URL-encoded as path segments, since namespaces such as postgres://host:5432 hold slashes.
 * Marquez has no authentication, so no Authorization header is sent.
 */
package org.garvora.collectors.marquez.api;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.garvora.collectors.AbstractApi;
import org.garvora.events.EventReporter;

public class MarquezApi extends AbstractApi {

    static final int PAGE_SIZE = 100;

    private final String apiUrl;

    public MarquezApi(final String baseUrl, final int maxRetries, final long retryDelaySeconds,
                      final int connectTimeoutMs, final int readTimeoutMs, final EventReporter eventReporter) {
        super(getClientForContext(), maxRetries, retryDelaySeconds, connectTimeoutMs, readTimeoutMs, eventReporter);
        this.apiUrl = baseUrl.replaceAll("/+$", "") + "/api/v1/namespaces";
    }

    /**
     * Null when the server cannot be read.
     */
    public List<Namespace> getNamespaces() {
        NamespaceList list = getObject(() -> null, apiUrl + "?limit=" + PAGE_SIZE + "&offset=0", NamespaceList.class);
        if (list == null) {
            return null;
        }
        List<Namespace> first = list.getNamespaces();
        return first == null || first.size() < PAGE_SIZE ? first
            : getPages(apiUrl, NamespaceList.class, NamespaceList::getNamespaces, -1);
    }

    public List<Job> getJobs(final String namespace) {
        return getPages(namespaceUrl(namespace) + "/jobs", JobList.class, JobList::getJobs, -1);
    }

    public List<Dataset> getDatasets(final String namespace) {
        return getPages(namespaceUrl(namespace) + "/datasets", DatasetList.class, DatasetList::getDatasets, -1);
    }

    /**
     * The newest {@code count} runs of a job, or all of them when count is negative.
     */
    public List<JobRun> getJobRuns(final String namespace, final String job, final int count) {
        return getPages(namespaceUrl(namespace) + "/jobs/" + encode(job) + "/runs", JobRunList.class,
            JobRunList::getRuns, count);
    }

    /**
     * Reads pages until one comes back short, or until {@code max} items are read (none for a
     * negative max); a page that cannot be read ends the list with what was read before it.
     */
    private <L, T> List<T> getPages(final String url, final Class<L> listType, final Function<L, List<T>> items,
                                    final int max) {
        List<T> ret = new ArrayList<>();
        while (max < 0 || ret.size() < max) {
            int limit = max < 0 ? PAGE_SIZE : Math.min(PAGE_SIZE, max - ret.size());
            L page = getObject(() -> null, url + "?limit=" + limit + "&offset=" + ret.size(), listType);
            List<T> pageItems = page == null ? Collections.emptyList() : items.apply(page);
            ret.addAll(pageItems);
            if (pageItems.size() < limit) {
                break;
            }
        }
        return ret;
    }

    private String namespaceUrl(final String namespace) {
        return apiUrl + "/" + encode(namespace);
    }

    private static String encode(final String pathSegment) {
        return URLEncoder.encode(pathSegment, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
