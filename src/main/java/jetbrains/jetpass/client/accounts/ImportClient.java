/*
 * Calls a REST resource for imports through JAX-RS. Each ImportClient method builds a WebTarget
 * with the inherited apply, path and prepare helpers, sends GET, POST or DELETE, and maps the body
 * to ImportJSON or to a Page of them. The conflicts of one import are reached through a separate
 * conflictClient from getConflictsClient, which shares this client's token holder. The Page types
 * unwrap JAXB-bound lists and hand back an empty list where the payload had none. Filters come
 * only from the static filter() factories, because their constructors are private.
 */
package jetbrains.jetpass.client.accounts;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import jetbrains.jetpass.client.BaseClient;
import jetbrains.jetpass.client.BaseFilter;
import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.data.importing.dto.ConflictJSON;
import jetbrains.jetpass.data.importing.dto.ImportJSON;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.BasePage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportClient extends BaseClient {

    /**
     * Passes a null token holder, so the client is built without a TokenHolder. Every resource of
     * this class is rooted at the "imports" segment under rootResource.
     */
    public ImportClient(@NotNull WebTarget rootResource) {
        this(rootResource, null);
    }

    public ImportClient(@NotNull WebTarget rootResource, TokenHolder container) {
        super(rootResource.path("imports"), container);
    }

    @NotNull
    public Page getImportPage(@Nullable BaseFilter filter, @Nullable FieldPartial<Partial.Import> partial) {
        // The filter and the partial, either of which may be null, go through apply before the
        // GET. The @NotNull contract is enforced at runtime by throwing IllegalStateException if
        // the body deserializes to null.
        final Page page = prepare(apply(partial, filter)).get(Page.class);
        if (page == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "jetbrains/jetpass/client/accounts/ImportClient", "getImportPage"));
        }
        return page;
    }

    @Nullable
    public ImportJSON getImport(@NotNull String importId, @Nullable FieldPartial<Partial.Import> partial) {
        if (importId == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "importId", "jetbrains/jetpass/client/accounts/ImportClient", "getImport"));
        }

        // Delegates with no intermediate segment, so the request goes to the apply(partial) target
        // plus importId. A 404 becomes a null return.
        return get(null, importId, partial);
    }

    /**
     * Appends the optional byproperty segment and then key. For example, byproperty "email" with
     * key "a" gives .../email/a, while a null byproperty gives .../a. Only 404 turns into null;
     * any other WebApplicationException, such as 403 or 500, propagates.
     */
    private ImportJSON get(String byproperty, String key, @Nullable FieldPartial<Partial.Import> partial) {
        WebTarget resource = apply(partial);
        if (byproperty != null) {
            resource = resource.path(byproperty);
        }
        resource = resource.path(key);

        try {
            return prepare(resource).get(ImportJSON.class);
        } catch (WebApplicationException ex) {
            // a missing import yields null instead of an error
            if (ex.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                return null;
            }
            throw ex;
        }
    }

    public void deleteImport(@NotNull String importId) {
        if (importId == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "importId", "jetbrains/jetpass/client/accounts/ImportClient", "deleteImport"));
        }

        // Sends DELETE and reads the response as ImportJSON, but discards the result, so failure
        // shows only as an exception.
        prepare(path(importId)).delete(ImportJSON.class);
    }

    public ImportJSON createImport(@NotNull InputStream entity, @Nullable FieldPartial<Partial.Import> partial) {
        if (entity == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "entity", "jetbrains/jetpass/client/accounts/ImportClient", "createImport"));
        }
        // The stream is wrapped as a JSON entity and not read here. The anonymous GenericType
        // subclass carries the ImportJSON type for mapping the response.
        return prepare(apply(partial).path("")).method("POST", Entity.json(entity), new GenericType<ImportJSON>(){});
    }

    public void merge(@NotNull String importId) {
        if (importId == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "importId", "jetbrains/jetpass/client/accounts/ImportClient", "merge"));
        }

        // apply(null) adds no partial. The POST goes to importId/merge with no entity, and its
        // response is ignored.
        prepare(apply(null).path(importId).path("merge")).method("POST");
    }

    @NotNull
    public conflictClient getConflictsClient (@NotNull String importId) {
        if (importId == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "importId", "jetbrains/jetpass/client/accounts/ImportClient", "getConflictsClient"));
        }
        // The nested client gets this client's container, so it authenticates the same way. Its
        // constructor appends "conflicts" to path(importId).
        return new conflictClient(path(importId), container);
    }

    @NotNull
    public static Filter filter() {
        return new Filter();
    }

    @XmlRootElement(name = "page")
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlSeeAlso({BasePage.class})
  public static class Page extends BasePage<ImportJSON> {
        // Bound to the "imports" element of the page payload; stays null when that element is
        // absent.
        @XmlElement(name = "imports")
    private List<ImportJSON> imports;

        @NotNull
        public List<ImportJSON> getImports() {

            final List<ImportJSON> items = getItems();

            if (items == null) {
                throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "jetbrains/jetpass/client/accounts/ImportClient$Page", "getImports"));
            }
            return items;
        }

        @Override
        @NotNull
        public List<ImportJSON> getItems() {
            // Returns a fresh empty list when the field is null, so getImports and its callers
            // always receive a list. Items added to that fresh list are not stored in the page.
            return imports != null ? imports : new ArrayList<ImportJSON>(0);
        }
    }

    /**
     * Scoped to a single import. Inside this class, Page and Filter resolve to its own nested
     * types, so getconflictPage returns conflict pages and accepts only conflictClient.Filter.
     */
    public static class conflictClient extends BaseClient {

        /**
         * Private, so instances come only from ImportClient.getConflictsClient.
         */
        private conflictClient(WebTarget idResource, TokenHolder container) {
            super(idResource.path("conflicts"), container);
        }

        @NotNull
        public Page getconflictPage(@Nullable Filter filter, @Nullable FieldPartial<Partial.Conflict> partial) {
            final Page page = prepare(apply(partial, filter)).get(Page.class);
            if (page == null) {
                throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "jetbrains/jetpass/client/accounts/ImportClient$conflictClient", "getconflictPage"));
            }
            return page;
        }

        @NotNull
        public static Filter filter() {
            return new Filter();
        }

        @XmlRootElement(name = "page")
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlSeeAlso({BasePage.class})
    public static class Page extends BasePage<ConflictJSON> {
            // Bound to "conflicts"; getItems substitutes a fresh empty list when it is null, as
            // the import page does.
            @XmlElement(name = "conflicts")
        private List<ConflictJSON> conflicts;

            @NotNull
            public List<ConflictJSON> getConflicts() {

                final List<ConflictJSON> items = getItems();

                if (items == null) {
                    throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "jetbrains/jetpass/client/accounts/ImportClient$conflictClient$Page", "getConflicts"));
                }
                return items;
            }

            @Override
            @NotNull
            public List<ConflictJSON> getItems() {
                return conflicts != null ? conflicts : new ArrayList<ConflictJSON>(0);
            }

        }

        public static class Filter extends BaseFilter<Filter> {

            private Filter() {
            }
        }
    }
    public static class Filter extends BaseFilter<Filter> {

        private Filter() {
        }
    }
    }
