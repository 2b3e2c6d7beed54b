// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): an integer field value.
package com.google.android.gms.fitness.data;

public final class Value {
    private int value;

    public void setInt(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    /**
     * The number itself, e.g. "50".
     */
    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
