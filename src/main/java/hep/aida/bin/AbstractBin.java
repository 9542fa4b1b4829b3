package hep.aida.bin;

import cern.colt.PersistentObject;

/**
 * Abstract base class for bins that keep statistics (size, value, error, center and offset per dimension) about the
 * <tt>double</tt> elements they collect.
 */
public abstract class AbstractBin extends PersistentObject {

    /**
     * Makes this class non instantiable, but still lets others inherit from it.
     */
    protected AbstractBin() {
    }

    /**
     * Returns the center of the elements. Equivalent to <tt>this.center(0)</tt>.
     *
     * @return the center of the elements.
     */
    public final double center() {
        // Final and delegates to the int overload, so subclasses override center(int) alone and
        // both forms stay consistent.
        return center(0);
    }

    /**
     * Returns the center of the elements in the given <tt>dimension</tt>.
     *
     * @return <tt>0.5</tt> unless overridden.
     */
    public synchronized double center(int dimension) {
        return 0.5;
    }

    /**
     * Resets the receiver bin to some initial state.
     */
    public abstract void clear();

    /**
     * Returns if the receiver is equal to the specified object. Two Bins are equal if their <tt>size</tt> is equal <code>&&</code> <code>value() == other.value()</code> <code>&&</code>
     * <code>error() == other.error()</code> <code>&&</code> <code>center() == other.center()</code>.
     *
     * @param otherObj the object with which the receiver is to be compared.
     * @return <tt>true</tt> if the receiver is equal to the specified object; <tt>false</tt> otherwise.
     */
    @Override
    public boolean equals(Object otherObj) {
        // This rejects null without throwing, and lets bins of different concrete classes compare
        // equal.
        if (!(otherObj instanceof AbstractBin))
            return false;
        AbstractBin other = (AbstractBin) otherObj;

        // Compares dimension 0 only, through the final accessors, so bins that differ only in
        // higher dimensions are equal. Because it uses == on doubles, a NaN value or error never
        // equals anything, and 0.0 equals -0.0.
        return size() == other.size() && value() == other.value() && error() == other.error() && center() == other.center();
    }

    /**
     * Returns the error of the summed up elements. Equivalent to <tt>this.error(0)</tt>.
     *
     * @return the error of the elements.
     */
    public final double error() {
        // Same pattern: override error(int), not this.
        return error(0);
    }

    /**
     * Returns the error of the summed up elements for the given <tt>dimension</tt>.
     *
     * @return <tt>0.0</tt> unless overridden.
     */
    public synchronized double error(int dimension) {
        return 0.0;
    }

    /**
     * Informs whether this Bin can be merged with Bins of any size.
     */
    public abstract boolean isRebinnable();

    /**
     * Returns the offset of the elements. Equivalent to <tt>this.offset(0)</tt>.
     *
     * @return the offset of the elements.
     */
    public final double offset() {
        // Same pattern: override offset(int), not this.
        return offset(0);
    }

    /**
     * Returns the offset of the elements in the given <tt>dimension</tt>.
     *
     * @return <tt>1.0</tt> unless overridden.
     */
    public double offset(int dimension) {
        return 1.0;
    }

    /**
     * Returns the number of elements contained.
     *
     * @return the size (read: number of elements) maintained by the receiver.
     */
    public abstract int size();

    /**
     * Returns a string representation of the receiver. To be overridden.
     */
    @Override
    public synchronized String toString() {
        // The header ends with a newline, so anything appended to it starts on its own line.
        String s = getClass().getName() + "\n";
        s += "-------------\n";
        return s;
    }

    /**
     * Frees all memory not necessarily needed thus minimizing the amount of memory used by the receiver.
     */
    public synchronized void trimToSize() {
    }

    /**
     * Returns the value of the summed up elements. Equivalent to <tt>this.value(0)</tt>.
     *
     * @return the value of the elements.
     */
    public final double value() {
        // Same pattern: override value(int), not this.
        return value(0);
    }

    /**
     * Returns the value of the summed up elements for the given <tt>dimension</tt>.
     *
     * @return <tt>0.0</tt> unless overridden.
     */
    public double value(int dimension) {
        return 0.0;
    }
}
