/*
 * Copies the two members of a pair into string fields; a member that is not a String fails the
 * cast.
 */
package app.core;

public final class DualStringHolder {
    public final String first;
    public final String second;

    public DualStringHolder(PairSource pair) {
        this.first = (String) pair.first;
        this.second = (String) pair.second;
    }
}
