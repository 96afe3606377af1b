// Stand-in for Apache Etch's org.apache.etch.bindings.java.msg.Type: a message type, with the stub
// helper that handles it on the receiving side and the type of its reply.
package org.apache.etch.bindings.java.msg;

public class Type {
    private final String name;
    private volatile Object stubHelper;
    private Type result;

    public Type(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getStubHelper() {
        return stubHelper;
    }

    public void setStubHelper(Object stubHelper) {
        this.stubHelper = stubHelper;
    }

    public Type getResult() {
        return result;
    }

    public void setResult(Type result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return name;
    }
}
