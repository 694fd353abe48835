// Stand-in for the app's servers: paging of a list, as the routes classes answer "skip/limit" or "page" requests.
package standin.server;

import java.util.ArrayList;
import java.util.List;

public final class Paging {
    private Paging() {
    }

    /** Items skip .. skip+limit-1 of list (fewer at its end; none past it); limit <= 0 means all the rest. */
    public static <T> List<T> page(List<T> list, int skip, int limit) {
        int from = Math.min(Math.max(skip, 0), list.size());
        int to = limit <= 0 ? list.size() : (int) Math.min((long) from + limit, list.size());
        return new ArrayList<>(list.subList(from, to));
    }
}
