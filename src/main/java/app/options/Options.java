/*
 * Declares Values, a plain holder of six public mutable fields.
 */
package app.options;

public interface Options  {

    class Values {
        public int position;
        public boolean visible;
        public int size;
        public int priority;
        public float scale;
        public String label;
    }
}
