package proto;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** 
 * Interface representing an OrBuilder for Uuid objects, extending 
 * MessageLiteOrBuilder. Defines methods for retrieving 
 * the default instance of the message, as well as methods to access 
 * the most significant bits (MSB) and the least significant bits (LSB) 
 * of a Uuid.
 */
public interface UuidOrBuilder extends MessageLiteOrBuilder {
    MessageLite getDefaultInstanceForType();
    
    /**
     * Each half reads 0 until set, and clearing resets it to 0.
     */
    long getLsb();
    
    /**
     * Field number 1 on the wire, while the lsb field is number 2.
     */
    long getMsb();
    
    @Override
    boolean isInitialized();
}
