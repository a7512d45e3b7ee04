package com.google.firebase.installations;

/** Stand-in for Firebase Installations' component registrar (Firebase is not rebuilt): the installations service it makes per app. */
public final class FirebaseInstallationsRegistrar {
    /** The installations service of one Firebase app. */
    public static final class Installations {
        public final y4.c_2 app;

        public Installations(y4.c_2 app) {
            this.app = app;
        }
    }

    public static Object _lambda$getComponents$0(c5.q_2 container) {
        return new Installations(container.a(y4.c_2.class));
    }
}
