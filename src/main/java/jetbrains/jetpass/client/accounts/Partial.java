package jetbrains.jetpass.client.accounts;

/**
 * The top-level fields of the results that a {@link jetbrains.jetpass.client.FieldPartial} can name.
 */
public final class Partial {

    private Partial() {
    }

    /** Fields of ImportJSON. */
    public enum Import {
        ID
    }

    /** Fields of ConflictJSON. */
    public enum Conflict {
        ID, TYPE, LOCAL, REMOTE, RESOLUTION, MATCHES
    }
}
