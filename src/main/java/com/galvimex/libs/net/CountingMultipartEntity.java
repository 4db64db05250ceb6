/*
 * Wraps the stream given to writeTo so each byte of the browser-compatible multipart body is
 * counted and reported to the listener, as a percentage of the size given at construction, on the
 * thread that writes the body.
 */
package com.galvimex.libs.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Corps multipart qui donne à son listener l'avancement de son envoi
 */
public class CountingMultipartEntity extends MultipartEntity
{
    /** le listener de l'avancement */
    private final TFCCountingMultipartEntityListener listener;
    /** la taille attendue de l'envoi */
    private final long totalSize;

    public CountingMultipartEntity(TFCCountingMultipartEntityListener listener, long totalSize)
    {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
        this.totalSize = totalSize;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException
    {
        super.writeTo(new FilterOutputStream(outstream)
        {
            private long transferred = 0L;

            @Override
            public void write(byte[] b, int off, int len) throws IOException
            {
                // Writes the whole range straight to the wrapped stream, so the bytes don't pass
                // through the single-byte write and get counted twice.
                out.write(b, off, len);
                count(len);
            }

            @Override
            public void write(int b) throws IOException
            {
                out.write(b);
                count(1);
            }

            private void count(int len)
            {
                transferred += len;
                // With totalSize 2000, after 500 bytes this reports 25; once more bytes than
                // expected are written, min holds it at 100.
                listener.transferred(true, Math.min(100d, transferred * 100d / totalSize));
            }
        });
    }
}
