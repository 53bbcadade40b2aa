/*
 * Runs one import from upload to merge or delete through a single ImportClient. The id that the
 * server gives the new import keys every later read, conflict query, merge and delete, and each
 * step prints one labelled line.
 */
import com.intellij.hub.auth.oauth2.consumer.TokenHolder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import jetbrains.jetpass.client.FieldPartial;
import jetbrains.jetpass.client.accounts.ImportClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.data.importing.dto.ConflictJSON;
import jetbrains.jetpass.data.importing.dto.ImportJSON;

/**
 * A caller's flow. Arguments: the server's root URL, the access token and a JSON file of entity
 * lists by type. The import is merged when it has no conflicts; else its conflicts are printed and
 * it is deleted.
 */
public class ImportExample {

    public static void main(String[] args) throws IOException {
        // Closed in the finally block, so its connections are released even when a request, the
        // file read or a missing argument throws.
        Client http = ClientBuilder.newClient();
        try {
            ImportClient client = new ImportClient(http.target(args[0]), new TokenHolder(args[1]));
            ImportJSON created;
            // The stream is closed as soon as createImport returns, so the whole file must be sent
            // within that call.
            try (InputStream json = Files.newInputStream(Path.of(args[2]))) {
                created = client.createImport(json, null);
            }
            System.out.println("created: " + created);
            System.out.println("listed: " + client.getImportPage(ImportClient.filter().skip(0).top(10),
                    new FieldPartial<>(Partial.Import.ID)).getImports());
            System.out.println("read: " + client.getImport(created.getId(), null));

            // The cap of 100 only bounds what is printed: any conflict at all makes the page
            // non-empty, so the merge-or-delete choice below still holds when there are more.
            List<ConflictJSON> conflicts = client.getConflictsClient(created.getId())
                    .getconflictPage(ImportClient.conflictClient.filter().top(100), null).getConflicts();
            if (conflicts.isEmpty()) {
                client.merge(created.getId());
                System.out.println("merged: " + created);
            } else {
                for (ConflictJSON conflict : conflicts) {
                    System.out.println("conflict: " + conflict);
                }
                client.deleteImport(created.getId());
                System.out.println("deleted: " + created);
            }
        } finally {
            http.close();
        }
    }
}
