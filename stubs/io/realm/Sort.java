package io.realm;

/** Stand-in for Realm Java's sort order (see {@link Realm}). */
public enum Sort {
    ASCENDING, DESCENDING
}
