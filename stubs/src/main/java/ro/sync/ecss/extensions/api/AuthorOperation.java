// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api;

public interface AuthorOperation {
    ArgumentDescriptor SCHEMA_AWARE_ARGUMENT_DESCRIPTOR =
        new ArgumentDescriptor("schemaAware", 0, "Whether the edit follows the schema.");

    void doOperation(AuthorAccess authorAccess, ArgumentsMap args) throws AuthorOperationException;

    ArgumentDescriptor[] getArguments();

    String getDescription();
}
