/*
 * Gender options used by the filter, each carrying a fixed numeric code in value.
 */
package app.model;

public enum Gender {
    ALL(0), MALE(1), FEMALE(2);

    public final int value;

    Gender(int value) {
        this.value = value;
    }
}
