// Does the editor's part: opens FILE, the caret at its <?caret?> (else at the start), runs the
// operation with the arguments NAME=VALUE and prints the document.
package editor;

import bradatra.heieditions.wrap;
import java.nio.file.*;
import java.util.*;
import ro.sync.ecss.extensions.api.*;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public class Editor {
    public static void main(String[] args) {
        AuthorOperation operation = new wrap();
        if (args.length == 0) {
            System.err.println("usage: FILE [NAME=VALUE...]\n" + operation.getDescription());
            for (ArgumentDescriptor argument : operation.getArguments())
                System.err.println("  " + argument.getName() + ": " + argument.getDescription());
            System.exit(2);
        }
        try {
            Map<String, String> values = new HashMap<>();
            for (int i = 1; i < args.length; i++) values.put(args[i].split("=")[0], args[i].split("=", 2)[1]);
            var document = new AuthorDocumentController(Files.readString(Path.of(args[0])));
            int[] caret = {0};
            for (AuthorNode mark : document.findNodesByXPath("//processing-instruction('caret')",
                    document.getNodeAtOffset(0), false, true, true, false)) {
                var next = mark.node.getNextSibling();
                var parent = mark.node.getParentNode();
                caret[0] = next != null ? new AuthorNode(next, document).getStartOffset() : new AuthorNode(parent, document).getEndOffset();
                parent.removeChild(mark.node);
            }
            operation.doOperation(new AuthorAccess(document, () -> caret[0]), values::get);
            System.out.println(document);
        } catch (Exception e) {
            System.err.println(e);
            System.exit(1);
        }
    }
}
