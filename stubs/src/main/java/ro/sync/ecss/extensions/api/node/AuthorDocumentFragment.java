// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api.node;

import org.w3c.dom.Node;

public class AuthorDocumentFragment {
    public final Node nodes;

    public AuthorDocumentFragment(Node nodes) { this.nodes = nodes; }
}
