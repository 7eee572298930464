// Stand-in for Google Play services' RemoteCreator: loads a named creator class and hands its
// binder on; where the class is not there it throws RemoteCreatorException.
package com.google.android.gms.dynamic;

import android.content.Context;
import android.os.IBinder;

public abstract class RemoteCreator<T> {

    private final String creatorClassName;

    protected RemoteCreator(String creatorClassName) {
        this.creatorClassName = creatorClassName;
    }

    protected abstract T getRemoteCreator(IBinder binder);

    protected final T getRemoteCreatorInstance(Context context) throws RemoteCreatorException {
        Object instance;
        try {
            // Google Play services loads the creator from its remote package context; this stub
            // uses the given context's own class loader.
            Class<?> creatorClass = Class.forName(creatorClassName, true, context.getClassLoader());
            instance = creatorClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RemoteCreatorException("Could not load creator class " + creatorClassName, e);
        }
        if (!(instance instanceof IBinder)) {
            throw new RemoteCreatorException("Creator class is not a binder: " + creatorClassName);
        }
        return getRemoteCreator((IBinder) instance);
    }

    public static class RemoteCreatorException extends Exception {

        private static final long serialVersionUID = 1L;

        public RemoteCreatorException(String message) {
            super(message);
        }

        public RemoteCreatorException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
