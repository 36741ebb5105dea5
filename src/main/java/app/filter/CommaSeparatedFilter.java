/*
 * Splits the given text on commas through a helper and stores the pieces, then answers whether a
 * keyword equals one of them exactly.
 */
package app.filter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.coloros.sylabex.util.ExtensionUtilKt;

public class CommaSeparatedFilter {

    private List<String> tags = new CopyOnWriteArrayList<>();

    public CommaSeparatedFilter(String text) {
        tags.clear();
        tags.addAll(ExtensionUtilKt.splitNonBlank(text, ","));
    }

    public boolean contains(String keyword) {
        // An empty tag list short-circuits to false before any lookup is tried.
        if (tags.size() != 0) {
            return tags.contains(keyword);
        }
        return false;
    }

}
