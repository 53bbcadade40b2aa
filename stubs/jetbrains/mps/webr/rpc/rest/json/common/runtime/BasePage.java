/*
 * Stand-in for the maker's runtime base of a page of results: it only declares the items that
 * each page class holds.
 */
package jetbrains.mps.webr.rpc.rest.json.common.runtime;

import java.util.List;

public abstract class BasePage<T> {
    public abstract List<T> getItems();
}
