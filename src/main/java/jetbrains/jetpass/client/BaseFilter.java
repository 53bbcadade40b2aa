package jetbrains.jetpass.client;

import javax.ws.rs.client.WebTarget;

import org.jetbrains.annotations.NotNull;

/**
 * The window of a page: how many results to skip and how many to return at most.
 */
public abstract class BaseFilter<T extends BaseFilter<T>> {
    private Integer skip;
    private Integer top;

    @NotNull
    public T skip(int skip) {
        this.skip = skip;
        return self();
    }

    @NotNull
    public T top(int top) {
        this.top = top;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    WebTarget apply(WebTarget target) {
        if (skip != null) {
            target = target.queryParam("skip", skip);
        }
        if (top != null) {
            target = target.queryParam("top", top);
        }
        return target;
    }
}
