// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api;

public class AuthorOperationException extends Exception {
    public AuthorOperationException(String message) { super(message); }
}
