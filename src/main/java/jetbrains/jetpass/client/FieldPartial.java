package jetbrains.jetpass.client;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The top-level fields of each result that the caller wants, named by the constants of a
 * {@link jetbrains.jetpass.client.accounts.Partial} type.
 */
public class FieldPartial<T extends Enum<T>> {
    private final List<T> fields;

    @SafeVarargs
    public FieldPartial(T... fields) {
        this.fields = Arrays.asList(fields);
    }

    String getFields() {
        return fields.stream().map(field -> field.name().toLowerCase(Locale.ROOT)).collect(Collectors.joining(","));
    }
}
