// Stand-in for the editor's Author API, over a DOM node.
package ro.sync.ecss.extensions.api.node;

import org.w3c.dom.Node;
import ro.sync.ecss.extensions.api.AuthorDocumentController;

public class AuthorNode {
    public final Node node;
    private final AuthorDocumentController controller;

    public AuthorNode(Node node, AuthorDocumentController controller) {
        this.node = node;
        this.controller = controller;
    }

    public String getName() { return node.getNodeName(); }

    public int getStartOffset() { return controller.tokens().indexOf(node); }

    public int getEndOffset() { return controller.tokens().lastIndexOf(node); }
}
