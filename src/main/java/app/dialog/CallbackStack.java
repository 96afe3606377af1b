/*
 * Collects callbacks on a stack and runs them all in one call, emptying the stack afterwards.
 */
package app.dialog;

import com.alipay.sdk.m.x.e_2;

import java.util.Stack;

public class CallbackStack {
    public Stack<e_2> items;

    public CallbackStack() {
        this.items = new Stack<>();
    }


    public void invokeAll(){
        if(this.isEmpty()) return;

        // Iteration goes bottom to top, so callbacks run in push order; if one throws, clear is
        // skipped and all of them stay queued.
        for (e_2 callback: items) {
            callback.c();
        }
        items.clear();
    }

    public void push(e_2 callback) {
        items.push(callback);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public e_2 pop() {
        return items.pop();
    }
}
