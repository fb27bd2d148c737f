package io.realm;

/**
 * Stand-in for Realm Java (its Android AAR's native library does not load on this JVM): the base
 * class of the app's models. Stored objects are plain instances kept by {@link Realm}.
 */
public abstract class RealmObject {
}
