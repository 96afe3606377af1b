/*
 * Holds a cloud message's params, type, command id and JSON payload in public mutable fields.
 */
package app.cloud;

import org.json.JSONObject;

public class CloudMessage {
    public String params;
    public String type;
    public String commandId;
    public JSONObject payload;
    @Override
    public String toString() {
        // The payload is left out of this text, and send_time always prints as 0.
        return "CloudMessage{" +
                "mParams='" + params + '\'' +
                ", mType=" + type +
                ", send_time=" + 0 +
                ", command_id='" + commandId + '\'' +
                '}';
    }
}
