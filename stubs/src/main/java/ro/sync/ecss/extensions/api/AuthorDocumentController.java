// Stand-in for the editor's Author API: edits a DOM. An offset stands for each start tag, end tag and
// character.
package ro.sync.ecss.extensions.api;

import java.io.StringReader;
import java.util.*;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilderFactory;
import net.sf.saxon.s9api.*;
import org.w3c.dom.*;
import org.xml.sax.InputSource;
import ro.sync.ecss.extensions.api.node.*;

public class AuthorDocumentController {
    private static final Processor SAXON = new Processor(false);
    private final Document doc;

    public AuthorDocumentController(String xml) throws AuthorOperationException { doc = parse(xml); }

    private static Document parse(String xml) throws AuthorOperationException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new AuthorOperationException(e.getMessage());
        }
    }

    public List<Node> tokens() { return walk(doc, new ArrayList<>()); }

    private List<Node> walk(Node node, List<Node> tokens) {
        if (node instanceof Element) tokens.add(node);
        if (node instanceof Text) tokens.addAll(Collections.nCopies(((Text) node).getLength(), node));
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, tokens);
        if (node instanceof Element) tokens.add(node);
        return tokens;
    }

    private AuthorNode author(Node node) {
        return node instanceof Element ? new AuthorElement((Element) node, this) : new AuthorNode(node, this);
    }

    /** The innermost element with start < offset <= end. */
    public AuthorNode getNodeAtOffset(int offset) throws BadLocationException {
        List<Node> tokens = tokens();
        // An offset past the last token throws IndexOutOfBoundsException here, not the
        // BadLocationException the Author API gives for an invalid offset.
        Node node = tokens.get(offset);
        return author(node instanceof Element && tokens.indexOf(node) < offset ? node : node.getParentNode());
    }

    /**
     * The ignoreTexts, ignoreCData, ignoreComments and processChangeMarkers flags are unused here,
     * whereas the Author API honours them when matching nodes.
     */
    public AuthorNode[] findNodesByXPath(String xpath, AuthorNode contextNode, boolean ignoreTexts,
            boolean ignoreCData, boolean ignoreComments, boolean processChangeMarkers) throws AuthorOperationException {
        try {
            XPathCompiler compiler = SAXON.newXPathCompiler();
            compiler.declareNamespace("", Objects.toString(doc.getDocumentElement().getNamespaceURI(), ""));
            XPathSelector selector = compiler.compile(xpath).load();
            selector.setContextItem(SAXON.newDocumentBuilder().wrap(contextNode.node));
            return selector.evaluate().stream().map(item -> (Node) ((XdmNode) item).getExternalNode())
                .map(this::author).toArray(AuthorNode[]::new);
        } catch (SaxonApiException e) {
            throw new AuthorOperationException(e.getMessage());
        }
    }

    public AuthorDocumentFragment createDocumentFragment(AuthorNode node, boolean copyContent) {
        return new AuthorDocumentFragment(node.node.cloneNode(copyContent));
    }

    public AuthorDocumentFragment unwrapDocumentFragment(AuthorDocumentFragment fragment) {
        Node top = fragment.nodes.cloneNode(true), content = doc.createDocumentFragment();
        while (top.hasChildNodes()) content.appendChild(top.getFirstChild());
        return new AuthorDocumentFragment(content);
    }

    public void insertFragment(int offset, AuthorDocumentFragment fragment) throws BadLocationException {
        List<Node> tokens = tokens();
        Node node = tokens.get(offset), copy = fragment.nodes.cloneNode(true);
        // An offset inside a text node throws here, whereas the Author API inserts the fragment
        // there by splitting the text.
        if (tokens.indexOf(node) == offset) node.getParentNode().insertBefore(copy, node);
        else if (node instanceof Element) node.appendChild(copy);
        else throw new BadLocationException("No node at " + offset, offset);
    }

    public void deleteNode(AuthorNode node) { node.node.getParentNode().removeChild(node.node); }

    public void surroundInFragment(String xml, int start, int end) throws AuthorOperationException, BadLocationException {
        List<Node> tokens = tokens();
        Node node = tokens.get(start), last = tokens.get(end), next;
        if (tokens.indexOf(node) != start || tokens.lastIndexOf(last) != end)
            throw new BadLocationException("No nodes from " + start + " to " + end, start);
        Node element = node.getParentNode().insertBefore(doc.importNode(parse(xml).getDocumentElement(), true), node);
        do {
            next = node.getNextSibling();
            element.appendChild(node);
        } while (node != last && (node = next) != null);
    }

    /** The saved document. */
    @Override
    public String toString() {
        try {
            return SAXON.newSerializer().serializeNodeToString(SAXON.newDocumentBuilder().wrap(doc));
        } catch (SaxonApiException e) {
            throw new IllegalStateException(e);
        }
    }
}
