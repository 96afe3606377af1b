// Stand-in for Apache Etch's org.apache.etch.bindings.java.msg.Field: a named message field.
package org.apache.etch.bindings.java.msg;

public class Field {
    private final String name;

    public Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
