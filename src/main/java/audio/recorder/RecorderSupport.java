/*
 * Declares a static release() method whose body is empty, so calling it has no effect.
 */
package audio.recorder;

public abstract class RecorderSupport {
  
  public static void release() {
    
  }
  
}
