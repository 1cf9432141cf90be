/*
 * Resolves an adapter for a type whose class carries the b_2 annotation. The class named by
 * annotation.a() is instantiated through constructorConstructor, and the instance's runtime kind
 * picks the branch: a t is used as is, a u is asked for one, and a q_2 and/or an i is wrapped in
 * l. Any other kind throws IllegalArgumentException. When annotation.b() is true, a non-null
 * result is replaced by its a() before it is returned.
 */
package com.google.a.b.a;

import com.google.a.q_2;
import com.google.a.t;
import com.google.a.u;

public final class d implements u {
    private final com.google.a.b.c a;

    public d(com.google.a.b.c constructorConstructor) {
        this.a = constructorConstructor;
    }

    @Override
    public <T> t<T> a(com.google.a.e gson, com.google.a.c.a_2<T> typeToken) {
        com.google.a.a.b_2 annotation = typeToken.a().getAnnotation(com.google.a.a.b_2.class);
        // Returns null for a type without the annotation, so nothing is built for it.
        if (annotation == null) {
            return null;
        }
        return (t<T>) a(this.a, gson, typeToken, annotation);
    }

    t<?> a(com.google.a.b.c constructorConstructor, com.google.a.e gson, com.google.a.c.a_2<?> typeToken, com.google.a.a.b_2 annotation) {
        // The a_2.b wrapper lets constructorConstructor build the annotated class; the type of the
        // object it returns decides the branch below.
        Object instance = constructorConstructor.a(com.google.a.c.a_2.b(annotation.a())).a();
        t typeAdapter;
        if (instance instanceof t) {
            typeAdapter = (t) instance;
        } else if (instance instanceof u) {
            typeAdapter = ((u) instance).a(gson, typeToken);
        } else {
            // An instance may be both a q_2 and an i, so each role is filled on its own. A role it
            // lacks stays null, and l then delegates that direction.
            boolean isSerializer = instance instanceof q_2;
            if (isSerializer || (instance instanceof com.google.a.i)) {
                com.google.a.i<?> deserializer;
                q_2<?> serializer;
                if (isSerializer) {
                    serializer = (q_2) instance;
                } else {
                    serializer = null;
                }
                if (instance instanceof com.google.a.i) {
                    deserializer = (com.google.a.i) instance;
                } else {
                    deserializer = null;
                }
                // The last argument, kept by l as skipPast, is null here; l passes it to gson.a
                // when it looks up its delegate.
                typeAdapter = new l(serializer, deserializer, gson, typeToken, null);
            } else {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + typeToken.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
        }
        // A null from the u branch is returned unchanged, because a() is only called on a non-null
        // adapter whose annotation has b() set.
        if (typeAdapter == null || !annotation.b()) {
            return typeAdapter;
        }
        return typeAdapter.a();
    }
}
