/*
 * Wraps the stream handed to the multipart entity so each write is forwarded unchanged and then
 * reported to the ProgressListener as a running byte total. The count covers everything the entity
 * writes, boundaries and part headers included. The listener is called on the writing thread after
 * each write and must not be null.
 */
package stock.bazar.katomaran.app;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart entity that reports the bytes written so far to a listener.
 */
@SuppressWarnings("deprecation")
public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // A new counter is created for each writeTo call, so writing the entity again reports
            // from zero.
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // This writes straight to out instead of calling super.write, because
                // FilterOutputStream's array write calls write(int) for each byte, and every byte
                // would then be counted twice.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
