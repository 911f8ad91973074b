package bradatra.heieditions;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import ro.sync.ecss.extensions.api.*;

public class wrapTest {
    private static AuthorDocumentController document(String div) throws Exception {
        return new AuthorDocumentController("<TEI xmlns='http://www.tei-c.org/ns/1.0'><div>" + div + "</div></TEI>");
    }

    /** Runs the operation, the caret just inside what caretIn finds. */
    private static String wrap(AuthorDocumentController document, String caretIn) throws Exception {
        int caret = document.findNodesByXPath(caretIn, document.getNodeAtOffset(0), false, true, true, false)[0].getStartOffset() + 1;
        new wrap().doOperation(new AuthorAccess(document, () -> caret), name -> null);
        return document.toString();
    }

    @Test
    public void regroupsFromTheCaret() throws Exception {
        // Caret in an lg, its n escaped in XPath: the lgs from the caret's on are unwrapped.
        assertEquals(document("<lg><l n='1'/><l n='2'/></lg><l n='3'/><lg><l n=\"4'\"/><l n='5'/></lg>").toString(),
            wrap(document("<lg><l n='1'/><l n='2'/></lg><lg><l n='3'/><l n=\"4'\"/></lg><l n='5'/>"), "//l[@n=\"4'\"]"));
        // Caret in no lg: the lgs after it are unwrapped; an odd last verse stays alone.
        assertEquals(document("<l n='1'/><lg><l n='2'/><l n='3'/></lg><l n='4'/>").toString(),
            wrap(document("<l n='1'/><l n='2'/><lg><l n='3'/><l n='4'/></lg>"), "//l[@n='2']"));
        // n repeats in an earlier div: the caret's own div and verse are regrouped.
        assertEquals(document("<l n='2'/></div><div><l n='1'/><lg><l n='2'/><l n='3'/></lg>").toString(),
            wrap(document("<l n='2'/></div><div><l n='1'/><l n='2'/><l n='3'/>"), "//div[2]/l[@n='2']"));
    }

    @Test
    public void caretInNoVerseFailsAndLeavesTheDocument() throws Exception {
        AuthorDocumentController document = document("<lg><l n='1'/><l n='2'/></lg>");
        String before = document.toString();
        assertThrows(AuthorOperationException.class, () -> wrap(document, "//div"));
        assertEquals(before, document.toString());
    }

    @Test
    public void namesItsArguments() {
        assertEquals("[Element, Xpath, Limit, schemaAware]",
            Arrays.toString(Arrays.stream(new wrap().getArguments()).map(ArgumentDescriptor::getName).toArray()));
    }
}
