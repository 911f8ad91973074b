// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api.node;

public class AttrValue {
    private final String value;

    public AttrValue(String value) { this.value = value; }

    public String getValue() { return value; }
}
