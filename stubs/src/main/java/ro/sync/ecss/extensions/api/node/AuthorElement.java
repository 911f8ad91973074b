// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api.node;

import org.w3c.dom.Element;
import ro.sync.ecss.extensions.api.AuthorDocumentController;

public class AuthorElement extends AuthorNode {
    public AuthorElement(Element element, AuthorDocumentController controller) { super(element, controller); }

    public AttrValue getAttribute(String name) {
        Element element = (Element) node;
        return element.hasAttribute(name) ? new AttrValue(element.getAttribute(name)) : null;
    }
}
