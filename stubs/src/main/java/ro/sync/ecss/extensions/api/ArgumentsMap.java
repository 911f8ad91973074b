// Stand-in for the editor's Author API.
package ro.sync.ecss.extensions.api;

public interface ArgumentsMap {
    Object getArgumentValue(String name);
}
