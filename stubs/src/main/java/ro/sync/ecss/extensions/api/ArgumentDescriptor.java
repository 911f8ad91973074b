// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api;

public class ArgumentDescriptor {
    private final String name, description;

    /**
     * The type argument is dropped here, unlike the Author API, which keeps it for getType.
     */
    public ArgumentDescriptor(String name, int type, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }
}
