package bradatra.heieditions;

import java.util.ArrayList;

import javax.swing.text.BadLocationException;

import ro.sync.ecss.extensions.api.ArgumentDescriptor;
import ro.sync.ecss.extensions.api.ArgumentsMap;
import ro.sync.ecss.extensions.api.AuthorAccess;
import ro.sync.ecss.extensions.api.AuthorOperation;
import ro.sync.ecss.extensions.api.AuthorOperationException;
import ro.sync.ecss.extensions.api.node.AuthorDocumentFragment;
import ro.sync.ecss.extensions.api.node.AuthorElement;
import ro.sync.ecss.extensions.api.node.AuthorNode;

public class wrap implements AuthorOperation {
    // New element to be inserted.
    private static final String ARGUMENT_NEWELEMENT = "Element";
    // Xpath of nodes to be wrapped in a new element.
    private static final String ARGUMENT_XPATH = "Xpath";
    // Elements ending the wrapping.
    private static final String ARGUMENT_LIMIT = "Limit";
    // Arguments of this operation.
    private static final ArgumentDescriptor ARGUMENTS[]={
        new ArgumentDescriptor(
            ARGUMENT_NEWELEMENT,
            0,
            "New Element"),
        new ArgumentDescriptor(
            ARGUMENT_XPATH,
            0,
            "Xpath of elements to wrap."),
        new ArgumentDescriptor(
            ARGUMENT_LIMIT,
            0,
            "The element whose first occurence will cause the wrapping to stop."),
          SCHEMA_AWARE_ARGUMENT_DESCRIPTOR
    };

  /**
   * Regroups the verses of the enclosing div, starting at the verse at the caret,
   * into lg elements of two verses each.
   * @see ro.sync.ecss.extensions.api.AuthorOperation#doOperation(ro.sync.ecss.extensions.api.AuthorAccess, ro.sync.ecss.extensions.api.ArgumentsMap)
   */
    public void doOperation(AuthorAccess authorAccess, ArgumentsMap args)
        throws AuthorOperationException {

        // A BadLocationException ends the operation without any message.
        try {
	//get limit element
        String limitElement = (String) args.getArgumentValue(ARGUMENT_LIMIT);
	//get elem
	String newElement = (String) args.getArgumentValue(ARGUMENT_NEWELEMENT);
	//get xpath
	args.getArgumentValue(ARGUMENT_XPATH);
	//get the position of the caret
	int caretOffset = authorAccess.getEditorAccess().getCaretOffset();
	AuthorNode caretNode = authorAccess.getDocumentController().getNodeAtOffset(caretOffset);
	
	//get the current verse from the node
	AuthorNode[] caretVerse = authorAccess.getDocumentController().findNodesByXPath("ancestor-or-self::l[1]", caretNode, false, true, true, false);
	//get the div, which outlives the lg rewrite
	AuthorNode[] div = authorAccess.getDocumentController().findNodesByXPath("ancestor::div[1]", caretNode, false, true, true, false);
	if(caretVerse.length == 0 || div.length == 0 || ((AuthorElement) caretVerse[0]).getAttribute("n") == null){
		throw new AuthorOperationException("The caret is in no numbered verse of a div.");
	}
	AuthorElement caretElement = (AuthorElement) caretVerse[0];
	String verse_number = caretElement.getAttribute("n").getValue();


	//lg elements inside the ancestor div
	String xpath_for_nodes_to_delete = "ancestor::div[1]/descendant::lg";
	AuthorNode[] nodes_to_delete = authorAccess.getDocumentController().findNodesByXPath(xpath_for_nodes_to_delete, caretNode, false, true, true, false);

	//find offset of current ancestor lg node
	AuthorNode[] ancestor_lg = authorAccess.getDocumentController().findNodesByXPath("ancestor-or-self::lg", caretNode, false, true, true, false);
	// If the caret is in no lg, the caret offset itself is the cut-off.
	int ancestor_lg_offset = caretOffset;
	//use the start of the ancestor lg if there is one
	if(ancestor_lg.length>0){
		ancestor_lg_offset = ancestor_lg[0].getStartOffset();
	}
	//delete the lg starting from the current verse
	for (int i = 0; i< nodes_to_delete.length; i++){
		int lg_offset =nodes_to_delete[i].getStartOffset();
		// Only lg groups starting at or after the caret's own lg are unwrapped, and earlier groups
		// are kept as they are.
		if(lg_offset >= ancestor_lg_offset){
			// The fragment copies the lg with its content, and unwrapping drops the lg tag so that
			// only its l children are reinserted.
			AuthorDocumentFragment lg_to_unwrap = authorAccess.getDocumentController().createDocumentFragment(nodes_to_delete[i], true);
		//unwrap that stuff so that the l can exist without lg
			AuthorDocumentFragment unwrapped_fragment = authorAccess.getDocumentController().unwrapDocumentFragment(lg_to_unwrap);
		//delete the lg to be re-added later (THIS DISTURBS THE OFFSETS. ASK FOR SOLUTION)
            		 authorAccess.getDocumentController().deleteNode(nodes_to_delete[i]);
		//add again the fragment which is just the l element
			authorAccess.getDocumentController().insertFragment(lg_offset, unwrapped_fragment);
 		 }
	}

	//add new lg starting from the current verse that's being processed

	//first get the offset of the current verse
	//get all l inside the ancestor div
	String xpath_for_relevant_nodes = "descendant::l";
	// The verse is looked up again by its n value because the lg rewrite above reinserted it as
	// new nodes. Apostrophes are doubled so that the value stays inside the single-quoted XPath
	// literal.
	AuthorNode[] ancestorVerse = authorAccess.getDocumentController().findNodesByXPath("descendant::l[@n='" + verse_number.replace("'", "''") +  "']", div[0], false, true, true, false);
	int ancestorVerseOffset = ancestorVerse[0].getStartOffset();

	// This is queried after the rewrite, so the offsets reflect the unwrapped layout.
	AuthorNode[] relevantNodes = authorAccess.getDocumentController().findNodesByXPath(xpath_for_relevant_nodes, div[0], false, true, true, false);
	
	int verse_count=0;
	//opening element offset(where lg starts)
	ArrayList<Integer> start_offsets = new ArrayList<Integer>();
	//closing element offset(where lg ends)
	ArrayList<Integer> end_offsets = new ArrayList<Integer>();
	for (int i=0; i<relevantNodes.length; i++){
		 AuthorNode foundNode = relevantNodes[i];
	    //find their offsets
		 int current_start_offset = foundNode.getStartOffset();
		 //check if node is after the current verse is
		 if(current_start_offset>=ancestorVerseOffset){
		 	//check if they are l elements
		 	if("l".equals(foundNode.getName())){
				// verse_count counts only l elements at or after the current verse, so odd counts
				// open a group and even counts close it. With five verses from the caret on,
				// groups start at verses 1, 3 and 5 and end at verses 2 and 4. The fifth verse has
				// no end offset, so the loop below leaves it unwrapped.
				verse_count++;
				//every even number is closing element of lg (next l is first l of next lg)
				if(verse_count%2==0){
					//add its end offset as end
					int current_end_offset = foundNode.getEndOffset();
					// end_offsets and start_offsets are read in parallel: group i spans
					// start_offsets[i] to end_offsets[i].
					end_offsets.add(current_end_offset);
				}
				//every odd l is the opening element of lg
				else if(verse_count%2 ==1){
					start_offsets.add(current_start_offset);
				}
		        }	
		  }
	}
		
	//loop from back to front to write into document
	//otherwise doc offsets messed up  	
        for(int i= end_offsets.size()-1; i>= 0; i--){
                	//wrap with lg element
        		authorAccess.getDocumentController().surroundInFragment("<lg xmlns=\'http://www.tei-c.org/ns/1.0\'></lg>", start_offsets.get(i), end_offsets.get(i));
       	}

	}
	catch (BadLocationException e) {
	}
    }

    /**
     * @see ro.sync.ecss.extensions.api.AuthorOperation#getArguments()
     */
    public ArgumentDescriptor[] getArguments() {
        return ARGUMENTS;
    }
    
    /**
     * @see ro.sync.ecss.extensions.api.AuthorOperation#getDescription()
     */
    public String getDescription() {
        return "Wraps elements described in an xpath with a new element, " +
        		"until the occurence of a limit element.";
    }
}
