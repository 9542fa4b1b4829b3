/*
 * Wraps a loaded value with its status and an optional message. The three factory methods fix
 * which of status, data and message are set, and equality and hashing cover all three.
 */
package com.labs.merlinbirdid.core.util;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A value together with the state of its loading: LOADING and ERROR may carry the data known so
 * far, ERROR also carries a message.
 */
public class Resource<T> {
    @NonNull
    public final Status status;
    public final T data;
    public final String message;

    public Resource(@NonNull Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * The message comes first here, unlike the constructor, where data precedes it.
     */
    public static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(Status.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means a subclass instance never equals a plain Resource. The
        // type argument is not compared, so two resources with equal status, message and data are
        // equal whatever their T.
        if (o == null || getClass() != o.getClass()) return false;
        Resource<?> resource = (Resource<?>) o;
        return status == resource.status
                && Objects.equals(message, resource.message)
                && Objects.equals(data, resource.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, data, message);
    }

    @NonNull
    @Override
    public String toString() {
        return "Resource{status=" + status + ", message='" + message + "', data=" + data + '}';
    }

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
