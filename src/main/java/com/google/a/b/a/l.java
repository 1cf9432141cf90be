/*
 * Turns a q_2/i pair into a t. Reads go through the i held in c and writes through the q_2 held in
 * b. When a side is null, that direction falls back to a delegate t, which is fetched from
 * gson.a(skipPast, typeToken) on first need and cached in g. Both directions pass the inner a_2
 * instance f as the context argument.
 */
package com.google.a.b.a;

import com.google.a.p;
import com.google.a.q_2;
import com.google.a.t;
import com.google.a.u;

import java.io.IOException;

public final class l<T> extends t<T> {
    private t<T> g;
    private final com.google.a.i<T> c;
    final com.google.a.e a;
    private final q_2<T> b;
    private final u e;
    private final com.google.a.c.a_2<T> d;

    public l(q_2<T> serializer, com.google.a.i<T> deserializer, com.google.a.e gson, com.google.a.c.a_2<T> typeToken, u skipPast) {
        this.b = serializer;
        this.c = deserializer;
        this.a = gson;
        this.d = typeToken;
        this.e = skipPast;
    }

    @Override
    public T b(com.google.a.d.a_2 reader) throws IOException {
        if (this.c == null) {
            return b().b(reader);
        }
        com.google.a.j jsonElement = com.google.a.b.j.a(reader);
        // When j() is true, read returns null without calling the deserializer.
        if (jsonElement.j()) {
            return null;
        }
        return this.c.a(jsonElement, this.d.b(), this.f);
    }

    @Override
    public void a(com.google.a.d.c writer, T value) throws IOException {
        if (this.b == null) {
            b().a(writer, value);
        } else if (value == null) {
            writer.f();
        } else {
            com.google.a.b.j.a(this.b.a(value, this.d.b(), this.f), writer);
        }
    }

    /**
     * The first call looks the delegate up and stores it in g, and later calls return the stored
     * one.
     */
    private t<T> b() {
        t<T> delegate = this.g;
        if (delegate != null) {
            return delegate;
        }
        delegate = this.a.a(this.e, this.d);
        this.g = delegate;
        return delegate;
    }

    private final l<T>.a_2 f = new a_2();

    private final class a_2 implements com.google.a.h, p {
    }
}
