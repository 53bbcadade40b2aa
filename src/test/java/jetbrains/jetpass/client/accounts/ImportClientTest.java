/*
 * Checks ImportClient over real HTTP against the in-memory ImportServer. Each test starts a fresh
 * server on a free loopback port that requires a token, and points a new JAX-RS client and an
 * ImportClient carrying that same token at it. Both are shut down afterwards, so no imports or
 * merged entities carry over between tests. The DTO tests build objects by hand and check only
 * their printed text.
 */
package jetbrains.jetpass.client.accounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.hub.auth.oauth2.consumer.TokenHolder;
import com.sun.net.httpserver.HttpServer;

import importserver.ImportServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.data.importing.dto.ConflictJSON;
import jetbrains.jetpass.data.importing.dto.ImportJSON;
import jetbrains.jetpass.data.importing.dto.IndexconflictJSON;
import jetbrains.jetpass.data.importing.dto.InfoJSON;
import jetbrains.jetpass.data.importing.dto.ResolutionJSON;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ImportClientTest {
    private static final String ANN = "{\"user\": [{\"id\": \"1\", \"name\": \"ann\", \"email\": \"ann@example.org\"}]}";

    private HttpServer server;
    private Client http;
    private WebTarget root;
    private ImportClient client;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port; the token given here must equal the one the
        // client sends, or every request is refused with 401.
        server = ImportServer.start(0, "secret");
        http = ClientBuilder.newClient();
        root = http.target("http://localhost:" + server.getAddress().getPort());
        client = new ImportClient(root, new TokenHolder("secret"));
    }

    @AfterEach
    void stop() {
        http.close();
        server.stop(0);
    }

    private ImportJSON create(String json) {
        // The JSON is sent as UTF-8 bytes; the null partial adds no fields parameter, so the
        // server returns the import whole.
        return client.createImport(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), null);
    }

    @Test
    void createImportReturnsTheNewImport() {
        assertNotNull(create(ANN).getId());
    }

    @Test
    void importPageHonoursTheFilterWindowAndThePartial() {
        create(ANN);
        String second = create(ANN).getId();
        create(ANN);

        // The test server lists imports in creation order, so with three imports, skip 1 and top 1
        // leave exactly the second one.
        List<ImportJSON> page = client.getImportPage(ImportClient.filter().skip(1).top(1),
                new FieldPartial<>(Partial.Import.ID)).getImports();
        assertEquals(1, page.size());
        assertEquals(second, page.get(0).getId());
        // An empty FieldPartial sends an empty fields value, which the test server splits into one
        // empty name; it keeps no field, so even the id reads null.
        assertNull(client.getImportPage(null, new FieldPartial<Partial.Import>()).getImports().get(0).getId());
    }

    @Test
    void getImportGivesNullForAnUnknownId() {
        String id = create(ANN).getId();

        assertEquals(id, client.getImport(id, null).getId());
        // The test server answers 404 for an id it does not hold, and getImport must turn that
        // into null rather than throw.
        assertNull(client.getImport("unknown", null));
    }

    @Test
    void conflictsCarryTypeSidesAndMatches() {
        // Merging the ANN import puts its user into the server's store, so the next import's users
        // are checked against it.
        client.merge(create(ANN).getId());
        // The first user shares the name ann with the stored user but has a different email, so it
        // gives one conflict with a single match on name; bob meets nothing.
        String id = create("{\"user\": [{\"name\": \"ann\", \"email\": \"ann@example.com\"}, {\"name\": \"bob\"}]}").getId();

        List<ConflictJSON> conflicts = client.getConflictsClient(id).getconflictPage(ImportClient.conflictClient.filter().top(5),
                new FieldPartial<>(Partial.Conflict.TYPE, Partial.Conflict.LOCAL, Partial.Conflict.REMOTE, Partial.Conflict.MATCHES))
                .getConflicts();
        assertEquals(1, conflicts.size());
        // Only the four fields asked for appear, so the conflict's id and resolution are absent.
        // The local side is the stored user, with its id 1.
        assertEquals("{\"type\": user, \"local\": {\"id\": 1, \"name\": ann, \"email\": ann@example.org}, "
                + "\"remote\": {\"name\": ann, \"email\": ann@example.com}, \"matches\": [{\"name\": name, \"value\": ann}]}",
                conflicts.get(0).toString());
    }

    @Test
    void mergedImportIsGoneAndItsEntitiesMeetALaterImport() {
        String merged = create(ANN).getId();
        client.merge(merged);

        assertNull(client.getImport(merged, null));
        // A merge removes the import. Re-importing ANN meets the stored user on both name and
        // email, but that is still one conflict, because the page counts conflicts, not matches.
        assertEquals(1, client.getConflictsClient(create(ANN).getId()).getconflictPage(null, null).getConflicts().size());
    }

    @Test
    void deletedImportIsGone() {
        String id = create(ANN).getId();
        client.deleteImport(id);

        assertNull(client.getImport(id, null));
    }

    @Test
    void requestsWithoutTheTokenAreRefused() {
        String id = create(ANN).getId();

        // The client built without a token must not send one, and the server's 401 must reach the
        // caller as a WebApplicationException that carries that status.
        WebApplicationException refused = assertThrows(WebApplicationException.class, () -> new ImportClient(root).getImport(id, null));
        assertEquals(401, refused.getResponse().getStatus());
    }

    @Test
    void conflictPrintsItsNestedSidesAndLists() {
        // Built by hand with no server. Fields that are left unset, such as remote and the
        // conflict's id, must be left out of the printed text.
        InfoJSON local = new InfoJSON();
        local.setId("7");
        local.setEmail("e");
        IndexconflictJSON match = new IndexconflictJSON();
        match.setName("email");
        match.setValue("e");
        ResolutionJSON resolution = new ResolutionJSON();
        resolution.setType("rename");
        resolution.setOverride(false);
        resolution.setRenamed(List.of(match));
        ConflictJSON conflict = new ConflictJSON();
        conflict.setType("user");
        conflict.setLocal(local);
        conflict.setResolution(resolution);
        // The same match object appears twice and must print twice, so the list is not
        // de-duplicated.
        conflict.setMatches(List.of(match, match));

        assertEquals("{\"type\": user, \"local\": {\"id\": 7, \"email\": e}, \"resolution\": {\"type\": rename, \"override\": false, "
                + "\"renamed\": [{\"name\": email, \"value\": e}]}, \"matches\": [{\"name\": email, \"value\": e}, {\"name\": email, \"value\": e}]}",
                conflict.toString());
    }

    @Test
    void pagesWithoutTheirElementGiveEmptyLists() {
        // Pages made without JSON have no element list, and their getters must still give empty
        // lists instead of null.
        assertTrue(new ImportClient.Page().getImports().isEmpty());
        assertTrue(new ImportClient.conflictClient.Page().getConflicts().isEmpty());
    }

    @Test
    void listSettersCopyTheItemsAndStoreNullAsEmpty() {
        List<IndexconflictJSON> matches = new ArrayList<>(List.of(new IndexconflictJSON()));
        ConflictJSON conflict = new ConflictJSON();
        conflict.setMatches(matches);
        // Clearing the caller's list after setMatches must not change the conflict, which still
        // prints one empty match as [{}], so the setter must have copied the items.
        matches.clear();
        ResolutionJSON resolution = new ResolutionJSON();
        resolution.setRenamed(null);

        assertEquals("{\"matches\": [{}]}", conflict.toString());
        assertEquals("{\"renamed\": []}", resolution.toString());
        conflict.setMatches(null);
        assertEquals("{\"matches\": []}", conflict.toString());
    }

    @Test
    void nullArgumentsAreRefused() {
        // Each null id or body must be refused with IllegalArgumentException, and refusing
        // conflicts for a null id happens at getConflictsClient, before any request is made.
        assertThrows(IllegalArgumentException.class, () -> client.createImport(null, null));
        assertThrows(IllegalArgumentException.class, () -> client.getImport(null, null));
        assertThrows(IllegalArgumentException.class, () -> client.merge(null));
        assertThrows(IllegalArgumentException.class, () -> client.deleteImport(null));
        assertThrows(IllegalArgumentException.class, () -> client.getConflictsClient(null));
    }
}
