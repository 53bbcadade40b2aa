package jetbrains.jetpass.client;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the resource clients: holds the client's resource and the token holder whose token
 * every request carries.
 */
public abstract class BaseClient {
    private final WebTarget resource;
    protected final TokenHolder container;

    protected BaseClient(@NotNull WebTarget resource, @Nullable TokenHolder container) {
        this.resource = resource;
        this.container = container;
    }

    @NotNull
    protected WebTarget path(@NotNull String path) {
        return resource.path(path);
    }

    @NotNull
    protected WebTarget apply(@Nullable FieldPartial<?> partial) {
        return apply(partial, null);
    }

    /**
     * The client's resource with the partial's fields and the filter's window as query parameters;
     * a null partial or filter adds nothing.
     */
    @NotNull
    protected WebTarget apply(@Nullable FieldPartial<?> partial, @Nullable BaseFilter<?> filter) {
        WebTarget target = resource;
        if (partial != null) {
            target = target.queryParam("fields", partial.getFields());
        }
        if (filter != null) {
            target = filter.apply(target);
        }
        return target;
    }

    /**
     * A request that accepts JSON and, when a token holder is given, carries its token.
     */
    @NotNull
    protected Invocation.Builder prepare(@NotNull WebTarget target) {
        Invocation.Builder request = target.request(MediaType.APPLICATION_JSON_TYPE);
        if (container != null) {
            request = request.header(HttpHeaders.AUTHORIZATION, "Bearer " + container.getAccessToken());
        }
        return request;
    }
}
