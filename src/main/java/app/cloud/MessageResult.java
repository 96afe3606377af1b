/*
 * Bundles a success flag, a message and a raw parameter map in public mutable fields.
 */
package app.cloud;

import java.util.HashMap;

public class MessageResult {

    public boolean success;
    public String message;
    public HashMap params;

    public MessageResult(boolean success, String message, HashMap params) {
        this.success = success;
        this.message = message;
        this.params = params;
    }
}
