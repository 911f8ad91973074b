// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api.access;

public interface AuthorEditorAccess {
    int getCaretOffset();
}
