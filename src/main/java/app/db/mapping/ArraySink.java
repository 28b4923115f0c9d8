/*
 * Stores each mapped element at its own index of a fixed-length Object array.
 */
package app.db.mapping;

public final class ArraySink extends JsonMapper.ElementSink {
    public ArraySink(Object[] target) {
        super(target);
    }

    @Override
    public void set(int i, Object item) {
        ((Object[]) target)[i] = item;
    }
}
