// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api;

import ro.sync.ecss.extensions.api.access.AuthorEditorAccess;

/**
 * Holds only a controller and a caret source, whereas the real AuthorAccess is an interface with
 * many more accessors.
 */
public class AuthorAccess {
    private final AuthorDocumentController controller;
    private final AuthorEditorAccess editor;

    public AuthorAccess(AuthorDocumentController controller, AuthorEditorAccess editor) {
        this.controller = controller;
        this.editor = editor;
    }

    public AuthorDocumentController getDocumentController() { return controller; }

    public AuthorEditorAccess getEditorAccess() { return editor; }
}
